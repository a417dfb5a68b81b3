package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. currentView is the page view in focus, cleared when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
    View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
