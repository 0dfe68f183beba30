/*
 * Displays one gift combo as a sliding banner with an avatar or border, sender and receiver names,
 * the gift picture, a "+ N" counter and an effect progress bar. Combos come from two queues, and
 * every take reads the sender's own queue before the other queue. showNextCombo polls a combo and
 * bindCombo fills the views, then the slide-in runs; its end starts a counter bounce, and each
 * bounce end either takes the next queued combo with the same combo id or starts the fade-out. The
 * fade-out end moves the banner back to its start position and calls showNextCombo again, so the
 * queues are drained one combo at a time. Animators are built in a posted runnable once the view
 * is measured, and effects are sent to an injected DynamicEffectPlayer.
 */
package me.zennerel.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

import app.ui.util.ImageLoaderKt;
import app.ui.util.DimenExtKt;
import app.callstate.Core;

import me.zennerel.core.R;
import me.zennerel.model.data.gift.GiftCombo;
import me.zennerel.model.data.gift.GiftMode;
import me.zennerel.model.data.gift.GiftStyle;

/**
 * 礼物连赠动画展示类
 */

public class GiftAnimatorItemView extends RelativeLayout {
    /**
     * Overwritten by the bounce listeners with the view in their soft reference, which is this
     * same instance; startIfMatching reads its queues and its current combo.
     */
    public GiftAnimatorItemView linkedView;
    /**
     * Both queues become null in release; the size getters recreate them as empty lists, and
     * showNextCombo also recreates this one.
     */
    public LinkedList<GiftCombo> otherComboQueue;
    public LinkedList<GiftCombo> selfComboQueue;
    /**
     * Combo on screen; its combo id decides whether the next queued combo extends the counter or
     * the banner exits.
     */
    public GiftCombo currentCombo;
    /**
     * When false, each bounce end leaves the banner in place (startIfMatching returns at once)
     * until advanceSelfCombo moves on; mode 0 and dynamic or full-screen gifts switch it off.
     */
    public boolean autoDismiss = true;         // 自动消失
    /**
     * Start delay in ms of the exit animation: 0 by default, 10 for mode 0 and 1500 for any other
     * mode passed to the mode constructor.
     */
    public int dismissDelay = 0;

    public LinearLayout panelLayout;
    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView comboCountView;
    public TextView giftNameView;
    public ImageView giftImage;
    public ImageView borderImage;
    public GiftNumberProgressView progressView;

    /**
     * Set to the negative measured width, so translationX at this value puts the banner one full
     * width to the left, where the slide-in begins.
     */
    public int slideOffset;
    /**
     * Half the gift image width in pixels, subtracted from the image's window x when placing the
     * default effect.
     */
    public int imageHalfWidth;
    public Space spaceView;
    /**
     * True from the start of the slide-in until the fade-out ends.
     */
    public boolean entering = false;

    public AnimatorSet enterAnimator;
    public AnimatorSet exitAnimator;
    /**
     * comboAnimator's end listener restarts scaleAnimator and scaleAnimator's restarts
     * comboAnimator, so successive matching combos alternate between these two identical bounces.
     */
    public AnimatorSet comboAnimator;
    public AnimatorSet scaleAnimator;
    public DynamicEffectPlayer effectPlayer;

    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Both use the same placeholder for loading, error and null URL, skip the memory cache and
     * keep source data on disk; avatarOptions adds a circle crop.
     */
    public RequestOptions avatarOptions, placeholderOptions;
    /**
     * Set by setLarkGiftPop; applyComboStyle then uses one fixed background and text colour
     * whatever the gift style.
     */
    public boolean larkMode;

    /**
     * 连赠模式.
     */
    public int comboMode;

    /**
     * 动态礼物播放效果
     */
    public int defaultLimit;
    /**
     * Combo counts per effect for each style, used as divisors in updateProgress, so
     * setupEffectLimit must give them non-zero values before any counter refresh, or the modulo
     * throws.
     */
    public int dynamicLimit;
    public int fullScreenLimit;

    public GiftAnimatorItemView(Context context) {
        this(context, null);
    }

    public GiftAnimatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Mode 0 keeps the banner after every bounce and exits 10 ms after advanceSelfCombo finds no
     * matching combo; any other mode chains on its own and exits after 1500 ms.
     */
    public GiftAnimatorItemView(Context context, int mode) {
        this(context);
        this.comboMode = mode;
        if (this.comboMode == 0) {
            dismissDelay = 10;
            autoDismiss = false;
        } else {
            dismissDelay = 1500;
        }
    }

    /**
     * Animator creation is posted so it runs after layout gives a real width and height; until
     * then the four animator fields stay null.
     */
    public final void initView(Context context) {
        otherComboQueue = new LinkedList<>();
        selfComboQueue = new LinkedList<>();
        inflateViews(context);
        post(this::setupAnimators);
    }

    /**
     * 初始化入场、连击和退场动画
     */
    public final void setupAnimators() {
        // Example: a 1080 by 120 px banner gives slideOffset -1080 and exitOffset -60, so it
        // slides in from -1080 to 0 and rises 60 px while fading out.
        slideOffset = -getWidth();
        float exitOffset = -getHeight() / 2;
        // Parks the banner one width to the right until the first bindCombo moves it to the left
        // start position.
        setTranslationX(-slideOffset);
        enterAnimator = createSlideInAnimator(this, slideOffset,
                new GiftAnimatorItemView.EnterListener(this));
        // Each bounce listener restarts the other bounce animator, which makes the two alternate.
        comboAnimator = createBounceAnimator(comboCountView,
                new GiftAnimatorItemView.ScaleStartListener(this));
        scaleAnimator = createBounceAnimator(comboCountView,
                new GiftAnimatorItemView.ComboStartListener(this));
        exitAnimator = createFadeOutAnimator(this, exitOffset,
                new GiftAnimatorItemView.ExitListener(this));
    }

    /**
     * 预加载礼物组件资源, 包括按照正常初始化过程中获取的所有views，之后转存为成员变量.
     */
    public final void inflateViews(Context context) {
        // Attaches the layout directly to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.widget_gift_combo, this, true);
        setPadding(0, 0, 0, DimenExtKt.getLengthDimen(5));
        panelLayout = findViewById(R.id.ll_gift_panel);
        avatarView = findViewById(R.id.iv_portrait);
        userNameView = findViewById(R.id.tv_user_tuser_name);
        giftNameView = findViewById(R.id.tv_gift_name);
        giftImage = findViewById(R.id.iv_gift_avatar);
        borderImage = findViewById(R.id.iv_gift_self_border);
        progressView = findViewById(R.id.gift_number_progress);
        comboCountView = findViewById(R.id.tv_combo);
        spaceView = findViewById(R.id.v_space);

        ViewGroup.LayoutParams params = giftImage.getLayoutParams();
        // Example at density 3: width 150 px, height 150 * 111 / 158 = 105 after integer division,
        // half width 75.
        params.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        params.height = params.width * 111 / 158;
        giftImage.setLayoutParams(params);
        imageHalfWidth = params.width / 2;
        comboCountView.setTypeface(StrokeTextView.loadTypeface(getContext()));
        // The counter starts at the 4x scale the bounce animators begin from.
        comboCountView.setScaleX(4);
        comboCountView.setScaleY(4);

        placeholderOptions = new RequestOptions()
                .placeholder(R.drawable.gift_place_holder)
                .error(R.drawable.gift_place_holder)
                .fallback(R.drawable.gift_place_holder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        avatarOptions = new RequestOptions()
                .placeholder(R.drawable.gift_place_holder)
                .error(R.drawable.gift_place_holder)
                .fallback(R.drawable.gift_place_holder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop();
    }

    /**
     * 设定送礼动画类型的背景展示方式.
     */
    public final void applyComboStyle(GiftCombo combo) {
        // Lark mode returns before the avatar border colour is touched, so that colour keeps its
        // last value.
        if (larkMode) {
            panelLayout.setBackgroundResource(R.drawable.widget_gift_combo_lark);
            comboCountView.setTextColor(getResources().getColor(R.color.gift_combo_tv_static));
            return;
        }
        if (combo.getGift() == null) {
            return;
        }
        // Gift style is an int compared with GiftStyle ordinals; any style that is neither dynamic
        // nor full-screen gets the default look.
        if (combo.getGift().getStyle() == GiftStyle.DYNAMIC.ordinal()) {
            panelLayout.setBackgroundResource(R.drawable.widget_gift_combo_green_yellow);
            comboCountView.setTextColor(getResources().getColor(R.color.gift_combo_tv_dynamic));
            avatarView.setBorderColor(
                    getContext().getResources().getColor(R.color.gift_combo_avatar_border_dynamic));
        } else if (combo.getGift().getStyle() == GiftStyle.FULL_SCREEN.ordinal()) {
            panelLayout.setBackgroundResource(R.drawable.widget_gift_combo_red_orange);
            comboCountView.setTextColor(getResources().getColor(R.color.gift_combo_tv_full_screen));
            avatarView.setBorderColor(
                    getContext().getResources().getColor(R.color.gift_combo_avatar_border_fullscreen));
        } else {
            panelLayout.setBackgroundResource(R.drawable.widget_gift_combo_default);
            comboCountView.setTextColor(getResources().getColor(R.color.gift_combo_tv_static));
            avatarView.setBorderColor(
                    getContext().getResources().getColor(R.color.gift_combo_avatar_border_static));
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setDynamicEffectPlayer(DynamicEffectPlayer effectExecutor) {
        this.effectPlayer = effectExecutor;
    }

    public void setLarkGiftPop() {
        this.larkMode = true;
        progressView.setVisibility(GONE);
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        params.width = DimenExtKt.getLengthDimen(50);
        spaceView.setLayoutParams(params);
    }

    /**
     * 设置抛出的特效礼物播放阈值
     */
    public void setupEffectLimit(int defaultLimit, int dynamicLimit, int fullScreenLimit) {
        this.defaultLimit = defaultLimit;
        this.dynamicLimit = dynamicLimit;
        this.fullScreenLimit = fullScreenLimit;
    }

    public GiftCombo getCurrentCombo() {
        return currentCombo;
    }

    private void setCurrentCombo(GiftCombo currentCombo) {
        this.currentCombo = currentCombo;
    }

    /**
     * 根据Combo的信息, 向view绑定或更新数据
     */
    public final void bindCombo(GiftCombo combo) {
        // Own (SELF mode) gifts show the border image in place of the avatar; others show the
        // sender avatar; every image load is skipped when the context is no longer alive.
        if (getContext() == null || combo.getGift() == null) {
            return;
        }
        this.currentCombo = combo;
        Context context = getContext();
        if (combo.getGift().getMode() == GiftMode.SELF.ordinal()) {
            if (ImageLoaderKt.isContextAlive(context)) {
                // Own gifts load through a clone of the circle-cropping options, while other gifts
                // use the uncropped placeholder options.
                com.bumptech.glide.Glide.with(getContext())
                    .load(combo.getGift().getImageUrl())
                    .apply(avatarOptions.clone())
                    .into(giftImage);
            }
            avatarView.setVisibility(GONE);
            borderImage.setVisibility(VISIBLE);
            if (ImageLoaderKt.isContextAlive(context)) {
                com.bumptech.glide.Glide.with(getContext())
                    .load(combo.getGift().getBorderUrl())
                    .apply(avatarOptions.clone())
                    .into(borderImage);
            }
        } else {
            // 下载礼物贴画
            borderImage.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            if (ImageLoaderKt.isContextAlive(context)) {
                com.bumptech.glide.Glide.with(getContext())
                    .load(combo.getGift().getImageUrl())
                    .apply(placeholderOptions)
                    .into(giftImage);
            }
            // 下载头像图片
            if (combo.getSender() != null) {
                if (ImageLoaderKt.isContextAlive(context)) {
                    com.bumptech.glide.Glide.with(getContext())
                        .load(combo.getSender().getAvatar())
                        .apply(avatarOptions.clone())
                        .into(avatarView);
                }
            }
        }
        applyComboStyle(combo);
        // 更新用户名信息
        if (combo.getSender() != null && combo.getReceiver() != null) {
            // Names are cut to three characters; an owner receiver is shown as the base_anchor
            // string instead of a name.
            String senderName = abbreviateName(combo.getSender().getName());
            String receiverName = combo.getReceiver().isOwner()
                ? Core.instance.getContext().getString(R.string.base_anchor)
                : abbreviateName(combo.getReceiver().getName());
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                ContextCompat.getColor(getContext(), R.color.gift_combo_sender_name));
            SpannableStringBuilder sb = new SpannableStringBuilder(
                getContext().getString(R.string.base_give, senderName)
            );
            // The span colours the single character at index senderName.length() + 1 of the
            // formatted base_give text, e.g. index 4 for a three-character name; the receiver name
            // is appended after it.
            sb.setSpan(greenSpan, senderName.length() + 1, senderName.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(receiverName);
            userNameView.setText(sb);
        }
        // 更新礼物名信息
        giftNameView.setText(getContext().getString(R.string.base_send_a, combo.getGift().getName()));
        comboCountView.setText(String.format("+ %s", combo.getComboTotal()));
        // The counter stays invisible until refreshComboCount shows it at bounce start, and
        // translationX is reset to the left start so every entry slides the same way.
        comboCountView.setAlpha(0);
        // 每一次进入前, 更新入场的动画效果
        setTranslationX(slideOffset);
    }

    /**
     * 名字最多三个字长, 多余用省略号
     */
    public final String abbreviateName(String name) {
        // Example: "Alexander" becomes "Ale...", "Tom" is unchanged, and null or empty gives "".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.length() > 3 ? name.substring(0, 3) + "..." : name;
    }

    /**
     * Only dynamic and full-screen styles fire an effect here; both also clear autoDismiss, which
     * in this class only setAutoDismiss sets again.
     */
    public final void notifyEffect(int giftStyle, int giftId, String giftName) {
        if (effectPlayer == null) {
            return;
        }
        if (giftStyle == GiftStyle.DYNAMIC.ordinal()) {
            autoDismiss = false;
            effectPlayer.playDynamicEffect(giftId, giftName);
        } else if (giftStyle == GiftStyle.FULL_SCREEN.ordinal()) {
            autoDismiss = false;
            effectPlayer.playFullScreenEffect(giftId, giftName);
        }
    }

    /**
     * 释放队列和动画资源.
     */
    public void release() {
        // Queues are emptied and nulled, so insert calls drop combos until a size getter recreates
        // the lists.
        if (disposables != null) {
            disposables.dispose();
        }
        if (otherComboQueue != null) {
            otherComboQueue.clear();
            otherComboQueue = null;
        }
        if (selfComboQueue != null) {
            selfComboQueue.clear();
            selfComboQueue = null;
        }
        // Listeners are removed before end() because end() fires onAnimationEnd, which would
        // otherwise start the next bounce, the exit or showNextCombo.
        if (enterAnimator != null) {
            enterAnimator.removeAllListeners();
            enterAnimator.end();
            enterAnimator = null;
        }
        if (comboAnimator != null) {
            comboAnimator.removeAllListeners();
            comboAnimator.end();
            comboAnimator = null;
        }
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.end();
            scaleAnimator = null;
        }
        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            exitAnimator.end();
            exitAnimator = null;
        }
        this.effectPlayer = null;
    }

    /**
     * 创建入场的平移动画
     */
    public final AnimatorSet createSlideInAnimator(View target, float startOffset, Animator.AnimatorListener listener) {
        // Moves along X from startOffset to 0 in 200 ms with an accelerating curve.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X,
            new float[]{startOffset, 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(slideInAnimator);
        animatorSet.setTarget(target);
        animatorSet.addListener(listener);
        return animatorSet;
    }

    /**
     * 创建一个combo退出的动画
     */
    public final AnimatorSet createFadeOutAnimator(View target, float endOffset, Animator.AnimatorListener listener) {
        // Rises to endOffset and fades from 1 to 0 together over 500 ms at constant speed.
        ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y,
            new float[]{0, endOffset});
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(target, View.ALPHA,
            new float[]{1, 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translateUpAnimator, fadeOutAnimator);
        animatorSet.setTarget(target);
        animatorSet.addListener(listener);
        return animatorSet;
    }

    /**
     * 创建一个combo的动画效果.
     */
    public final AnimatorSet createBounceAnimator(TextView target, Animator.AnimatorListener listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X,
            new float[]{4, 1});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y,
            new float[]{4, 1});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        // Piecewise parabolas make the bounce: the fraction reaches about 1.0 at 0.3535, dips to
        // 0.7 at 0.547, 0.9 at 0.853 and 0.95 near the end, finishing near 0.965, so the scale
        // moves from 4 toward 1 with smaller rebounds (0.7 means scale 1.9).
        animatorSet.setInterpolator(new BounceInterpolator() {
            @Override
            public float getInterpolation(float v) {
                // Each segment boundary gives about 1.0: 8 * 0.3535² ≈ 1.0 and 8 * (0.7408 -
                // 0.54719)² + 0.7 ≈ 1.0, so the curve has no jumps.
                if (v < 0.3535f) {
                    return scaleCurve(v);
                } else if (v < 0.7408f) {
                    return scaleCurve(v - 0.54719f) + 0.7f;
                } else if (v < 0.9644f) {
                    return scaleCurve(v - 0.8526f) + 0.9f;
                } else {
                    return scaleCurve(v - 1.0435f) + 0.95f;
                }
            }
        });
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setTarget(target);
        animatorSet.addListener(listener);
        return animatorSet;
    }

    /**
     * 8t²; e.g. time 0.25 gives 0.5.
     */
    public final float scaleCurve(float time) {
        return time * time * 8;
    }

    public boolean isEntering() {
        return entering;
    }

    /**
     * 要求展示新的combo消息了, 将队列头部的消息播放出来.
     */
    public void showNextCombo() {
        // Own queue first; the other queue is only polled when it already exists, otherwise an
        // empty one is created and nothing is shown.
        GiftCombo nextCombo = pollCombo(selfComboQueue);
        if (nextCombo == null) {
            if (otherComboQueue == null) {
                otherComboQueue = new LinkedList<>();
            } else {
                nextCombo = pollCombo(otherComboQueue);
            }
        }

        // Invalid entries are discarded and the next one tried recursively; with both queues empty
        // the banner stays where the exit left it.
        if (nextCombo == null || nextCombo.getGift() == null
            || nextCombo.getSender() == null || nextCombo.getReceiver() == null) {
            if (selfComboQueue != null && selfComboQueue.size() > 0
                || otherComboQueue != null && otherComboQueue.size() > 0) {
                showNextCombo();
            }
            return;
        }

        // Undo the fade-out's rise and transparency before the next combo appears.
        setTranslationY(0);
        setAlpha(1.0f);

        // VIP combos only become current and trigger playVipEffect; no binding or slide-in runs,
        // so no animator callback follows from this call.
        if (nextCombo.isVipEffect()) {
            currentCombo = nextCombo;
            if (effectPlayer != null) {
                effectPlayer.playVipEffect(nextCombo.getSender());
            }
        } else {
            bindCombo(nextCombo);
            if (enterAnimator != null) {
                enterAnimator.start();
            }
        }
        // Gift effects fire for both VIP and normal combos.
        GiftCombo.Gift gift = nextCombo.getGift();
        if (gift != null) {
            notifyEffect(gift.getStyle(), gift.getGiftId(), gift.getName());
        }
    }

    public final GiftCombo pollCombo(LinkedList<GiftCombo> deque) {
        if (deque != null) {
            return deque.pollFirst();
        }
        return null;
    }

    /**
     * Recreates the queue when release has nulled it, so the returned size is never from a null
     * list.
     */
    public int getSelfComboQueueSize() {
        if (selfComboQueue == null) {
            selfComboQueue = new LinkedList<>();
        }
        return selfComboQueue.size();
    }

    /**
     * The combo is added only when the queue exists and it has gift, sender and receiver,
     * otherwise it is silently dropped; index must be between 0 and the current size.
     */
    public void insertSelfCombo(int index, GiftCombo combo) {
        if (selfComboQueue != null && combo != null &&
                combo.getGift() != null && combo.getSender() != null && combo.getReceiver() != null) {
            this.selfComboQueue.add(index, combo);
        }
    }

    /**
     * Last position of a combo equal by GiftCombo.equals, or -1 when the queue is null or empty.
     */
    public int indexOfSelfCombo(GiftCombo combo) {
        if (selfComboQueue != null && selfComboQueue.size() > 0) {
            return selfComboQueue.lastIndexOf(combo);
        }
        return -1;
    }

    public final GiftCombo peekCombo(LinkedList<GiftCombo> deque) {
        if (deque != null) {
            return deque.peekFirst();
        }
        return null;
    }

    public int getOtherComboQueueSize() {
        if (otherComboQueue == null) {
            otherComboQueue = new LinkedList<>();
        }
        return otherComboQueue.size();
    }

    /**
     * Same rules as insertSelfCombo, applied to the other senders' queue.
     */
    public void insertOtherCombo(int index, GiftCombo combo) {
        if (otherComboQueue != null && combo != null &&
                combo.getGift() != null && combo.getSender() != null && combo.getReceiver() != null) {
            this.otherComboQueue.add(index, combo);
        }
    }

    public int indexOfOtherCombo(GiftCombo combo) {
        if (otherComboQueue != null && otherComboQueue.size() > 0) {
            return otherComboQueue.lastIndexOf(combo);
        }
        return -1;
    }

    /**
     * 将连赠前进到下一个combo上
     */
    public void advanceSelfCombo() {
        // Manual step used in mode 0; ending a running bounce fires its end listener, whose
        // startIfMatching returns at once while autoDismiss is off.
        if (comboMode != 0) {
            return;
        }
        if (comboAnimator != null && comboAnimator.isRunning()) {
            comboAnimator.end();
        }
        // Example: current id "a" and queue head id "a" means the head is polled, made current and
        // bounced; a head with another id or empty queues starts the exit.
        GiftCombo nextCombo = peekNextCombo(this);
        if (nextCombo != null && nextCombo.getComboId() != null
            && nextCombo.getComboId().equals(currentCombo.getComboId())) {
            nextCombo = pollNextCombo(this);
            setCurrentCombo(nextCombo);
            if (comboAnimator != null) {
                comboAnimator.start();
            }
            GiftCombo.Gift gift = nextCombo.getGift();
            if (gift != null) {
                notifyEffect(gift.getStyle(), gift.getGiftId(), gift.getName());
            }
        } else {
            startExitAnimation();
        }
    }

    /**
     * 从双combo队列中, 查看下一手的操作. 优先级是: 自身送礼优于他人送礼
     */
    public final GiftCombo peekNextCombo(GiftAnimatorItemView linkedView) {
        // Reads the given view's queues, own queue before the other.
        GiftCombo peekCombo = peekCombo(linkedView.selfComboQueue);
        if (peekCombo == null) {
            peekCombo = peekCombo(linkedView.otherComboQueue);
        }
        return peekCombo;
    }

    /**
     * Same priority as peekNextCombo but removes the combo it returns.
     */
    public final GiftCombo pollNextCombo(GiftAnimatorItemView linkedView) {
        GiftCombo nextCombo = pollCombo(linkedView.selfComboQueue);
        if (nextCombo == null) {
            nextCombo = pollCombo(linkedView.otherComboQueue);
        }
        return nextCombo;
    }

    /**
     * 若查看的节点label可与当前combo匹配, 则启动其连赠动画.
     */
    public final void startIfMatching(GiftAnimatorItemView linkedView, AnimatorSet runningAnimator) {
        // Bounce end handler: a queued combo with the current combo id is polled, made current on
        // linkedView and counted by starting runningAnimator; any other head, or none, starts the
        // exit.
        if (linkedView == null || !autoDismiss) {
            return;
        }
        GiftCombo peekCombo = peekNextCombo(linkedView);
        if (peekCombo != null && (peekCombo.getComboId() != null)
            && peekCombo.getComboId().equals(currentCombo.getComboId())) {
            peekCombo = pollNextCombo(linkedView);
            linkedView.setCurrentCombo(peekCombo);
            runningAnimator.start();
        } else {
            startExitAnimation();
        }
    }

    /**
     * 刷新连击数和进度.
     */
    public final void refreshComboCount(GiftAnimatorItemView initiativeView) {
        // The counter text comes from initiativeView's combo, while style and progress use this
        // view's currentCombo; the listeners pass this same view.
        if (initiativeView == null || currentCombo == null) {
            return;
        }
        applyComboStyle(currentCombo);
        initiativeView.comboCountView.setText(String.format("+ %s",
            initiativeView.currentCombo.getComboTotal()));
        initiativeView.comboCountView.setAlpha(1);
        updateProgress();
    }

    /**
     * 更新进度条数据.
     */
    public final void updateProgress() {
        if (currentCombo == null || currentCombo.getGift() == null) {
            return;
        }
        // Example with dynamicLimit 10: total 23 gives 3 / 10 = 0.3; totals 30 or 0 leave the
        // remainder 0, so progress stays 1.0 and the looping effect plays.
        float progressPercent = 1.0f;
        if (currentCombo.getGift().getStyle() == GiftStyle.DYNAMIC.ordinal()) {
            if (currentCombo.getComboTotal() % dynamicLimit != 0) {
                int itemEffectAtN = currentCombo.getComboTotal() % dynamicLimit;
                progressPercent = 1.0f * itemEffectAtN / dynamicLimit;
            }
        } else if (currentCombo.getGift().getStyle() == GiftStyle.FULL_SCREEN.ordinal()) {
            if (currentCombo.getComboTotal() % fullScreenLimit != 0) {
                int itemEffectAtN = currentCombo.getComboTotal() % fullScreenLimit;
                progressPercent = 1.0f * itemEffectAtN / fullScreenLimit;
            }
        } else {
            if (currentCombo.getComboTotal() % defaultLimit != 0) {
                int itemEffectAtN = currentCombo.getComboTotal() % defaultLimit;
                progressPercent = 1.0f * itemEffectAtN / defaultLimit;
            }
        }
        progressView.setProgress(progressPercent);
        if (progressPercent == 1 && effectPlayer != null) {
            if (currentCombo.getGift().getStyle() == GiftStyle.DYNAMIC.ordinal()) {
                effectPlayer.playDynamicLoop(currentCombo.getGift().getGiftId(), "dynamic_effect");
            } else if (currentCombo.getGift().getStyle() == GiftStyle.FULL_SCREEN.ordinal()) {
                effectPlayer.playFullScreenLoop(currentCombo.getGift().getGiftId(), "fullscreen_effect");
            } else {
                // The default effect starts at the gift image's window position, shifted left by
                // half its width.
                int locationX, locationY;
                int[] windowLocation = new int[2];
                giftImage.getLocationInWindow(windowLocation);
                locationX = windowLocation[0] - imageHalfWidth;
                locationY = windowLocation[1];
                // comboMode is passed as requestLayoutId together with the gift mode and its image
                // and border URLs.
                effectPlayer.playEffect(locationX, locationY, comboMode,
                        currentCombo.getGift().getMode(), currentCombo.getGift().getImageUrl(), currentCombo.getGift().getBorderUrl());
            }
        }
    }

    /**
     * No-op before setupAnimators has run or after release.
     */
    public final void startExitAnimation() {
        if (exitAnimator == null) {
            return;
        }
        exitAnimator.setStartDelay(dismissDelay);
        exitAnimator.start();
    }

    /**
     * Slide-in listener holding the view softly; it raises entering at start and hands over to the
     * first bounce at the end.
     */
    public class EnterListener extends AnimatorListenerAdapter {
        public SoftReference<GiftAnimatorItemView> viewRef;

        public EnterListener(GiftAnimatorItemView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            GiftAnimatorItemView view = viewRef.get();
            if (view != null) {
                view.entering = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            GiftAnimatorItemView view = viewRef.get();
            if (view != null) {
                // The slide-in ends by starting the first counter bounce.
                view.comboAnimator.start();
            }
        }
    }

    /**
     * Attached to scaleAnimator: start refreshes the counter and progress, end passes
     * comboAnimator to startIfMatching.
     */
    public class ComboStartListener extends AnimatorListenerAdapter {
        public SoftReference<GiftAnimatorItemView> viewRef;

        public ComboStartListener(GiftAnimatorItemView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            GiftAnimatorItemView view = viewRef.get();
            refreshComboCount(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Assigns the outer linkedView field the referenced view, which is this same instance.
            linkedView = viewRef.get();
            startIfMatching(linkedView, linkedView.comboAnimator);
        }
    }

    /**
     * Attached to comboAnimator: start refreshes the counter and progress, end passes
     * scaleAnimator to startIfMatching.
     */
    public class ScaleStartListener extends AnimatorListenerAdapter {
        public SoftReference<GiftAnimatorItemView> viewRef;

        public ScaleStartListener(GiftAnimatorItemView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            GiftAnimatorItemView view = viewRef.get();
            refreshComboCount(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            linkedView = viewRef.get();
            startIfMatching(linkedView, linkedView.scaleAnimator);
        }
    }

    /**
     * Fade-out listener; its end is where the next queued combo is started.
     */
    public class ExitListener extends AnimatorListenerAdapter {
        public SoftReference<GiftAnimatorItemView> viewRef;

        public ExitListener(GiftAnimatorItemView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            GiftAnimatorItemView view = viewRef.get();
            if (view != null) {
                view.entering = false;
                // Moves the banner back to the left start before showNextCombo binds the next
                // combo.
                view.setTranslationX(slideOffset);
                view.showNextCombo();
            }
        }
    }

    /**
     * Receives effect requests: the loop calls carry fixed labels, the one-shot calls the gift
     * name, and playEffect a window position, comboMode, gift mode and image URLs.
     */
    public interface DynamicEffectPlayer {

        void playFullScreenLoop(int giftId, String effectUrl);

        void playDynamicLoop(int giftId, String effectUrl);

        void playDynamicEffect(int giftId, String effectUrl);

        void playFullScreenEffect(int giftId, String effectUrl);

        void playVipEffect(GiftCombo.User user);

        void playEffect(int locationX, int locationY, int requestLayoutId, int mode, String imageUrl, String borderUrl);
    }
}
