/*
 * Horizontal tab strip bound to a ViewPager. setupWithViewPager stores the pager, registers this
 * view as its page-change listener, may install a scaling page transformer, and inflates one tab
 * per adapter page into a single LinearLayout inside the scroll view. As the pager scrolls,
 * onPageScrolled records the left page index and its fraction in currentTab and positionOffset.
 * scrollToCurrentTab and onDraw both read that shared pair through updateIndicatorRect, which
 * slides the indicator between tabs and keeps the active tab centred. onPageSelected recolours
 * titles and notifies an optional listener, and styling comes from XML attributes read once in the
 * constructor.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Objects;

import app.ui.util.DimenExtKt;
import app.cache.ui.ScaleTabPageListener;
import app.download.LocaleHelper;

import me.zennerel.core.R;

public class SlidingScaleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public float indicatorCornerRadius;
    public float indicatorMarginLeft;
    public float indicatorMarginTop;
    public float indicatorMarginRight;
    public float indicatorMarginBottom;
    public boolean indicatorWidthEqualTitle;
    public int underlineColor;
    public float underlineHeight;
    public int underlineGravity;
    public int dividerColor;
    public float dividerWidth;
    public float dividerPadding;
    public float textSelectSize;
    public float textUnSelectSize;
    public int textSelectColor;
    /**
     * This and originalUnSelectColor keep the attribute colours, so setSelectTextColor(false) can
     * restore the working colours after they were overridden.
     */
    public int originalSelectColor;
    public int textUnSelectColor;
    public int originalUnSelectColor;
    /**
     * 0 never bolds, 1 bolds only the selected title, and 2 bolds every title; updateTabStyles and
     * updateSelectedTab apply it.
     */
    public int textBold;
    public boolean textAllCaps;
    public boolean tabSpaceEqual;
    public int tabMarginTop;
    public int tabMarginBottom;
    /**
     * 0 aligns titles to the tab top and 1 to the bottom; any other value, including the default
     * 2, centres them vertically.
     */
    public int tabGravity;
    public Context context;
    public float tabWidth;
    public float tabPadding;
    /**
     * indicatorRect is the indicator span in tabContainer coordinates, and tabRect is the
     * interpolated whole-tab span that scrollToCurrentTab uses for centring; updateIndicatorRect
     * rewrites both.
     */
    public Rect indicatorRect = new Rect();
    public Rect tabRect = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();
    public Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path indicatorPath = new Path();
    /**
     * 0 draws a rounded bar at the top or bottom, 1 draws a triangle pointing up from the bottom
     * edge, and 2 draws a pill behind the title that spans the height between the margins.
     */
    public int indicatorStyle = 0;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LinearLayout tabContainer;
    public ViewPager viewPager;
    public float indicatorWidth;
    public float indicatorHeight;
    public int indicatorColor;
    public int indicatorGravity;
    /**
     * currentTab is the left page of the current scroll and positionOffset is its fraction, 0 to
     * 1, toward the next page; both are set in onPageScrolled and read when placing the indicator
     * and the scroll position.
     */
    public int currentTab;
    public PageSelectListener pageSelectListener;
    /**
     * Chooses which getTabWidth formula applies; loadAttributes overwrites it from the locale.
     */
    public boolean tabWidthFixed = true;
    public int tabCount;
    public float positionOffset;
    /**
     * Inset from each tab edge to its title text, interpolated between tabs when
     * indicatorWidthEqualTitle is set.
     */
    public float textOffset;
    /**
     * Last scroll x that was applied, so repeated callbacks with the same target skip scrollTo.
     */
    public int lastScrollX;
    public ScaleTabPageListener transformer;

    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    public SlidingScaleTabLayout(Context context) {
        this(context, null, 0);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * tabContainer must exist before loadAttributes and before any pager binding, because every
     * tab method indexes its children; it is the single child the scroll view holds.
     * setWillNotDraw(false) makes the scroll view call onDraw, which paints the dividers,
     * underline and indicator.
     */
    public SlidingScaleTabLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);

        this.context = context;

        this.tabContainer = new LinearLayout(context);
        this.addView(tabContainer);

        this.loadAttributes(context, attrs);

        final String layoutHeight = attrs == null ? null : attrs
                .getAttributeValue("http://schemas.android.com/apk/res/android",
                        "layout_height");
        if (layoutHeight != null && !layoutHeight.equals("-1") && !layoutHeight.equals("-2")) {
            TypedArray a1 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr
                    .layout_height});
            a1.recycle();
        }
    }

    /**
     * Reads the styleable attributes, with indicatorStyle read first because several defaults
     * depend on it. Negative values are placeholders filled in later: a height of -1 (style 2) is
     * taken from the view height in onDraw, a width of -1 spans the tab instead of using a fixed
     * centred width, and a negative corner radius becomes half the height.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingScaleTabLayout);

        indicatorStyle = typedArray.getInt(R.styleable.SlidingScaleTabLayout_tl_indicator_style, 0);
        indicatorColor = typedArray.getColor(R.styleable.SlidingScaleTabLayout_tl_indicator_color,
                Color.parseColor(indicatorStyle == 2 ? "#4B6A87" : "#ffffff"));
        indicatorHeight = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_height, (indicatorStyle == 1 ? DimenExtKt.lengthDimenOf(4) : (indicatorStyle == 2 ? -1 : DimenExtKt.lengthDimenOf(2))));
        indicatorWidth = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_width, (indicatorStyle == 1 ? DimenExtKt.lengthDimenOf(10) : -1f));
        indicatorCornerRadius = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_corner_radius, (indicatorStyle == 2 ? -1f : 0f));
        indicatorMarginLeft = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_margin_left, 0);
        indicatorMarginTop = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_margin_top, DimenExtKt.lengthDimenOf(indicatorStyle == 2 ? 7 : 0));
        indicatorMarginRight = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_margin_right, DimenExtKt.lengthDimenOf(0));
        indicatorMarginBottom = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_indicator_margin_bottom, DimenExtKt.lengthDimenOf(indicatorStyle == 2 ? 7 : 0));
        indicatorGravity = typedArray.getInt(R.styleable.SlidingScaleTabLayout_tl_indicator_gravity, Gravity.BOTTOM);
        indicatorWidthEqualTitle = typedArray.getBoolean(R.styleable.SlidingScaleTabLayout_tl_indicator_width_equal_title, false);

        underlineColor = typedArray.getColor(R.styleable.SlidingScaleTabLayout_tl_underline_color, Color.parseColor("#ffffff"));
        underlineHeight = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_underline_height, DimenExtKt.lengthDimenOf(0));
        underlineGravity = typedArray.getInt(R.styleable.SlidingScaleTabLayout_tl_underline_gravity, Gravity.BOTTOM);

        dividerColor = typedArray.getColor(R.styleable.SlidingScaleTabLayout_tl_divider_color, Color.parseColor("#ffffff"));
        dividerWidth = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_divider_width, DimenExtKt.lengthDimenOf(0));
        dividerPadding = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_divider_padding, DimenExtKt.lengthDimenOf(12));

        textUnSelectSize = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_textUnSelectSize, DimenExtKt.getFontDimen(14));
        // The selected size defaults to the unselected size; when the two are equal,
        // updatePageTransformer installs nothing.
        textSelectSize = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_textSelectSize, textUnSelectSize);

        textSelectColor = typedArray.getColor(R.styleable.SlidingScaleTabLayout_tl_textSelectColor, Color.parseColor("#ffffff"));
        originalSelectColor = textSelectColor;
        textUnSelectColor = typedArray.getColor(R.styleable.SlidingScaleTabLayout_tl_textUnSelectColor, Color.parseColor("#AAffffff"));
        originalUnSelectColor = textUnSelectColor;
        textBold = typedArray.getInt(R.styleable.SlidingScaleTabLayout_tl_textBold, 0);
        textAllCaps = typedArray.getBoolean(R.styleable.SlidingScaleTabLayout_tl_textAllCaps, false);

        tabSpaceEqual = typedArray.getBoolean(R.styleable.SlidingScaleTabLayout_tl_tab_space_equal, false);
        tabWidth = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_tab_width, -1);
        // Padding defaults to the 0 value when tabs share space equally or have a fixed width, and
        // to the 20 value otherwise; this default reads tabWidth before it is replaced below.
        tabPadding = typedArray.getDimension(R.styleable.SlidingScaleTabLayout_tl_tab_padding, (tabSpaceEqual || tabWidth > 0) ? DimenExtKt.lengthDimenOf(0) : DimenExtKt.lengthDimenOf(20));
        tabMarginTop = typedArray.getDimensionPixelSize(R.styleable.SlidingScaleTabLayout_tl_tab_marginTop, 0);
        tabMarginBottom = typedArray.getDimensionPixelSize(R.styleable.SlidingScaleTabLayout_tl_tab_marginBottom, 0);
        tabGravity = typedArray.getInt(R.styleable.SlidingScaleTabLayout_tl_tab_gravity, 2);
        // From here on tabWidth holds the indicator width, so the fixed tab widths in addTab and
        // getTabWidth are sized from tl_indicator_width or its style default, and they stay off
        // when that value is -1.
        tabWidth = this.indicatorWidth;

        typedArray.recycle();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Display width is in pixels; on narrow screens the tab padding is forced to the 10 value,
        // overriding both the attribute and the default.
        if ((width - DimenExtKt.lengthDimenOf(105)) < DimenExtKt.lengthDimenOf(332)) {
            tabPadding = DimenExtKt.lengthDimenOf(10);
        }
        tabWidthFixed = LocaleHelper.INSTANCE.usesChineseLocale();
    }

    /**
     * Requires viewPager to be set, so it runs from setupViewPager. The transformer receives this
     * layout, the adapter, both sizes and the current tab, and the first argument true requests
     * reversed page drawing order.
     */
    public final void updatePageTransformer() {
        if (textSelectSize != textUnSelectSize) {
           transformer = new ScaleTabPageListener(this,viewPager.getAdapter(),textSelectSize,textUnSelectSize,currentTab);
           viewPager.setPageTransformer(true, transformer);
        }
    }

    /**
     * Removing the listener before adding it keeps a single registration even if setup runs again;
     * the transformer is created before the tabs are rebuilt.
     */
    public final void setupViewPager() {
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        updatePageTransformer();
        populateTabs();
    }

    /**
     * Clears the container and inflates one widget_sliding_scale_tab per page, applies the title
     * margins and gravity, and then adds each tab at its index. A null adapter throws
     * NullPointerException, and a null page title leaves the layout's own text. updateTabStyles
     * runs last because it walks tabCount children, which must all exist.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        this.tabCount = Objects.requireNonNull(viewPager.getAdapter()).getCount();
        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.widget_sliding_scale_tab, null);
            setTabLayoutParams((TextView)tabView.findViewById(R.id.tv_tab_title));
            CharSequence pageTitle = Objects.requireNonNull(viewPager.getAdapter()).getPageTitle(i);
            String title = pageTitle != null ? pageTitle.toString() : null;
            addTab(i, title, tabView);
        }
        updateTabStyles();
    }

    /**
     * Assumes the title's parent is a RelativeLayout; any other parent makes the cast throw
     * ClassCastException.
     */
    private void setTabLayoutParams(TextView tv_tab_title) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv_tab_title.getLayoutParams();
        params.topMargin = tabMarginTop;
        params.bottomMargin = tabMarginBottom;

        if (tabGravity == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (tabGravity == 1){
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        tv_tab_title.setLayoutParams(params);
    }

    /**
     * Centres the interpolated tab. Example: view width 1080, padding 0, current tab at 300–500,
     * next tab at 500–700, offset 0.5. The offset is 100, so newScrollX starts at 400; subtracting
     * 540 gives -140, and adding half of tabRect 400–600 (100) gives -40. The first tab at rest
     * (index 0, offset 0) skips centring and scrolls to its left edge.
     */
    public final void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }

        int offset = (int) (positionOffset * tabContainer.getChildAt(currentTab).getWidth());
        int newScrollX = tabContainer.getChildAt(currentTab).getLeft() + offset;
        if (currentTab > 0 || offset > 0) {
            // 使当前Tab居中
            newScrollX -= (getWidth() / 2 - getPaddingLeft());
            // tabRect must match the current offset before its half width is added.
            updateIndicatorRect();
            newScrollX += ((tabRect.right - tabRect.left) / 2);
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    //刷新tab样式
    public final void updateTabStyles() {
        // Applies horizontal padding, the selection colour, optional upper-casing and bold to each
        // tab. With textBold 1, the bold branches skip unselected tabs, so those tabs keep their
        // existing bold state. Upper-casing rewrites the TextView's own text.
        for (int i = 0; i < tabCount; i++) {
            View tagView = tabContainer.getChildAt(i);
            tagView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            TextView tvTabTitle = tagView.findViewById(R.id.tv_tab_title);
            if (tvTabTitle != null) {
                tvTabTitle.setTextColor(i == currentTab ? textSelectColor : textUnSelectColor);

                if (textAllCaps) {
                    tvTabTitle.setText(tvTabTitle.getText().toString().toUpperCase());
                }

                if (textBold == 2) {
                    tvTabTitle.getPaint().setFakeBoldText(true);
                } else if (textBold == 1 && i == currentTab) {
                    tvTabTitle.getPaint().setFakeBoldText(true);//标签内容选中时，加粗字体
                } else if (textBold == 0) {
                    tvTabTitle.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Changes colours only; used after setSelectTextColor replaces the colours.
     */
    public final void updateTabTextColors() {
        for (int i = 0; i < tabCount; i++) {
            View tagView = tabContainer.getChildAt(i);
            TextView tvTabTitle = tagView.findViewById(R.id.tv_tab_title);
            if (tvTabTitle != null) {
                tvTabTitle.setTextColor(i == currentTab ? textSelectColor : textUnSelectColor);
            }
        }
    }

    /**
     * Draws dividers, then the underline, then the indicator, each shifted by the left padding. It
     * returns early in the layout editor and when there are no tabs, because updateIndicatorRect
     * reads children by index.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        // draw divider
        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            // One divider at the right edge of each tab except the last, inset vertically by
            // dividerPadding.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabContainer.getChildAt(i);
                canvas.drawLine(paddingLeft + tab.getRight(), dividerPadding, paddingLeft + tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            if (underlineGravity == Gravity.BOTTOM) {
                canvas.drawRect(paddingLeft, height - underlineHeight, tabContainer.getWidth() + paddingLeft, height, underlinePaint);
            } else {
                canvas.drawRect(paddingLeft, 0, tabContainer.getWidth() + paddingLeft, underlineHeight, underlinePaint);
            }
        }

        // Recomputes indicatorRect from currentTab and positionOffset on every draw.
        updateIndicatorRect();

        if (indicatorStyle == 1) {
            if (indicatorHeight > 0) {
                indicatorPaint.setColor(indicatorColor);
                indicatorPath.reset();
                indicatorPath.moveTo(paddingLeft + indicatorRect.left, height);
                // The apex sits at the horizontal midpoint of indicatorRect, indicatorHeight above
                // the bottom. For example, a rect from 100 to 140 with height 4 gives the points
                // (100,h), (120,h-4) and (140,h).
                indicatorPath.lineTo(paddingLeft + indicatorRect.left / 2 + indicatorRect.right / 2, height - indicatorHeight);
                indicatorPath.lineTo(paddingLeft + indicatorRect.right, height);
                indicatorPath.close();
                canvas.drawPath(indicatorPath, indicatorPaint);
            }
        } else if(indicatorStyle == 2) {
            // The -1 default means fill: a height of 96 with margins 7 and 7 gives 82. The result
            // is stored in the field, so later draws reuse it.
            if (indicatorHeight < 0) {
                indicatorHeight = height - indicatorMarginTop - indicatorMarginBottom;
            }

            if (indicatorHeight > 0) {
                // The radius is clamped to half the height, so both the -1 default and oversized
                // values give fully round ends.
                if (indicatorCornerRadius < 0 || indicatorCornerRadius > indicatorHeight / 2) {
                    indicatorCornerRadius = indicatorHeight / 2;
                }

                indicatorDrawable.setColor(indicatorColor);
                indicatorDrawable.setBounds(paddingLeft + (int) indicatorMarginLeft + indicatorRect.left, (int) indicatorMarginTop,
                        (int) (paddingLeft + indicatorRect.right - indicatorMarginRight), (int) (indicatorMarginTop + indicatorHeight));
                indicatorDrawable.setCornerRadius(indicatorCornerRadius);
                indicatorDrawable.draw(canvas);
            }
        } else {
            if (indicatorHeight > 0) {
                indicatorDrawable.setColor(indicatorColor);
                // A gravity other than BOTTOM or TOP leaves the drawable with whatever bounds it
                // already had.
                if (indicatorGravity == Gravity.BOTTOM) {
                    indicatorDrawable.setBounds(paddingLeft + (int) indicatorMarginLeft + indicatorRect.left, height - (int) indicatorHeight - (int) indicatorMarginBottom,
                            paddingLeft + indicatorRect.right - (int) indicatorMarginRight, height - (int) indicatorMarginBottom);
                } else if (indicatorGravity == Gravity.TOP) {
                    indicatorDrawable.setBounds(paddingLeft + (int) indicatorMarginLeft + indicatorRect.left, (int) indicatorMarginTop,
                            paddingLeft + indicatorRect.right - (int) indicatorMarginRight, (int) indicatorHeight + (int) indicatorMarginTop);
                }
                indicatorDrawable.setCornerRadius(indicatorCornerRadius);
                indicatorDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        this.positionOffset = positionOffset;

        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is notified before the titles are recoloured.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(position);
        }
        updateSelectedTab(position);
    }

    /**
     * Recolours every title for position, and bold follows the selection only when textBold is 1;
     * currentTab is not changed.
     */
    public final void updateSelectedTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            final boolean isSelect = i == position;
            TextView tab_title = tabView.findViewById(R.id.tv_tab_title);
            if (tab_title != null) {
                tab_title.setTextColor(isSelect ? textSelectColor : textUnSelectColor);
                if (textBold == 1) {
                    tab_title.getPaint().setFakeBoldText(isSelect);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Text size is set in pixels, and the tab matching currentTab at build time gets the selected
     * size. The click handler looks up the index from the container at click time rather than
     * capturing it, skips setCurrentItem when that page is already shown, and passes the click to
     * the analytics click tracker.
     */
    public final void addTab(final int position, String title, View tabView) {
        TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
        if (tv_tab_title != null) {
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == currentTab ? textSelectSize : textUnSelectSize);
            if (title != null)
                tv_tab_title.setText(title);
        }
        tabView.setOnClickListener(v -> {
            int tabIndex = tabContainer.indexOfChild(v);
            if (tabIndex != -1) {
                if (viewPager.getCurrentItem() != tabIndex) {
                    viewPager.setCurrentItem(tabIndex);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tabs get equal weights when tabSpaceEqual is set and wrap their content otherwise; a
        // positive tabWidth with a non-null title overrides both with an explicit pixel width.
        LinearLayout.LayoutParams lp_tab = tabSpaceEqual ?
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f) :
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (tabWidth > 0 && title != null) {
            if (title.length() > 2) {      // 字符串过长, 增加宽度
                lp_tab = new LinearLayout.LayoutParams(getTabWidth(title.length(), position), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Titles of one or two characters get exactly tabWidth; longer titles are sized by
                // getTabWidth.
                lp_tab = new LinearLayout.LayoutParams((int) tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // Inserting at position keeps the children in adapter order, which getChildAt and
        // indexOfChild rely on.
        tabContainer.addView(tabView, position, lp_tab);
    }

    /**
     * With tabWidthFixed, each character past two adds a third of tabWidth: tabWidth 30 and length
     * 5 give 30 + 10*3 = 60. Otherwise width grows only past five characters, by a truncated 23%
     * per extra character, plus 10% at position 2: tabWidth 100, length 7 and position 2 give 46 +
     * 10 + 100 = 156.
     */
    public final int getTabWidth(int length, int position) {
        int width = 0;
        if (tabWidthFixed) {
            width = (int) (tabWidth + tabWidth/3 * (length - 2));
        } else {
            if (length > 5) {
                width += (length - 5) * (int) (tabWidth * 0.23);
                // 第三个tab额外增加宽度
                if (position == 2) {
                    width += (int) (tabWidth * 0.10);
                }
            }
            width += tabWidth;
        }
        return width;
    }

    /**
     * 更新 指示器 坐标
     */
    public final void updateIndicatorRect() {
        // Requires populated tabs with currentTab in range, since getChildAt returns null
        // otherwise.
        View currentTabView = tabContainer.getChildAt(this.currentTab);
        float currentTabLeft = currentTabView.getLeft();
        float currentTabRight = currentTabView.getRight();

        if (indicatorStyle == 0) {
            if (indicatorWidthEqualTitle) {
                TextView view = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
                textPaint.setTextSize(view.getTextSize());
                // The gap between the tab edge and the measured title; for example, a tab 200 wide
                // with 120 px of text gives 40.
                this.textOffset = ((currentTabRight - currentTabLeft) - textPaint.measureText(view.getText().toString())) / 2;

            }
        }

        // 在此处换算当前currentTab 与 下一个Tab 的指示器边界
        if (this.currentTab < tabCount - 1) {
            View nextTabView = tabContainer.getChildAt(this.currentTab + 1);
            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();

            // position (偏移百分比 0 ~ 1)
            currentTabLeft = currentTabLeft + this.positionOffset * (nextTabLeft - currentTabLeft);
            currentTabRight = currentTabRight + this.positionOffset * (nextTabRight - currentTabRight);

            // indicator
            if (indicatorStyle == 0) {
                if (indicatorWidthEqualTitle) {
                    TextView view = (TextView) nextTabView.findViewById(R.id.tv_tab_title);
                    textPaint.setTextSize(view.getTextSize());
                    float nextTextOffset = ((nextTabRight - nextTabLeft) - textPaint.measureText(view.getText().toString())) / 2;
                    // The offset eases toward the next tab's gap by the same fraction as the tab
                    // edges.
                    this.textOffset += this.positionOffset * (nextTextOffset - this.textOffset);
                }
            }
        }

        // 重新赋值当前tab的位置
        indicatorRect.left = (int) currentTabLeft;
        indicatorRect.right = (int) currentTabRight;

        // indicator
        if (indicatorStyle == 0) {
            if (indicatorWidthEqualTitle) {
                // Shrinks the span to the title width, with both edges shifted left by 1 px.
                indicatorRect.left = (int) (currentTabLeft + this.textOffset - 1);
                indicatorRect.right = (int) (currentTabRight - this.textOffset - 1);
            }
        }

        // 保存当前tab的位置，为了滚动tabview居中时使用
        tabRect.left = (int) currentTabLeft;
        tabRect.right = (int) currentTabRight;

        if (!(indicatorWidth < 0)) {// indicatorWidth不小于0时, 按固定宽度居中
            // Example: tab 0–200 with indicatorWidth 20 gives left 90. With a next tab 100 wide
            // and offset 0.5, it moves 0.5 × (100 + 50) = 75 to 165, so the centre travels from
            // one tab centre to the next. This overrides the title-width span.
            float indicatorLeft = currentTabView.getLeft() + (currentTabView.getWidth() - indicatorWidth) / 2;

            if (this.currentTab < tabCount - 1) {
                View nextTab = tabContainer.getChildAt(this.currentTab + 1);
                indicatorLeft = indicatorLeft + positionOffset * (currentTabView.getWidth() / 2 + nextTab.getWidth() / 2);
            }

            indicatorRect.left = (int) indicatorLeft;
            indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        }

    }

    /**
     * 关联ViewPager
     */
    public void setupWithViewPager(ViewPager vp) {
        // Fails early because populateTabs needs an adapter. currentTab is synced from the pager
        // before the tabs are built, so the selected tab gets the selected size and colour.
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        this.currentTab = this.viewPager.getCurrentItem();
        setupViewPager();
    }

    public TextView getTabTitleView(int position) {
        // Positions past the end clamp to the last tab; with no tabs or a negative position,
        // getChildAt yields null and null is returned.
        if (position >= this.tabCount) {
            position = this.tabCount - 1;
        }
        View tabView = tabContainer.getChildAt(position);
        return tabView != null ? (TextView) tabView.findViewById(R.id.tv_tab_title) : null;
    }

    // 恢复保存的状态
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked, and its inner state is then passed
        // to the superclass. Tab 0 needs no restore work because it is the default.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                updateSelectedTab(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with the current tab, under the keys that
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    public void setSelectTextColor(boolean selectTextColor) {
        // true forces both colours to the same white, so selected and unselected titles look
        // alike; false restores the attribute colours.
        textSelectColor = selectTextColor ? Color.parseColor("#ffffff") : originalSelectColor;
        textUnSelectColor = selectTextColor ? Color.parseColor("#ffffff") : originalUnSelectColor;
        updateTabTextColors();
    }

    public void setUnRead(boolean showUnRead, int position) {
        // Positions out of range are ignored; each tab layout must contain a v_unread view.
        if (tabContainer.getChildCount() - 1 >= position) {
            tabContainer.getChildAt(position).findViewById(R.id.v_unread).setVisibility(showUnRead ? View.VISIBLE : View.GONE);
        }
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }
}
