/*
 * Bottom-sheet fragment that records a voice greeting with GreetAudioRecordView and uploads it
 * through AudioUploadPresenter. initViews passes the userId and originId arguments to the
 * presenter and wires the recorder callbacks, which switch the restart and send buttons on after a
 * positive recognition or a finished recording and off after a cancel. Remote audio is muted in
 * onResume and unmuted in onPause, where the recorder is also stopped; the recorder is released
 * when the view is destroyed.
 */
package im.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.cache.base.BaseFragment
import app.cache.base.Marker
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import app.chatroom.create.AudioUploadPresenter
import app.agora.AgoraManager
import app.permission2.circularRequestPermissionWithGuideAndSetting
import kotlinx.android.synthetic.main.im_dialog_greet_like.*
import me.zennerel.common.widget.GreetAudioRecordView

/**
 * Desc:打招呼之后的弹窗
 */
class GreetLikeDialog : BaseFragment(), Marker {

    /**
     * Created on first use, from initViews on the main thread, so the lazy initializer takes no
     * lock.
     */
    private val presenter: AudioUploadPresenter by lazy(LazyThreadSafetyMode.NONE) {
        AudioUploadPresenter(this)
    }

    /**
     * 发送打招呼的回调
     */
    var onSendGreet: ((Int, String, String, Int, String) -> Unit)? = null

    companion object {
        /**
         * @param userId  对方的 uid
         * @param avatar 自己的头像
         * @param originId 内容的 id
         */
        fun newInstance(userId: Int, avatar: String?, originId: String?): GreetLikeDialog {
            val fragment = GreetLikeDialog()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putString("avatar", avatar)
            bundle.putString("originId", originId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setMFrom(mFrom: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, me.zennerel.im.R.style.AppTheme_BottomDialog_Dim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(me.zennerel.im.R.layout.im_dialog_greet_like, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The recorder is released together with the view, since the synthetic view reference
        // belongs to that view.
        irv_audio.release()
    }

    override fun onPause() {
        super.onPause()
        // Recording stops whenever the dialog leaves the foreground, and the unmute pairs with the
        // mute in onResume.
        irv_audio.onStop()
        AgoraManager.unmuteRemoteAudio()
    }

    override fun onResume() {
        super.onResume()
        AgoraManager.muteRemoteAudio()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart because the dialog has been created by then; a null
        // dialog skips the layout step.
        val dialog = dialog
        if (null != dialog) {
            // 设置宽度
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // 设置在底部
            dialog.window?.setGravity(Gravity.BOTTOM)
            // 设置点击外部可以消失
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    /**
     * init views
     */
    private fun initViews() {
        var avatar: String? = null
        arguments?.apply {
            avatar = getString("avatar")
            // getInt gives 0 when the key is missing.
            val userId = getInt("userId")
            val originId = getString("originId")
            // 设置当前录音的人和需要关注人的 originId
            presenter.setAudioInfo(userId, originId)
        }
        // 关闭弹窗的操作
        iv_close_dialog.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // 录音回调
        irv_audio.setOnAudioRecordListener(
            object : GreetAudioRecordView.AudioRecordListener {
                /**
                 * 需要权限的时候回调
                 */
                override fun onPermissionNeeded(permission: String?) {
                    permission?.let {
                        // Granted and denied both call onButtonClick again, so the record view
                        // repeats its own check after the request; the safe call covers a view
                        // that is gone when the result arrives.
                        this@GreetLikeDialog.circularRequestPermissionWithGuideAndSetting(
                            it,
                            onGranted = {
                                irv_audio?.onButtonClick()
                            },
                            onDenied = {
                                irv_audio?.onButtonClick()
                            })
                    }
                }

                /**
                 * 检查结果回调，结果有对有错
                 */
                override fun onRecognizeResult(recognized: Boolean) {
                    // A false result leaves the buttons in their current state.
                    if (recognized) {
                        // 开放底部的按钮
                        enableRecordControls()
                    }
                }

                /**
                 * 录制完毕,打开底部的按钮并设置他可以点击
                 */
                override fun onRecordFinished(filePath: String?, seconds: Int) {
                    enableRecordControls()
                }

                /**
                 *  底部按钮置为不可点击状态
                 */
                override fun onRecordCancelled() {
                    disableRecordControls()
                }
            }
        )
        // 重新录制
        tv_audio_restart.clickJitter {
            // Restart only resets the recorder; the buttons are re-enabled by the next recognition
            // or finish callback.
            irv_audio.reset()
        }
        // 发送打招呼信息
        tv_audio_send.clickJitter {
            // Path, content and duration are read at click time, so they come from the latest
            // recording.
            presenter.uploadAudio(irv_audio.recordFilePath, irv_audio.audioContent, irv_audio.duration)
        }
        // A null avatar is replaced through stringOrDefault before loading.
        crv_drawer_avatar.loadCircle(avatar.stringOrDefault())
        // 当调出窗口的时候按钮是不能点击的
        disableRecordControls()
    }

    /**
     * 底部按钮可点击
     */
    private fun enableRecordControls() {
        // The container and both buttons are switched together so their enabled states stay the
        // same; the safe calls allow for callbacks that arrive after the view is gone.
        ll_audio_restart_and_send?.isEnabled = true
        tv_audio_restart?.isEnabled = true
        tv_audio_send?.isEnabled = true
    }

    /**
     * 底部按钮不可点击
     */
    private fun disableRecordControls() {
        ll_audio_restart_and_send?.isEnabled = false
        tv_audio_restart?.isEnabled = false
        tv_audio_send?.isEnabled = false
    }

}
