package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for the app's screens: theme, content layout, title, ad area, Up and the interstitial on Back.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isBannerEnabled() {
        return false;
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    public void setupAdLayout() {
    }

    public void refreshAds() {
    }

    protected void setupContent() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (isBannerEnabled()) {
            setupAdLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (shouldShowInterstitial()) {
            MivorioApplication.getInstance().getInterstitial().showThen(new Runnable() {
                @Override
                public void run() {
                    MivorioActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stand-in for the ad networks' switches: the app names network "none" and carries no ad SDK,
     * so no network serves a banner or an interstitial.
     */
    public static class AdHelper {
        public boolean isEnabled(Context context, String network) {
            return false;
        }

        public boolean shouldShow(Context context, String network) {
            return false;
        }
    }
}
