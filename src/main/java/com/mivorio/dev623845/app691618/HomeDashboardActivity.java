package com.mivorio.dev623845.app691618;

/**
 * The home dashboard that the launcher opens: no Up button and no ads.
 */
public class HomeDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideHomeUp() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getDashboardActivityNames();
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
