/*
 * Shows the account-switching screen. onCreate sets the layout and calls the presenter's
 * initAccountView before initView sets the title and binds the add-account button to
 * checkAccountLimit. setUpView lays out the given adapter in a vertical list. showTimeoutDialog
 * offers a re-login that calls openLoginPage. onDestroy calls clearDisposables on the presenter.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.verify.captcha.SwitchAccountPresenter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.user.ui.adapter.SwitchAccountAdapter
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SwitchAccountActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must come from one thread. It
     * happens in onCreate after setContentView, so the presenter is built once the layout exists.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { SwitchAccountPresenter(this) }
    private val presenter: SwitchAccountPresenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_switch_account)
        presenter.initAccountView()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    private fun initView() {
        setTitle(R.string.user_title_switch_account_lark)
        findViewById<FrameLayout>(R.id.fl_add_account).setOnClickListener {
            presenter.checkAccountLimit()
        }
    }

    /**
     * The positive button sends the user to login through the presenter; cancel just dismisses.
     */
    fun showTimeoutDialog() {
        val dialog = dialogBuilder(this)
            .setTitle(getString(R.string.user_account_chang_failed))
            .setMessage(getString(R.string.user_account_login_over_time))
            .setPositiveButton(getString(R.string.user_login_re)) { _, _ ->
                presenter.openLoginPage()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun setUpView(adapter: SwitchAccountAdapter) {
        // Each call replaces both the layout manager and the adapter of the same RecyclerView,
        // setting the manager first.
        val layoutManager = LinearLayoutManager(this).apply { orientation =  LinearLayoutManager.VERTICAL}
        findViewById<RecyclerView>(R.id.rc_switch_account).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rc_switch_account).adapter = adapter
    }
}
