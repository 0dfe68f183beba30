/*
 * Shows post and comment text in a TextView with clickable parts. Each content setter stores its
 * raw string in originText and builds a SpannableStringBuilder for its layout: a topic prefix,
 * @-mentions, a parent-comment header or plain text. Most then pass it to applyLinks, which turns
 * operation, live and web matches into short clickable labels and sets the text. Clickable parts
 * are RichTextSpan subclasses that keep their data in a tag, call the one OnRichTextClickListener
 * if it is set, and report the click to the analytics helper. getText returns the raw string, not
 * the styled text.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.callstate.Core;
import app.download.RegexUtil;
import app.cache.ui.EmojiImageSpan;
import app.cache.ui.SpanLinkMovementMethod;
import app.ui.util.DimenExtKt;

import me.zennerel.core.R;
import me.zennerel.model.data.moments.AtUser;
import me.zennerel.model.data.moments.MomentsUser;

public class RichTextView extends AppCompatTextView {

    /**
     * Both colours come from XML attributes or resource defaults. linksColor is read in
     * updateDrawState each time a link is drawn, so a change shows on the next redraw.
     */
    public int linksColor, defaultColor;
    /**
     * Lets performClick report a click as handled. onTouchEvent clears it at the start of every
     * touch event, so only a setSpanClick(true) made during the current event counts.
     */
    public boolean spanClicked;
    /**
     * The raw string last given to a content setter, before any label replacement. getText and
     * getOriginText return it.
     */
    public String originText;
    /**
     * Pixel size taken after initView sets 16 sp. It is passed on to the icon builders for the
     * parent-comment header.
     */
    public int textSize;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView runs, because initView applies defaultColor as the
        // text colour.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RichTextView, defStyleAttr, 0);

        if (array != null) {
            Resources resource = context.getResources();
            linksColor = array.getColor(R.styleable.RichTextView_rich_text_color_links, resource.getColor(R.color.zennerel_color_c3));
            defaultColor = array.getColor(R.styleable.RichTextView_rich_text_color_default, resource.getColor(R.color.zennerel_color_c21));
            array.recycle();
        }

        initView(context);

    }

    public final void initView(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Keeps the normal spacing and multiplies the line height by 1.2.
        setLineSpacing(0F, 1.2f);
        setTextColor(defaultColor);
        // The single-argument setTextSize uses sp units, so getTextSize on the next line returns
        // the scaled pixel value.
        setTextSize(16);
        textSize = (int)getTextSize();

    }

    @Override
    public String getText() {
        return originText;
    }

    public String getOriginText() {
        return originText;
    }


    @Override
    public boolean performClick() {
        // A click already handled by a span makes this return true without running the view's own
        // click handling.
        return spanClicked || super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before the superclass handles the event, so a flag from an earlier gesture
        // cannot suppress this one.
        spanClicked = false;
        return super.onTouchEvent(event);
    }

    public void setDefaultTextColor(int defaultColor) {
        this.defaultColor = defaultColor;
        // Existing spans with their own colours are not affected; only the base text colour
        // changes.
        setTextColor(defaultColor);
    }

    public void setLinksTextColor(int linksColor) {
        this.linksColor = linksColor;
    }

    /**
     * 话题
     */
    public void setContentAndTopic(final String topic, final int topicId, String text) {
        // buildTopicText replaces null or empty parts with "", so no empty check is needed here.
        this.originText = text;
        applyLinks(buildTopicText(topic, topicId, text));
    }

    //评论内容
    public void setCommentText(String content, final MomentsUser user) {
        originText = content;
        applyLinks(buildCommentText(content, user));
    }

    /**
     * Set at user text
     */

    public void setAtUserText(String content, final List<AtUser> atUserList, int myUserId, final int textColorId) {
        this.originText = content;
        // With empty content, applyLinks is skipped and the view is blanked. originText still
        // keeps the value that was passed in, null or "".
        if (!TextUtils.isEmpty(content)) {
            applyLinks(buildAtUserText(content, atUserList, myUserId, textColorId));
        } else {
            setText("");
        }
    }

    /**
     * 父评论
     *
     * @param content 内容
     * @param user    用户信息
     */
    public void setParentCommentText(String content, final MomentsUser user, boolean isAuth, boolean isPriti, int replyType) {
        originText = content;
        applyLinks(buildParentCommentText(content, user, isAuth, isPriti, replyType));

    }

    public void setRichText(String content) {
        this.originText = content;
        if (!TextUtils.isEmpty(content)) {
            applyLinks(new SpannableStringBuilder(content));
        } else {
            setText("");
        }
    }

    public void setRichText(String content, List<AtUser> atUserList, int myUserId, int textColorId) {
        // Same as setAtUserText, kept as an overload of setRichText.
        setAtUserText(content, atUserList, myUserId, textColorId);
    }

    public final SpannableStringBuilder buildTopicText(String title, final int topicId, String content) {
        title = TextUtils.isEmpty(title) ? "" : title;
        final String title2 = title;
        content = TextUtils.isEmpty(content) ? "" : content;

        // For title "abc" and content "hi", the text is "#abc  hi". The span below covers indices
        // 0 to 4, which is "#abc".
        String text = "#" + title + "  " + content;
        RichTextSpan richTextSpan = new RichTextSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onTopicClick(topicId, title2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.zennerel_color_c15));
                // Forces the topic text to a fixed 16 font-dimension size, whatever the view's own
                // text size is.
                ds.setTextSize(DimenExtKt.getFontDimen(16));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(richTextSpan, 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    //评论内容
    public final SpannableStringBuilder buildCommentText(String content, final MomentsUser user) {
        content = TextUtils.isEmpty(content) ? "" : content;
        return new SpannableStringBuilder(content);
    }

    //@用户
    //@用户   替换文案为@我
    public final SpannableStringBuilder buildAtUserText(String content, final List<AtUser> atUserList, int myUserId, final int textColorId) {
        // Assumes content is not null. setAtUserText checks for empty content before calling this.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        if (atUserList != null && !atUserList.isEmpty()) {
            for (final AtUser atUser : atUserList) {
                if (atUser == null || atUser.getName() == null) {
                    continue;
                }
                // Only the first occurrence of "@name" is linked for each list entry. Entries
                // whose name is missing or not found are skipped.
                StringBuilder name = new StringBuilder("@").append(atUser.getName());
                int startIndex = String.valueOf(ssb).indexOf(name.toString());
                if (startIndex == -1) {
                    continue;
                }
                // A mention of the viewer is replaced by the localized "at me" string. The content
                // variable is reused to hold it, and name is overwritten so the span length
                // matches the new text.
                if (atUser.getUserId() == myUserId) {
                    content = Core.INSTANCE.getAppContext().getString(R.string.base_at_me);
                    // The replacement can change the string length. Later entries search the
                    // updated text, so their indices stay correct.
                    ssb.replace(startIndex, startIndex + name.length(), content);
                    name.replace(0, name.length(), content);
                }
                RichTextSpan span = new RichTextSpan() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onUserClick(atUser.getUserId(), null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(getContext().getResources().getColor(textColorId));
                        textPaint.setUnderlineText(false);
                    }
                };
                // INCLUSIVE_EXCLUSIVE means text inserted at the span start joins the span.
                // Example: "hi @Bob" gives startIndex 3 and a span from 3 to 7.
                ssb.setSpan(span, startIndex, startIndex + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    //父评论
    public final SpannableStringBuilder buildParentCommentText(String content, final MomentsUser user, boolean isAuth, boolean isPriti, int replyType) {
        // user must not be null, because getName is called on it directly.
        final String name = TextUtils.isEmpty(user.getName()) ? "" : user.getName();
        content = TextUtils.isEmpty(content) ? "" : content;

        // For name "Amy" and content "ok", text is "@Amy:ok" (length 7). The ":" sits at length
        // minus content length minus 1, which is 4.
        String text = "@" + name + ":" + content;
        RichTextSpan richTextNameSpan = new RichTextSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickListener != null) {
                    // The user comes back through the tag set below, and the same object is passed
                    // on as the data argument.
                    MomentsUser user = (MomentsUser) getTag();
                    clickListener.onUserClick(user.getUserId(), getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.rich_text_click_user));
                ds.setUnderlineText(false);
            }
        };
        richTextNameSpan.setTag(user);

        // Styles with zennerel_color_c4 at font size 15. It is not attached to the builder in this
        // method.
        ForegroundColorSpan describeSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.zennerel_color_c4)) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTextSize(DimenExtKt.getFontDimen(15));
            }
        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(defaultColor);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (isAuth) {
            // With isAuth, the ":" at index 4 becomes "  :" with the host icon on the second
            // space, so "@Amy:ok" grows to length 9. The content stays at the end.
            SpannableStringBuilder pack = buildIconTextDefault(textSize, R.drawable.moments_host, ":");
            style.replace(style.length() - content.length() - 1, style.length() - content.length(), pack);
        }
        if (isPriti) {
            // The private icon is handled the same way, with a three-space placeholder. If both
            // flags are set, this replaces the ":" left at the end of the earlier insert, so both
            // icons appear before the colon.
            SpannableStringBuilder pack = buildWideIconText(textSize, R.drawable.moments_icon_private, ":");
            style.replace(style.length() - content.length() - 1, style.length() - content.length(), pack);
        }
        // Measured from the end, so the content stays covered however many icons were inserted. In
        // the example, this is 7 to 9, which is "ok".
        style.setSpan(foregroundColorSpan, style.length() - content.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers "@name" plus one more character: the ":" with no icon, or the first placeholder
        // space when an icon was inserted.
        style.setSpan(richTextNameSpan, 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Operation and live tags are linked and replaced first. Web URLs are linked only afterwards,
     * against text in which those tags are already labels.
     */
    public final void applyLinks(SpannableStringBuilder ssb) {
        //add operation link
        Linkify.addLinks(ssb, RegexUtil.OPERATION_TAG_PATTERN, "operation:");

        Linkify.addLinks(ssb, RegexUtil.LIVE_TAG_PATTERN, "live:");

        // Spans are gathered once. Each start and end is read again inside the loop, because
        // earlier replacements shift later positions.
        URLSpan[] urlSpanArr = ssb.getSpans(0, ssb.length(), URLSpan.class);

        //replace operation link and add operation link span
        for (URLSpan urlSpan : urlSpanArr) {
            if (urlSpan.getURL().startsWith("operation:")) {
                int start = ssb.getSpanStart(urlSpan);
                int end = ssb.getSpanEnd(urlSpan);
                // The URLSpan is removed before the replace, so the matched text is swapped for an
                // icon followed by the activity-link label.
                ssb.removeSpan(urlSpan);
                SpannableStringBuilder pack = buildIconText(R.drawable.widget_rich_text_web, getContext().getString(R.string.base_activity_link));
                ssb.replace(start, end, pack);
                RichTextSpan richTextSpan = new RichTextSpan() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onOperationClick((String) getTag());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(linksColor);
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                String tag = urlSpan.getURL();
                // The tag holds a substring of the span URL, which includes the "operation:"
                // prefix that Linkify added. The listener receives this substring.
                richTextSpan.setTag(tag.substring(21, tag.length() - 11));
                ssb.setSpan(richTextSpan, start, start + pack.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (urlSpan.getURL().startsWith("live:")) {
                int start = ssb.getSpanStart(urlSpan);
                int end = ssb.getSpanEnd(urlSpan);
                ssb.removeSpan(urlSpan);
                // The whole live match is replaced by the "click into" string, and no icon is
                // added.
                ssb.replace(start, end, getContext().getString(R.string.base_click_into));
                RichTextSpan richTextSpan = new RichTextSpan() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onLiveClick((String) getTag());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(linksColor);
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                String tag = urlSpan.getURL();
                richTextSpan.setTag(tag.substring(11, tag.length() - 6));
                // Unlike the other links, this span covers a fixed six characters from start, not
                // the length of the replacement.
                ssb.setSpan(richTextSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //add web link
        Linkify.addLinks(ssb, RegexUtil.URL_PATTERN, "url:");

        final int len = ssb.length();
        // This second pass also picks up any URLSpans left over, but only "url:" ones are
        // rewritten.
        urlSpanArr = ssb.getSpans(0, len, URLSpan.class);

        //replace web link and add web link span
        for (URLSpan urlSpan : urlSpanArr) {
            if (urlSpan.getURL().startsWith("url:")) {
                int start = ssb.getSpanStart(urlSpan);
                int end = ssb.getSpanEnd(urlSpan);
                ssb.removeSpan(urlSpan);
                SpannableStringBuilder pack = buildIconText(R.drawable.widget_rich_text_web, getContext().getString(R.string.base_web_link));
                ssb.replace(start, end, pack);
                RichTextSpan richTextWebSpan = new RichTextSpan() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onWebClick((String) getTag());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(linksColor);
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                String tag = urlSpan.getURL();
                // Dropping the first four characters strips "url:", so the listener gets the
                // matched URL text.
                richTextWebSpan.setTag(tag.substring(4, tag.length()));
                ssb.setSpan(richTextWebSpan, start, start + pack.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(ssb);
        // A movement method is needed for ClickableSpan.onClick to fire on tap. It is set after
        // the text so every setter path gets it.
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    public final SpannableStringBuilder buildIconText(int imageRes, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The single space is a placeholder that the image span at index 0 draws over. The label
        // follows directly after it.
        ssb.append(" ");
        ssb.setSpan(new EmojiImageSpan(getContext(), imageRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        return ssb;
    }

    public final SpannableStringBuilder buildWideIconText(int textSize, int imageRes, String text) {
        String placeHolder = "   ";
        // The image span covers index 1 to 2 of "   ", so the icon takes the middle space, with a
        // blank space on each side.
        return buildImageSpan(textSize, imageRes, placeHolder, text, 1, 2);
    }

    public final SpannableStringBuilder buildIconTextDefault(int textSize, int imageRes, String text) {
        String placeHolder = "  ";
        // For "  ", the icon covers the second space, so one blank space comes before it and the
        // text follows right after.
        return buildImageSpan(textSize, imageRes, placeHolder, text, 1, 2);
    }

    /**
     * start and end are indices into front, and must lie within it. The EmojiImageSpan covers that
     * range and the placeholder text under it is not drawn.
     */
    public final SpannableStringBuilder buildImageSpan(int textSize, int imageRes, String front, String text, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(front);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), imageRes, options);
        ssb.setSpan(new EmojiImageSpan(getContext(), imageRes), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        return ssb;
    }

    public void setSpanClick(boolean spanClicked) {
        // Sets the flag that performClick checks. It only lasts until the next touch event reaches
        // onTouchEvent.
        this.spanClicked = spanClicked;
    }

    public OnRichTextClickListener clickListener;

    /**
     * Only one listener is kept, and a new call replaces the old one. With null, spans still
     * report to analytics but do nothing else.
     */
    public void setOnRichTextClickListener(OnRichTextClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * One callback for each kind of span: mentions and parent-comment names, topics, live tags,
     * web URLs and operation tags.
     */
    public interface OnRichTextClickListener {
        void onUserClick(int userId, Object data);
        void onTopicClick(int topicId, String title);
        void onLiveClick(String url);
        void onWebClick(String url);
        void onOperationClick(String url);
    }

    /**
     * An inner (non-static) class, so each span reads the enclosing view's current clickListener
     * and linksColor at click or draw time. The tag carries that span's payload, such as a user,
     * an extracted URL or an id string.
     */
    public abstract class RichTextSpan extends ClickableSpan {

        public Object tag;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

    }

}
