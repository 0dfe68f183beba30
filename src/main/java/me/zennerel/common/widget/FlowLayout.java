/*
 * Lays out children in lines that wrap along a major axis, horizontal when orientation is 0 and
 * vertical otherwise. onMeasure measures each child, decides where lines break and stores each
 * child's position in its LayoutParams. onLayout only places children at those stored positions,
 * so it relies on a measure pass first. Spacing comes from each child's own layout attributes when
 * set, and otherwise from the layout's defaults; maxLine hides children past the limit, and
 * drawChild adds spacing and line-break markers when debugDraw is on.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.zennerel.core.R;

public  class FlowLayout extends ViewGroup {
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    public int orientation = 0; // 0 为横向
    public boolean debugDraw = false;
    public int maxLine = -1; // 最大行数,-1表示不限制

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * A child's own spacing wins over the layout default unless it is still the noSpacing sentinel
     * -1.
     */
    public final int getChildHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalSpacing() ? LayoutParams.getHorizontalSpacing(lp) : horizontalSpacing;
    }

    public final int getChildVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalSpacing() ? LayoutParams.getVerticalSpacing(lp) : verticalSpacing;
    }

    /**
     * Returning false for other params makes ViewGroup convert them with generateLayoutParams when
     * a child is added, so the casts in measure and layout hold.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return (p instanceof LayoutParams);
    }

    /**
     * Paint a few debug lines.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {

        // The child is drawn first, so the debug markers appear on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugLines(canvas, child);
        return more;
    }

    /**
     * The stored coordinates already include padding and are relative to this view, so the l and t
     * arguments are not used.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(LayoutParams.getPosX(lp), LayoutParams.getPosY(lp),
                    LayoutParams.getPosX(lp) + child.getMeasuredWidth(),
                    LayoutParams.getPosY(lp) + child.getMeasuredHeight());
        }

    }


    /**
     * Determine the size of the FlowLayout given the growth policy.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available size inside the padding; along the major axis this is the wrap limit.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();


        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);


        final boolean horizontal = orientation == 0;
        final int sizeMajor = horizontal ? sizeWidth : sizeHeight;
        final int modeMajor = horizontal ? modeWidth : modeHeight;


        // majorSize is the running offset on the current line, including trailing spacing.
        // minorStart is where the current line begins on the minor axis. lineMinorSize is the
        // line's thickest child plus spacing, and lineMinorChildSize is the same without spacing.
        int majorSize = 0, minorSize = 0, minorStart = 0;
        int lineMinorSize = 0;
        int lineMinorChildSize = 0;

        int spacingMajorChild;
        int spacingMinorChild;

        int majorSizeChild;
        int minorSizeChild;
        int child;
        int childCount = getChildCount();
        int majorTotal = 0;
        // Lines are counted from 1. A child that starts a line stays on it even when it alone
        // overflows, so an empty line is never counted.
        int lineNum = 1;//行数
        for (child = 0; child < childCount; child++) {
            View view = getChildAt(child);

            // While still within maxLine, GONE children are made visible again, which undoes an
            // earlier cut. This includes children hidden by other code. With maxLine at -1 this
            // never runs.
            if (lineNum <= maxLine && view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
            if (view.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) view.getLayoutParams();

            // Children are measured against the full parent spec less padding, not against the
            // space left on the line.
            view.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));


            spacingMajorChild = getChildHorizontalSpacing(lp);
            spacingMinorChild = getChildVerticalSpacing(lp);


            if (horizontal) {
                majorSizeChild = view.getMeasuredWidth();
                minorSizeChild = view.getMeasuredHeight();
            } else {
                // In vertical mode the spacing values swap, so the major-axis spacing is the
                // vertical one.
                int spacing = spacingMajorChild;
                spacingMajorChild = spacingMinorChild;
                spacingMinorChild = spacing;
                majorSizeChild = view.getMeasuredHeight();
                minorSizeChild = view.getMeasuredWidth();
            }

            // newMajorSize is where this child would end on the current line; majorSize moves past
            // it plus spacing, ready for the next child.
            int newMajorSize = majorSize + majorSizeChild;
            majorSize = newMajorSize + spacingMajorChild;
            // An UNSPECIFIED major size never wraps, except on an explicit newLine. Only a child
            // with another before it on the line wraps.
            boolean newLine = newMajorSize > majorSizeChild && (LayoutParams.isNewLine(lp) || (modeMajor != MeasureSpec.UNSPECIFIED && newMajorSize > sizeMajor));
            if (newLine) {
                lineNum++;
                if (maxLine > 0 && lineNum > maxLine) {//超出最大行数范围
                    // Hides this child and every one after it, then stops, so the last visible
                    // line is the last one measured.
                    for (int i = child; i < childCount; i++) {
                        getChildAt(i).setVisibility(View.GONE);
                    }
                    break;
                }
                // The new line starts past the previous line's thickest child and its spacing, and
                // this child starts it at offset zero. Example: width 100, spacing 10 and three
                // children 40 wide: the first two sit at x 0 and 50, and the third would end at
                // 140, so it wraps to x 0 on the next line.
                minorStart += lineMinorSize;
                lineMinorSize = minorSizeChild + spacingMinorChild;
                majorSize = majorSizeChild + spacingMajorChild;
                lineMinorChildSize = minorSizeChild;
                newMajorSize = majorSizeChild;
            }
            lineMinorSize = Math.max(lineMinorSize, minorSizeChild + spacingMinorChild);
            lineMinorChildSize = Math.max(lineMinorChildSize, minorSizeChild);


            if (horizontal) {
                // newMajorSize minus the child's size is the child's start offset on its line.
                int x = getPaddingLeft() + newMajorSize - majorSizeChild;
                int y = getPaddingTop() + minorStart;
                lp.setPosition(x, y);
            } else {
                int x = getPaddingLeft() + minorStart;
                int y = getPaddingTop() + newMajorSize - majorSizeChild;
                lp.setPosition(x, y);
            }

            // majorTotal keeps the longest line without its trailing spacing. minorSize ends at
            // the current line's thickest child, so the last line's spacing is not counted.
            majorTotal = Math.max(majorTotal, newMajorSize);
            minorSize = minorStart + lineMinorChildSize;
        }

        // If horizontal, the major size needs to fill the horizontal bounds;
        // vertical, the vertical bounds.
        if (orientation == 0) {
            majorSize = majorTotal + getPaddingLeft() + getPaddingRight();
            minorSize += getPaddingBottom() + getPaddingTop();
        } else {
            majorSize = majorTotal + getPaddingBottom() + getPaddingTop();
            minorSize += getPaddingLeft() + getPaddingRight();
        }
        // resolveSize keeps the wanted size within what the parent spec allows; in vertical mode,
        // major and minor map to height and width.
        if (orientation == 0) {
            setMeasuredDimension(
                    resolveSize(majorSize, widthMeasureSpec),
                    resolveSize(minorSize, heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(minorSize, widthMeasureSpec),
                    resolveSize(majorSize, heightMeasureSpec));
        }

    }


    /**
     * Does not request a layout, so the limit applies at the next measure pass. Values of 0 or
     * below apply no limit, since both the cut and the restore need maxLine above 0 to trigger.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Needs layout params to be set already; the height is set to wrap its content.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies only the size, so spacing stays at noSpacing and the layout defaults apply.
     */
    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Missing attributes default to 0 spacing, horizontal orientation and no debug lines.
     * Recycling in finally frees the TypedArray even when a read throws.
     */
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        final TypedArray a = context.obtainStyledAttributes(
                attributeSet, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = a.getInteger(R.styleable.FlowLayout_orientation, 0);
            debugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * For each child, draws an arrow to its right and one below it, each as long as the spacing.
     * One paint marks the child's own spacing and another the layout default. A short bar marks
     * the leading edge of a child that forces a new line. The arrows point right and down in both
     * orientations.
     */
    public final void drawDebugLines(Canvas canvas, View child) {
        if (!debugDraw) {
            return;
        }

        final Paint debugPaint = createDebugPaint(0xFFFFFF00);
        final Paint debugLayoutPaint = createDebugPaint(0xFF00FF00);
        final Paint debugBreakLinePaint = createDebugPaint(0xFFFF0000);

        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (LayoutParams.getHorizontalSpacing(lp) > 0) {

            final float x = child.getRight();
            final float y = child.getTop() + child.getHeight() / 2f;

            canvas.drawLine(x, y, x + LayoutParams.getHorizontalSpacing(lp), y, debugPaint);
            canvas.drawLine(x + LayoutParams.getHorizontalSpacing(lp) - 4f, y - 4f, x + LayoutParams.getHorizontalSpacing(lp), y, debugPaint);
            canvas.drawLine(x + LayoutParams.getHorizontalSpacing(lp) - 4f, y + 4f, x + LayoutParams.getHorizontalSpacing(lp), y, debugPaint);
        } else if (horizontalSpacing > 0) {

            final float x = child.getRight();
            final float y = child.getTop() + child.getHeight() / 2f;

            canvas.drawLine(x, y, x + horizontalSpacing, y, debugLayoutPaint);
            canvas.drawLine(x + horizontalSpacing - 4f, y - 4f, x + horizontalSpacing, y, debugLayoutPaint);
            canvas.drawLine(x + horizontalSpacing - 4f, y + 4f, x + horizontalSpacing, y, debugLayoutPaint);
        }

        if (LayoutParams.getVerticalSpacing(lp) > 0) {

            final float x = child.getLeft() + child.getWidth() / 2f;
            final float y = child.getBottom();

            canvas.drawLine(x, y, x, y + LayoutParams.getVerticalSpacing(lp), debugPaint);
            canvas.drawLine(x - 4f, y + LayoutParams.getVerticalSpacing(lp) - 4f, x, y + LayoutParams.getVerticalSpacing(lp), debugPaint);
            canvas.drawLine(x + 4f, y + LayoutParams.getVerticalSpacing(lp) - 4f, x, y + LayoutParams.getVerticalSpacing(lp), debugPaint);
        } else if (verticalSpacing > 0) {

            final float x = child.getLeft() + child.getWidth() / 2f;
            final float y = child.getBottom();

            canvas.drawLine(x, y, x, y + verticalSpacing, debugLayoutPaint);
            canvas.drawLine(x - 4f, y + verticalSpacing - 4f, x, y + verticalSpacing, debugLayoutPaint);
            canvas.drawLine(x + 4f, y + verticalSpacing - 4f, x, y + verticalSpacing, debugLayoutPaint);
        }

        if (LayoutParams.isNewLine(lp)) {
            if (orientation == 0) {
                final float x = child.getLeft();
                final float y = child.getTop() + child.getHeight() / 2f;

                canvas.drawLine(x, y - 6f, x, y + 6f, debugBreakLinePaint);
            } else {
                final float x = child.getLeft() + child.getWidth() / 2f;
                final float y = child.getTop();

                canvas.drawLine(x - 6f, y, x + 6f, y, debugBreakLinePaint);
            }
        }
    }


    public final Paint createDebugPaint(int color) {
        final Paint debugPaint = new Paint();
        debugPaint.setAntiAlias(true);
        debugPaint.setColor(color);
        debugPaint.setStrokeWidth(2f);
        return debugPaint;
    }

    /**
     * Per-child settings read from layout attributes, plus the position that onMeasure writes and
     * onLayout reads.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int posX;
        public int posY;

        /**
         * Sentinel meaning spacing is not set. It is also the default in readAttributes, so an
         * absent attribute stays unset.
         */
        public static int noSpacing = -1;
        public int horizontalSpacing = noSpacing;
        public int verticalSpacing = noSpacing;

        /**
         * Forces a line break before this child when other children precede it on the line; it is
         * also marked in debug drawing.
         */
        public boolean newLine = false;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        public final void readAttributes(Context c, AttributeSet attrs) {
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);

            try {
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing,
                        noSpacing);

                verticalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing,
                        noSpacing);

                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
            } finally {
                a.recycle();
            }
        }


        public static int getPosX(LayoutParams lp) {
            return lp.posX;
        }

        public static int getPosY(LayoutParams lp) {
            return lp.posY;
        }

        public static boolean isNewLine(LayoutParams lp) {
            return lp.newLine;
        }

        public static int getHorizontalSpacing(LayoutParams lp) {
            return lp.horizontalSpacing;
        }

        public static int getVerticalSpacing(LayoutParams lp) {
            return lp.verticalSpacing;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != noSpacing;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != noSpacing;
        }

        public void setPosition(int x, int y) {
            this.posX = x;
            this.posY = y;
        }
    }
}
