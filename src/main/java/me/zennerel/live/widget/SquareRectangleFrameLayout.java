/*
 * Makes a FrameLayout as tall as it is wide by reusing the width spec for the height.
 */
package me.zennerel.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareRectangleFrameLayout extends FrameLayout {
    public SquareRectangleFrameLayout(Context context) {
        super(context);
    }

    public SquareRectangleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRectangleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped, so an exact width of 300px measures as 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
