package me.zennerel.common.emojikeyboard.emoji.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class EmoticonEditText : AppCompatEditText {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )

  /**
   * Inserts rawText at position start and moves the cursor to the end of the text.
   */
  override fun append(rawText: CharSequence, start: Int, end: Int) {
    // The end argument is not used. Setting the text again from a copy resets the selection, so
    // the cursor is placed last. It goes to the end of all text, not just after the insert.
    text?.insert(start, rawText)
    setText(SpannableStringBuilder(text))
    setSelection(length())
  }
}
