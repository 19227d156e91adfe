package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for the photo screen. A touch that ViewPager cannot track (a pointer index out of range
 * after a multi-touch gesture) is kept in e instead of ending the app; the screen clears it as each
 * page is selected.
 */
public class PhotoViewPager extends ViewPager {
    IllegalArgumentException e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            e = ex;
            return false;
        }
    }
}
