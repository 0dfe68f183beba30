/*
 * Shows pages like a ViewPager but ignores swipes. It never intercepts touches, so its children
 * still receive them, and its own touch listener consumes every event that reaches it, so pages
 * change only from code.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UnScrollableViewPager extends ViewPager implements View.OnTouchListener {

    public UnScrollableViewPager(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public UnScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
