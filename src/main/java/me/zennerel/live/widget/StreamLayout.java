/*
 * Wraps visible children into rows, running left to right, or right to left when rtl is set.
 * onMeasure measures each child and starts a new row when the next one would overflow the content
 * width. It stores each row's child count, height and gap in three parallel lists, plus rowGap.
 * onLayout replays those lists, so it depends on an earlier measure pass over the same children.
 * Gaps can be fixed pixels or sentinels that stretch them to fill the width or height or that set
 * the last row's gap.
 */
package me.zennerel.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.live.R;

public class StreamLayout extends ViewGroup {

  // spread the children evenly over the available width/height
  private static final int SPACING_AUTO = -65536;
  // reuse the spacing of the previous row for the last row
  private static final int SPACING_ALIGN = -65537;
  // no dedicated spacing for the last row
  private static final int SPACING_UNDEFINED = -65538;

  public boolean flow = true;
  public int childSpacing = 0;
  /**
   * Holds either a pixel gap or a sentinel; the UNDEFINED default makes the last row follow
   * childSpacing like the other rows.
   */
  public int lastRowChildSpacing = SPACING_UNDEFINED;
  public float rowSpacing = 0;
  public float rowGap = 0;
  public boolean rtl = false;
  /**
   * Rows past this count add no height in onMeasure, yet onLayout still positions their children.
   */
  public int maxRows = Integer.MAX_VALUE;

  /**
   * One entry per row in each list, filled together in onMeasure and read by index in onLayout.
   */
  public List<Float> rowChildSpacings = new ArrayList<>();
  public List<Integer> rowHeights = new ArrayList<>();
  public List<Integer> rowCounts = new ArrayList<>();

  public StreamLayout(Context context) {
    this(context, null);
  }

  public StreamLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StreamLayout, 0, 0);
    try {
      flow = a.getBoolean(R.styleable.StreamLayout_flow, true);
      // getInt comes first so plain integers such as the sentinels pass through unchanged; a
      // dimension value makes it throw NumberFormatException and is then read as pixels.
      try {
        childSpacing = a.getInt(R.styleable.StreamLayout_childSpacing, 0);
      } catch (NumberFormatException nfe) {
        childSpacing =
            a.getDimensionPixelSize(R.styleable.StreamLayout_childSpacing, (int) dpToPx(0));

      }

      try {
        lastRowChildSpacing = a.getInt(R.styleable.StreamLayout_childSpacingForLastRow,
            SPACING_UNDEFINED);
      } catch (NumberFormatException nfe) {
        lastRowChildSpacing =
            a.getDimensionPixelSize(R.styleable.StreamLayout_childSpacingForLastRow, (int) dpToPx(0));

      }

      try {
        // rowSpacing gets the same int-or-dimension handling and is stored as a float, which still
        // holds the sentinel values exactly.
        rowSpacing = a.getInt(R.styleable.StreamLayout_rowSpacing, 0);
      } catch (NumberFormatException nfe) {
        rowSpacing = a.getDimension(R.styleable.StreamLayout_rowSpacing, dpToPx(0));
      }
      maxRows = a.getInt(R.styleable.StreamLayout_maxRows, Integer.MAX_VALUE);
      rtl = a.getBoolean(R.styleable.StreamLayout_rtl, false);
    } finally {
      a.recycle();
    }
  }

  public final float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  /**
   * For SPACING_AUTO the leftover width is split over the gaps with integer division: 1000 wide,
   * 699 used and 4 children gives 301 / 3 = 100, and a single child gets 0. Any other value is
   * returned unchanged.
   */
  public final float computeSpacing(int space, int layoutWidth, int widthSoFar, int childCountForRow) {
    return space == SPACING_AUTO ? (childCountForRow > 1 ? (float) ((layoutWidth - widthSoFar) / (
        childCountForRow - 1)) : 0) : space;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int parentLeft = getPaddingLeft();
    int parentRight = getPaddingRight();
    int parentTop = getPaddingTop();

    float childTop;
    // Each row starts at the padded left edge, or at the width minus the right padding when rtl is
    // set.
    int childLeft = rtl ? (getWidth() - parentRight) : parentLeft;

    int rows = rowCounts.size();
    int cnt = 0;
    for (int j = 0; j < rows; j++) {
      int rowCount = rowCounts.get(j);
      int rowHeight = rowHeights.get(j);
      float childSpace = rowChildSpacings.get(j);
      childTop = parentTop;
      int rowIndex = 0;
      // cnt runs across all rows; GONE children are skipped without using a row slot, as onMeasure
      // skipped them, so the rows line up.
      while (rowIndex < rowCount && cnt < getChildCount()) {
        View child = getChildAt(cnt++);
        if (child.getVisibility() == GONE) {
          continue;
        }
        rowIndex++;
        int leftMargin = 0, rightMargin = 0, topMargin = 0;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
          leftMargin = lp.leftMargin;
          rightMargin = lp.rightMargin;
          topMargin = lp.topMargin;
        }
        int childMeasuredWidth = child.getMeasuredWidth();
        int childMeasuredHeight = child.getMeasuredHeight();
        // Children sit at the row top plus their top margin; shorter children are not centred in
        // the row.
        float adjustedTop = childTop + topMargin;

        if (rtl) {
          child.layout((int) (childLeft - rightMargin - childMeasuredWidth),
              (int) adjustedTop,
              (int) (childLeft - rightMargin),
              (int) (adjustedTop + childMeasuredHeight));
          childLeft -= childMeasuredWidth + childSpace + leftMargin + rightMargin;
        } else {
          child.layout((int) (childLeft + leftMargin),
              (int) adjustedTop,
              (int) (childLeft + leftMargin + childMeasuredWidth),
              (int) (adjustedTop + childMeasuredHeight));
          childLeft += childMeasuredWidth + childSpace + leftMargin + rightMargin;
        }
      }
      childLeft = rtl ? (getWidth() - parentRight) : parentLeft;
      // rowGap comes from the last onMeasure and is either the row spacing or a share of the
      // leftover height.
      parentTop += rowGap + rowHeight;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // Cleared on every pass so the lists describe only this measurement.
    rowChildSpacings.clear();
    rowCounts.clear();
    rowHeights.clear();

    int totalMeasuredHeight = 0;
    int totalMeasuredWidth = 0;

    int childCount = getChildCount();
    int widthSoFar = 0;
    int rowHeight = 0;
    int rowChildCount = 0;

    int maxWidthForChildren = width - getPaddingLeft() - getPaddingRight();
    // Rows wrap only when flow is on and the width is bounded; otherwise every child lands in one
    // row.
    boolean calculate = widthMode != MeasureSpec.UNSPECIFIED && flow;

    int horizontalSpacing = childSpacing;
    // An unbounded width leaves no leftover space to share, so auto spacing falls back to 0.
    if (horizontalSpacing == SPACING_AUTO && widthMode == MeasureSpec.UNSPECIFIED) {
      horizontalSpacing = 0;
    }

    // Gap added after each child while summing widths; auto spacing adds none here because its gap
    // comes from the leftover width.
    float adjustedSpacing = horizontalSpacing == SPACING_AUTO ? 0 : horizontalSpacing;

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }

      int childWidth, childHeight, childHorizontalMargin = 0, childVerticalMargin = 0;
      ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        // totalMeasuredHeight is passed as the height already used, so children in later rows are
        // offered less height.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalMeasuredHeight);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
        childHorizontalMargin = lp.leftMargin + lp.rightMargin;
        childVerticalMargin = lp.topMargin + lp.bottomMargin;
      } else {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }

      childWidth = child.getMeasuredWidth() + childHorizontalMargin;
      childHeight = child.getMeasuredHeight() + childVerticalMargin;
      // With content width 1000, widthSoFar 820 (trailing gap included) and a 200-wide child, 1020
      // > 1000 closes the row and this child opens the next one.
      if (calculate && widthSoFar + childWidth > maxWidthForChildren) {

        rowChildSpacings.add(
            computeSpacing(horizontalSpacing, maxWidthForChildren, widthSoFar, rowChildCount));

        rowCounts.add(rowChildCount);
        rowHeights.add(rowHeight);

        if (rowChildSpacings.size() <= maxRows) {
          totalMeasuredHeight += rowHeight;
        }

        totalMeasuredWidth = Math.max(totalMeasuredWidth, widthSoFar);

        // The new row begins with this child's width plus one gap.
        widthSoFar = childWidth + (int) adjustedSpacing;
        rowHeight = childHeight;
        rowChildCount = 1;

      } else {
        widthSoFar += childWidth + adjustedSpacing;
        rowChildCount++;
        rowHeight = Math.max(rowHeight, childHeight);
      }
    }

    // ALIGN copies the previous row's gap, or computes one when there is only one row.
    if (lastRowChildSpacing == SPACING_ALIGN) {
      if (rowChildSpacings.size() >= 1) {
        rowChildSpacings.add(rowChildSpacings.get(rowChildSpacings.size() - 1));
      } else {
        rowChildSpacings.add(
            computeSpacing(horizontalSpacing, maxWidthForChildren, widthSoFar, rowChildCount));
      }
    } else if (lastRowChildSpacing == SPACING_UNDEFINED) {
      rowChildSpacings.add(
          computeSpacing(horizontalSpacing, maxWidthForChildren, widthSoFar, rowChildCount));
    } else {
      // An explicit last-row value is measured against child widths alone: the fixed gaps this row
      // added are subtracted first.
      rowChildSpacings.add(
          computeSpacing(lastRowChildSpacing, maxWidthForChildren,
              (int) (widthSoFar - rowChildCount * adjustedSpacing), rowChildCount));
    }
    // The last row is always added, so with no visible children the lists hold one empty row of
    // height 0.
    rowCounts.add(rowChildCount);
    rowHeights.add(rowHeight);
    if (rowChildSpacings.size() <= maxRows) {
      totalMeasuredHeight += rowHeight;
    }

    totalMeasuredWidth = Math.max(totalMeasuredWidth, widthSoFar);

    int measuredWidth, measuredHeight;

    // Auto spacing stretches rows across the whole offered width.
    if (horizontalSpacing == SPACING_AUTO) {
      measuredWidth = width;
    } else if (widthMode == MeasureSpec.UNSPECIFIED) {
      measuredWidth = totalMeasuredWidth + getPaddingLeft() + getPaddingRight();
    } else {
      measuredWidth = Math.min(totalMeasuredWidth + getPaddingLeft() + getPaddingRight(), width);
    }

    measuredHeight = totalMeasuredHeight + getPaddingTop() + getPaddingBottom();

    int rows = Math.min(rowChildSpacings.size(), maxRows);
    float verticalSpacing = rowSpacing == SPACING_AUTO && heightMode == MeasureSpec.UNSPECIFIED ? 0
        : rowSpacing;
    if (verticalSpacing == SPACING_AUTO) {
      // Leftover height is split over the gaps with integer division, so 1000 offered, 700
      // measured and 4 rows gives 100; the layout then fills the offered height.
      rowGap = rows > 1 ? (height - measuredHeight) / (rows - 1) : 0;
      measuredHeight = height;
    } else {
      rowGap = verticalSpacing;
      if (rows > 1) {
        // Fixed row spacing adds one gap between each pair of counted rows and is capped by a
        // bounded height.
        measuredHeight += (verticalSpacing * (rows - 1));
        if (heightMode != MeasureSpec.UNSPECIFIED) {
          measuredHeight = Math.min(measuredHeight, height);
        }
      }
    }
    setMeasuredDimension(
        widthMode == MeasureSpec.EXACTLY ? width : measuredWidth,
        heightMode == MeasureSpec.EXACTLY ? height : measuredHeight);
  }

  /**
   * MarginLayoutParams lets XML margins reach measureChildWithMargins and onLayout.
   */
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  public LayoutParams generateLayoutParams(LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  /**
   * requestLayout reruns onMeasure, so the rows are rebuilt with the new setting.
   */
  public void setFlow(boolean flow) {
    this.flow = flow;
    requestLayout();
  }
}
