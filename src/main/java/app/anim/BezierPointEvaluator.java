/*
 * Computes points on a cubic Bézier curve for property animation. Each evaluate call blends the
 * start value, the two control points held in the fields and the end value, weighted by the
 * animation fraction, into a new PointF.
 */
package app.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线
 */
public class BezierPointEvaluator implements TypeEvaluator<PointF> {

    /**
     * Every evaluate call reads these control points, so changing these public fields bends the
     * later frames of a running animation.
     */
    public PointF controlPoint1;
    public PointF controlPoint2;

    public BezierPointEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    // 三阶
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // The four weights are (1-t)^3, 3(1-t)^2·t, 3(1-t)·t^2 and t^3, and they sum to 1. At
        // fraction 0.5 they are 0.125, 0.375, 0.375 and 0.125, and at 0 or 1 the result equals
        // startValue or endValue.
        float timeLeft = 1.0f - fraction;
        // A fresh PointF is made on each call, so no returned frame is overwritten by the next
        // one.
        PointF point = new PointF();

        //计算曲线点的坐标
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * fraction * (controlPoint1.x)
                + 3 * timeLeft * fraction * fraction * (controlPoint2.x)
                + fraction * fraction * fraction * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * fraction * (controlPoint1.y)
                + 3 * timeLeft * fraction * fraction * (controlPoint2.y)
                + fraction * fraction * fraction * (endValue.y);

        return point;
    }
}
