/*
 * Collects a free-text reason of at most 100 characters in a dialog about 87% of the screen wide.
 * The send button is enabled only while the text is longer than four characters. On send, the text
 * goes first to the type listener, then to the click listener together with the userId and source
 * taken from the arguments, and the dialog is dismissed. Cancel just dismisses.
 */
package app.album.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import app.cache.base.Marker
import app.ui.util.clickJitter
import me.zennerel.core.R

class CustomReasonDialog : BaseFragment(), Marker, TextWatcher {

  /**
   * A null Editable becomes the string null, which is four characters, so the button stays
   * disabled; hello (5 characters) enables it, good (4) does not.
   */
  override fun afterTextChanged(s: Editable?) {
    requireView().findViewById<TextView>(R.id.tv_custom_send).isEnabled=s.toString().length>4
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
  }

  private var dismissTypeListener: ((String) -> Unit)? = null
  private var dismissClickListener: ((Int,String,Int,String?) -> Unit)? = null

  private var userId: Int = 0
  private var source:String?=null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The no-argument newInstance leaves these at 0 and null.
    userId=arguments?.getInt("userId")?:0
    source=arguments?.getString("source")
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.common_dialog_custom_reason, container, false)
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.setWindowAnimations(0)
    // Holds the screen width in pixels; at 1080 the dialog is 939 pixels wide (1080 × 0.87 =
    // 939.6, truncated).
    val windowManager = resources.displayMetrics.widthPixels
    dialog?.window?.setLayout(((windowManager * 0.87).toInt()), ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog?.setCanceledOnTouchOutside(true)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<EditText>(R.id.et_custom_reasons).filters=arrayOf<InputFilter>(InputFilter.LengthFilter(100))
    requireView().findViewById<EditText>(R.id.et_custom_reasons).addTextChangedListener(this)
    requireView().findViewById<TextView>(R.id.tv_custom_cancel).clickJitter {
      dismissAllowingStateLoss()
    }
    requireView().findViewById<TextView>(R.id.tv_custom_send).clickJitter {
      submitReason(requireView().findViewById<EditText>(R.id.et_custom_reasons).text.toString())
      // submitReason has already requested a dismiss; the click listener still receives 1, the
      // current text, userId and source.
      dismissClickListener?.invoke(1,requireView().findViewById<EditText>(R.id.et_custom_reasons).text.toString() ,userId,source)
      dismissAllowingStateLoss()
    }
  }

  /**
   * The first argument is the fixed value 1 passed on send.
   */
  fun setOnDissClickListener(click: ((Int,String,Int,String?) -> Unit)) {
    this.dismissClickListener = click
  }

  fun setOnDissTypeChangedListener(dismissTypeListener: ((String) -> Unit)?) {
    this.dismissTypeListener = dismissTypeListener
  }
  private fun submitReason(reason: String) {
    dismissTypeListener?.invoke(reason)
    dismissAllowingStateLoss()
  }

  companion object {
    fun newInstance(): CustomReasonDialog {
      return CustomReasonDialog()
    }
    fun newInstance(userId:Int,source:String?): CustomReasonDialog {
      val fragment = CustomReasonDialog()
      val arguments=Bundle()
      arguments.putInt("userId",userId)
      arguments.putString("source",source)
      fragment.arguments=arguments
      return fragment
    }

  }
}
