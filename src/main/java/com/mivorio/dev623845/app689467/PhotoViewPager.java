package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the photo screen as each page is selected. */
    Object pageState;

    /**
     * Both constructors only pass through; layout inflation uses the two-argument one.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
