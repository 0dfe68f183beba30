package me.zennerel.live.widget;

import android.content.Context;
import android.graphics.PointF;

/** A gift image that StaticGiftEffectView flies: its animator moves it through setMPointF. */
public class MoveImageView extends androidx.appcompat.widget.AppCompatImageView {

    public MoveImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF point) {
        setX(point.x);
        setY(point.y);
    }
}
