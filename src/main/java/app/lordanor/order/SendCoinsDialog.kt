/*
 * Shows a dialog where the user enters a coin amount to send for one order, and hands all network
 * work to SendCoinsPresenter. Factory.create puts the user id and order id into the fragment
 * arguments. initView reads them back and either passes them to the presenter or closes the dialog
 * if one is missing. Submitting goes through submitCoins to the presenter, which answers by
 * calling showConfirmDialog, showInsufficientBalanceDialog, showAutoExchangeDialog or
 * onSendSuccess here. The presenter's subscriptions are cleared in onDestroyView.
 */
package app.lordanor.order

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.BaseDialogFragment
import app.databinding.layout.CustomCoinsBindingBase
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.toastShortForFragment
import me.zennerel.lordanor.R

class SendCoinsDialog : BaseDialogFragment<CustomCoinsBindingBase>() {
    companion object Factory {
        fun create(userId: Int, orderId: String): SendCoinsDialog {
            val fragment = SendCoinsDialog()
            val args = Bundle()
            args.putInt("userId", userId)
            args.putString("orderId", orderId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built on first use with no synchronization. It keeps this dialog as its view so that it can
     * call back into it.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SendCoinsPresenter(this) }
    var successCallback : (() -> Unit)? = null
    /**
     * True while the auto-exchange prompt is on screen, so repeated replies that ask for it don't
     * stack prompts. The prompt's dismiss listener clears it.
     */
    private var autoExchangeShown = false

    override fun getLayoutId2() = R.layout.lordanor_dialog_custom_coins

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.clearDisposables()
    }

    override fun onStart() {
        super.onStart()

        val metric = resources.displayMetrics
        // Width is 85% of the screen: for example, 1080 px wide gives 918 px. Height follows the
        // content.
        val width = (metric.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)

        // Focus is requested on every start, so the amount field is ready for typing.
        binding.etCoins.isFocusable = true
        binding.etCoins.isFocusableInTouchMode = true
        binding.etCoins.requestFocus()
    }

    fun setSuccess(callback : (() -> Unit)?) {
        successCallback = callback
    }

    fun showInsufficientBalanceDialog() {
        activity?.let {
            val dialog = dialogBuilder(it)
                    .setMessage(R.string.dialog_balance_insufficient)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.title_recharge) {dailog, _ ->
                        presenter.openWallet()
                    }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    private fun submitCoins() {
        val text = binding.etCoins.text?.toString()
        // Blank or non-numeric text, such as "abc", becomes 0 and is turned away below with a
        // toast. Only a non-zero amount reaches the presenter.
        val coins = if (text.isNullOrBlank()) 0 else text.toIntOrNull() ?: 0
        if (coins == 0) {
            toastShortForFragment { getString(R.string.lordanor_coins_send_no_input) }
            return
        }
        presenter.checkBalanceAndSend(coins)
    }

    fun showConfirmDialog(coins : Int, message : String) {
        activity?.let {
            val dialog = dialogBuilder(it)
                   .setTitle(R.string.lordanor_coins)
                   .setMessage(message)
                   .setNegativeButton(getString(R.string.cancel), null)
                   .setPositiveButton(getString(R.string.confirm1)) {dialog, _ ->
                       presenter.sendCoins(coins)
                   }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    fun showAutoExchangeDialog() {
        if (autoExchangeShown) {
            return
        }
        activity?.let {
            val dialog = dialogBuilder(it)
                    .setMessage(R.string.dialog_balance_auto_exchange)
                    .setCancelable(true)
                    .setPositiveButton(R.string.auto_conversion) {dialog, _ ->
                        presenter.autoExchange()
                    }.setNegativeButton(R.string.title_recharge) {dialog, _ ->
                        presenter.openWallet()
                    }.setOnDismissListener {
                        autoExchangeShown = false
                    }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
            // Set after show, so later calls return early until the dismiss listener resets it.
            autoExchangeShown = true
        }
    }

    fun onSendSuccess() {
        toastShortForFragment{ getString(R.string.lordanor_coins_send_success) }
        // Dismisses first and then runs the optional callback, so the caller hears of success
        // after this dialog is gone.
        this.dismissAllowingStateLoss()
        successCallback?.let {
            it()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivClose.clickJitter {
            dismissAllowingStateLoss()
        }
        binding.tvSubmit.clickJitter {
            submitCoins()
        }
        // The user id is compared against 0 after the intOrDefault fallback. Either a zero user id
        // or an empty or missing order id closes the dialog, so the presenter never runs without
        // an order.
        val userId = arguments?.getInt("userId").intOrDefault()
        val orderId = arguments?.getString("orderId")
        if (orderId.isNullOrEmpty() || userId == 0) {
            dismissAllowingStateLoss()
        } else {
            // The presenter needs this before sendCoins, because nothing else sets its order id.
            presenter.setOrder(userId, orderId)
        }
    }
}
