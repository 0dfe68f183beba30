/*
 * A drop is kept in polar form: an angle, a distance from the view centre and a speed. update()
 * pulls it inward by speed each frame, and reset() puts it back on the ring at a new angle and
 * speed. draw() turns angle and distance into canvas coordinates around size/2.
 */
package app.core.effects.rain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * One drop of CircleRainView: it starts at a random angle inside the ring of radius ballRadius
 * and falls towards the centre, fading, then starts again.
 */
public class RainDrop {
    private static final Random RANDOM = new Random();
    private final int ballRadius;
    private final int ballOffset;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double angle;
    private float distance;
    private float speed;

    public RainDrop(int ballRadius, int ballOffset, int size, Context context) {
        this.ballRadius = ballRadius;
        this.ballOffset = ballOffset;
        this.size = size;
        paint.setColor(Color.WHITE);
        reset();
        // The first distance is random along the radius, so drops created together are spread out
        // instead of all starting on the ring.
        distance = RANDOM.nextFloat() * ringRadius();
    }

    private float ringRadius() {
        // For example, size 200 and ballOffset 40 give 80; the floor of 1 keeps the alpha division
        // in draw from dividing by zero.
        return Math.max(1f, size / 2f - ballOffset / 2f);
    }

    private void reset() {
        angle = RANDOM.nextDouble() * Math.PI * 2;
        distance = ringRadius();
        // The factor lies in [0.5, 1.5), so ballRadius 120 gives 2 to 3 px per update.
        speed = Math.max(1f, ballRadius / 60f) * (0.5f + RANDOM.nextFloat());
    }

    public void update() {
        distance -= speed;
        if (distance <= 0) {
            reset();
        }
    }

    public void draw(Canvas canvas) {
        float centre = size / 2f;
        // Alpha falls from 255 at the ring to 0 at the centre.
        paint.setAlpha((int) (255 * Math.min(1f, distance / ringRadius())));
        canvas.drawCircle(centre + (float) (Math.cos(angle) * distance), centre + (float) (Math.sin(angle) * distance), 3f, paint);
    }
}
