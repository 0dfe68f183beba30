/*
 * Lets the user send coins to a receiver for one order, working through an OrderPayPresenter that
 * is built with this dialog. newInstance puts the receiver id and order id into arguments.
 * initView dismisses at once if the order id is empty or the id is 0, and otherwise hands both to
 * the presenter. Wallet data reloads on each onResume, and presenter subscriptions are cleared in
 * onDestroyView. The public methods update balances and show confirm, recharge and auto-exchange
 * prompts. showSuccess closes the dialog and reports the amount through success.
 */
package app.lordanor.order

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.base.BaseDialogFragment
import app.callstate.Core
import app.databinding.layout.CoinsDialogBindingBase
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.toastShortForFragment
import me.zennerel.lordanor.R
import me.zennerel.lordanor.widget.LordanorRewardCoinsView

/**
 * 订单投币
 */
class LordanorCoinsDialog : BaseDialogFragment<CoinsDialogBindingBase>() {

    /**
     * Receives the number of coins sent, and is called only from showSuccess.
     */
    var success: ((Int) -> Unit)? = null

    override fun getLayoutId2(): Int = R.layout.lordanor_dialog_coins

    /**
     * Created on first access without synchronisation and then kept for the life of the dialog.
     */
    private val presenter: OrderPayPresenter by lazy(LazyThreadSafetyMode.NONE) { OrderPayPresenter(this) }

    /**
     * True while an auto-exchange prompt is on screen, so repeated calls do not stack prompts.
     */
    private var autoExchangeShown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the balances each time the dialog comes back to the
        // foreground.
        presenter.loadWalletData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(binding) {
            ivClose.clickJitter { dismissAllowingStateLoss() }

            coinsView.applyStyles()

            coinsView.setOnLordanorRewardCoinsListener(object : LordanorRewardCoinsView.OnRewardCoinsListener {
                override fun onCustomCoins() {
                    // A custom amount opens the custom-amount dialog for the same receiver and order,
                    // and this one closes once that dialog has sent. Nothing happens if
                    // lordanorService() is null.
                    Core.lordanorService()?.showLordanorDialog(activity as AppCompatActivity, presenter.receiverId, presenter.orderId) { dismissAllowingStateLoss() }
                }

                override fun onSendCoins(coins: Int) {
                    // The chosen amount goes to the presenter first. Actual submission happens
                    // only from the confirm dialog's positive button.
                    presenter.checkCoins(coins)
                }
            })
        }

        // A missing order id becomes empty through orEmpty. Either an empty order id or a user id
        // of 0 closes the dialog before the presenter gets an order.
        arguments?.getInt("userId").intOrDefault().let { userId ->
            arguments?.getString("orderId").orEmpty().let { orderId ->
                if (orderId.isEmpty() || userId == 0) {
                    dismissAllowingStateLoss()
                } else {
                    presenter.setOrder(userId, orderId)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the presenter's subscriptions together with the view keeps pending requests
        // from reaching a view that no longer exists.
        presenter.clearDisposables()
    }

    fun setBalance(balance: Long) {
        binding.coinsView.setBalance(balance)
    }

    fun setFreeCoinsBalance(balance: Int) {
        binding.coinsView.setFreeCoinsBalance(balance)
    }

    /**
     * The positive button submits the given amount through the presenter. The negative button only
     * closes the prompt.
     */
    fun showConfirmDialog(coins: Int, message: String) {
        activity?.let {
            dialogBuilder(it).setTitle(R.string.lordanor_coins).setMessage(message)
                .setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.confirm1)) { dialog, _ ->
                    presenter.submitOrder(coins)
                }.create().apply {
                    disableAssistAndAutoFill()
                    show()
                }
        }
    }

    /**
     * The toast and the dismiss request come before the callback, so the caller hears of the
     * amount after the dialog has been asked to close.
     */
    fun showSuccess(coins: Int) {
        toastShortForFragment { getString(R.string.lordanor_coins_send_success) }
        dismissAllowingStateLoss()
        success?.invoke(coins)
    }

    /**
     * The recharge button hands over to the presenter's openWallet. Cancel just closes the prompt.
     */
    fun showInsufficientBalanceDialog() {
        activity?.let {
            dialogBuilder(it)
                .setMessage(R.string.dialog_balance_insufficient)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.title_recharge) { dialog, _ ->
                    presenter.openWallet()
                }.create().apply {
                    disableAssistAndAutoFill()
                    show()
                }
        }
    }

    /**
     * The flag is set after show() and cleared by the dismiss listener, so a call made while a
     * prompt is visible returns early. Once that prompt closes, the next call shows it again. The
     * positive choice loads pay status and the negative one opens the wallet.
     */
    fun showAutoExchangeDialog() {
        if (autoExchangeShown)
            return

        activity?.let {
            dialogBuilder(it)
                .setMessage(R.string.dialog_balance_auto_exchange)
                .setCancelable(true)
                .setPositiveButton(R.string.auto_conversion) { dialog, _ -> presenter.loadPayStatus() }
                .setNegativeButton(R.string.title_recharge) { dialog, _ -> presenter.openWallet() }
                .setOnDismissListener { autoExchangeShown = false }
                .create().apply {
                    disableAssistAndAutoFill()
                    show()

                    autoExchangeShown = true
                }
        }
    }

    companion object {
        /**
         * The receiver id is stored under "userId", the key initView reads back.
         */
        fun newInstance(receiverId: Int, orderId: String) = LordanorCoinsDialog().apply {
            arguments = Bundle().also {
                it.putInt("userId", receiverId)
                it.putString("orderId", orderId)
            }
        }
    }
}
