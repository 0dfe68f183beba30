/*
 * Lets the user switch teenager mode on or off and change its password, with every change going
 * through TeenagerPasswordActivity. The action index sent in the "action" extra depends on
 * AppSettings2.instance.teenagerModeEnable when the title is tapped. refreshMenuState updates the
 * labels and the change-password item to match that flag. It runs from both onCreateOptionsMenu
 * and onResume, because the mode can change on the password screen and either callback may come
 * first.
 */
package me.zennerel.core.teenager

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.toastShortRes
import app.callstate.CallBusyGuard
import app.binding3.ToolbarTextBinding
import app.settings.AppSettings2
import me.zennerel.core.R
import me.zennerel.core.base.BaseBindingActivity

class TeenagerDetailActivity : BaseBindingActivity<ToolbarTextBinding>() {

    override val layoutId = R.layout.base_activity_teenager_detail

    /**
     * Null until onCreateOptionsMenu runs, and the safe calls in refreshMenuState skip the menu
     * until then.
     */
    private var menu: Menu? = null

    override fun initView() {
        title = ""
        binding.titleText.clickJitter {
            // Live-room checks run before the call check, so a user who is both in a live room and
            // in a call sees the first message, and no password screen opens.
            if (CallBusyGuard.isLiveGuest() || CallBusyGuard.isLiveOwner()) {
                toastShortRes(R.string.base_teenager_is_un_enable1)
                return@clickJitter
            }
            if (CallBusyGuard.isInCall()) {
                toastShortRes(R.string.base_teenager_is_un_enable2)
                return@clickJitter
            }
            // The flag is read at tap time, so the action sent always matches the mode currently
            // stored.
            if (AppSettings2.instance.teenagerModeEnable) {
                val intent = Intent(this, TeenagerPasswordActivity::class.java)
                intent.putExtra("action", TeenagerPasswordActivity.Action.TURN_OFF.index)
                startActivity(intent)
            } else {
                val intent = Intent(this, TeenagerPasswordActivity::class.java)
                intent.putExtra("action", TeenagerPasswordActivity.Action.SET_NORMAL.index)
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // With the mode on, back opens the restricted home screen instead of leaving, and super is
        // not called, so this activity is not finished.
        if (AppSettings2.instance.teenagerModeEnable) {
            startActivity(Intent(this, TeenagerMainActivity::class.java))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.change_password, menu)
        this.menu = menu
        // The menu may be created after onResume has already run, so the item's visibility is set
        // here as well.
        refreshMenuState()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_change_password) {
            val intent = Intent(this, TeenagerPasswordActivity::class.java)
            intent.putExtra("action", TeenagerPasswordActivity.Action.CHANGE.index)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Returning from the password screen may have flipped the mode, so the labels and menu
        // item are recomputed on every resume.
        refreshMenuState()
    }

    private fun refreshMenuState() {
        if (AppSettings2.instance.teenagerModeEnable) {
            binding.subtitleText.text = getString(R.string.base_teenager_mode_on)
            binding.titleText.text = getString(R.string.base_teenager_turn_off)
            // Changing the password is offered only while the mode is on.
            menu?.findItem(R.id.menu_change_password)?.setVisible(true)
        } else {
            binding.subtitleText.text = getString(R.string.base_teenager_mode_off)
            binding.titleText.text = getString(R.string.base_teenager_open_mode)
            menu?.findItem(R.id.menu_change_password)?.setVisible(false)
        }
    }
}
