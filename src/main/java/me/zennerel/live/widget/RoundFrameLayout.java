/*
 * Clips everything this FrameLayout draws for its children to a rounded rectangle covering its
 * measured size. The corner radius comes from the radius styleable attribute and stays 0, giving
 * square corners, when the view is built without attributes or the attribute is unset.
 */
package me.zennerel.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.zennerel.live.R;

public class RoundFrameLayout extends FrameLayout {

    public float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            this.radius = a.getDimension(R.styleable.RoundFrameLayout_radius, 0f);
            a.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // From API 28 the one-argument clipPath intersects with the current clip; older releases
        // use the Region.Op.REPLACE overload, which apps targeting API 28 or later may no longer
        // pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        super.dispatchDraw(canvas);
    }
}
