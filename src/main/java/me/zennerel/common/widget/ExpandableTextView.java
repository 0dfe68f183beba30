/*
 * Shows rich text cut to a few lines, with a toggle that expands it in full. Each setRichText
 * overload resets to collapsed, hides the toggle and sets needsMeasure. The next onMeasure then
 * measures the text with no line limit. Only if the text needs more than collapsedLines lines does
 * it lock the limit, show the toggle and measure again. While the toggle is visible, both it and
 * the text switch between collapsed and expanded through onClick; while it is hidden, text clicks
 * go to the unexpandable listener instead.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.zennerel.core.R;
import me.zennerel.model.data.moments.AtUser;

public  class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by each setRichText call and cleared by the next onMeasure that is not skipped, so the
     * line count is checked once per new text.
     */
    public  boolean needsMeasure = false;
    public  boolean collapsed = true;

    public  RichTextView richTextView;
    public  TextView expandButton;
    /**
     * Line limit used while collapsed, and also the threshold above which the toggle is shown.
     */
    public int collapsedLines = 3;
    public int linkColor;
    public int defaultTextColor;
    public OnUnexpandableTextClickListener unexpandableListener;

    public ExpandableTextView(Context context) {
        super(context);
        initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
        if (typedArray != null) {
            linkColor = typedArray.getColor(R.styleable.ExpandableTextView_expandable_text_color_links, context.getResources().getColor(R.color.zennerel_color_c3));
            defaultTextColor = typedArray.getColor(R.styleable.ExpandableTextView_expandable_text_color_default, context.getResources().getColor(R.color.zennerel_color_c21));
            typedArray.recycle();
        }
        // Runs after the attributes are read, so the link and default colours passed to the text
        // view are already set.
        initViews();
    }

    public RichTextView getRichTextView() {
        return richTextView;
    }

    public void setOnRichTextClickListener(RichTextView.OnRichTextClickListener listener) {
        richTextView.setOnRichTextClickListener(listener);
    }

    public void setOnUnexpandableTextClickListener(OnUnexpandableTextClickListener listener) {
        this.unexpandableListener = listener;
    }

    public void setRichText(String richText) {
        needsMeasure = true;
        // reset to be initially collapsed on fresh bind
        collapsed = true;
        expandButton.setText(null);
        setExpandControlVisible(false);
        richTextView.setRichText(richText);
    }

    public void setRichText(String richText, List<AtUser> atUserList, int textSize) {
        needsMeasure = true;
        // reset to be initially collapsed on fresh bind
        collapsed = true;
        expandButton.setText(null);
        setExpandControlVisible(false);
        richTextView.setRichText(richText, atUserList, textSize, R.color.zennerel_color_c17);
    }

    public void setRichText(String richText, int topicId, String topicName) {
        needsMeasure = true;
        // reset to be initially collapsed on fresh bind
        collapsed = true;
        expandButton.setText(null);
        setExpandControlVisible(false);
        richTextView.setContentAndTopic(richText, topicId, topicName);
    }

    public void setRichText(String richText, List<AtUser> atUserList, int textSize, int textColor) {
        needsMeasure = true;
        // reset to be initially collapsed on fresh bind
        collapsed = true;
        expandButton.setText(null);
        setExpandControlVisible(false);
        richTextView.setRichText(richText, atUserList, textSize, textColor);
    }

    public String getText() {
        return richTextView.getOriginText();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // With the toggle hidden, the click is only reported to the Sensors Data tracker and the
        // state does not change.
        if (expandButton.getVisibility() != View.VISIBLE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // toggle
        collapsed = !collapsed;
        if (collapsed) {
            expandButton.setText(R.string.expandable_full);
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.widget_expandable_expand), null);
        } else {
            expandButton.setText(R.string.expandable_collapse);
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.widget_expandable_collapse), null);
        }

        // Collapsed restores the line cap and expanded lifts it. Changing max lines makes the text
        // view lay out again.
        richTextView.setMaxLines(collapsed ? collapsedLines : Integer.MAX_VALUE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A GONE view skips the check and keeps needsMeasure set, so the text is checked the next
        // time it is measured while not GONE.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // don't need to measure twice
        needsMeasure = false;
        // Hides the toggle before the first pass, so the measured line count depends on the text
        // alone.
        expandButton.setText(null);
        setExpandControlVisible(false);

        // unlock text view height
        richTextView.setMaxLines(Integer.MAX_VALUE);

        // measure just a first time
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineCount = richTextView.getLineCount();
        int maxLines = collapsedLines;

        // Text of three lines or fewer leaves the toggle hidden, and the first unlimited pass
        // stands. Example: five lines exceed the limit of three, so the toggle is shown and the
        // text is clipped to three lines.
        if (lineCount <= maxLines) {
            return;
        }
        // re-lock text view height if collapsed
        if (collapsed) {
            richTextView.setMaxLines(maxLines);
        }
        expandButton.setText(getContext().getString(R.string.expandable_full));
        expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.widget_expandable_expand), null);
        setExpandControlVisible(true);

        // measure button and other stuff
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_expandable_text, this, true);
        richTextView = (RichTextView) findViewById(R.id.rich_text_view);
        richTextView.setLinksTextColor(linkColor);
        richTextView.setDefaultTextColor(defaultTextColor);
        expandButton = (TextView) findViewById(R.id.tv_expand_collapse);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.widget_expandable_expand), null);
    }

    /**
     * Switches the click wiring with the toggle. When shown, both the toggle and the text call
     * onClick to expand or collapse. When hidden, the text forwards clicks to
     * unexpandableListener, if set, and reports them to the tracker.
     */
    public final void setExpandControlVisible(boolean visible) {
        if (visible) {
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(this);
            richTextView.setOnClickListener(this);
        } else {
            expandButton.setVisibility(View.GONE);
            expandButton.setOnClickListener(null);
            richTextView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (unexpandableListener != null) {
                        unexpandableListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Receives clicks on text that fits within the collapsed limit, where there is nothing to
     * expand.
     */
    public interface OnUnexpandableTextClickListener {
        void onClick(View view);
    }
}
