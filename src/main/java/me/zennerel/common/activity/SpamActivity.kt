/*
 * A report screen where the user picks one of four reasons, can type up to 100 characters, attach
 * up to three photos and flip a block switch, then submits through SpamPresenter. The four option
 * views, the text watcher and the photo adapter callbacks all recompute the same submit rule and
 * keep canSubmit in step with the enabled state of tv_commit. Text, reason type and block choice
 * go to the presenter as they change. Every activity result is forwarded to the presenter, and
 * appendPhotos and setPhotos change the adapter's photos when called.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import kotlinx.android.synthetic.main.common_activity_spam.*
import app.album.ui.SpamPhotoAdapter
import app.ui.util.clickJitter
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import app.ui.util.toArrayList
import app.album.SpamPresenter
import app.album2.AlbumPicker
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.setting.Reason

class SpamActivity : BaseActivity(), TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on first use; the NONE mode skips locking, so it must only be touched from the main
     * thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { SpamPresenter(this) }

    /**
     * Filled in initViews in on-screen order; index 3 is the "other" option whose submit rule
     * depends on text or photos.
     */
    private val optionViews : MutableList<ImageView> = mutableListOf()

    /**
     * Stays empty until bindReasonTexts copies the presenter's list, and getReasonTextId only
     * reads it when it has exactly four entries.
     */
    var reasons : MutableList<Reason> = mutableListOf()

    /**
     * Mirrors the enabled state of tv_commit, so the commit click handler ignores taps while the
     * rule fails.
     */
    private var canSubmit = false
    val photoAdapter : SpamPhotoAdapter = object : SpamPhotoAdapter() {
        override fun onPhotoClick(position: Int) {
            openPreview(position)
        }

        override fun onAddClick() {
            openReportPicker()
        }

        // Only acts while the "other" option is selected. The text is trimmed first, so "  abcd "
        // counts as 4 and still blocks submit without photos.
        override fun setHasPhotos(hasPhotos: Boolean) {
            val content = et_report_user.text.toString()
            val textCount = content.trim().length
            if (optionViews[3].isSelected){
                if (textCount <= 4 && !hasPhotos) {
                    tv_commit.setEnabledAndAlpha(false)
                    canSubmit = false
                }else{
                    tv_commit.setEnabledAndAlpha(true)
                    canSubmit = true
                }
            }
        }

    }

    /**
     * The raw text, untrimmed, is checked here: with the "other" option and no photos, "abcde" (5)
     * enables submit while "abcd" (4) does not.
     */
    override fun afterTextChanged(s: Editable?) {
        presenter.setContent(s.toString())
        if (optionViews[3].isSelected){
            if (photoAdapter.countPhotos() <= 0 && s.toString().length <= 4) {
                tv_commit.setEnabledAndAlpha(false)
                canSubmit = false
            }else{
                tv_commit.setEnabledAndAlpha(true)
                canSubmit = true
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Picker and preview results both arrive here, under PICK_CODE and PREVIEW_CODE, and are
     * handled by the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only switch_block is handled; checked sends reason id 1 and unchecked sends 0.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id){
            switch_block.id->{
                if (isChecked) {
                    presenter.setReasonId(1)
                }else{
                    presenter.setReasonId(0)
                }
            }
        }
    }

    /**
     * Extras are loaded before the views are wired, and the reason labels are bound last from the
     * presenter's list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_spam)
        presenter.loadIntentExtras()
        initViews()
        bindReasonTexts()
    }

    fun hideDeFriendLayout() {
        fl_de_friend.setVisibility(View.GONE)
    }

    /**
     * With exactly four reasons the server-provided textId is used; otherwise the id is position
     * plus one, so the third option (position 2) sends 3.
     */
    private fun getReasonTextId(position: Int): Int {
        return if (reasons.size == 4){
            reasons[position].textId
        }else{
            position + 1
        }
    }

    /**
     * Sends every current photo path and the tapped index, and expects the result under
     * PREVIEW_CODE.
     */
    fun openPreview(position : Int){
        val intent = Intent(this, PostPreviewActivity::class.java)
        intent.putExtra("selected_images", photoAdapter.getPhotos().map { it.imagePath.toString() }.toArrayList())
        intent.putExtra("position", position)
        startActivityForResult(intent, PREVIEW_CODE)
    }

    /**
     * Labels are replaced only when exactly four reasons come back; any other count leaves the
     * layout's own texts.
     */
    fun bindReasonTexts() {
        reasons = presenter.getReasonList().toMutableList()
        if (reasons.size == 4) {
            tv_report_reason_ad.text = reasons[0].desc
            tv_report_reason_car.text = reasons[1].desc
            tv_report_reason_talk.text = reasons[2].desc
            tv_report_reason_other.text = reasons[3].desc
        }
    }

    fun initViews() {
        setTitle(R.string.title_spam)
        optionViews.add(iv_report_user_ad)
        optionViews.add(iv_report_user_drive)
        optionViews.add(iv_report_user_theme)
        optionViews.add(iv_report_user_other)
        iv_report_user_ad.clickJitter {
            selectOption(iv_report_user_ad.id)
            presenter.setType(getReasonTextId(0))
        }
        iv_report_user_drive.clickJitter {
            selectOption(iv_report_user_drive.id)
            presenter.setType(getReasonTextId(1))
        }
        iv_report_user_theme.clickJitter {
            selectOption(iv_report_user_theme.id)
            presenter.setType(getReasonTextId(2))
        }
        iv_report_user_other.clickJitter {
            selectOption(iv_report_user_other.id)
            presenter.setType(getReasonTextId(3))
        }
        tv_commit.setEnabledAndAlpha(false)
        // The adapter's image paths are turned into strings with stringOrDefault, so a photo
        // without a path still yields an entry.
        tv_commit.clickJitter {
            if (canSubmit)
            presenter.submitReport(photoAdapter.getPhotos().map { it.imagePath.stringOrDefault() }.toArrayList())
        }
        // Caps typed input at 100 characters.
        et_report_user.filters = arrayOf(InputFilter.LengthFilter(100))
        et_report_user.addTextChangedListener(this)
        switch_block.setOnCheckedChangeListener(this)
        // Seeds the adapter with an empty list before it is attached to the RecyclerView.
        photoAdapter.addImages(mutableListOf())
        rv_report_photo.adapter = photoAdapter
    }

    /**
     * Marks exactly the view whose id matches as selected and clears the rest.
     */
    private fun selectOption(id: Int) {
        for (i in 0 until optionViews.size) {
            optionViews[i].isSelected = id == optionViews[i].id
        }
        // 第四个表示其他，需要输入的原因，所以要根据输入
        if (id != optionViews[3].id) {
            tv_commit.setEnabledAndAlpha(true)
            canSubmit = true
        }else{
            // For "other", 5 typed characters or a single photo enable submit; 4 characters and no
            // photo disable it.
            if (id == optionViews[3].id && (et_report_user.text.length > 4 || photoAdapter.countPhotos() > 0)) {
                tv_commit.setEnabledAndAlpha(true)
                canSubmit = true
            }else{
                tv_commit.setEnabledAndAlpha(false)
                canSubmit = false
            }
        }
    }

    fun returnResult() {
        val data = Intent()
        intent.putExtra("targetCallId", intent.getStringExtra("targetCallId"))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun openReportPicker() {
        val picker = AlbumPicker.create()
        picker.setChoose(1)
        // Limits the pick to the remaining slots, so with one photo already added at most two more
        // can be chosen.
        picker.setMaxSelect(MAX_REPORT_PHOTO_COUNT - photoAdapter.countPhotos())
        picker.setSingle(1)
        picker.setFrom("report")
        picker.start(this, PICK_CODE)
    }

    fun appendPhotos(selectedItemCollection: MutableList<Image>) {
        // Adds the chosen images to those already shown.
        photoAdapter.addImages(selectedItemCollection)
    }

    fun setPhotos(list : MutableList<Image>){
        // Replaces the whole photo list.
        photoAdapter.setImages(list)
    }

    companion object {
        /**
         * Total photos a report may carry; also bounds each picker session.
         */
        private const val MAX_REPORT_PHOTO_COUNT = 3
        private const val PREVIEW_CODE = 1101
        private const val PICK_CODE = 1100
    }
}
