/*
 * A RelativeLayout that shows an empty-data or error placeholder for an integer status code, with
 * one action button whose label and handler depend on that code. showStatus first calls
 * updateVisibility, which resets the background and hides the view only for
 * SecondaryStateType.DEFAULT. It then matches the code against the empty and error enum entries to
 * set the label text and the button. MILEREX_MATE and MILEREX_HEARTBEAT send clicks to
 * onActionOne, and error codes send them to onRetry; a null callback makes the click do nothing.
 */
package me.zennerel.core.components.loading.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import app.placeholder.BaseStateType
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.placeholder.SecondaryStateType
import app.callstate.binding.BaseGlobalAllStatusBinding
import me.zennerel.core.R

/**
 * 状态容器，当有不同的状态时在界面上显示；
 * 每个状态有不同的行为：空数据时显示提示或操作按钮，出错时点击重试。
 */
@SuppressLint("ViewConstructor")
class GlobalLoadingView(
	context: Context,
	val onActionOne: (() -> Unit)?,
	val onRetry: (() -> Unit)?
) : RelativeLayout(context) {
	private val layoutId by lazy { R.layout.base_global_all_status }
	/**
	 * Inflated and attached to this view on first access, so the layout has no children until
	 * updateVisibility or showStatus first runs.
	 */
	private val binding by lazy { DataBindingUtil.inflate<BaseGlobalAllStatusBinding>(LayoutInflater.from(context), layoutId, this, true) }

	fun updateVisibility(status: Int) {
		// Reset on every call so that the colored background set by an error state does not carry
		// over into later empty or hidden states.
		binding.rootLayout.setBackgroundResource(android.R.color.transparent)
		setVisibleOrGone(status != SecondaryStateType.DEFAULT.type)
	}

	fun showStatus(status: Int) {
		updateVisibility(status)
		// Codes matching no branch, including BaseStateType.DEFAULT, change only visibility and
		// background; label and button keep whatever the previous call set.
		when (status) {
			BaseStateType.DEFAULT.type -> {
			}
			EmptyStateType.DEFAULT.type, EmptyStateType.MOMENT_COMMENT.type, EmptyStateType.MOMENT_RECOMMEND.type,
			EmptyStateType.MOMENT_FRIEND.type, EmptyStateType.MOMENT_CITY.type, EmptyStateType.MOMENT_TOPIC.type,
			EmptyStateType.BLOCK_LIST.type, EmptyStateType.LIVE_LORDANOR_LIST.type, EmptyStateType.MOMENT_TAG.type -> {
				binding.tvEmptyAction.visibility = View.GONE
				// The label comes from the stringId of the enum entry whose type equals the code;
				// if none matches, the label is left unchanged.
				EmptyStateType.values().find { it.type == status }?.run {
					binding.tvEmptyLabel.text = context.getString(stringId)
				}
			}
			EmptyStateType.MILEREX_MATE.type, EmptyStateType.MILEREX_HEARTBEAT.type -> {
				binding.tvEmptyAction.visibility = View.VISIBLE
				EmptyStateType.values().find { it.type == status }?.run {
					binding.tvEmptyLabel.text = context.getString(stringId)
					binding.tvEmptyAction.text = context.getString(actionStringId)
				}
				// The click handler is set again each time this branch runs, so the button always
				// calls the callback belonging to the latest state.
				binding.tvEmptyAction.clickJitter { onActionOne?.invoke() }
			}
			ErrorStateType.DEFAULT.type, ErrorStateType.BLOCK_LIST.type -> {
				binding.tvEmptyAction.visibility = View.VISIBLE
				// Only error states get a non-transparent background.
				binding.rootLayout.setBackgroundResource(R.color.zennerel_color_c11)
				ErrorStateType.values().find { it.type == status }?.run {
					binding.tvEmptyLabel.text = context.getString(stringId)
				}
				binding.tvEmptyAction.clickJitter { onRetry?.invoke() }
			}

		}
	}
}
