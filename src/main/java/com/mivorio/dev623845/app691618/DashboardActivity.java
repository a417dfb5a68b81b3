/*
 * Base activity for dashboard screens that configures the action bar's up button, finds its own
 * position among the dashboard activity names, sets up content ads and builds an options menu with
 * an always-visible share action. Subclasses decide through shouldHideHomeUp and shouldShowAds.
 * Several lifecycle overrides only delegate to the superclass.
 */
package com.mivorio.dev623845.app691618;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView imageView;
    /**
     * Index of this activity's class in getDashboardActivityNames(), or -1 when it is not listed;
     * it stays -1 when the up button is hidden.
     */
    int currentIndex = -1;

    protected abstract boolean shouldHideHomeUp();

    protected abstract boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideHomeUp()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.currentIndex == -1) {
            String[] dashboardViews = getDashboardActivityNames();
            String className = getClass().getName();
            String packageName = getPackageName();
            // An entry matches only with the app package as prefix: with package com.example and
            // entry Home, only class com.example.Home matches.
            int i = 0;
            while (true) {
                if (i >= dashboardViews.length) {
                    i = -1;
                    break;
                } else if (className.equals(packageName + "." + dashboardViews[i])) {
                    break;
                } else {
                    i++;
                }
            }
            this.currentIndex = i;
        }
        if (shouldShowAds()) {
            AdManager.setupContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // Runs on every creation, whether or not ads are shown.
        AdManager.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after the inflated items and always shows as an icon; its
        // selection is handled in onOptionsItemSelected.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both drawables and the reference so the images are not held past destruction.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // Other items go to AppConfig.handleMenuItem first; the superclass sees them only when
            // that returns false.
            return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        } else {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
