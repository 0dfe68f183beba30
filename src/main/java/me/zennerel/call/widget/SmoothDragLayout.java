/*
 * Lets the first child be dragged upward with ViewDragHelper. On release it slides the child
 * either fully off the top or back to its origin, reporting state 3 or 4 to the listener. Touches
 * are processed only after setDragEnabled(true), and computeScroll keeps the settle animation
 * moving. draggedView is taken in onFinishInflate, so the layout must be inflated with a child
 * before a release or a resetView call.
 */
package me.zennerel.call.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SmoothDragLayout extends FrameLayout {
    public OnDragListener dragListener;
    public View draggedView;
    public ViewDragHelper dragHelper;
    public boolean dragEnabled = false;

    public SmoothDragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public SmoothDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public SmoothDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any touched child can be captured.
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Negative tops pass and all others clamp to 0: a top of -50 stays -50 and a top
                // of 20 becomes 0, so the child moves only upward.
                if (top < 0) {
                    return top;
                } else {
                    return 0;
                }

            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The Callback default returns 0 for the horizontal position, so the child never
                // moves sideways.
                return super.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean isSettling;
                // The release point is read from draggedView. With height 900 the threshold is
                // 300, so a top of -350 settles at -900 with state 3, and a top of -200 returns to
                // 0 with state 4.
                if (Math.abs(draggedView.getTop()) > getHeight() / 3) {
                    isSettling = dragHelper.settleCapturedViewAt(0, 0 - getHeight());
                    if (dragListener != null) {
                        dragListener.onDragStateChanged(3);
                    }
                } else {
                    isSettling = dragHelper.settleCapturedViewAt(0, 0);
                    if (dragListener != null) {
                        dragListener.onDragStateChanged(4);
                    }
                }
                // computeScroll keeps redrawing while dragHelper.continueSettling(true) reports true.
                if (isSettling) {
                    postInvalidate();
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        // Called during each redraw; while the helper still has movement left, another invalidate
        // keeps the frames coming.
        if (dragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        draggedView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException thrown by the helper is swallowed, and the event is not
        // intercepted.
        try {
            // An up or cancel event resets the helper and leaves the event to the children.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }
            // Lets the helper decide whether a drag has started.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // When dragging is off, returning false leaves the event unclaimed.
            if (dragEnabled) {
                dragHelper.processTouchEvent(event);
                return true;
            }
        } catch (IllegalArgumentException e) {

        }

        return false;
    }

    public void resetView() {
        // Starts a smooth slide back to (0, 0), and computeScroll carries it on after the first
        // invalidate.
        if (dragHelper.smoothSlideViewTo(draggedView, 0, 0)) {
            postInvalidate();
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Receives 3 after a release past a third of the height and 4 after a shorter one.
     */
    public interface OnDragListener {
        void onDragStateChanged(int state);
    }
}
