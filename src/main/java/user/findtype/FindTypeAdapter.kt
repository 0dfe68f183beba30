/*
 * Renders a numbered list of account-recovery options, each as one styled text made of a title, a
 * guide and a clickable action. appendCustomerEntry adds a fixed mode-5 entry after the given
 * results and hands them to setData. bindItem then builds each row through buildFindTypeText,
 * which picks strings by mode, and through buildSpannable, which colours and bolds the title and
 * makes the action text clickable. Clicks dispatch by mode to four abstract callbacks that a
 * subclass supplies.
 */
package user.findtype

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickSpan
import app.ui.util.foregroundColorSpan
import app.ui.util.styleSpan
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.Result
import me.zennerel.user.R
import live.databinding.SingleTextBinding

internal abstract class FindTypeAdapter : BaseBindingAdapter<Result, SingleTextBinding>() {
  private val layoutId = R.layout.find_adapter_type

  /**
   * Copies the input so the caller's list is not changed. The customer entry is always added last,
   * so it gets the highest number.
   */
  fun appendCustomerEntry(data: List<Result>) {
    val list = ArrayList<Result>()
    list.addAll(data)
    // mode 5: contact customer service entry
    val result = Result(5)
    list.add(result)
    setData(list)
  }

  override fun getLayoutId() = layoutId

  override fun bindItem(holder: BindingViewHolder<SingleTextBinding>, position: Int, data: Result, binding: SingleTextBinding) {
    val context = binding.root.context
    // Numbering is 1-based, so position 0 is shown as item 1.
    binding.textView.text = buildFindTypeText(data, position + 1, context)
    // Without this movement method, the click span never receives taps.
    binding.textView.movementMethod = LinkMovementMethod.getInstance()
  }

  fun buildFindTypeText(result: Result, index: Int, context: Context): SpannableStringBuilder {
    // Each known mode yields a title, guide and action string. An unknown mode yields three empty
    // strings, giving empty text with no click target.
    val (titleStr, guideStr, actionStr) = when (result.mode) {
      1 -> {
        val title = context.getString(R.string.user_login_find_type_pw_title)
        val titleStr = String.format(title, index, getSnsTypeName(result.snsType, context))
        val guild = context.getString(R.string.user_login_find_type_pw)
        val guideStr = String.format(guild)
        // In this mode the action text is the URL itself, and the same URL is passed to
        // onUrlClick.
        val actionStr = result.url.stringOrDefault()
        Triple(titleStr, guideStr, actionStr)
      }
      2 -> {
        val title = context.getString(R.string.user_login_find_type_social_title)
        val titleStr = String.format(title, index, getSnsTypeName(result.snsType, context))
        val guideStr = context.getString(R.string.user_login_find_type_social)
        val actionStr = context.getString(R.string.user_login_find_type_click)
        Triple(titleStr, guideStr, actionStr)
      }
      3 -> {
        val title = context.getString(R.string.user_login_find_type_phone_title)
        val titleStr = String.format(title, index)
        val guild = context.getString(R.string.user_login_find_type_phone)
        // Only the last four characters of the number are shown. A number shorter than four
        // characters is shown in full.
        val guideStr = String.format(guild, result.mobile?.let { it.takeLast(4) })
        val actionStr = context.getString(R.string.user_login_find_type_click)
        Triple(titleStr, guideStr, actionStr)
      }
      4 -> {
        val title = context.getString(R.string.user_login_find_type_name_title)
        val titleStr = String.format(title, index)
        val guideStr = context.getString(R.string.user_login_find_type_name)
        val actionStr = context.getString(R.string.user_login_find_type_click)
        Triple(titleStr, guideStr, actionStr)
      }
      5 -> {
        val title = context.getString(R.string.user_login_find_type_customer_title)
        val titleStr = String.format(title, index)
        val guild = context.getString(R.string.user_login_find_type_customer)
        val guideStr = String.format(guild)
        val actionStr = context.getString(R.string.user_login_find_type_click)
        Triple(titleStr, guideStr, actionStr)
      }
      else -> Triple("", "", "")
    }

    return buildSpannable(result, titleStr, guideStr, actionStr, context)
  }

  /**
   * The three parts are joined with no separator, so the spans use cumulative offsets. For
   * example, with a 5-character title, a 10-character guide and a 4-character action, the title is
   * styled over 0..5 and the click span covers 15..19.
   */
  fun buildSpannable(result: Result, titleStr: String, guideStr: String, actionStr: String, context: Context): SpannableStringBuilder {
    val builder = StringBuilder()
    builder.append(titleStr)
    builder.append(guideStr)
    builder.append(actionStr)
    val spannable = SpannableStringBuilder(builder)
    spannable.foregroundColorSpan(context.resources.getColor(R.color.zennerel_color_c6), 0, titleStr.length)
    spannable.styleSpan(start = 0, end = titleStr.length)
    // the trailing action text is clickable
    spannable.clickSpan(titleStr.length + guideStr.length, builder.length, color = context.resources.getColor(R.color.zennerel_color_c5)) {
      // Modes 2 and 3 share onSocialClick. Any other mode makes the click do nothing.
      when (result.mode) {
        1 -> onUrlClick(result.url.stringOrDefault())
        2, 3 -> onSocialClick()
        4 -> onNameClick(result.name.stringOrDefault())
        5 -> onCustomerClick()
      }
    }
    return spannable
  }

  /**
   * Only types 1, 2 and 4 have names. Any other value gives an empty string, leaving that slot in
   * the title blank.
   */
  fun getSnsTypeName(snsType: Int, context: Context): String {
    return when (snsType) {
      1 -> context.getString(R.string.user_sns_type_weibo)
      2 -> context.getString(R.string.user_sns_type_qq)
      4 -> context.getString(R.string.user_sns_type_wechat)
      else -> ""
    }
  }

  /**
   * Receives the URL for mode 1. The URL is an empty-string default when the result has none.
   */
  abstract fun onUrlClick(url: String)

  abstract fun onSocialClick()

  /**
   * Receives the result's name for mode 4. The name is an empty-string default when the result has
   * none.
   */
  abstract fun onNameClick(name: String)

  abstract fun onCustomerClick()
}
