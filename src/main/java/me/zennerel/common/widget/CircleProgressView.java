/*
 * Draws a circular progress ring: the arc colour covers progress percent clockwise from 12
 * o'clock, and the base colour covers the rest. Progress is set directly with setProgress, or
 * advanced by an RxJava interval timer in setDrawDuration whose subscription sits in a
 * CompositeDisposable cleared on detach. The active flag, cleared by cancelProgress, mutes
 * listener callbacks from ticks already on their way to the main thread.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.zennerel.core.R;

public  class CircleProgressView extends View {
    public int baseColor;
    public int arcColor;
    public float arcWidth;
    public RectF arcRect;
    public int progress;
    public Paint paint;
    public boolean active = true;
    public CompositeDisposable disposables;
    public Disposable progressDisposable;

    public interface ProgressListener {
        void onProgress(int progress);
        void onComplete();
    }

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);
        baseColor = ta.getColor(R.styleable.CircleProgressView_baseColor, Color.rgb(122, 122, 122));
        arcColor = ta.getColor(R.styleable.CircleProgressView_arcColor, Color.parseColor("#ffffff"));
        arcWidth = ta.getDimension(R.styleable.CircleProgressView_arcWidth, 8);
        ta.recycle();
        init();
    }

    public final void init() {
        disposables = new CompositeDisposable();
        paint = new Paint();
    }

    /**
     * 取消还在进行中的进度回调
     */
    public void cancelProgress() {
        active = false;
        // CompositeDisposable.remove also disposes the timer, so no further ticks arrive.
        if (progressDisposable != null)
            disposables.remove(progressDisposable);
    }


    public float getArcWidth() {
        return arcWidth;
    }

    public int getBaseColor() {
        return baseColor;
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposes any running timer so ticks stop once the view leaves the window.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(arcColor);
        paint.setStyle(Paint.Style.STROKE);
        // The ring rectangle is built once, from the width only, and inset by arcWidth on every
        // side so the stroke stays inside the view; a 100 px wide view with arcWidth 8 gets a
        // square from 8 to 92.
        if (arcRect == null) {
            arcRect = new RectF(0, 0, getWidth() - 2 * arcWidth, getWidth() - 2 * arcWidth);
            arcRect.offset(arcWidth, arcWidth);
        }
        // Integer maths: progress 25 gives 90 degrees. The base arc is then drawn
        // counter-clockwise from the top for the remaining 270 degrees, so the two arcs meet
        // without overlap.
        int endAngle = progress * 360 / 100;
        canvas.drawArc(arcRect, -90, endAngle, false, paint);

        paint.setColor(baseColor);
        canvas.drawArc(arcRect, -90, -(360 - endAngle), false, paint);
    }

    public void setArcWidth(float width) {
        if (arcWidth == width) return;
        arcWidth = width;
        invalidate();
    }

    public void setBaseColor(int color) {
        if (baseColor == color) return;
        baseColor = color;
        invalidate();
    }

    /**
     * 通过时间绘制进度
     * 每次间隔 duration/100 毫秒，不大于16毫秒时固定为20毫秒
     */
    public void setDrawDuration(int duration, ProgressListener listener) {
        active = true;
        // With duration 3000 each tick waits 30 ms, so 100 ticks take about 3 s. With 1000 the 10
        // ms tick is raised to 20 ms, so the run takes about 2 s.
        int delayTime = duration / 100;
        // A duration that is not a multiple of 100 starts at -1, so one extra tick is needed to
        // reach 100.
        if ((duration % 100) != 0) {
            progress = -1;
        } else {
            progress = 0;
        }
        if (progressDisposable != null)
            disposables.remove(progressDisposable);
        progressDisposable = Observable.interval(delayTime <= 16 ? 20 : delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) l -> {
                    // Runs on the main thread via observeOn. At 100, progress is clamped,
                    // onComplete fires once and cancelProgress disposes the timer.
                    progress++;
                    if (progress >= 100) {
                        progress = 100;
                        if (listener != null && active) {
                            listener.onComplete();
                        }
                        cancelProgress();
                        postInvalidate();
                    } else {
                        postInvalidate();
                        if (listener != null && active) {
                            listener.onProgress(progress);
                        }
                    }
                });
        disposables.add(progressDisposable);
    }


    public void setProgress(int progress) {
        // Only 0 to 100 is accepted. postInvalidate lets this be called from any thread.
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("progress error");
        }
        this.progress = progress;
        postInvalidate();
    }
}
