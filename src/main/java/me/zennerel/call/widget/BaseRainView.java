/*
 * Base for views animated from a background thread. The first onDraw starts a RenderLoop, which
 * calls initRain once and then repeats updateRain and postInvalidate about every 50 ms; each later
 * onDraw hands the canvas to drawRain. initRain and updateRain run on that thread while drawRain
 * runs on the UI thread, so subclasses must guard any state they share.
 */
package me.zennerel.call.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseRainView extends View {


    /**
     * Null means no loop is running. A loop keeps going only while this field still points to it,
     * so an old thread exits once a newer one replaces it.
     */
    public volatile Thread renderThread;

    // 是否在绘制中
    public volatile boolean running = true;


    public BaseRainView(Context context) {
        super(context);
    }

    public BaseRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The render loop checks this on every pass.
     */
    public static boolean isRunning(BaseRainView view) {
        return view.running;
    }


    @Override
    public final void onDetachedFromWindow() {
        // Ends the render loop. renderThread is cleared so the next draw after reattaching starts
        // a new loop.
        running = false;
        renderThread = null;
        super.onDetachedFromWindow();

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The frame that starts the loop draws nothing; drawing begins with the first invalidation
        // the loop posts.
        if (renderThread == null) {
            running = true;
            renderThread = new RenderLoop();
            renderThread.start();
        } else {
            drawRain(canvas);
        }
    }

    public abstract void initRain();

    public abstract void drawRain(Canvas canvas);

    public abstract void updateRain();


    public class RenderLoop extends Thread {
        @Override
        public void run() {
            super.run();
            initRain();
            // The identity check stops a thread from a previous attachment, even if the next
            // onDraw has set running back to true.
            while (isRunning(BaseRainView.this) && renderThread == this) {
                updateRain();
                postInvalidate();
                try {
                    // An interruption is ignored, and the loop just rechecks its condition.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
