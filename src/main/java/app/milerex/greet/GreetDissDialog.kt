/*
 * Shows a list of reasons for declining a greeting, in a dialog that is 90% of the screen wide.
 * newInstance puts the user id, source and reason list into the arguments and stores the two
 * callbacks in fields. initView reads the arguments back and builds a vertical list. Each item's
 * selection decides which callback fires and when the dialog closes. The callbacks run only when
 * the host activity is a MilerexActivity.
 */
package app.milerex.greet

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseDialogFragment
import app.im.databinding.DissTipsBaseBinding
import im.adapter.DissReasonAdapter
import me.zennerel.im.R
import me.zennerel.im.milerex.MilerexActivity
import me.zennerel.model.data.setting.Reason

class GreetDissDialog : BaseDialogFragment<DissTipsBaseBinding>() {

    private var userId = 0
    private var source: String? = null
    private var reasons: ArrayList<Reason>? = ArrayList()
    /**
     * The no-op defaults let the callbacks be invoked without null checks, and an instance not
     * built by newInstance keeps them.
     */
    private var customReasonCallback: ((reason: Int, source: String?) -> Unit) = { _, _ -> }

    private var greetingDissCallback: ((reason: Int, content: String, userId: Int, fromRecommend: Boolean, source: String?) -> Unit) = { _, _, _, _, _ -> }

    companion object {
        // 创建 GreetDissDialog，并通过 arguments 传入参数
        fun newInstance(
            userId: Int,
            reasonList: ArrayList<Reason>,
            source: String?,
            showCustomReasonsDialog: ((reason: Int, source: String?) -> Unit),
            greetingDiss: ((reason: Int, content: String, userId: Int, fromRecommend: Boolean, source: String?) -> Unit)
        ): GreetDissDialog {
            val dialog = GreetDissDialog()
            // setArguments
            val bundle = Bundle().apply {
                putInt("userId", userId)
                putString("source", source)
                putParcelableArrayList("reasons", reasonList)
            }
            dialog.arguments = bundle
            // The callbacks are not saved in the bundle, so only this instance object holds them.
            dialog.customReasonCallback = showCustomReasonsDialog
            dialog.greetingDissCallback = greetingDiss
            return dialog
        }
    }

    // 重写 onCreate 方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框的样式和动画
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    // 重写 onStart 方法 ,设置对话框的宽度
    override fun onStart() {
        super.onStart()
        //设置 Fragment 宽的 90%
        val screenWidth = resources.displayMetrics.widthPixels
        // For example, a 1080 px wide screen gives a dialog 972 px wide.
        val dialogWidth = (screenWidth * 0.9).toInt() // 设置对话框的宽度为屏幕宽度的90%
        dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT) // 设置对话框的宽度为屏幕宽度的90%
        dialog?.setCanceledOnTouchOutside(true) // 点击对话框外部可以取消
    }

    override fun getLayoutId2(): Int // 从基类实现中得来
        = R.layout.im_dialog_milerex_greet_diss

    override fun initView(savedInstanceState: Bundle?) {
        // The arguments must be read before setupRecyclerView, because the adapter is given the
        // reasons field.
        readArguments()
        setupRecyclerView()
    }

    private fun readArguments() {
        arguments?.let {
            userId = it.getInt("userId")
            // This is null if the bundle has no "reasons" entry, and that null is then passed to
            // setData.
            reasons = it.getParcelableArrayList("reasons")
            source = it.getString("source")
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        val adapter = activity?.let {
            DissReasonAdapter(it) { reason, isChecked ->
                // 根据选择的不同原因，做不同的处理
                if (isChecked && reason == 1) {
                    if(activity is MilerexActivity) {
                        // Here dismissal is also inside the host check, so under any other host a
                        // checked reason 1 leaves the dialog open.
                        this.dismissAllowingStateLoss()
                        customReasonCallback.invoke(userId, source)
                    }
                }else{
                    // Callbacks fire only when hosted by MilerexActivity, but the dialog is
                    // dismissed either way; isChecked is passed as fromRecommend.
                    if(activity is MilerexActivity){
                        greetingDissCallback.invoke(reason,"", userId, isChecked, source)
                    }
                    this.dismissAllowingStateLoss()
                }
            }
        } ?: throw RuntimeException()

        binding.cancelDissText.setOnClickListener {
            this.dismissAllowingStateLoss()
        }

        adapter.setData(reasons)
        binding.recyclerView.adapter = adapter
    }

    fun setContent(msg: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
