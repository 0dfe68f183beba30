package me.zennerel.discovery.widget

import android.content.Context
import android.util.AttributeSet
import me.zennerel.common.widget.FlowLayout

/** The discover card's flow of reasons (SwipeCardView.mmfl_reasons): the app's flow layout. */
class MultiModeFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs)
