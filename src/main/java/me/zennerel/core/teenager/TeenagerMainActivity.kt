/*
 * Restricted home screen shown while teenager mode is on. TeenagerViewModel loads recommendations
 * into a two-column grid, and each tapped item opens TeenagerContentActivity with its title, cover
 * image and URL as extras. Tapping the title opens the password screen with TURN_OFF for a result,
 * and an OK result closes this screen. Back is ignored, and onResume closes the screen once the
 * stored flag shows the mode is off.
 */
package me.zennerel.core.teenager

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.util.clickJitter
import app.ui.util.observeActivity
import app.ui.util.toastShortRes
import app.binding3.RadioTabsBaseBinding
import app.settings.AppSettings2
import me.zennerel.teenager.TeenagerContentBinder
import me.zennerel.teenager.TeenagerViewModel
import me.zennerel.core.R
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.teenager.TeenagerRecommends

class TeenagerMainActivity : BaseBindingActivity<RadioTabsBaseBinding>() {

    override val layoutId: Int = R.layout.base_activity_teenager_main

    /**
     * NONE skips locking, so this must only be touched on the main thread, as the lifecycle
     * callbacks here are.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TeenagerViewModel::class.java) }

    /**
     * The Lazy object itself, which adapter delegates to; the anonymous binder captures the
     * activity so item clicks can start the content screen.
     */
    private val adapterHolder = lazy {
        object : TeenagerContentBinder() {
            override fun onContentClicked(data: TeenagerRecommends.Recommend) {
                val intent = Intent(this@TeenagerMainActivity, TeenagerContentActivity::class.java)
                intent.putExtra("KEY_TITLE", data.title)
                intent.putExtra("KEY_IMAGE", data.coverImage)
                intent.putExtra("KEY_URL", data.url)
                startActivity(intent)
            }
        }
    }

    private val adapter by adapterHolder

    override fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter

        observeStatus(viewModel.homepageState)
        observeActivity(viewModel.recommends) {
            // Each emission replaces the whole list and rebinds every cell.
            adapter.setData(it.recommends.toMutableList())
            adapter.notifyDataSetChanged()
        }

        // Observers are attached first, so the load's status and result reach them.
        viewModel.getHomepageData()

        binding.titleView.clickJitter {
            val intent = Intent(this, TeenagerPasswordActivity::class.java)
            intent.putExtra("action", TeenagerPasswordActivity.Action.TURN_OFF.index)
            // The request code is the TURN_OFF index, but onActivityResult never checks it.
            startActivityForResult(intent, TeenagerPasswordActivity.Action.TURN_OFF.index)
        }
        // Other tabs are unavailable in teenager mode: fall back to the dynamics tab.
        binding.radioButton3.clickJitter {
            binding.radioButton2.isChecked = true
            toastShortRes(R.string.base_teenager_is_not_enable)
        }
        binding.radioButton1.clickJitter {
            binding.radioButton2.isChecked = true
            toastShortRes(R.string.base_teenager_is_not_enable)
        }
        binding.radioButton4.clickJitter {
            binding.radioButton2.isChecked = true
            toastShortRes(R.string.base_teenager_is_not_enable)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any OK result closes this screen, whatever request produced it.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back navigation is blocked while teenager mode is active.
    }

    override fun onResume() {
        super.onResume()
        // Handles the mode being turned off from another screen while this one was in the
        // background.
        if (!AppSettings2.instance.teenagerModeEnable) {
            finish()
        }
    }
}
