/*
 * Draws a small slanted four-sided gauge: a white outline, a gray inner fill, and a gradient fill
 * that rises from the bottom edge as progress goes from 0 to 1. Sizes and the gradient are set up
 * once in the constructor. onDraw rebuilds all three paths each frame from the current progress.
 * setProgress clamps the value and triggers a redraw.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.ui.util.DimenExtKt;

import me.zennerel.core.R;

public class GiftNumberProgressView extends View {

    /**
     * Outline stroke, inner background fill and progress fill, in draw order.
     */
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint gradientPaint;
    /**
     * halfStrokeWidth is cached because onDraw uses it for every inset and offset.
     */
    private float strokeWidth;
    private float halfStrokeWidth;
    /**
     * Fixed drawing size from getLengthDimen, not the measured view size; the gradient and every
     * path coordinate use these values.
     */
    private float width;
    private float height;
    /**
     * Allocated once and reset every frame, so onDraw creates no new Path objects.
     */
    private Path outlinePath;
    private Path progressPath;
    private Path backgroundPath;
    /**
     * Fill fraction, kept in [0, 1] by setProgress.
     */
    private float progress;

    public GiftNumberProgressView(Context context) {
        this(context, null);
    }

    public GiftNumberProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftNumberProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = DimenExtKt.getLengthDimen(1);
        halfStrokeWidth = strokeWidth / 2f;
        width = DimenExtKt.getLengthDimen(13);
        height = DimenExtKt.getLengthDimen(22);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GRAY);

        gradientPaint  = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        int colorStart = getContext().getResources().getColor(R.color.gift_combo_progress_start);
        int colorEnd = getContext().getResources().getColor(R.color.gift_combo_progress_end);
        // Vertical gradient down the center line: colorEnd at the top (y 0) and colorStart at the
        // bottom (y height); CLAMP keeps the end colors beyond that range.
        Shader gradient = new LinearGradient(width/2f, 0, width/2f, height, new int[]{colorEnd, colorStart},null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        outlinePath = new Path();
        progressPath = new Path();
        backgroundPath = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts everything by half a stroke so the outline stroke at x 0 and y 0 is not cut off
        // at the view's edge.
        canvas.translate(halfStrokeWidth, halfStrokeWidth);
        // The paths are reused fields, so without these resets each frame would add to the
        // previous shapes.
        outlinePath.reset();
        backgroundPath.reset();
        progressPath.reset();
        // draw outline
        outlinePath.moveTo(0, height);
        outlinePath.lineTo(DimenExtKt.getLengthDimen(7), height);
        outlinePath.lineTo(width, 0);
        outlinePath.lineTo( DimenExtKt.getLengthDimen(8), 0);
        outlinePath.close();
        canvas.drawPath(outlinePath, strokePaint);

        // draw progress background
        backgroundPath.moveTo(halfStrokeWidth, height - halfStrokeWidth);
        backgroundPath.lineTo(DimenExtKt.getLengthDimen(7) - halfStrokeWidth, height - halfStrokeWidth);
        backgroundPath.lineTo(DimenExtKt.getLengthDimen(13) - halfStrokeWidth, halfStrokeWidth);
        backgroundPath.lineTo(DimenExtKt.getLengthDimen(8) + halfStrokeWidth, halfStrokeWidth);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, fillPaint);

        // draw progress bar
        progressPath.moveTo(halfStrokeWidth/2f, height-(halfStrokeWidth)/2f);
        progressPath.lineTo(DimenExtKt.getLengthDimen(7)-halfStrokeWidth/2f, height-(halfStrokeWidth)/2f);
        progressPath.lineTo(DimenExtKt.getLengthDimen(7)-halfStrokeWidth/2f + DimenExtKt.getLengthDimen(6)*progress, halfStrokeWidth/2f + (height-halfStrokeWidth)*(1 - progress));
        progressPath.lineTo(DimenExtKt.getLengthDimen(8)*progress + halfStrokeWidth/2f, halfStrokeWidth/2f + (height-halfStrokeWidth)*(1-progress));
        progressPath.close();
        canvas.drawPath(progressPath, gradientPaint);
    }

    /**
     * Values below 0 become 0 and values of 1 or more become 1; invalidate schedules onDraw with
     * the new fill.
     */
    public void setProgress(float value) {
        if (value < 0) value = 0f;
        if (value >= 1) value = 1f;
        progress = value;
        invalidate();
    }
}
