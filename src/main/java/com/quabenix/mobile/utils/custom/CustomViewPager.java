/*
 * A ViewPager that ignores all touch input, so pages change only through calls such as
 * setCurrentItem.
 */
package com.quabenix.mobile.utils.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The home tabs' pager. Pages change only through the tabs, which check first that the learner is
 * still active, so swiping is off.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting lets touches go on to the page's own child views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager does not consume touches, so no drag ever starts.
        return false;
    }
}
