/*
 * Runs the label-editing screen. On init it swaps itself into UserService's activity stack, reads
 * the edit type and source from the intent, and lets the view build itself. The view reports its
 * own and liked label counts through setCount, which shows their sum in the title. openSmartLabels
 * passes those counts to the smart-label editor, and that editor's chosen labels come back through
 * onActivityResult to the view. Smart labels are parsed lazily from JSON in AppSettings2, and an
 * EventBus subscription keeps recommendCount up to date for that parse.
 */
package app.label.edit2

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.rx.EventBus
import app.label.span.buildLabelSpan
import app.service.api.UserService
import app.settings.AppSettings2
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.event.user.UserSmartLabelsEvent
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.EditSmartLabelsActivity

class EditLabelsPresenter(activity: EditLabelsActivity): BasePresenter<EditLabelsActivity>(activity) {

    /**
     * Parsed once, on first access; empty or malformed JSON gives null because parse errors are
     * swallowed. The flags below depend on recommendCount at that moment, and later events do not
     * re-flag the labels.
     */
    val smartLabels: UserSmartLabelsEvent? by lazy(mode = LazyThreadSafetyMode.NONE) {
        val smartLabelsJson = AppSettings2.instance.smartLabelsJson
        var smartLabels: UserSmartLabelsEvent? = null
        if (smartLabelsJson.isNotEmpty()) {
            try {
                smartLabels = Gson().fromJson<UserSmartLabelsEvent>(smartLabelsJson, UserSmartLabelsEvent::class.java)
            } catch (e: JsonParseException) {
            }
        }
        if (recommendCount > 0 && smartLabels != null) {
            smartLabels.keyword?.forEach { label ->
                label.isSmartFirst = true
                label.isRecommendSubLabel = true
            }
        }
        smartLabels
    }

    var labelType = 0
        private set
    var fromSource = 0
        private set
    private var ownCount = 0
    private var likeCount = 0
    private var recommendCount = 0

    init {
        // Only newCount is kept from each event, and it is updated on the main thread.
        disposables.add(EventBus.getInstance().ofType(UserSmartLabelsEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UserSmartLabelsEvent> { userSmartLabelsEvent -> recommendCount = userSmartLabelsEvent.newCount }))
    }

    /**
     * Finishes and removes just one older activity from the head of the stack, then queues this
     * screen, so a reopened editor replaces the previous one rather than stacking.
     */
    private fun replaceActivity() {
        if (UserService.activityStack.isNotEmpty()) {
            val oldActivity = UserService.activityStack.poll()
            oldActivity?.finish()
        }
        view?.let { UserService.activityStack.offer(it) }
    }

    fun init() {
        replaceActivity()
        val intent = view?.intent
        if (intent != null) {
            // An absent extra gives type 1 and source 0; initViews is only called when both the
            // view and its intent exist.
            labelType = intent.getIntExtra("editLabelType", 1)
            fromSource = intent.getIntExtra("from", 0)
            view?.initViews()
        }
    }

    fun getTotalCount(): Int = ownCount + likeCount

    /**
     * Type 1 sets the own count and type 2 the liked count; any other type changes nothing but
     * still refreshes the title. For example, own 3 and like 4 give a title built from 7.
     */
    fun setCount(count: Int, type: Int) {
        when (type) {
            1 -> ownCount = count
            2 -> likeCount = count
        }
        view?.title = buildLabelSpan(true, getTotalCount())
    }

    /** The smart-label editor, told how many labels are chosen; its labels come back to onActivityResult (1002). */
    fun openSmartLabels() {
        val screen = view ?: return
        val intent = Intent(screen, EditSmartLabelsActivity::class.java)
            .putExtra("totalCount", getTotalCount())
            .putExtra("ownCount", ownCount)
            .putExtra("likeCount", likeCount)
        // Request code 1002 must match the branch in onActivityResult, or the chosen labels are
        // never applied.
        screen.startActivityForResult(intent, 1002)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1002 -> {
                        if (data != null) {
                            // A missing list is treated as empty, so setLabels always receives two
                            // lists.
                            val ownSmartLabels = data.getParcelableArrayListExtra<SubLabel>("smartLabelsOwn") ?: emptyList<SubLabel>()
                            val smartLabelsLike = data.getParcelableArrayListExtra<SubLabel>("smartLabelsLike") ?: emptyList<SubLabel>()
                            if (view != null) {
                                view!!.setLabels(ownSmartLabels, smartLabelsLike)
                                // After the labels are applied: if the view still counts 0 and
                                // only liked labels came back, page 1 is shown; otherwise, if only
                                // own labels came back, page 0 is shown. If both or neither came
                                // back, the page is left unchanged.
                                if (view!!.getLabelCount() == 0) {
                                    if (ownSmartLabels.isEmpty() && !smartLabelsLike.isEmpty()) {
                                        view!!.selectPage(1)
                                    }
                                } else {
                                    if (smartLabelsLike.isEmpty() && !ownSmartLabels.isEmpty()) {
                                        view!!.selectPage(0)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
