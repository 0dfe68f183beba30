/*
 * TextView that can paint a stroked outline under its normal text and can widen letter spacing by
 * inserting scaled non-breaking spaces. setText keeps the unspaced text in a field, and setSpacing
 * rebuilds the displayed text from it through applySpacing. onDraw draws the outline before the
 * superclass draws the fill, and the border colour and width come from XML attributes.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.zennerel.core.R;

public class StrokeTextView extends AppCompatTextView {
    public TextPaint outlinePaint;
    public int borderWidth;
    public int borderColor;
    /**
     * Shared by all instances; loadTypeface reads it from assets on the first call and reuses it
     * afterward.
     */
    public static Typeface typeface;
    public float spacing = 0f;
    /**
     * Last text passed through setText, before any spacing. applySpacing writes through
     * super.setText, so this stays the unspaced original and repeated spacing changes do not stack
     * spaces.
     */
    public CharSequence text;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);
        if (typedArray != null) {
            borderColor = typedArray.getColor(R.styleable.StrokeTextView_border_color_tv, 0);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.StrokeTextView_border_width_tv, 0);
            typedArray.recycle();
        }
    }

    public static Typeface loadTypeface(Context context) {
        if(typeface == null){
            typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/SourceSansPro_SemiboldIt.ttf"
            );
        }
        return typeface;
    }

    /**
     * Builds c1, NBSP, c2, NBSP and so on, which puts the spaces at odd indices, then scales each
     * space to (spacing + 1) / 10 of its normal width: spacing 0 gives 0.1 and spacing 9 gives
     * full width. A single character gets no spans.
     */
    public final void applySpacing() {
        if (text == null) return; // Do nothing if there is no string.

        StringBuilder stringBuilder = new StringBuilder();

        // Loop through the string, and separate each character with a
        // non-breaking space in between.
        for (int i = 0; i < text.length(); i++) {
            // Don't add a space after the last character.
            if (i == text.length() - 1) {
                stringBuilder.append(text.charAt(i));
            } else {
                stringBuilder.append(text.charAt(i)).append("\u00A0");
            }
        }

        SpannableString finalText = new SpannableString(stringBuilder.toString());

        if (stringBuilder.toString().length() > 1) {
            for (int i = 1; i < stringBuilder.toString().length(); i += 2) {

                // Scale for spaces.
                finalText.setSpan(
                        new ScaleXSpan((spacing + 1) / 10),
                        i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        super.setText(finalText, BufferType.SPANNABLE);
        invalidate();
    }

    public float getSpacing() {
        return this.spacing;
    }
    /**
     * The stroke is drawn first so the fill from super.onDraw lands on top. It copies size, flags,
     * typeface and alpha from the text paint and centres the whole text horizontally on one
     * baseline; a borderWidth of 0, the default, skips it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (borderWidth > 0) {
            if (outlinePaint == null)
                outlinePaint = new TextPaint();

            TextPaint textPaint = getPaint();

            outlinePaint.setTextSize(textPaint.getTextSize());
            outlinePaint.setFlags(textPaint.getFlags());
            outlinePaint.setTypeface(textPaint.getTypeface());
            outlinePaint.setAlpha(textPaint.getAlpha());
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(borderColor);
            outlinePaint.setStrokeWidth(borderWidth);

            String text = getText().toString();
            float left = (getWidth() - outlinePaint.measureText(text)) / 2;
            canvas.drawText(text, left, getBaseline(), outlinePaint);
        }
        super.onDraw(canvas);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        super.setText(text, type);
    }

}
