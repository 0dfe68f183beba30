/*
 * Connects page scripts in AdGiftDetailDialog to the dialog and LiveActivity. It closes the
 * dialog, returns its liveId, reports wallet balances, and opens WalletActivity. The constructor's
 * hard cast fails unless the dialog is attached to a LiveActivity.
 */
package live.dialog

import android.content.Intent
import android.webkit.JavascriptInterface
import app.cache.base.WebJsBridge
import me.zennerel.common.activity.WalletActivity
import me.zennerel.live.activity.LiveActivity

class LiveWebBridge(val fragment: AdGiftDetailDialog)
    : WebJsBridge<LiveActivity>(fragment.activity as LiveActivity) {
    @JavascriptInterface
    override fun closeWebAlert() {
        fragment.dismissAllowingStateLoss()
    }

    @JavascriptInterface
    override fun getRoomId(): String? {
        return fragment.liveId
    }

    override fun onWalletOpen() {
        runOnActivity {
            fragment.dismissAllowingStateLoss()
            it.startActivity(Intent(it, WalletActivity::class.java))
        }
    }

    @JavascriptInterface
    override fun syncWallet(balance: Long, extra: Long) {
        // Only the balance is reported; extra is not used.
        activity?.reportScore(balance)
    }
}
