package me.zennerel.lark.setting.privacy

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.core.common.extension.observeActivity
import app.core.common.extension.safe
import app.core.common.extension.simpleValue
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

    private val viewModel by viewModels<PrivacyNotificationViewModel>()

    /**
     * Saves the three push switches whenever the activity closes, whatever closed it. The switch
     * states are read before super.finish() tears the screen down.
     */
    override fun finish() {
        viewModel.saveNotificationSettings(
            binding.scCallNotification.isChecked,
            binding.scLiveNotification.isChecked,
            binding.scMomentsDeliveryNotification.isChecked
        )
        super.finish()
    }

    override fun initView() {
        setTitle(R.string.title_message_setting)
        binding.rlSystemNotification.clickJitter {
            startActivity(Intent(this, DeviceHelpActivity::class.java))
            // Request code 1 is matched in onActivityResult to report the permission state after
            // the user returns from system settings.
            startActivityForResult(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                ), 1
            )
        }
        // These three listeners only report to analytics. The values reach the server through
        // saveNotificationSettings in finish().
        binding.scCallNotification.setOnCheckedChangeListener(CallPushListener)

        binding.scMomentsDeliveryNotification.setOnCheckedChangeListener(FeedPushListener)

        binding.scLiveNotification.setOnCheckedChangeListener(LivePushListener)

        binding.tvBlockList.clickJitter {
            startActivity(Intent(this, BlockListActivity::class.java))
        }
        // Only changes made by the user are sent to the server
        binding.scHideVoiceLevel.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.updateVoiceLevelSetting(isChecked)
            }
        }
        binding.scHideKryptonLevel.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.updateKryptonLevelSetting(isChecked)
            }
        }
        binding.scRefuseGift.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The switch has already toggled when this runs. When checkSettingsBusy() returns
                // false, the toggle is inverted back so the user's change does not stick.
                if (CallBusyGuard.checkSettingsBusy()) {
                    viewModel.updateBanGiftLevelSetting(isChecked)
                } else {
                    binding.scRefuseGift.isChecked =
                        !findViewById<SwitchCompat>(me.zennerel.lark.R.id.sc_refuse_gift).isChecked
                }
            }
        }

        binding.scOnlineToday.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Turning invisibility on needs confirmation in a dialog, and the switch stays
                // checked until the user picks an answer. Turning it off applies at once.
                if (isChecked) {
                    showOnlineCloseDialog(true)
                } else {
                    binding.rlOnlineToFriend.visibility = View.VISIBLE
                    viewModel.updateOnlineTodaySetting(false)
                }
            }
        }
        binding.scOnlineToFriend.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    showOnlineCloseDialog(false)
                } else {
                    viewModel.updateOnlineToFriendSetting(false)
                }
            }
        }
        observeLoadingState(viewModel.notificationState, showLoading = true)
        observeActivity(viewModel.notificationSettings) {
            binding.scCallNotification.isChecked = it.callSwitch
            binding.scMomentsDeliveryNotification.isChecked = it.emotionSwitch
            binding.scLiveNotification.isChecked = it.liveSwitch
        }
        observeLoadingState(viewModel.levelState, showLoading = true)
        observeActivity(viewModel.levelSettings) { levelSettings: LevelSettings ->
            if (levelSettings.voiceSwitch?.isHided.safe()
                && levelSettings.kryptonSwitch?.isHided.safe()
            ) {
                binding.rlHideVoiceLevel.visibility = View.GONE
                binding.rlHideKryptonLevel.visibility = View.GONE
            } else {
                binding.rlHideVoiceLevel.visibility = View.VISIBLE
                binding.rlHideKryptonLevel.visibility = View.VISIBLE
            }
            levelSettings.voiceSwitch?.let {
                if (it.isHided) {
                    binding.rlHideVoiceLevel.visibility = View.GONE
                } else {
                    binding.rlHideVoiceLevel.visibility = View.VISIBLE
                }
                binding.tvHideVoiceLevelTips.text = it.desc.simpleValue()
                // Set in code, not pressed, so the listener above does not send this value back to
                // the server.
                binding.scHideVoiceLevel.isChecked = it.isOpened
            }
            levelSettings.kryptonSwitch?.let {
                if (it.isHided) {
                    binding.rlHideKryptonLevel.visibility = View.GONE
                } else {
                    binding.rlHideKryptonLevel.visibility = View.VISIBLE
                }
                binding.tvHideKryptonLevelTips.text = it.desc.simpleValue()
                binding.scHideKryptonLevel.isChecked = it.isOpened
            }
            levelSettings.banGift?.let {
                if (it.isHided) {
                    binding.rlRefuseGift.visibility = View.GONE
                } else {
                    binding.rlRefuseGift.visibility = View.VISIBLE
                }
                binding.tvRefuseGiftTip.text = it.desc.simpleValue()
                // Set in code, not pressed, so this does not go through checkSettingsBusy() or
                // update the server.
                binding.scRefuseGift.isChecked = it.isOpened
            }
        }
        observeLoadingState(viewModel.onlineState, showLoading = true)
        observeActivity(viewModel.onlineSettings) {
            binding.scOnlineToday.isChecked = it.todayInvisibleSwitch?.isOpened.safe()
            binding.scOnlineToFriend.isChecked = it.friendInvisibleSwitch?.isOpened.safe()
            if (binding.scOnlineToday.isChecked) {
                binding.rlOnlineToFriend.visibility = View.GONE
            } else {
                binding.rlOnlineToFriend.visibility = View.VISIBLE
            }
        }
        observeLoadingState(viewModel.voiceState, showLoading = true)
        // The switch already shows the user's choice, so on failure inverting it restores the
        // value from before the tap.
        observeActivity(viewModel.voiceState) {
            // Revert the switch when the update failed
            if (it.throwable != null) {
                binding.scHideVoiceLevel.isChecked = !binding.scHideVoiceLevel.isChecked
            }
        }

        // On failure the switch is inverted back, the same as the voice switch.
        observeLoadingState(viewModel.kryptonState, showLoading = true)
        observeActivity(viewModel.kryptonState) {
            if (it.throwable != null) {
                binding.scHideKryptonLevel.isChecked = !binding.scHideKryptonLevel.isChecked
            }
        }
        observeLoadingState(viewModel.banGiftState, showLoading = true)
        observeActivity(viewModel.banGiftState) {
            if (it.throwable != null) {
                binding.scRefuseGift.isChecked = !binding.scRefuseGift.isChecked
            }
        }
        observeLoadingState(viewModel.onlineTodayState, showLoading = true)
        observeActivity(viewModel.onlineTodayState) {
            if (it.throwable != null) {
                binding.scOnlineToday.isChecked = !binding.scOnlineToday.isChecked
            }
        }
        observeLoadingState(viewModel.onlineToFriendState, showLoading = true)
        observeActivity(viewModel.onlineToFriendState) {
            if (it.throwable != null) {
                binding.scOnlineToFriend.isChecked = !binding.scOnlineToFriend.isChecked
            }
        }
        // The per-type push rows are shown only while this is true. The value is refreshed in
        // onResume.
        observeActivity(viewModel.onlineStatus) {
            if (it) {
                binding.rlCallNotification.visibility = View.VISIBLE
                binding.rlMomentsDeliveryNotification.visibility = View.VISIBLE
                binding.rlLiveNotification.visibility = View.VISIBLE
                binding.tvSystemNotificationStatus.setText(R.string.settings_opened)
            } else {
                binding.rlCallNotification.visibility = View.GONE
                binding.rlMomentsDeliveryNotification.visibility = View.GONE
                binding.rlLiveNotification.visibility = View.GONE
                binding.tvSystemNotificationStatus.setText(R.string.settings_closed)
            }
        }
        // Loads only after every observer above is registered, so no result arrives unobserved.
        viewModel.loadAllSettings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used when launching the app details settings. Reports "all"
        // with the permission state found on return.
        if (requestCode == 1) {
            SensorsTracker.instance.trackPushOnOffSwitch("all", hasNotificationPermission())
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * The todayInvisible argument picks which switch the dialog governs: true for scOnlineToday,
     * false for scOnlineToFriend.
     */
    private fun showOnlineCloseDialog(todayInvisible: Boolean) {
        val deleteDialog =
            createDeleteDialog(this).setMessage(R.string.settings_online_close_alert_title)
                .setNegativeButton(getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        if (todayInvisible) {
                            // Set in code, so the isPressed check in the switch listener keeps
                            // this from reaching the server.
                            binding.scOnlineToday.isChecked = false
                        } else {
                            binding.scOnlineToFriend.isChecked = false
                        }
                    }).setPositiveButton(getString(R.string.confirm1),
                    DialogInterface.OnClickListener { dialog, which ->
                        if (todayInvisible) {
                            // Hides the friend row before the request goes out, keeping the rule
                            // that the friend row is hidden while today-invisibility is on.
                            binding.rlOnlineToFriend.visibility = View.GONE
                            viewModel.updateOnlineTodaySetting(true)
                        } else {
                            viewModel.updateOnlineToFriendSetting(true)
                        }
                    }).create()
        deleteDialog.disableAssistAndAutoFill()
        deleteDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission change made in system settings shows when the user
        // comes back.
        viewModel.refreshOnlineStatus()
    }

}
