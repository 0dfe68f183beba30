/*
 * Shows the user's profile for editing: name, motto, birthday, location switch, photos, labels and
 * a completeness score. Taps, the location switch, back and the toolbar all go to
 * UpdateProfilePresenter. Sub-editors are started with request codes 3000 (nickname), 4000 (motto)
 * and 5000 (photos), and onActivityResult hands each successful result back to the presenter by
 * that code. Labels changed on other screens are picked up in onResume through UserSession. The
 * public setters only fill views from the values they are given.
 */
package me.zennerel.user.userinfo.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.service.ServiceLocator
import app.ui.util.click
import app.ui.util.getLengthDimen
import app.ui.util.listOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorRes
import app.ui.util.visibleOrGone
import app.callstate.UserSession
import app.avatar.adapter.UserPhotoPagerAdapter
import app.label.edit2.UpdateProfilePresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.user_activity_update_profile.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.FlowLayout
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLabels
import me.zennerel.user.R

class UpdateProfileActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener {

    /**
     * Never assigned in the code shown, so it stays 0 and the toolbar title appears as soon as
     * scrollY goes above 0.
     */
    private var titleScrollOffset: Int = 0

    override var mFrom: String? = "personal_profile"

    private val presenter by lazy(LazyThreadSafetyMode.NONE) { UpdateProfilePresenter(this) }

    private var photos: ArrayList<Image> = ArrayList()
    /**
     * The lambda reads the photos property when the page is tapped, not when the adapter is built,
     * so it sends whichever list setPhotos assigned last.
     */
    private val photoAdapter = UserPhotoPagerAdapter(this, photos) {
        val intent = Intent(this, UpdateUserPhotoActivity::class.java)
        intent.putParcelableArrayListExtra("user_photo", photos)
        startActivityForResult(intent, 5000)
    }

    /**
     * Ids not listed fall through with no action.
     */
    override fun click(v: View?) {
        when (v?.id) {
            R.id.v_update_name -> presenter.showUserName()
            R.id.v_slogan -> presenter.showMotto()
            R.id.v_constellation -> presenter.initBirthdayPicker()
            R.id.v_music_see -> presenter.showUserId()
        }
    }

    fun initViews() {
        setTitle(R.string.user_edit_info)
        // Routes through the same confirmAndExit as the system back press, so both exits share one
        // path.
        toolbar?.setNavigationOnClickListener {
            presenter.confirmAndExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        switch_location?.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) presenter.onGeoSwitchChanged(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        vp_photo_list.adapter = photoAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used by initViews and the setters resolve only after the
        // layout is set.
        setContentView(R.layout.user_activity_update_profile)
        presenter.loadUserProfile()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // An empty label list with no review pending skips the call, so the labels already shown
        // stay as they are.
        if (UserSession.subLabels.isNotEmpty() || UserSession.inReview) {
            presenter.applyTagResult(UserSession.subLabels)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results and unknown request codes are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                3000 -> presenter.applyNameResult(data)
                4000 -> presenter.applySignResult(data)
                5000 -> presenter.onPhotoPicked(data)
            }
        }
    }

    override fun onBackPressed() {
        presenter.confirmAndExit()
    }

    fun openNickNameEditor(name: String) {
        val intent = Intent(this, UpdateNickNameActivity::class.java)
        intent.putExtra("user_name", name)
        startActivityForResult(intent, 3000)
    }

    fun openMottoEditor(sign: String?) {
        val intent = Intent(this, UpdateMottoActivity::class.java)
        intent.putExtra("user_sign", sign)
        startActivityForResult(intent, 4000)
    }

    fun openAlbum(code: Int) {
        // Does nothing when ServiceLocator returns no call service.
        ServiceLocator.getCallService()?.openCallSettings(this, code)
    }

    fun setUserName(name: String?) {
        tv_user_name?.text = name
    }

    fun setSlogan(sign: String?) {
        tv_slogan?.text = sign
    }

    fun setConstellation(birthdays: String?) {
        tv_constellation?.text = birthdays
    }

    fun setLocation(loc: String?) {
        tv_location?.text = loc
    }

    fun setLocationPlaceholder() {
        tv_location?.text = getString(R.string.user_profile_lat)
    }

    fun turnOnLocation() {
        switch_location?.isChecked = true
    }

    fun turnOffLocation() {
        switch_location?.isChecked = false
    }

    fun setMateLabelView(like: List<UserLabelModel>) {
        // The hint is visible only when the list is empty.
        tv_like_hint.visibleOrGone(like.isEmpty())
        addLabelViews(flow_labels_like, like)
    }

    fun setPhotos(images: ArrayList<Image>) {
        // Replacing the list here is what the photo-tap lambda later sends on to
        // UpdateUserPhotoActivity.
        this.photos = images
        photoAdapter.updateImages(images)
        // Jumps back to the first page and binds the indicator again to match the new page count.
        vp_photo_list.currentItem = 0
        vp_indicator.setViewPage(vp_photo_list)
    }

    fun setOwnLabels(labels: ArrayList<UserLabelModel>?) {
        // Shows the hint for both a null and an empty list.
        tv_own_hint.visibleOrGone(labels.isNullOrEmpty())
        addLabelViews(flow_labels_own, labels)
    }

    @SuppressLint("SetTextI18n")
    fun setIntegrity(integrities: ArrayList<Pair<String, Float>>?, total: Int) {
        // A null list leaves the chart, the text and UserSession.userIntegrity unchanged; a total
        // of 80 is shown as "80%".
        if (integrities != null) {
            user_integrity?.setPointStrings(integrities, total)
            tv_integrity.text = getString(R.string.user_integrity_percent, "$total%")
            UserSession.userIntegrity = total
        }
    }

    fun setIduetInfo(info: String?, hasIduetVideo: Boolean) {
        if (hasIduetVideo) {
            tv_iduet_info.setTextColor(resources.getColor(R.color.zennerel_color_c6))
        } else {
            tv_iduet_info.setTextColor(resources.getColor(R.color.zennerel_color_c8))
        }
        tv_iduet_info.text = info
    }

    fun showAuditDesc() {
        tv_audit_desc.visibility = View.VISIBLE

    }

    fun showDatePicker(year: Int, month: Int, day: Int) {
        // DatePickerDialog gives a zero-based month (January is 0), passed unchanged to
        // onBirthdaySelected.
        DatePickerDialog(this, { _, newYear, newMonth, newDay ->
            presenter.onBirthdaySelected(newYear, newMonth, newDay)
        }, year, month, day).show()
    }

    fun setLabels(labels: UserLabels?) {
        // Both click handlers are set on every call, whether or not labels is null.
        fl_label_own.click {
            // Own labels are edited on the labels screen, as the profile's own-labels row opens it (its result
            // comes back through UserSession.subLabels in onResume); request 1 of the album had no reader.
            ServiceLocator.getUserService()?.openUserProfileWithTab(this@UpdateProfileActivity, 1, 0)
        }

        fl_label_like.click {
            ServiceLocator.getUserService()?.openUserMateLabelActivity(this@UpdateProfileActivity)
        }
        if (labels != null) {
            setOwnLabels(labels.own)
            setMateLabelView(labels.like.listOrDefault())
        }else {
            // Only the label views are cleared here; the two hint views keep whatever visibility
            // they had before.
            flow_labels_own.removeAllViews()
            flow_labels_like.removeAllViews()
        }
    }

    fun addLabelViews(container: FlowLayout, labels: List<UserLabelModel>?) {
        // The container is rebuilt from scratch on each call, so a null list leaves it empty.
        container.removeAllViews()
        labels?.forEach {
            val labelView = TextView(this@UpdateProfileActivity)
            labelView.text = it.name
            labelView.includeFontPadding = true
            labelView.compoundDrawablePadding = getLengthDimen(2)
            // showType 4 gets the lock icon, 2 the gray icon, and any other value clears the
            // compound drawables.
            when (it.showType) {
                4 -> labelView.setCompoundDrawablesRes(right = R.drawable.user_user_info_lebel_lock)
                2 -> labelView.setCompoundDrawablesRes(right = R.drawable.user_edit_label_sucker_gray)
                else -> labelView.setCompoundDrawablesRes()
            }
            labelView.setPadding(getLengthDimen(4), getLengthDimen(4), getLengthDimen(4), getLengthDimen(4))
            labelView.setBackgroundResource(R.drawable.user_user_info_lebel_bg)
            labelView.setTextColorRes(R.color.zennerel_color_c7)
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            container.addView(labelView)
        }
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The comparison is strict, so at exactly the offset the title stays hidden.
        if (scrollY > titleScrollOffset) {
            toolbar_title.visibility = View.VISIBLE
        } else {
            toolbar_title.visibility = View.GONE
        }
    }
}
