package me.zennerel.lark.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.clock.ServerClock
import app.main.navigator.MainNavigator
import app.mine.tab.MomentsTabFragment
import app.mine.tab.TabConversationFragment
import app.mine.tab.TabLiveFragment
import app.match.type.EntryPoint
import app.moments.MomentType
import app.moments.tabs.follow.MomentsFollowFragment
import app.moments.tabs.recent.MomentsRecentFragment
import app.service.ServiceRegistry
import app.settings.AppSettings2
import app.ui.util.dialogBuilder
import app.ui.util.LogUtil
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.service.SyncStarter
import me.zennerel.live.activity.LiveCreateActivity
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.user.PWUser
import me.zennerel.teenager.TeenagerDialogFragment
import me.zennerel.teenager.TeenagerTimeUtil
import me.zennerel.twoapp.R
import kotlin.jvm.functions.Function0
import org.json.JSONException
import org.json.JSONObject

/**
 * The main screen: five tabs (live, moments, coach rooms, conversations, mine), each made by its
 * provider, shown and hidden in one container so every tab keeps its state.
 */
class MainActivity : BaseActivity() {

    /** The tabs' providers. */
    private val providers: List<Function0<Fragment>> =
        listOf(ModuleProvider, ClientProvider, SessionProvider, ManagerProvider, RepositoryProvider)

    private val tabIds = intArrayOf(R.id.main_tab_live, R.id.main_tab_moments, R.id.main_tab_lordanor,
        R.id.main_tab_conversation, R.id.main_tab_mine)

    var currentTab = -1
        private set

    /** The entry points the user stands in now, for the tabs that report them. */
    val entryPoints = linkedSetOf<EntryPoint>()

    override fun useToolbar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_main)
        tabIds.forEachIndexed { index, id ->
            findViewById<View>(id)?.setOnClickListener { selectTab(index) }
        }
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: intent.getIntExtra(KEY_TAB, TAB_LIVE))
        showTeenagerDialog()
        // The contact sync and the gift / red-envelope material downloads, as the signed-in app starts.
        SyncStarter.start(this)
        if (savedInstanceState == null) openPushedScreen()
    }

    /** The push's bundle (from its notification or a link, through MainDispatchActivity), with the type that its extra names. */
    private fun pushedBundle(): MainBundle? {
        val mb = MainNavigator.getMainBundle(intent) ?: return null
        return try { mb.copy(pushType = JSONObject(mb.extra ?: return mb).optInt("pushType")) } catch (e: JSONException) { null }
    }

    /**
     * A chat push's bundle opens the chat with its sender (the bundle's user, else the push's "receiver", as the app's
     * own pushes name their sender); a moment push's bundle opens that moment.
     */
    private fun openPushedScreen() {
        val mb = pushedBundle() ?: return
        // The push's message: an object, or its text once the launch screen has read the push (initPushData).
        val msg = try { JSONObject(JSONObject(mb.extra.orEmpty()).optString("pushMsg").ifEmpty { "{}" }) } catch (e: JSONException) { JSONObject() }
        when (mb.pushType) {
            MainBundle.PUSH_TYPE_CHAT -> {
                val userId = (mb.userId ?: msg.optString("receiver")).toIntOrNull() ?: return
                ServiceRegistry.imService?.openChatActivity(this, PWUser(userId = userId), -1)
            }
            MainBundle.PUSH_TYPE_MOMENT_DETAILS -> msg.optString("momentId").takeIf { it.isNotEmpty() }
                ?.let { ServiceRegistry.momentService?.openMomentsDetailActivity(this, it, -1, "push", -1) }
        }
    }

    /** Once a day, while teenager mode is off, the dialog that offers it. */
    private fun showTeenagerDialog() {
        if (AppSettings2.instance.teenagerModeEnable || TeenagerTimeUtil.isSameDay(AppSettings2.instance.teenagerDialogShowTime)) return
        AppSettings2.instance.teenagerDialogShowTime = ServerClock.now()
        TeenagerDialogFragment.newInstance().show(supportFragmentManager, "teenager")
    }

    /** A moment deleted from its detail, opened from the Recommended or Friends feed, leaves both feeds. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && (requestCode == MomentType.RECOMMEND.featured || requestCode == MomentType.FRIENDS.featured)) {
            (currentFragment() as? MomentsTabFragment)?.childFragmentManager?.fragments?.forEach {
                when (it) {
                    is MomentsRecentFragment -> it.startRefresh()
                    is MomentsFollowFragment -> it.reloadList()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    fun tabTag(index: Int) = "main_tab_$index"

    /** Shows tab [index], creating its fragment on first use and hiding the one shown before. */
    fun selectTab(index: Int) {
        if (index !in providers.indices || index == currentTab) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.findFragmentByTag(tabTag(currentTab))?.let { transaction.hide(it) }
        val shown = fm.findFragmentByTag(tabTag(index))
        if (shown == null) {
            val fragment = providers[index].invoke()
            // The push's bundle goes to each new tab that takes one (a live push's room opens from the live tab).
            pushedBundle()?.let {
                when (fragment) {
                    is TabLiveFragment -> fragment.setMainBundle(it)
                    is TabConversationFragment -> fragment.setMainBundle(it)
                }
            }
            transaction.add(R.id.main_container, fragment, tabTag(index))
        } else {
            transaction.show(shown)
        }
        transaction.commitNow()
        currentTab = index
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id)?.isSelected = i == index }
    }

    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentByTag(tabTag(currentTab))

    /** Switches to [tab], rebuilding its fragment so that it loads afresh. */
    fun refreshFragments(tab: Int) {
        if (tab !in providers.indices) return
        supportFragmentManager.findFragmentByTag(tabTag(tab))?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        if (currentTab == tab) currentTab = -1
        selectTab(tab)
    }

    /** The live tab's "create" button: post a moment (the moments tab) or start a live room. */
    fun selectDynamicsTab() {
        dialogBuilder(this).setItems(arrayOf(getString(R.string.main_add_dynamics), getString(R.string.main_add_live))) { _, which ->
            if (which == 0) selectTab(TAB_MOMENTS) else startActivity(Intent(this, LiveCreateActivity::class.java))
        }.setNegativeButton(R.string.main_add_cancel, null).show()
    }

    fun enterEntryPoint(point: EntryPoint) {
        entryPoints.add(point)
        LogUtil.logInfo("enter entry point ${point.value}")
    }

    fun leaveEntryPoint(point: EntryPoint) {
        entryPoints.remove(point)
        LogUtil.logInfo("leave entry point ${point.value}")
    }

    fun enterTab(point: EntryPoint) = enterEntryPoint(point)

    fun leaveTab(point: EntryPoint) = leaveEntryPoint(point)

    companion object {
        const val KEY_TAB = "tab"
        const val TAB_LIVE = 0
        const val TAB_MOMENTS = 1
        const val TAB_LORDANOR = 2
        const val TAB_CONVERSATION = 3
        const val TAB_MINE = 4
    }
}
