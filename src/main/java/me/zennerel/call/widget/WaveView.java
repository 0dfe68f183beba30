/*
 * Draws an animated water wave by painting its pattern once into a bitmap and then moving that
 * bitmap on each frame through a BitmapShader. The shader's matrix comes from the amplitude,
 * wavelength, shift and water-level ratios. buildShader runs from onSizeChanged and paints two or
 * three layered sine curves, one period across the width, and onDraw fills a circle or a square
 * with the shader. The circle shape also draws a progress arc from percent and, at percent 1, a
 * tinted circle with an icon in place of the wave. ObjectAnimators drive the ratios and percent
 * through their setters, which invalidate on change.
 */
package me.zennerel.call.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.util.DimenExtKt;

import me.zennerel.call.R;

public class WaveView extends View {

    public static final ShapeType DEFAULT_SHAPE = ShapeType.SQUARE;

    /**
     * Progress from 0 to 1. It sets the arc's sweep, and reaching 1 stops the animations and swaps
     * the wave for the icon.
     */
    public float percent;

    // 振幅比率
    public float amplitudeRatio = 0.05f;
    // 波长比率
    public float waveLengthRatio = 1.0f;
    // 水平面比率
    public float waterLevelRatio = 0.5f;
    // 振幅像素比率
    public float amplitudePx;
    /**
     * Pivot for the vertical scale, so the amplitude grows around the wave's midline.
     */
    public float centerY;
    // 左右移动的比率
    public float waveShiftRatio = 0.0f;
    /**
     * Radians per pixel, chosen so the bitmap holds exactly one sine period; with width 200 it is
     * about 0.0314.
     */
    public double angularStep;
    /**
     * Width at build time, used for the phase offsets of the layers.
     */
    public float viewWidth;

    public Paint fillPaint;
    public Paint borderPaint;
    public Matrix shaderMatrix;
    public BitmapShader shader;

    public Paint arcPaint;
    /**
     * Stroke width of the progress arc and part of the inset of the circle fill.
     */
    public int borderWidth;
    public RectF arcBounds;
    public Bitmap icon;
    public Paint iconPaint;
    public Rect iconDstRect;
    public Rect iconSrcRect;

    /**
     * Holds whichever set was started last, by either startWaveAnimation or startLevelAnimation.
     */
    public AnimatorSet animatorSet;
    public ObjectAnimator shiftAnimator;
    public ObjectAnimator amplitudeAnimator;
    public ObjectAnimator levelAnimator;
    public ObjectAnimator percentAnimator;

    public ShapeType shapeType = DEFAULT_SHAPE;

    public enum ShapeType {
        CIRCLE,
        SQUARE,
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        borderWidth = DimenExtKt.getLengthDimen(3);
        shaderMatrix = new Matrix();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public final void buildShader() {
        // The bitmap is built only once, so later size or shape changes do not repaint it.
        if (shader != null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With no size yet, shader stays null and onDraw draws nothing.
        if (width == 0 || height == 0) {
            return;
        }
        angularStep = 2.0f * Math.PI / width;

        // The painted wave is 5% of the height around the middle. At height 200 the curve runs
        // from y 90 to 110, which is why onDraw divides amplitudeRatio by 0.05.
        amplitudePx = height * 0.05f;
        centerY = height / 2.0f;
        viewWidth = width;

        Bitmap shaderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(shaderBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        int startX = 0;
        int startY = height;
        // endX is width + 1, so x runs from 0 to width inclusive and startYs has a slot for each
        // column.
        int endX = width + 1;
        int endY = height + 1;
        float[] startYs = new float[endX];
        // 第一条波
        int[] colors1;
        // 第二条波
        int[] colors2;
        // 第三条波
        int[] colors3;
        if (shapeType == ShapeType.CIRCLE) {
            colors1 = new int[]{0xFF55BFFF, 0xFF8BFFE6};
            colors2 = new int[]{0xE65861D9, 0x1A5861D9};
            colors3 = new int[]{0xE635D4FC, 0x1A35D4FC};
        } else {
            colors1 = new int[]{0x2235D4FC, 0x0035D4FC};
            colors2 = new int[]{0x225861D9, 0x005861D9};
            colors3 = new int[]{0xE635D4FC, 0x1A35D4FC};
        }

        // Each gradient runs vertically from y 0 to height, coloring the area under the curve from
        // top to bottom.
        Shader shader1 = new LinearGradient(startX, startX, startX, startY, colors1, null, Shader.TileMode.CLAMP);
        paint.setShader(shader1);
        // Each column gets a line from the curve down past the bottom edge, and the curve height
        // is kept for the other layers.
        for (int x = startX; x < endX; x++) {
            double radian = angularStep * x;
            double sin = Math.sin(radian);
            float y = (float) (centerY + amplitudePx * sin);
            canvas.drawLine(x, y, x, endY, paint);
            startYs[x] = y;
        }

        Shader shader2 = new LinearGradient(startX, startX, startX, startY, colors2, null, Shader.TileMode.CLAMP);
        paint.setShader(shader2);
        // Reuses the first curve shifted a quarter of the width, which is a quarter period.
        // Indices wrap with % endX, so at width 200 column 180 reads startYs[29].
        int halfShift2 = (int) (viewWidth / 4);
        for (int x = startX; x < endX; x++) {
            canvas.drawLine(x, startYs[(x + halfShift2) % endX], x, endY, paint);
        }

        if (shapeType == ShapeType.CIRCLE) {
            Shader shader3 = new LinearGradient(startX, startX, startX, startY, colors3, null, Shader.TileMode.CLAMP);
            paint.setShader(shader3);
            // The third layer is drawn only for the circle shape and is shifted half a period.
            int halfShift3 = (int) (viewWidth / 2);
            for (int x = startX; x < endX; x++) {
                canvas.drawLine(x, startYs[(x + halfShift3) % endX], x, endY, paint);
            }

            arcPaint = new Paint();
            Shader shader4 = new LinearGradient(startX, startX, startX, startY, new int[]{0xFF55BFFF, 0xFF8BFFE6}, null, Shader.TileMode.CLAMP);
            arcPaint.setShader(shader4);
            arcPaint.setShader(shader4);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(borderWidth);
            // A square of side height, inset by half the stroke so the arc stays inside the
            // bounds.
            arcBounds = new RectF(borderWidth / 2, borderWidth / 2, height - borderWidth / 2, height - borderWidth / 2);

            // The icon bitmap is centered on (width / 2, width / 2), which is the center of a
            // square view.
            icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.call_garrotor_anonymous)).getBitmap();
            iconSrcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            int iconLeft = width / 2 - icon.getWidth() / 2;
            int iconTop = width / 2 - icon.getHeight() / 2;
            int iconRight = iconLeft + icon.getWidth();
            int iconBottom = iconTop + icon.getHeight();
            iconDstRect = new Rect(iconLeft, iconTop, iconRight, iconBottom);

            iconPaint = new Paint();
            iconPaint.setColor(0x8045B0E6);
            // SRC_IN keeps the paint's color only where the destination already has pixels.
            iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            iconPaint.setAntiAlias(true);
        }
        // REPEAT across lets a horizontal shift wrap the single period. CLAMP down stretches the
        // edge rows when the wave is moved vertically.
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        // set paint shader
        fillPaint.setShader(shader);
    }

    public void startWaveAnimation() {
        // A running set is left alone, so repeated calls do not restart it.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        if (shiftAnimator == null) {
            // ObjectAnimator finds setWaveShiftRatio from this property name, and going from 0 to
            // 1 moves the wave one full period every 4000 ms.
            shiftAnimator = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(4000);
            shiftAnimator.setInterpolator(new LinearInterpolator());
        }
        if (amplitudeAnimator == null) {
            // The amplitude swings from 0.05 to 0.12 over 8000 ms and then back.
            amplitudeAnimator = ObjectAnimator.ofFloat(this, "amplitudeRatio", 0.05f, 0.12f);
            amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            amplitudeAnimator.setDuration(8000);
            amplitudeAnimator.setInterpolator(new LinearInterpolator());
        }
        // animatorSet is shared with startLevelAnimation; each method rebuilds it with its own
        // animators.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shiftAnimator, amplitudeAnimator);

        animatorSet.start();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public float getPercent() {
        return percent;
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shader != null) {
            // restore the shader if it was cleared
            if (fillPaint.getShader() == null) {
                fillPaint.setShader(shader);
            }

            // scale the shader by the wave length and amplitude ratios
            shaderMatrix.setScale(waveLengthRatio / 1.0f, amplitudeRatio / 0.05f, 0, centerY);
            // shift the wave horizontally and move it to the water level
            shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
            // apply the matrix to the shader
            shader.setLocalMatrix(shaderMatrix);

            // This is zero unless setBorder was called.
            float strokeWidth = borderPaint == null ? 0f : borderPaint.getStrokeWidth();

            switch (shapeType) {
                case CIRCLE:
                    // The fill sits inside the border and the arc; with width 200, borderWidth 6
                    // and no border, the radius is 94.
                    float wrap = strokeWidth + borderWidth;
                    float width = getWidth();
                    float radius = width / 2f - wrap;
                    // The arc starts at the top and sweeps clockwise; percent 0.25 gives 90
                    // degrees.
                    canvas.drawArc(arcBounds, -90, 360 * percent, false, arcPaint);
                    // Only an exact 1 shows the icon, and the wave circle is skipped.
                    if (percent == 1f) {
                        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, iconPaint);
                        canvas.drawBitmap(icon, iconSrcRect, iconDstRect, null);
                    } else {
                        if (strokeWidth > 0) {
                            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - strokeWidth) / 2f - 1f, borderPaint);
                        }
                        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
                    }
                    break;
                case SQUARE:
                    // The border rectangle is inset by half its stroke so the line stays inside
                    // the view.
                    if (strokeWidth > 0) {
                        canvas.drawRect(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f - 0.5f,
                                getHeight() - strokeWidth / 2f - 0.5f, borderPaint);
                    }
                    float rectRadius = strokeWidth;
                    // The fill is inset by the full border stroke.
                    canvas.drawRect(rectRadius, rectRadius, getWidth() - strokeWidth, getHeight() - strokeWidth, fillPaint);
                    break;
            }
        } else {
            // Without a shader, the paint's shader is cleared and nothing is drawn.
            fillPaint.setShader(null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // build the wave shader once the size is known
        buildShader();
    }

    /**
     * Called by amplitudeAnimator. The value divided by 0.05 sets the vertical scale, so 0.12
     * stretches the wave 2.4 times around centerY.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }


    public void setBorder(int width, int color) {
        // The border paint is created on first use and reused afterwards.
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPercent(float percent) {
        // Stops on the call that sets percent to 1.
        if (percent == 1.0f) {
            stopAnimation();
        }
        // An equal value skips the redraw, but the stop above still happens.
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    public void setShapeType(ShapeType shapeType) {
        // Only the drawing branch changes; the colors painted into the bitmap stay those of the
        // shape at build time.
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * Set vertical size of wave according to waterLevelRatio
     *
     * @param waterLevelRatio Ratio of the wave vertical middle to whole view height
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        // The wave moves by (0.5 - ratio) times the height; with ratio 0.8 and height 200 it rises
        // 60 pixels.
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * There is no invalidate here, so the new scale shows on the next redraw; a value of 2
     * stretches one period over twice the width.
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
    }

    /**
     * Shift the wave horizontally according to waveShiftRatio.
     *
     * @param waveShiftRatio Should be 0 ~ 1. Default to be 0.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        // The shift is ratio times width, and 1 equals one full period, so the repeating 0 to 1
        // animation wraps without a jump.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    /**
     * Raises waterLevelRatio and percent from the given value to 1 over duration while the wave
     * keeps shifting. When percent is set to 1, setPercent cancels the whole set, including the
     * endless shift. amplitudeRatio is reset to 0.05 without a redraw.
     */
    public void startLevelAnimation(float percent, long duration) {
        amplitudeRatio = 0.05f;
        // A shift animator made by startWaveAnimation is reused with its 4000 ms period; otherwise
        // a 3000 ms one is made here.
        if (shiftAnimator == null) {
            shiftAnimator = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(3000);
            shiftAnimator.setInterpolator(new LinearInterpolator());
        }
        if (levelAnimator == null) {
            levelAnimator = ObjectAnimator.ofFloat(this, "waterLevelRatio", percent, 1f);
            levelAnimator.setInterpolator(new LinearInterpolator());
        }
        // The animators are created only once, so their start values and durations are reset on
        // every call.
        levelAnimator.setFloatValues(percent, 1f);
        levelAnimator.setDuration(duration);
        if (percentAnimator == null) {
            percentAnimator = ObjectAnimator.ofFloat(this, "percent", percent, 1f);
            percentAnimator.setInterpolator(new LinearInterpolator());
        }
        percentAnimator.setFloatValues(percent, 1f);
        percentAnimator.setDuration(duration);
        // Cancels the previous set, which may be the one from startWaveAnimation.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shiftAnimator, levelAnimator, percentAnimator);
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Also clears any view Animation; the Animator set is stopped by the cancel above.
        clearAnimation();
    }
}
