/*
 * Shows a user's profile details (name, id, constellation, location, motto, levels, achievements
 * and label groups) and is driven by a lazily created UserInfoPresenter bound to this fragment.
 * Data comes either as a whole PWUser through setProfile or in basic, dynamic and extra pieces,
 * each merged into presenter.pwUser through UserConverter and then bound to the views. onCreate
 * registers label refresh for the userId argument. onViewCreated forwards the activity-scoped
 * label LiveData to the presenter, onResume pushes session sub-labels, and onDestroyView clears
 * the presenter's disposables. The label helpers rebuild their flow layouts from scratch on every
 * call.
 */
package app.label.edit

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.cache.base.DialogHostFragment
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.lengthDimen
import app.ui.util.listOrDefault
import app.ui.util.observeFragment
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorRes
import app.ui.util.visibleOrGone
import app.callstate.UserSession
import app.http.repository.coroutines.WebUrls
import app.label.edit2.UserInfoPresenter
import user.label.pick.UserLabelsViewModel
import kotlinx.android.synthetic.main.user_fragment_data_info.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.FlowLayout
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.model.data.user.UserInfoBasic
import me.zennerel.model.data.user.UserInfoDynamic
import me.zennerel.model.data.user.UserInfoExtra
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLabels
import me.zennerel.model.data.user.UserLevel
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserAchievementActivity

class UserInfoFragment : DialogHostFragment() {
    /**
     * Star spacing in pixels, filled by showStars only while a context is attached; until then
     * they stay 0.
     */
    private var starMarginLeft = 0
    private var starPadding = 0
    private var starPaddingVertical = 0
    /**
     * Read from the arguments in onCreate; when false, setupClicks gives the root view extra
     * bottom padding.
     */
    private var hideRelationshipButton = false
    /**
     * Scoped to the host activity, so every fragment in that activity that uses activityViewModels
     * shares this instance and its label LiveData.
     */
    private val viewModel: UserLabelsViewModel by activityViewModels()

    //创建presenter对象
    val presenter: UserInfoPresenter by lazy(LazyThreadSafetyMode.NONE) { UserInfoPresenter(this) }

    /**
     * Runs before any view exists, so the presenter only registers label refresh here. View
     * binding waits for onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments?.getInt is null only when no Bundle was set; a missing key in a present Bundle
        // gives 0.
        val userId = arguments?.getInt("userId").intOrDefault()
        presenter.bindLabelRefresh(userId)
        // getBoolean gives false for a missing key, and the elvis covers a missing Bundle, so both
        // cases keep the relationship button.
        hideRelationshipButton = arguments?.getBoolean("hideRelationshipButton") ?: false
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate, or the fragment falls back to
         * the defaults there.
         */
        fun newInstance(userId: Int, hideRelationshipButton: Boolean): UserInfoFragment {
            val fragment = UserInfoFragment()
            val args = Bundle()
            args.putInt("userId", userId)
            args.putBoolean("hideRelationshipButton", hideRelationshipButton)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_data_info, container, false)
    }

    /**
     * Disposables are cleared before super so presenter subscriptions stop while the views they
     * might touch still exist.
     */
    override fun onDestroyView() {
        presenter.clearDisposables()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Sub-labels are pushed when there are some, or when UserSession.inReview is set, even if
        // the list is empty. The check runs on every resume, so it runs again after returning from
        // the label editor.
        if (UserSession.subLabels.isNotEmpty() || UserSession.inReview) {
            presenter.updateMateLabels(UserSession.subLabels)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //监听
        observeLabels()
        //设置点击事件
        setupClicks()
    }

    private fun hideName() {
        ll_name.visibility = View.GONE
    }

    private fun observeLabels() {
        //绑定viewModel数据liveData
        observeFragment(viewModel.labelsLiveData) { //更新页面标签数据
            // Each value emitted by the shared ViewModel goes straight to the presenter, which
            // decides how to redraw.
            presenter.setPickLabels(it)
        }
    }

    private fun setupClicks() {
        // Only when the relationship button is shown does the root get 80 units of bottom padding;
        // otherwise its padding is left unchanged.
        if (!hideRelationshipButton) {
            //获取父布局
            val root = fl_user_info
            //设置边距
            root.setPadding(0, 0, 0, 80.lengthDimen())
        }
        //数据化
        ll_statistics.clickJitter {
            //获取父Activity,转为WebView
            val activity = activity
            if (activity != null) {
                // The statistics page URL is statisticUrl with the profile user id appended
                // directly, e.g. id 42 ends the URL with "42".
                val intent = Intent(activity, WebViewActivity::class.java)
                //设置webUrl
                intent.putExtra("url", WebUrls.instance.statisticUrl + presenter.profileUserId)
                //跳转
                activity.startActivity(intent)
            }
        }
        //成就 点击
        ll_achievement.clickJitter {
            //跳转UI
            val intent = Intent(context, UserAchievementActivity::class.java)
            // Passes the medal list of the merged user; it is null when no user data has arrived
            // yet.
            intent.putParcelableArrayListExtra("medal", presenter.pwUser?.medal)
            startActivity(intent)
        }
        ll_music_see.clickJitter {
            val activity = activity
            if (activity != null) {
                // Nothing happens when no call service is registered. A missing name is sent as an
                // empty string.
                ServiceRegistry.callService?.openCallDispatchActivity(activity, presenter.profileUserId, presenter.pwUser?.name.orEmpty())
            }
        }

        //设置号
        ll_number.clickJitter { }
    }

    //通话时常
    fun setCallDuration(duration: String?) {
        // The safe call lets this run when the synthetic view lookup finds no view.
        tv_profileinfo_call?.text = getString(R.string.user_info_call_duration, duration)
    }

    /**
     * 标签
     * @param like 标签列表
     */
    fun setMateLabelView(like: List<UserLabelModel>) {
        // Other people's profiles hide the "like" label box completely; only one's own profile
        // fills it.
        if (!presenter.isSelfProfile()) {
            fl_label_like.visibleOrGone(false)
            return
        }
        fillLabelFlow(flow_labels_like, like)
    }

    /**
     * 设置用户profile数据
     * @param profile 数据
     */
    fun setProfile(profile: PWUser) {
        // The profile is handed to the presenter first, so presenter state reflects this user
        // before the views are bound.
        presenter.setData(profile)
        //名称
        setName(profile.name)
        //等级
        profile.level?.let { bindLevels(it) }
        //用户Id
        setNumber(profile.userId.toString())
        //设置星座
        setStarText(profile.constellation)
        // City wins over province. When both are empty, the location row keeps whatever visibility
        // it already had.
        if (!profile.city.isNullOrEmpty()) {
            setLocation(profile.city)
        } else if (!profile.province.isNullOrEmpty()) {
            setLocation(profile.province)
        }
        //成就
        if (profile.medal != null && profile.medal.listOrDefault().isNotEmpty()) {
            showAchievements(profile.medal.listOrDefault())
        } else {
            hideAchievement()
        }

        //个人说明
        if (profile.motto.isNullOrEmpty()) {
            // An empty motto hides the row that setMotto fills.
            hideName()
        } else {
            setMotto(profile.motto)
        }

        profile.userLabels?.let {
            // Labels are shown only when labelsShowType is 1; any other value, or null userLabels,
            // hides the whole label section.
            if (profile.labelsShowType == 1) {
                // Merges own labels with liked labels that are not already in the list, keeping
                // order. For example, own [A, B] and like [B, C] give [A, B, C]. Equality is the
                // model's equals.
                val sameLabels = arrayListOf<UserLabelModel>().apply {
                    addAll(profile.appealLabels?.own.listOrDefault())
                }
                profile.appealLabels?.like?.forEach {
                    if (!sameLabels.contains(it)) {
                        sameLabels.add(it)
                    }
                }
                // This path takes the self flag from the profile itself, while bindExtraInfo asks
                // the presenter.
                bindLabels(it, profile.isSelf, sameLabels)
                setMateLabelView(it.like.listOrDefault())
            } else {
                hideLabels()
            }
        } ?: hideLabels()

        if (!profile.iduetInfo.isNullOrEmpty()) {
            setIduetInfo(profile.iduetInfo)
        }
    }

    /**
     * 设置相同标签
     * @param bubbleList 气泡列表
     */
    fun setSameLabels(bubbleList: List<UserLabelModel>?) {
        fillLabelFlow(flow_labels_same, bubbleList)
    }

    /**
     * 设置基本信息
     * @param bean 基本用户信息
     */
    fun setUserInfoBasic(bean: UserInfoBasic) {
        // The three setUserInfo setters build up one PWUser: each merges its piece into the
        // current user, or into a new PWUser if none exists yet.
        presenter.pwUser = UserConverter.converter(presenter.pwUser ?: PWUser(), bean)
        bindBasicInfo(bean)
        // After the basic piece is bound, the presenter is asked to load user info for the profile
        // id.
        presenter.loadUserInfo(presenter.profileUserId)
    }

    /**
     * 设置动态信息
     * @param bean 数据
     */
    fun setUserInfoDynamic(bean: UserInfoDynamic) {
        presenter.pwUser = UserConverter.converter(presenter.pwUser ?: PWUser(), bean)
        bindDynamicInfo(bean)
    }

    /**
     * 设置额外信息
     * @param bean extra数据
     */
    fun setUserInfoExtra(bean: UserInfoExtra) {
        presenter.pwUser = UserConverter.converter(presenter.pwUser ?: PWUser(), bean)
        bindExtraInfo(bean)
    }

    /**
     * 设置基本信息
     */
    private fun bindBasicInfo(basic: UserInfoBasic) {
        setName(basic.name)
        setNumber(basic.userId.toString())
        setStarText(basic.constellation)
        if (basic.motto.isNullOrEmpty()) {
            hideName()
        } else {
            setMotto(basic.motto)
        }
    }

    /**
     * Codes 1 to 12 each pick one string. Any other value, such as 0 or 13, falls back to the same
     * string as 1.
     */
    private fun getConstellationName(value: Int): String {
        var name = getString(R.string.user_xz_sp)
        when (value) {
            1 -> name = getString(R.string.user_xz_sp)
            2 -> name = getString(R.string.user_xz_sy)
            3 -> name = getString(R.string.user_xz_by)
            4 -> name = getString(R.string.user_xz_jn)
            5 -> name = getString(R.string.user_xz_sz)
            6 -> name = getString(R.string.user_xz_jx)
            7 -> name = getString(R.string.user_xz_shiz)
            8 -> name = getString(R.string.user_xz_cn)
            9 -> name = getString(R.string.user_xz_tc)
            10 -> name = getString(R.string.user_xz_tx)
            11 -> name = getString(R.string.user_xz_ss)
            12 -> name = getString(R.string.user_xz_mx)
        }
        return name
    }

    /**
     * 绑定额外信息
     */
    private fun bindExtraInfo(extra: UserInfoExtra) {
        //标签
        extra.userLabels?.let {
            // Same own-then-like merge as in setProfile, so the same-labels box gets one list
            // without duplicates.
            val sameLabels = arrayListOf<UserLabelModel>().apply {
                addAll(extra.appealLabels?.own.listOrDefault())
            }
            extra.appealLabels?.like?.forEach {
                if (!sameLabels.contains(it)) {
                    sameLabels.add(it)
                }
            }
            // Unlike setProfile, this path has no labelsShowType check: non-null userLabels are
            // always bound.
            bindLabels(it, presenter.isSelfProfile(), sameLabels)
            setMateLabelView(it.like.listOrDefault())
        } ?: hideLabels()
        //个人圈数据
        if (!extra.iduetInfo.isNullOrEmpty()) {
            // An empty iduetInfo leaves the previous text in place rather than clearing it.
            setIduetInfo(extra.iduetInfo)
        }
    }

    /**
     * 绑定动态信息
     */
    private fun bindDynamicInfo(dynamic: UserInfoDynamic) {
        //等级
        dynamic.level?.let { bindLevels(it) }
        //位置信息
        if (!dynamic.city.isNullOrEmpty()) {
            setLocation(dynamic.city)
        } else if (!dynamic.province.isNullOrEmpty()) {
            setLocation(dynamic.province)
        }
        //成就
        if (dynamic.medal != null && dynamic.medal.listOrDefault().isNotEmpty()) {
            showAchievements(dynamic.medal.listOrDefault())
        } else {
            hideAchievement()
        }
    }

    /**
     * 绑定等级
     * @param level 等级数据
     */
    private fun bindLevels(level: UserLevel) {
        //活跃,语音，新
        if (level.active == null && level.voice == null && level.krypton == null) {
            // Only when all three levels are missing is the whole level row hidden; otherwise each
            // level decides its own view.
            ll_level.visibility = View.GONE
            return
        }
        //获取tv_vigour_level
        val tvActive = tv_vigour_level
        val tvVoice = tv_voice_level
        val tvKrypton = tv_krypton_level
        val active = level.active
        val voice = level.voice
        val krypton = level.krypton
        // Active level shows whenever it is present, even at 0 (its nullable level goes through
        // intOrDefault), while voice and krypton also hide at level 0.
        if (active == null) {
            tvActive.visibility = View.GONE
        } else {
            tvActive.visibility = View.VISIBLE
            tvActive.setLevel(active.level.intOrDefault())
        }
        if (voice == null || voice.level == 0) {
            tvVoice.visibility = View.GONE
        } else {
            tvVoice.visibility = View.VISIBLE
            tvVoice.setLevel(voice.level)
        }
        if (krypton == null || krypton.level == 0) {
            tvKrypton.visibility = View.GONE
        } else {
            tvKrypton.visibility = View.VISIBLE
            tvKrypton.setLevel(krypton.level)
        }
    }

    /**
     * 绑定标签
     * @param labels 标签
     * @param isSelf 是否是自己
     * @param appealLabels 标签
     */
    fun bindLabels(labels: UserLabels, isSelf: Boolean, appealLabels: List<UserLabelModel>?) {
        // Viewing one's own profile, the same-labels box is hidden and the own and like boxes open
        // their editors on tap. The like editor is opened with request code 1002.
        if (isSelf) {
            fl_label_same.visibleOrGone(false)
            fl_label_own.clickJitter {
                activity?.let {
                    ServiceRegistry.userService?.openUserProfileWithTab(it, 1, 0)
                }
            }
            fl_label_like.clickJitter {
                activity?.let {
                    ServiceRegistry.userService?.openUserMateLabelActivity(it, 1002)
                }
            }
        } else {
            iv_label_own_enter.visibleOrGone(false)
            iv_label_like_enter.visibleOrGone(false)
            // On another user's profile, the same-labels box appears when either list holds at
            // least one label whose labelId is not -1. A null list goes through booleanOrDefault.
            if (labels.own?.any { it.labelId != -1 }.booleanOrDefault()
                    || labels.like?.any { it.labelId != -1 }.booleanOrDefault()) {
                fl_label_same.visibleOrGone(true)
                fl_label_same.clickJitter {
                    presenter.showAppealLabels()
                }
                setSameLabels(appealLabels)
            } else {
                fl_label_same.visibleOrGone(false)
                // This branch returns early after binding own labels, and the other branches reach
                // the final call, so own labels are bound exactly once per call.
                bindOwnLabels(labels.own)
                return
            }
        }
        bindOwnLabels(labels.own)
    }

    /**
     * 绑定自己的标签
     * @param labels 标签
     */
    private fun bindOwnLabels(labels: ArrayList<UserLabelModel>?) {
        // The own box stays visible on one's own profile even with no labels, so the empty-state
        // hint below can show.
        fl_label_own.visibleOrGone(!labels.isNullOrEmpty() || presenter.isSelfProfile())
        fillLabelFlow(flow_labels_own, labels)
    }

    /**
     * 填充flowlayout
     * @param layoutFlow layout控件
     * @param hello 标签列表
     */
    private fun fillLabelFlow(layoutFlow: FlowLayout, hello: List<UserLabelModel>?) {
        // Clearing first keeps repeated binds from stacking duplicate chips.
        layoutFlow.removeAllViews()
        hello?.forEach {
            val textView = TextView(context)
            textView.text = it.name
            textView.includeFontPadding = false
            textView.compoundDrawablePadding = 2.lengthDimen()
            // showType 2 and 4 put a trailing icon on the chip. Every other value calls
            // setCompoundDrawablesRes with no drawables.
            when (it.showType) {
                2 -> textView.setCompoundDrawablesRes(right = R.drawable.user_edit_label_sucker_gray)
                4 -> textView.setCompoundDrawablesRes(right = R.drawable.user_user_info_lebel_lock)
                else -> textView.setCompoundDrawablesRes()
            }
            textView.setPadding(4.lengthDimen(), 4.lengthDimen(), 4.lengthDimen(), 4.lengthDimen())
            textView.setBackgroundResource(R.drawable.user_user_info_lebel_bg)
            textView.setTextColorRes(R.color.zennerel_color_c7)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            layoutFlow.addView(textView)
        }
        // An empty box of one's own profile says which labels it holds (a tap opens their editor).
        if (hello.isNullOrEmpty() && presenter.isSelfProfile()) {
            // The hint text is chosen by identity against flow_labels_own; any other flow layout
            // gets the "like" text.
            layoutFlow.addView(TextView(context).apply { setText(if (layoutFlow === flow_labels_own) R.string.user_info_label_own else R.string.user_info_label_like) })
        }
    }

    /**
     * Adds the picker dialog through the activity's fragment manager under a fixed tag. It does
     * nothing when the fragment is detached. commit() schedules the transaction rather than
     * running it at once.
     */
    fun showLabelPicker(user: UserLabels) {
        val activity = activity
        if (activity != null) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(PickLabelsDialog.newInstance(user), "LabelPickDialog")
            transaction.commit()
        }
    }

    /**
     * 成就
     */
    private fun showAchievements(achievements: List<UserAchievement>) {
        ll_achievement.visibility = View.VISIBLE
        val sb = StringBuffer()
        for (achievement in achievements) {
            sb.append(achievement.name).append(",")
        }
        // Drops the trailing comma: [A, B] builds "A,B," (length 4, lastIndex 3), giving "A,B".
        // Callers pass only non-empty lists.
        tv_achievement.text = sb.substring(0, sb.lastIndex)
    }

    /**
     * 将星座显示在UI上
     * @param stars 星座数组
     */
    fun showStars(stars: IntArray?) {
        // A null or empty array returns before the container is cleared, so previously shown stars
        // stay.
        if (stars == null || stars.isEmpty()) {
            return
        }
        if (ll_statistics_call != null) {
            ll_statistics_call.removeAllViews()
        }
        // Dimensions are computed only while attached; otherwise the last computed values, 0 at
        // first, are used.
        if (context != null) {
            starMarginLeft = 16.lengthDimen()
            starPadding = 4.lengthDimen()
            starPaddingVertical = 2.lengthDimen()
        }
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // One LayoutParams with a left margin is shared by every star after the first. For
        // example, three stars give the first no gap and the next two starMarginLeft each.
        lp.setMargins(starMarginLeft, 0, 0, 0)
        for (i in stars.indices) {
            val starView = TextView(context)
            starView.setPadding(starPadding, starPaddingVertical, starPadding, starPaddingVertical)
            // Each int is turned into its display string through getConstellationName.
            starView.text = getConstellationName(stars[i])
            starView.setBackgroundResource(R.drawable.user_border_star_bg)
            if (context != null) {
                starView.setTextColor(ContextCompat.getColor(context!!, R.color.zennerel_color_c7))
                starView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            if (i > 0) {
                if (ll_statistics_call != null) {
                    ll_statistics_call.addView(starView, lp)
                }
            } else {
                if (ll_statistics_call != null) {
                    ll_statistics_call.addView(starView)
                }
            }
        }
    }

    /**
     * 星座
     * @param star 星座
     */
    private fun setStarText(star: String?) {
        // The star row is made visible even when the text is null.
        ll_star.visibility = View.VISIBLE
        tv_star.text = star
    }

    /**
     * 个人圈信息
     * @param iduetInfo 信息
     */
    private fun setIduetInfo(iduetInfo: String?) {
        tv_iduet_info.text = iduetInfo
    }

    /**
     * 名称
     * @param name 名称
     */
    private fun setName(name: String?) {
        tv_name.text = name
    }

    /**
     * 位置
     * @param location 位置
     */
    private fun setLocation(location: String?) {
        // Only called with a non-empty city or province, so the row never shows blank from those
        // paths.
        ll_location.visibility = View.VISIBLE
        tv_location.text = location
    }

    /**
     * 设置个人说明
     * @param info 个人说明
     */
    private fun setMotto(info: String?) {
        // Both views are null-checked, so this tolerates a missing view. The motto is written into
        // tv_name, replacing the name set earlier in the same bind.
        if (ll_name != null) {
            ll_name.visibility = View.VISIBLE
        }
        if (tv_name != null) {
            //个人说明设置
            tv_name.text = info
        }
    }

    /**
     * 设置ID
     * @param number id
     */
    private fun setNumber(number: String?) {
        // The id row is made visible on every bind, since the id string is never empty.
        ll_number.visibility = View.VISIBLE
        tv_number.text = number
    }

    private fun hideLabels() {
        // Hides the whole label section, including the own, like and same boxes.
        ll_labels.visibility = View.GONE
    }

    private fun hideAchievement() {
        ll_achievement.visibility = View.GONE
    }
}

/** Shows a level as its number (the level views are plain text views). */
private fun TextView.setLevel(level: Int) {
    text = level.toString()
}
