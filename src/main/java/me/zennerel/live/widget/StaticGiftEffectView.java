/*
 * Sends a burst of gift images flying from one window point. Each flyGift or flyStaticGift call
 * adds one child per startPoints entry and moves it along a quadratic Bezier curve to a target
 * below the screen, removing it when its animator ends. initLayout runs from every constructor and
 * derives the target table, the control-offset table and the item size from the display, so they
 * exist before any flight starts. animateView turns window points into local ones, builds the
 * control point for a BezierEvaluator, and gives a RemoveViewListener the job of removing the
 * view.
 */
package me.zennerel.live.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.util.DimenExtKt;

import me.zennerel.live.R;

public class StaticGiftEffectView extends RelativeLayout {

    /**
     * Flight targets in window pixels, read by index: x is a fraction of screen width from -0.3 to
     * 1.0, and y is the shared startY below the screen.
     */
    public float[][] startPoints;

    /**
     * Per-flight offsets for the Bezier control point, scaled by screen height: [0] is added to
     * the target x and [1] to the start y.
     */
    public float[][] controlPoints;
    /**
     * Size Glide decodes static gifts at; the height keeps a 158:111 ratio with integer division,
     * so density 3 gives 210 by 147.
     */
    public int itemWidth;
    public int itemHeight;

    public int screenWidth;
    public int screenHeight;
    /**
     * Value of getLengthDimen(1), used as the multiplier for every size given in units below.
     */
    public float density;

    public StaticGiftEffectView(Context context) {
        this(context, null);
    }

    public StaticGiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticGiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void initLayout() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        density = DimenExtKt.getLengthDimen(1);
        itemWidth = (int) (70 * density);
        itemHeight = itemWidth * 111 / 158;
        // Targets lie 80 units past the bottom edge, so height 1920 at density 3 gives 2160 and
        // the views finish off screen.
        float startY = screenHeight + 80 * density;
        startPoints = new float[][]{
                {-0.3f * screenWidth, startY},
                {-0.2f * screenWidth, startY},
                {-0.15f * screenWidth, startY},
                {-0.08f * screenWidth, startY},
                {0f * screenWidth, startY},
                {0.08f * screenWidth, startY},
                {0.2f * screenWidth, startY},
                {0.35f * screenWidth, startY},
                {0.4f * screenWidth, startY},
                {0.55f * screenWidth, startY},
                {0.68f * screenWidth, startY},
                {0.79f * screenWidth, startY},
                {0.89f * screenWidth, startY},
                {1.0f * screenWidth, startY},
        };

        controlPoints = new float[][]{
                {-0.05f * screenHeight, -0.12f * screenHeight},
                {-0.05f * screenHeight, 0.17f * screenHeight},
                {-0.08f * screenHeight, 0.2f * screenHeight},
                {-0.15f * screenHeight, -0.16f * screenHeight},
                {-0.01f * screenHeight, 0.13f * screenHeight},
                {-0.08f * screenHeight, 0.09f * screenHeight},
                {-0.01f * screenHeight, -0.51f * screenHeight},
                {0.02f * screenHeight, -0.24f * screenHeight},
                {0.05f * screenHeight, 0.15f * screenHeight},
                {0.11f * screenHeight, -0.42f * screenHeight},
                {0.03f * screenHeight, -0.09f * screenHeight},
                {0.15f * screenHeight, 0.08f * screenHeight},
                {0.19f * screenHeight, -0.13f * screenHeight},
                {0.02f * screenHeight, 0.06f * screenHeight},
                {0.04f * screenHeight, -0.11f * screenHeight},
        };
    }

    /**
     * @param startPoint 起始x,y坐标
     * @param gift       动画资源
     * @param userLog    image shown as the border around the gift
     */
    public void flyGift(float[] startPoint, String gift, String userLog) {
        // All views start together from the same point and fan out toward their own targets; the
        // index picks the matching target and offset rows.
        for (int i = 0; i < startPoints.length; i++) {
            animateView(createGiftView(gift, userLog), startPoint, startPoints[i], controlPoints[i]);
        }
    }

    /**
     * Same burst as flyGift, but each child is a single MoveImageView without the border image.
     */
    public void flyStaticGift(float[] startPoint, String gift) {
        for (int i = 0; i < startPoints.length; i++) {
            animateView(createMoveView(gift), startPoint, startPoints[i], controlPoints[i]);
        }
    }

    /**
     * Moves the view along a quadratic bezier curve and removes it when done.
     *
     * @param view       view to animate
     * @param startPoint startPoint
     * @param endPoint   endPoint
     * @param offset     offset according to controlPoint
     */
    public final void animateView(View view, float[] startPoint, float[] endPoint, float[] offset) {
        int[] location = new int[2];
        // startPoint and the targets are window coordinates, so this view's window offset is
        // subtracted; a start of (540,1000) with the view at (0,100) becomes (540,900).
        getLocationInWindow(location);
        view.setX(startPoint[0] - location[0]);
        view.setY(startPoint[1] - location[1]);

        addView(view);

        PointF pointA = new PointF();
        PointF pointB = new PointF();
        PointF pointC = new PointF();

        pointA.x = startPoint[0] - location[0];
        pointA.y = startPoint[1] - location[1];

        pointB.x = endPoint[0] - location[0];
        pointB.y = endPoint[1] - location[1];

        // The control point mixes the target x with the start y: with width 1080, height 1920 and
        // the first row, target (-324,2060) and offset (-96,-230.4) give control (-420,669.6).
        pointC.x = pointB.x + offset[0];
        pointC.y = pointA.y + offset[1];

        // ObjectAnimator looks up a setMPointF(PointF) setter on the view by name through
        // reflection, so only views that provide one actually move.
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "mPointF",
                new BezierEvaluator(pointC), pointA, pointB);

        animator.setDuration(5000);
        // The overshoot interpolator pushes the fraction past 1 before settling, so views swing
        // beyond their target during the 5 second flight.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addListener(new RemoveViewListener(view));
        animator.start();
    }


    /***
     * Creates the gift image stacked with the user's border image in a MoveFrameLayout
     * @return view
     */
    public final View createGiftView(String gift, String userLog) {
        ImageView iv = new ImageView(getContext());
        com.bumptech.glide.Glide.with(getContext()).load(gift)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.live_static_gift_effect_default)
                        .error(R.drawable.live_static_gift_effect_default).fallback(R.drawable.live_static_gift_effect_default).centerCrop().dontAnimate())
                .into(iv);

        ImageView iv_log = new ImageView(getContext());
        com.bumptech.glide.Glide.with(getContext()).load(userLog)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.gift_self_border_default)
                        .error(R.drawable.gift_self_border_default).fallback(R.drawable.gift_self_border_default).dontAnimate())
                .into(iv_log);

        FrameLayout frameLayout = new MoveFrameLayout(getContext());
        // The second setLayoutParams replaces this one, so the container keeps the 50-unit params;
        // lp is reused below for the 35-unit gift image.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (35 * density), (int) (35 * density), Gravity.CENTER);
        frameLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) (50 * density), (int) (50 * density), Gravity.CENTER);
        frameLayout.setLayoutParams(lp2);

        frameLayout.addView(iv, lp);
        // Added last, so the border image draws over the centred gift.
        frameLayout.addView(iv_log, lp2);
        return frameLayout;
    }

    /***
     * Creates a MoveImageView showing the gift image
     * @return view
     */
    public final View createMoveView(String gift) {
        MoveImageView iv = new MoveImageView(getContext());
        // override makes Glide produce an itemWidth by itemHeight image, which centerCrop fills.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.live_static_gift_effect_default)
                .error(R.drawable.live_static_gift_effect_default)
                .fallback(R.drawable.live_static_gift_effect_default)
                .centerCrop()
                .override(itemWidth, itemHeight)
                .dontAnimate();
        com.bumptech.glide.Glide.with(getContext()).load(gift)
                .apply(options)
                .into(iv);
        return iv;
    }

    /**
     * Removes its view from this layout once the animator finishes; Animator.cancel also reports
     * onAnimationEnd, so cancelled flights are removed too.
     */
    public class RemoveViewListener implements Animator.AnimatorListener {

        public View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            removeView(view);
            // Clearing the field drops the listener's hold on the removed view.
            if (view != null) {
                view = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }


    /**
     * Evaluates a quadratic Bezier from the animator's start value to its end value through a
     * fixed control point. It writes into one shared result object that each frame overwrites.
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {
        public PointF result = new PointF();
        public PointF control;

        public BezierEvaluator(PointF control) {
            this.control = control;
        }

        @Override
        public PointF evaluate(float fraction, PointF pointA, PointF pointB) {
            return bezier(pointA, pointB, control, fraction);
        }

        public final PointF bezier(PointF pointA, PointF pointB, PointF pointC, float ratio) {
            float n = 1f - ratio;
            // The weights are (1-t)^2, 2t(1-t) and t^2: at t=0.5 with start x 540, control x -420
            // and end x -324 this gives 135 - 210 - 81 = -156.
            result.x = n * n * pointA.x + 2 * ratio * n * pointC.x + ratio * ratio * pointB.x;
            result.y = n * n * pointA.y + 2 * ratio * n * pointC.y + ratio * ratio * pointB.y;
            return result;
        }
    }

}
