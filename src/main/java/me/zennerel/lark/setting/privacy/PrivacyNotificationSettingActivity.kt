/*
 * Screen for notification and privacy settings, backed by PrivacyNotificationViewModel. initView
 * wires each switch to a view-model update or a tracking listener. It then observes every state
 * and settings stream and calls loadAllSettings, and the observers write results back into the
 * switches and hide or show rows. Switch listeners send updates only when buttonView.isPressed, so
 * programmatic writes from observers, reverts and dialog callbacks do not go back to the server.
 * The three push switches are not sent on change but saved together in finish, and onResume
 * refreshes the online status each time the screen returns.
 */
package me.zennerel.lark.setting.privacy

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.SwitchCompat
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.observeActivity
import app.ui.util.booleanOrDefault as safe
import app.ui.util.stringOrDefault as simpleValue
import app.permission.hasNotificationPermission
import app.binding4.SettingsBinding
import app.setting.privacy.PrivacyNotificationViewModel
import app.callstate.CallBusyGuard
import app.match.type.SensorsTracker
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.lark.setting.activity.DeviceHelpActivity
import me.zennerel.lark.setting.block.BlockListActivity
import me.zennerel.model.data.setting.LevelSettings
import me.zennerel.twoapp.R

class PrivacyNotificationSettingActivity : BaseBindingActivity<SettingsBinding>() {

    override val layoutId = R.layout.activity_msg_setting

    /**
     * Built lazily without locking; every access shown comes from activity callbacks on the main
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(PrivacyNotificationViewModel::class.java) }

    /**
     * Saves the push switches in one call each time finish runs, before super.finish; the argument
     * order is switch1, switch4, switch5, which is call, live and feed by the listeners attached
     * to them.
     */
    override fun finish() {
        viewModel.saveNotificationSettings(
            binding.itemSwitch1.isChecked,
            binding.itemSwitch4.isChecked,
            binding.itemSwitch5.isChecked
        )
        super.finish()
    }

    override fun initView() {
        setTitle(R.string.title_message_setting)
        binding.itemLayout8.clickJitter {
            startActivity(Intent(this, DeviceHelpActivity::class.java))
            // Request code 1 is matched in onActivityResult, which reports the notification
            // permission state after the user returns from the app details screen.
            startActivityForResult(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                ), 1
            )
        }
        // The three push listeners only record tracking events; the switch values reach the view
        // model in finish.
        binding.itemSwitch1.setOnCheckedChangeListener(CallPushListener)

        binding.itemSwitch5.setOnCheckedChangeListener(FeedPushListener)

        binding.itemSwitch4.setOnCheckedChangeListener(LivePushListener)

        binding.itemText1.clickJitter {
            startActivity(Intent(this, BlockListActivity::class.java))
        }
        // Only changes made by the user are sent to the server
        binding.itemSwitch3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.updateVoiceLevelSetting(isChecked)
            }
        }
        binding.itemSwitch2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.updateKryptonLevelSetting(isChecked)
            }
        }
        binding.itemSwitch8.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // When checkSettingsBusy returns false, no update is sent and the switch is set to
                // the opposite of the sc_refuse_gift switch's state.
                if (CallBusyGuard.checkSettingsBusy()) {
                    viewModel.updateBanGiftLevelSetting(isChecked)
                } else {
                    binding.itemSwitch8.isChecked =
                        !findViewById<SwitchCompat>(me.zennerel.lark.R.id.sc_refuse_gift).isChecked
                }
            }
        }

        binding.itemSwitch7.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Turning an invisibility switch on needs confirmation in a dialog; turning it off
                // is sent at once.
                if (isChecked) {
                    showOnlineCloseDialog(true)
                } else {
                    // itemLayout6 is shown exactly when itemSwitch7 is off, matching the
                    // onlineSettings observer below.
                    binding.itemLayout6.visibility = View.VISIBLE
                    viewModel.updateOnlineTodaySetting(false)
                }
            }
        }
        binding.itemSwitch6.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    showOnlineCloseDialog(false)
                } else {
                    viewModel.updateOnlineToFriendSetting(false)
                }
            }
        }
        observeStatus(viewModel.notificationState, trackLoading = true)
        // Writing isChecked here also fires the push listeners, which have no isPressed check, so
        // loading settings records tracking events whenever a value changes.
        observeActivity(viewModel.notificationSettings) {
            binding.itemSwitch1.isChecked = it.callSwitch
            binding.itemSwitch5.isChecked = it.emotionSwitch
            binding.itemSwitch4.isChecked = it.liveSwitch
        }
        observeStatus(viewModel.levelState, trackLoading = true)
        observeActivity(viewModel.levelSettings) { levelSettings: LevelSettings ->
            if (levelSettings.voiceSwitch?.isHided.safe()
                && levelSettings.kryptonSwitch?.isHided.safe()
            ) {
                binding.itemLayout3.visibility = View.GONE
                binding.itemLayout2.visibility = View.GONE
            } else {
                binding.itemLayout3.visibility = View.VISIBLE
                binding.itemLayout2.visibility = View.VISIBLE
            }
            // Each row takes its visibility, description and checked state from its own entry; the
            // desc goes through simpleValue before display.
            levelSettings.voiceSwitch?.let {
                if (it.isHided) {
                    binding.itemLayout3.visibility = View.GONE
                } else {
                    binding.itemLayout3.visibility = View.VISIBLE
                }
                binding.itemText3.text = it.desc.simpleValue()
                binding.itemSwitch3.isChecked = it.isOpened
            }
            levelSettings.kryptonSwitch?.let {
                if (it.isHided) {
                    binding.itemLayout2.visibility = View.GONE
                } else {
                    binding.itemLayout2.visibility = View.VISIBLE
                }
                binding.itemText2.text = it.desc.simpleValue()
                binding.itemSwitch2.isChecked = it.isOpened
            }
            // banGift drives only itemLayout7 and itemSwitch8 and plays no part in the combined
            // check above.
            levelSettings.banGift?.let {
                if (it.isHided) {
                    binding.itemLayout7.visibility = View.GONE
                } else {
                    binding.itemLayout7.visibility = View.VISIBLE
                }
                binding.itemText4.text = it.desc.simpleValue()
                binding.itemSwitch8.isChecked = it.isOpened
            }
        }
        observeStatus(viewModel.onlineState, trackLoading = true)
        observeActivity(viewModel.onlineSettings) {
            // Missing entries or flags go through safe() instead of leaving the switches as they
            // were.
            binding.itemSwitch7.isChecked = it.todayInvisibleSwitch?.isOpened.safe()
            binding.itemSwitch6.isChecked = it.friendInvisibleSwitch?.isOpened.safe()
            if (binding.itemSwitch7.isChecked) {
                binding.itemLayout6.visibility = View.GONE
            } else {
                binding.itemLayout6.visibility = View.VISIBLE
            }
        }
        observeStatus(viewModel.voiceState, trackLoading = true)
        observeActivity(viewModel.voiceState) {
            // Revert the switch when the update failed
            if (it.throwable != null) {
                binding.itemSwitch3.isChecked = !binding.itemSwitch3.isChecked
            }
        }

        observeStatus(viewModel.kryptonState, trackLoading = true)
        observeActivity(viewModel.kryptonState) {
            // As with itemSwitch3, flipping back after a failed update is a programmatic change,
            // so the isPressed guard keeps it from sending another request.
            if (it.throwable != null) {
                binding.itemSwitch2.isChecked = !binding.itemSwitch2.isChecked
            }
        }
        observeStatus(viewModel.banGiftState, trackLoading = true)
        observeActivity(viewModel.banGiftState) {
            if (it.throwable != null) {
                binding.itemSwitch8.isChecked = !binding.itemSwitch8.isChecked
            }
        }
        observeStatus(viewModel.onlineTodayState, trackLoading = true)
        observeActivity(viewModel.onlineTodayState) {
            // A failed itemSwitch7 update flips the switch back but leaves itemLayout6 as the
            // listener or dialog set it.
            if (it.throwable != null) {
                binding.itemSwitch7.isChecked = !binding.itemSwitch7.isChecked
            }
        }
        observeStatus(viewModel.onlineToFriendState, trackLoading = true)
        observeActivity(viewModel.onlineToFriendState) {
            if (it.throwable != null) {
                binding.itemSwitch6.isChecked = !binding.itemSwitch6.isChecked
            }
        }
        // onlineStatus shows rows 1, 5 and 4 and sets the opened or closed label; no observeStatus
        // call is made for it.
        observeActivity(viewModel.onlineStatus) {
            if (it) {
                binding.itemLayout1.visibility = View.VISIBLE
                binding.itemLayout5.visibility = View.VISIBLE
                binding.itemLayout4.visibility = View.VISIBLE
                binding.itemText5.setText(R.string.settings_opened)
            } else {
                binding.itemLayout1.visibility = View.GONE
                binding.itemLayout5.visibility = View.GONE
                binding.itemLayout4.visibility = View.GONE
                binding.itemText5.setText(R.string.settings_closed)
            }
        }
        // Runs after every observer is registered, so each result this load produces has a handler
        // waiting.
        viewModel.loadAllSettings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 is used only by the itemLayout8 click; the event is keyed "all" and carries
        // whether notification permission is granted now, whatever resultCode says.
        if (requestCode == 1) {
            SensorsTracker.instance.trackPushOnOffSwitch("all", hasNotificationPermission())
        }
    }

    override fun onBackPressed() {
        // Back goes through goBack instead of the default handling.
        goBack()
    }

    /**
     * The todayInvisible argument picks which switch the dialog governs: true for itemSwitch7,
     * false for itemSwitch6.
     */
    private fun showOnlineCloseDialog(todayInvisible: Boolean) {
        // Cancel sets the switch back to false; that write is not a press, so the listener sends
        // nothing and the server keeps its earlier off value. Confirm sends true, and in the today
        // case also hides itemLayout6 at once.
        val deleteDialog =
            createDeleteDialog(this).setMessage(R.string.settings_online_close_alert_title)
                .setNegativeButton(getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        if (todayInvisible) {
                            binding.itemSwitch7.isChecked = false
                        } else {
                            binding.itemSwitch6.isChecked = false
                        }
                    }).setPositiveButton(getString(R.string.confirm1),
                    DialogInterface.OnClickListener { dialog, which ->
                        if (todayInvisible) {
                            binding.itemLayout6.visibility = View.GONE
                            viewModel.updateOnlineTodaySetting(true)
                        } else {
                            viewModel.updateOnlineToFriendSetting(true)
                        }
                    }).create()
        // Back or an outside tap answers as cancel does.
        deleteDialog.setOnCancelListener {
            if (todayInvisible) binding.itemSwitch7.isChecked = false else binding.itemSwitch6.isChecked = false
        }
        deleteDialog.disableAssistAndAutoFill()
        deleteDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the app details screen, so the
        // onlineStatus observer gets a fresh value each time the screen comes back into view.
        viewModel.refreshOnlineStatus()
    }

}
