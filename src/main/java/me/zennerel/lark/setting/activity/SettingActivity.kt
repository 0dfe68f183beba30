/*
 * Runs the settings screen: it inflates the layout, asks a presenter built with this activity to
 * load its data, then wires each row to a presenter action or a direct screen launch. The public
 * setters take ready-made strings or counts and only write them into views, so any formatting
 * happens in their caller. The call hint and the teenager-mode label are picked once, when
 * listeners are bound, from review state and AppSettings2. onDestroy asks the presenter to clear
 * its disposables.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.startFeedback
import app.callstate.Core
import app.callstate.UserSession
import app.settings.AppSettings2
import app.download.DateUtil
import app.call.setting.SettingPresenter
import kotlinx.android.synthetic.main.activity_setting.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.teenager.TeenagerDetailActivity
import me.zennerel.twoapp.R

class SettingActivity : BaseActivity() {

    override var mFrom: String? = "contact_us"

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must come from one thread; here it
     * happens in onCreate on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        SettingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitle(R.string.title_setting)
        // The layout is already inflated above, so any setter reached while loading finds its
        // views.
        viewModel.loadData()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, so work started by loadData does not outlive the screen.
        viewModel.clearDisposables()
    }


    fun hideFeedbackUnread() {
        tv_feedback_unread.visibility = View.GONE
    }

    /**
     * A count of 0 still shows the badge with "0"; hiding it is left to hideFeedbackUnread.
     */
    fun setFeedbackUnread(count: Int) {
        tv_feedback_unread.text = count.toString()
        tv_feedback_unread.visibility = View.VISIBLE
    }

    fun setAudioCacheSize(audioSize: String) {
        tv_audio_cache_size.text = audioSize
    }

    fun setImgCacheSize(imgSize: String) {
        tv_img_cache_size.text = imgSize
    }

    fun setVersionName(versionInfo: String) {
        tv_version_name.text = versionInfo
    }

    fun bindClickListeners() {
        fl_account_info.clickJitter {
            viewModel.openAccountInfo()
        }
        fl_call_setting.clickJitter {
            viewModel.openCallSettings()
        }
        fl_privacy_and_notify.clickJitter {
            viewModel.openPrivacySettings()
        }
        fl_teenager.clickJitter {
            startActivity(Intent(this, TeenagerDetailActivity::class.java))
        }
        fl_feedback.clickJitter {
            // Feedback gets the current user id and the current time from DateUtil along with a
            // localized label.
            startFeedback(
                    UserSession.getCurrentUserId(), DateUtil.getNowDateTime(),
                    getString(R.string.app_setting_feedback))
            // The unread badge is hidden as soon as feedback opens, without waiting for any
            // result.
            hideFeedbackUnread()
        }
        fl_about_us.clickJitter {
            viewModel.openAboutUs()
        }
        fl_multi_language.clickJitter {
            viewModel.openLanguageSettings()
        }
        tv_logout.clickJitter {
            viewModel.showLogoutDialog()
        }
        fl_image_clear_cache.clickJitter {
            viewModel.clearAllCache()
        }
        fl_voice_clear_cache.clickJitter {
            viewModel.clearCache()
        }
        tv_switch_account.clickJitter {
            viewModel.openSwitchAccount()
        }
        // Chosen once per bind, so a change in review state shows only after the activity is
        // recreated.
        if (Core.isInReview()) {
            tv_call_setting_hint.setText(R.string.mine_phone_tips_in_review)
        } else {
            tv_call_setting_hint.setText(R.string.mine_phone_tips)
        }

        // Only set here, so returning from TeenagerDetailActivity leaves the label as it was until
        // onCreate runs again.
        if (AppSettings2.instance.teenagerModeEnable) {
            tv_teenager_mode.text = getString(R.string.mine_teenager_on)
        } else {
            tv_teenager_mode.text = getString(R.string.mine_teenager_off)
        }
    }
}
