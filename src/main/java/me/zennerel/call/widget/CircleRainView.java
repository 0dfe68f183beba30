/*
 * Square view that shows a set of RainDrop objects inside a faint ring, with a white dot on the
 * ring's top edge. onMeasure fixes one side length in measuredSize, which initRain passes to every
 * drop and drawRain uses to place the ring. The render thread from BaseRainView builds and updates
 * the drops while the UI thread draws them, and both share the drops list under its lock. paused
 * only hides the drops: the ring and dot are still drawn and updates keep running.
 */
package me.zennerel.call.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.core.effects.rain.RainDrop;
import app.ui.util.DimenExtKt;

public class CircleRainView extends BaseRainView {
    public Context context;
    /**
     * Filled on the render thread by initRain while drawRain reads it on the UI thread; both hold
     * its lock. The size checks below skip frames until all dropCount drops exist.
     */
    public ArrayList<RainDrop> drops = new ArrayList<>();
    // 雨滴数量
    public int dropCount = 20;
    public int dotRadius;
    public int strokeWidth;
    public int defaultSize;
    public int ballRadius;
    public int ballOffset;
    public int measuredSize;

    public Paint ringPaint;
    public Paint dotPaint;
    public boolean paused = false;


    public CircleRainView(Context context) {
        this(context, null);
    }


    public CircleRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        this.context = context;
    }

    public final void initPaints() {
        // Sizes go through DimenExtKt.getLengthDimen before any paint or layout uses them;
        // strokeWidth sets the ring's line width.
        dotRadius = DimenExtKt.getLengthDimen(8);
        strokeWidth = DimenExtKt.getLengthDimen(1);
        defaultSize = DimenExtKt.getLengthDimen(200);
        ballRadius = DimenExtKt.getLengthDimen(100);
        ballOffset = DimenExtKt.getLengthDimen(36);

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Resolves the spec in the usual way: with contentSize 200, AT_MOST 150 gives 150, EXACTLY 300
     * gives 300 and UNSPECIFIED gives 200.
     */
    public final int resolveSpecSize(int contentSize, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = contentSize;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(contentSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = contentSize;
        }

        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = resolveSpecSize(defaultSize, widthMeasureSpec);
        int height = resolveSpecSize(defaultSize, heightMeasureSpec);
        // Taking the smaller side keeps the view square; width 300 and height 240 give 240 by 240.
        int size = Math.min(width, height);
        this.setMeasuredDimension(size, size);
        this.measuredSize = size;
    }


    @Override
    public void initRain() {
        // The drops are built outside the lock, so drawRain is not blocked while they are created.
        ArrayList<RainDrop> newDrops = new ArrayList<>();
        for (int i = 0; i < dropCount; i++) {
            RainDrop drop = new RainDrop(ballRadius, ballOffset, measuredSize, this.context);
            newDrops.add(drop);
        }
        // A render loop restarted after reattaching runs this again, so the drops are replaced.
        synchronized (drops) {
            drops.clear();
            drops.addAll(newDrops);
        }
    }

    @Override
    public void drawRain(Canvas canvas) {
        // This runs on every draw and puts the view on a software layer before anything is
        // painted.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (!paused) {
            synchronized (drops) {
                if (drops.size() == dropCount) {
                    for (RainDrop rainDrop : drops) {
                        rainDrop.draw(canvas);
                    }
                }
            }
        }
        // Integer division places the ring at the center with a radius of half the size minus half
        // ballOffset. With measuredSize 200 and ballOffset 36, the center is (100, 100) and the
        // radius is 82, so the dot at (100, 18) sits on the ring's top.
        canvas.drawCircle(measuredSize / 2, measuredSize / 2, measuredSize / 2 - ballOffset / 2, ringPaint);
        canvas.drawCircle(measuredSize / 2, ballOffset / 2, dotRadius, dotPaint);
    }

    @Override
    public void updateRain() {
        synchronized (drops) {
            // This uses the same full-list check as drawRain, so a partly filled list is neither
            // updated nor drawn.
            if (drops.size() == dropCount) {
                for (RainDrop rainDrop : drops) {
                    rainDrop.update();
                }
            }
        }
    }


    /**
     * Clearing paused lets the next draw show the drops again.
     */
    public void setStartState() {
        this.paused = false;
    }

    /**
     * Only drawRain reads paused, so the drops keep moving while hidden.
     */
    public void setStopState() {
        this.paused = true;
    }

}
