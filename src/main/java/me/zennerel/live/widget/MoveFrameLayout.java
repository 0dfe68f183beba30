package me.zennerel.live.widget;

import android.content.Context;
import android.graphics.PointF;
import android.widget.FrameLayout;

/** A gift in its border that StaticGiftEffectView flies: its animator moves it through setMPointF. */
public class MoveFrameLayout extends FrameLayout {

    public MoveFrameLayout(Context context) {
        super(context);
    }

    public void setMPointF(PointF point) {
        setX(point.x);
        setY(point.y);
    }
}
