/*
 * Shows a list with pull-to-refresh and load-more, and leaves data loading to a LikeListPresenter
 * that receives this activity. onCreate sets the layout and title before presenter.refreshUi,
 * because the other methods touch layout views. Public methods turn the refresh indicator on and
 * off, attach the adapter and switch between the empty panel and the content.
 */
package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.user_like_list.*
import me.zennerel.common.base.BaseActivity
import app.ui.util.clickJitter
import me.zennerel.user.R
import app.avatar.adapter.UserLikeGroupAdapter
import app.label.edit2.LikeListPresenter

class UserLikeListActivity : BaseActivity(){

    private val presenter: LikeListPresenter by lazy(LazyThreadSafetyMode.NONE){LikeListPresenter(this)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_like_list)
        setupTitle()
        presenter.refreshUi()
    }

    private fun setupTitle() {
        setTitle(R.string.user_like_list)
    }

    fun showRefreshing() {
        rcv_user_like.isRefreshing = true
    }

    fun hideRefreshing() {
        rcv_user_like.isRefreshing = false
    }

    fun setupView(adapter: UserLikeGroupAdapter) {
        rcv_user_like.apply {
            setAdapter(adapter)
            // Pull-to-refresh passes true and load-more passes false to the same loadData call.
            setOnRefreshListener { presenter.loadData(true) }
            setOnLoadMoreListener { presenter.loadData(false) }
        }
    }

    fun showEmptyState(isNetError: Boolean) {
        v_line.visibility = View.GONE
        ll_empty.visibility = View.VISIBLE
        // A network error gives a button that only turns on the refresh indicator; otherwise the
        // button opens UpdateProfileActivity.
        if (isNetError) {
            tv_refresh.text = getString(R.string.user_like_fresh)
            tv_empty.setText(R.string.user_like_list_network_error)
            tv_refresh.clickJitter {
                showRefreshing()
            }
        } else {
            tv_refresh.text =getString(R.string.user_like_upload)
            tv_empty.setText(R.string.user_like_list_empty)
            tv_refresh.clickJitter {
                startActivity(Intent(this@UserLikeListActivity,UpdateProfileActivity::class.java))
            }
        }
    }

    fun showContent(){
        // Reverses showEmptyState by showing the divider again and hiding the empty panel.
        v_line.visibility = View.VISIBLE
        ll_empty.visibility = View.GONE
    }

}
