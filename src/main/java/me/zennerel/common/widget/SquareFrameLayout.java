/*
 * Forces a square layout by giving FrameLayout the width measure spec for both dimensions, so the
 * height follows whatever width the parent allows.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This [ViewGroup] always measures its height with the width spec
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec from the parent, even an exact one, is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
