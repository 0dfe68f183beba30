/*
 * Wraps a FlowLayout from an inflated layout and lets an icon toggle it between two states. In one
 * it shows at most maxLine rows over a transparent background; in the other it shows all rows over
 * a dark background. The single-argument addView puts children into the inner FlowLayout, and
 * clearItems empties it. collapse returns to the limited state from code.
 */
package me.zennerel.call.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.zennerel.call.R;
import me.zennerel.common.widget.FlowLayout;

public class ExpandableFlowLayout extends FrameLayout {
    public FlowLayout flowLayout;
    public ImageView expandIcon;
    /**
     * Despite its name, this is true while the row limit applies; each icon click flips it.
     */
    public boolean expanded = true;
    public int maxLine = 1;

    public ExpandableFlowLayout(Context context) {
        super(context);
        initView();
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.call_layout_expandable_flowlayout, this, true);
        flowLayout = findViewById(R.id.flow_layout);
        expandIcon = findViewById(R.id.iv_expandable);
        View flRoot = findViewById(R.id.fl_root);
        // initView runs from the constructor, so this uses the default of 1. A later setMaxLine
        // takes effect only on the next collapse or collapsing click.
        flowLayout.setMaxLine(maxLine);
        expandIcon.setOnClickListener(view -> {
            if (expanded) {
                expanded = false;
                expandIcon.setRotationX(0);
                // Integer.MAX_VALUE lifts the row limit.
                flowLayout.setMaxLine(Integer.MAX_VALUE);
                flRoot.setBackgroundColor(Color.parseColor("#E6000000"));
            } else {
                expanded = true;
                expandIcon.setRotationX(180);
                flowLayout.setMaxLine(maxLine);
                flRoot.setBackgroundColor(Color.TRANSPARENT);
            }
            // The FlowLayout is remeasured so the new row limit shows.
            flowLayout.requestLayout();
            // Reports the click to the analytics auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload is redirected; the other addView overloads reach the
        // FrameLayout itself.
        flowLayout.addView(child);
    }

    public void clearItems() {
        flowLayout.removeAllViews();
    }

    public void collapse() {
        // Repeats the click handler's collapsing branch, including the 180-degree icon flip.
        expanded = true;
        expandIcon.setRotationX(180);
        flowLayout.setMaxLine(maxLine);
        findViewById(R.id.fl_root).setBackgroundColor(Color.TRANSPARENT);
    }

    public void setMaxLine(int maxLine) {
        // The value is only stored, and the current limit stays unchanged until the next collapse.
        this.maxLine = maxLine;
    }
}
