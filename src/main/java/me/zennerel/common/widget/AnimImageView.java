/*
 * Plays a frame-by-frame animation by posting one delayed Runnable per frame; each Runnable sets
 * the background to that frame's drawable resource and then posts the next. The running flag
 * blocks a second start and ends the chain. The infinite flag loops the last frame back to the
 * first. frameRunnable keeps the pending post so start and detach can remove it.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.cache.base.AnimationCallback;

public class AnimImageView  extends AppCompatImageView {
    public Runnable frameRunnable;
    public int lastIndex;
    public boolean running;
    public boolean infinite;
    public AnimationCallback animationListener;
    public int[] frames;
    public int interval = 100;


    public AnimImageView(Context context) {
        super(context);
    }



    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Ignored while a run is active, so the frames cannot change mid-run. Example: three frames at
     * the default 100 ms interval are shown at about 100, 200 and 300 ms after the call.
     */
    public void start(int[] frames) {
        if (frames == null) return;
        if (running) return;
        this.frames = frames;
        lastIndex = frames.length - 1;
        if (frameRunnable != null) {
            removeCallbacks(frameRunnable);
            frameRunnable = null;
        }
        running = true;
        scheduleFrame(0);
    }

    public final void scheduleFrame(int index) {
        frameRunnable = () -> {
            if (index == 0 && animationListener != null) {
                animationListener.onAnimationStart();
            }
            setBackgroundResource(frames[index]);
            // Checked after painting, so once running is cleared the frame already posted still
            // shows, but no further frame is queued.
            if (!running) return;
            if (index == lastIndex) {
                if (infinite) {
                    scheduleFrame(0);
                } else {
                    running = false;
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }
            } else {
                scheduleFrame(index + 1);
            }
        };
        postDelayed(frameRunnable, interval);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        running = false;
        infinite = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Fires onAnimationEnd on detach whenever a listener is set. It then removes the pending
        // frame so no Runnable outlives the window.
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
        if (frameRunnable != null) {
            removeCallbacks(frameRunnable);
            frameRunnable = null;
        }
        running = false;
        infinite = false;
        super.onDetachedFromWindow();
    }

    public void setAnimationListener(AnimationCallback listener) {
        this.animationListener = listener;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
