/*
 * Shows the About Us screen and opens the user agreement or the privacy policy in a
 * WebViewActivity, passing the page address under the "url" extra. A presenter is created lazily,
 * and its disposables are cleared when the activity is destroyed.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_about_us.*
import app.call.setting.AboutUsPresenter
import app.http.repository.coroutines.WebUrls
import app.ui.util.clickJitter
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.twoapp.R

class AboutUsActivity : BaseActivity() {
    /**
     * Lazy without locking; it is read only from lifecycle callbacks on the main thread.
     */
    private val presenter = lazy(LazyThreadSafetyMode.NONE) { AboutUsPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        initViews()
    }

    override fun onDestroy() {
        presenter.value.clearDisposables()
        super.onDestroy()
    }

    private fun initViews() {
        setTitle(R.string.title_about_us)
        fl_service.clickJitter {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("url", WebUrls.userAgreementUrl)
            })
        }

        fl_privacy.clickJitter {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("url", WebUrls.privacyUrl)
            })
        }
    }
}
