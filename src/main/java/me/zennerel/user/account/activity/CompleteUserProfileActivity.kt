/*
 * Screen where a new user completes a profile with a nickname, a gender and a portrait. The
 * activity only renders the screen and collects input. It builds a CompleteUserProfilePresenter in
 * onCreate, has it read the launching intent, and forwards activity results, state save and
 * restore, and teardown to it. Public methods such as initViews, showGender and showPortrait let
 * outside code set the screen's state. The complete button is enabled once a recognized gender is
 * shown.
 */
package me.zennerel.user.account.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.download.AndroidUtil
import account.verify.captcha.CompleteUserProfilePresenter
import kotlinx.android.synthetic.main.user_activity_complete_user_profile.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.UserGender
import me.zennerel.user.R

class CompleteUserProfileActivity : BaseActivity() {
  private var presenter: CompleteUserProfilePresenter? = null
  private var genderDialog: AlertDialog? = null
  /**
   * Reused on each touch down to hold the nickname field's global bounds, so no Rect is allocated
   * per event.
   */
  private val visibleRect = Rect()
  /**
   * Loaded from the application context when the activity object is built, so that context must
   * already be set in Core.AppContextHolder.
   */
  private val femaleIcon = ContextCompat.getDrawable(
      Core.AppContextHolder.appContext(),
      R.drawable.gender_female
  )
  private val maleIcon = ContextCompat.getDrawable(Core.AppContextHolder.appContext(), R.drawable.gender_male)

  override fun isHomeAsUpEnabled() = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.user_activity_complete_user_profile)

    presenter = CompleteUserProfilePresenter(this)
    presenter?.initFromIntent()
  }

  override fun onDestroy() {
    // Pending presenter work is cleared and the dialog dismissed before super.onDestroy, so
    // neither outlives the activity window.
    presenter?.clearDisposables()
    genderDialog?.dismiss()
    genderDialog = null

    super.onDestroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    presenter?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)

    presenter?.restoreInstanceState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    presenter?.saveInstanceState(outState)
  }

  override fun onBackPressed() {
    // super is not called, so back never closes this screen; the user only sees a tip.
    toast(getString(R.string.complete_profile_tips))
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // ACTION_MASK strips the pointer index bits, so only a first-finger down is checked. A tap
    // outside the nickname bounds, compared in raw coordinates, drops focus and hides the
    // keyboard.
    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
      findViewById<EditText>(R.id.et_user_nickname).getGlobalVisibleRect(visibleRect)
      // 点击昵称输入框外区域则关闭键盘
      if (!visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
        findViewById<EditText>(R.id.et_user_nickname).clearFocus()
        AndroidUtil.hideKeyboard(this)
      }
    }
    // The event is always passed on, so the tapped view still receives it.
    return super.dispatchTouchEvent(event)
  }

  fun initViews() {
    setTitle(R.string.user_title_complete_user_profile)

    findViewById<EditText>(R.id.et_user_nickname).filters = arrayOf(InputFilter.LengthFilter(12))

    // Shows the clear icon only while the field has text; after the last character is deleted, the
    // icon is gone.
    findViewById<EditText>(R.id.et_user_nickname).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        if (s.toString().isNotEmpty()) {
          iv_clear.visibility = View.VISIBLE
        } else {
          iv_clear.visibility = View.GONE
        }
      }

      override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
      ) {
      }
    })
    iv_clear.clickJitter {
      findViewById<EditText>(R.id.et_user_nickname)?.text?.clear()
    }
    fl_portrait.clickJitter { presenter?.openImagePicker() }
    btn_complete.clickJitter { presenter?.submitProfile() }
    rl_select_user_gender.clickJitter {
      // 选择性别触发弹框
      showGenderDialog()
    }
  }

  private fun showGenderDialog() {
    // Repeated taps while the dialog is up do nothing, so only one dialog shows at a time.
    if (genderDialog?.isShowing == true) {
      return
    }
    genderDialog = createDeleteDialog(this).setTitle(getString(R.string.user_profile_sex_select))
        .setItems(R.array.gender_list) { _, which ->
          when (which) {
            0 -> {
              showGender(getString(R.string.user_account_sex_man))
              presenter?.setSex(UserGender.MALE.value)
            }
            1 -> {
              showGender(getString(R.string.user_account_sex_men))
              presenter?.setSex(UserGender.FEMALE.value)
            }
          }
        }.create()
    genderDialog!!.disableAssistAndAutoFill()
    genderDialog?.show()
  }

  fun setAvatarUploading(uploading: Boolean) {
    bar_upload_avatar.setVisibleOrGone(uploading)
  }

  fun setCompleteEnabled(enabled: Boolean) {
    btn_complete.isEnabled = enabled
  }

  fun submitProfile() {
    presenter?.registerAccount(getNickname())
  }

  /**
   * The text is trimmed, so "  ab " yields "ab" and an all-blank entry yields an empty string.
   */
  fun getNickname() = et_user_nickname.text.toString().trim()

  fun setNickname(nickName: String?) {
    et_user_nickname.setText(nickName)
  }

  /**
   * Only the two gender label strings enable submitting. Any other text, such as a prompt, clears
   * the icon, disables the complete button and goes into the hint.
   */
  fun showGender(gender: String) {
    if (gender == getString(R.string.user_account_sex_man)) {
      setCompleteEnabled(true)
      tv_user_gender.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null)
      tv_user_gender.text = gender
    } else if (gender == getString(R.string.user_account_sex_men)) {
      setCompleteEnabled(true)
      tv_user_gender.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null)
      tv_user_gender.text = gender
    } else {
      tv_user_gender.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
      setCompleteEnabled(false)
      tv_user_gender.hint = gender
    }
  }

  /**
   * 显示头像
   */
  fun showPortrait(imageUrl: String?) {
    ll_add_portrait.visibility = View.GONE
    iv_reset_portrait.visibility = View.VISIBLE
    // The image load is skipped when the activity is no longer alive, and a null URL is replaced
    // by stringOrDefault's default.
    if (isActivityAlive(this)) {
      civ_portrait.loadCircle(imageUrl.stringOrDefault())
    }
  }
}
