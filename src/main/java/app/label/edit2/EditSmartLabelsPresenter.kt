/*
 * Runs the smart-label editor. The user long-presses a recommended label in smartAdapter and drags
 * it over the own or the liked list; updateDragTarget tracks which list's rectangle holds the
 * pointer, and addLabel copies the label into that list if the limits allow. initView must run
 * first, because it reads the caller's counts from the intent, attaches the three adapters and
 * loads the recommendations from AppSettings2. That load re-saves them with newCount zeroed and
 * posts them on EventBus. confirmSelection returns the chosen labels as parcelable lists and drops
 * matching labels from the stored recommendations.
 */
package app.label.edit2

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import app.avatar.adapter.SelectedLabelAdapter
import app.avatar.adapter.SmartEditLabelAdapter
import app.cache.base.BasePresenter
import app.rx.EventBus
import app.match.type.SensorsTracker
import app.settings.AppSettings2
import app.ui.util.stringOrDefault
import app.ui.util.toJsonString
import com.google.gson.Gson
import com.google.gson.JsonParseException
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.event.user.UserSmartLabelsEvent
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.EditSmartLabelsActivity

class EditSmartLabelsPresenter(activity: EditSmartLabelsActivity) : BasePresenter<EditSmartLabelsActivity>(activity) {
    val smartAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        SmartEditLabelAdapter().apply {
            // A long press hands the label and the raw x position to the view's addLabel.
            longClick = { label, rawX ->
                view?.addLabel(label, rawX)
            }
        }
    }
    /**
     * The first lambda opens the edit state for the own list; the second asks canAddLabel(true),
     * which shows a limit toast when the answer is no.
     */
    val ownAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        SelectedLabelAdapter({ rawX, label ->
            view?.showEditState(rawX, label, true)
        }) {
            canAddLabel(true)
        }
    }
    val likeAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        SelectedLabelAdapter({ rawX, label ->
            view?.showEditState(rawX, label, false)
        }) {
            canAddLabel(false)
        }
    }

    /**
     * At most one of these is true. updateDragTarget sets them, and addLabel uses them and then
     * clears them.
     */
    private var addToOwn = false
    private var addToLike = false
    /**
     * Counts passed in by the launching screen; canAddLabel adds them to the labels chosen here.
     */
    private var totalLimit = 0
    private var ownLimit = 0
    private var likeLimit = 0

    /**
     * Returns the adapter's items, so removeLabel and setShowType edit the adapter's data in place
     * and must notify it afterwards.
     */
    val ownLabels: MutableList<SubLabel>
        get() = ownAdapter.items

    val likeLabels: MutableList<SubLabel>
        get() = likeAdapter.items

    /**
     * Empty until setOwnRcvRect or setLikeRcvRect is called, so no point lies inside and no drop
     * target is found.
     */
    private var ownRect = Rect()
    private var likeRect = Rect()
    /**
     * Parsed like the other presenter's smartLabels but without setting any flags; null when the
     * stored JSON is empty or malformed.
     */
    val smartEvent: UserSmartLabelsEvent? by lazy(mode = LazyThreadSafetyMode.NONE) {
        val smartLabelsJson = AppSettings2.instance.smartLabelsJson
        var smartLabels: UserSmartLabelsEvent? = null
        if (smartLabelsJson.isNotEmpty()) {
            try {
                smartLabels = Gson().fromJson<UserSmartLabelsEvent>(smartLabelsJson, UserSmartLabelsEvent::class.java)
            } catch (e: JsonParseException) {
            }
        }
        smartLabels
    }

    fun setOwnRcvRect(r: Rect) {
        ownRect = r
    }

    fun setLikeRcvRect(r: Rect) {
        likeRect = r
    }

    /**
     * Matches entries by labelId and name, not by identity, so every entry with both values equal
     * takes the new showType.
     */
    fun setShowType(label: SubLabel, own: Boolean) {
        if (own) {
            ownLabels.forEach {
                if (it.labelId == label.labelId && it.name == label.name) {
                    it.showType = label.showType
                }
            }
            ownAdapter.notifyDataSetChanged()
        } else {
            likeLabels.forEach {
                if (it.labelId == label.labelId && it.name == label.name) {
                    it.showType = label.showType
                }
            }
            likeAdapter.notifyDataSetChanged()
        }
        refreshConfirmButton()
    }

    /**
     * An event with a null or empty keyword list still gets saved, and the view is initialised
     * instead of the adapter being filled.
     */
    fun bindSmartLabels() {
        smartEvent?.let { event ->
            saveEvent(event)
            event.keyword?.let { labels ->
                if (labels.isNotEmpty()) {
                    smartAdapter.setData(labels)
                } else {
                    view?.initViews()
                }
            } ?: view?.initViews()
        } ?: run {
            // No stored smart labels: persist an empty event instead
            saveEvent(UserSmartLabelsEvent())
            view?.initViews()
        }
    }

    fun bindAdapters() {
        view?.setSmartLabelsAdapter(smartAdapter)
        view?.setOwnLabelsAdapter(ownAdapter)
        view?.setLikeLabelsAdapter(likeAdapter)
    }

    /**
     * remove uses SubLabel equality, and the tracking call records the deletion against the list
     * it came from.
     */
    fun removeLabel(label: SubLabel, own: Boolean) {
        if (own) {
            ownLabels.remove(label)
            ownAdapter.notifyDataSetChanged()
            SensorsTracker.trackModifyLabel("mine", "delete", "recommend", label.name.stringOrDefault())
        } else {
            likeLabels.remove(label)
            likeAdapter.notifyDataSetChanged()
            SensorsTracker.trackModifyLabel("others", "delete", "recommend", label.name.stringOrDefault())
        }
        refreshConfirmButton()
    }

    fun isLabelListEmpty(): Boolean = ownLabels.isEmpty() && likeLabels.isEmpty()

    private fun refreshConfirmButton() {
        view?.setConfirmEnabled(!isLabelListEmpty())
    }

    /**
     * Only labels marked isChosen are returned. For example, with 3 own labels of which 2 are
     * chosen, 2 are sent back.
     */
    fun confirmSelection() {
        val ownList = ArrayList<SubLabel>().apply { ownLabels.forEach { if (it.isChosen) add(it) } }
        val likeList = ArrayList<SubLabel>().apply { likeLabels.forEach {
            if (it.isChosen) {
                add(it)
            }
        } }
        // keyword belongs to the lazily parsed smartEvent, so the removals below change that event
        // in place, and saveSmartLabelsJson stores the reduced list.
        smartEvent?.keyword?.let { keyword ->
            removeDuplicates(keyword, ownList)
            removeDuplicates(keyword, likeList)
            if (ownList.isNotEmpty() || likeList.isNotEmpty()) {
                saveSmartLabelsJson()
            }
        }
        view?.apply {
            val intent = Intent().apply {
                putParcelableArrayListExtra("smartLabelsOwn", ArrayList(ownList))
                putParcelableArrayListExtra("smartLabelsLike", ArrayList(likeList))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun saveSmartLabelsJson() {
        AppSettings2.instance.smartLabelsJson = smartEvent.toJsonString()
    }

    fun initView() {
        view?.intent?.apply {
            totalLimit = getIntExtra("totalCount", 0)
            ownLimit = getIntExtra("ownCount", 0)
            likeLimit = getIntExtra("likeCount", 0)
        }
        bindAdapters()
        bindSmartLabels()
    }

    /**
     * For every custom label, removes each recommended label with the same labelId and name, so
     * duplicates in the recommendations are all removed.
     */
    private fun removeDuplicates(smartLabels: ArrayList<SubLabel>, customLabels: MutableList<SubLabel>) {
        customLabels.forEach { sub ->
            smartLabels.apply {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    val smart = iterator.next()
                    if (smart.labelId == sub.labelId && smart.name == sub.name) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    private fun saveEvent(event: UserSmartLabelsEvent) {
        // newCount is zeroed before posting, so EventBus subscribers receive 0 and the persisted
        // JSON also stores 0.
        event.newCount = 0
        EventBus.getInstance().post(event)
        AppSettings2.instance.smartLabelsJson = event.toJsonString()
    }

    fun updateDragTarget(x: Int, y: Int, label: SubLabel) {
        val oldAddToOwn = addToOwn
        val oldAddToLike = addToLike
        // The own rectangle is checked first, so a point inside both rectangles targets the own
        // list. A list that already holds the label is never targeted.
        if (ownRect.contains(x, y) && !ownAdapter.containsLabel(label)) {
            addToOwn = true
            addToLike = false
        } else if (likeRect.contains(x, y) && !likeAdapter.containsLabel(label)) {
            addToOwn = false
            addToLike = true
        } else {
            addToOwn = false
            addToLike = false
        }
        // The view is told only when the target changes, not on every move.
        if (oldAddToOwn != addToOwn || oldAddToLike != addToLike) {
            view?.updateSelectedState(addToOwn, addToLike)
        }
    }

    fun addLabel(subLabel: SubLabel) {
        // The list receives a copy made by copy(), not the dragged object itself.
        val copy = subLabel.copy()
        if (addToOwn) {
            if (!ownAdapter.containsLabel(copy) && canAddLabel(true)) {
                ownAdapter.addLabel(copy)
                view?.hideOwnHint()
                SensorsTracker.trackModifyLabel("mine", "add", "recommend", copy.name.stringOrDefault())
            }
        } else if (addToLike) {
            if (!likeAdapter.containsLabel(copy) && canAddLabel(false)) {
                likeAdapter.addLabel(copy)
                view?.hideLikeHint()
                SensorsTracker.trackModifyLabel("others", "add", "recommend", copy.name.stringOrDefault())
            }
        }
        // The target is cleared whether or not a label was added, so the next drag starts with no
        // target.
        addToOwn = false
        addToLike = false
        view?.updateSelectedState(addToOwn, addToLike)
        refreshConfirmButton()
    }

    /**
     * The total check comes first: chosen labels here plus totalLimit must stay below 50. For
     * example, totalLimit 40 with 6 own and 4 liked chosen gives 50 and is refused. Then the
     * target list's chosen count plus its passed count must stay below 20; for example, ownLimit
     * 15 with 5 own chosen is refused.
     */
    private fun canAddLabel(own: Boolean): Boolean {
        val ownCount = ownLabels.filter { it.isChosen }.size
        val likeCount = likeLabels.filter { it.isChosen }.size
        if (ownCount + likeCount + totalLimit >= 50) {
            view?.showToastResource(R.string.user_label_number_limit_tip)
            return false
        }
        if (own) {
            if (ownCount + ownLimit >= 20) {
                view?.showToastResource(R.string.user_label_number_custom_limit_tip)
                return false
            }
        } else {
            if (likeCount + likeLimit >= 20) {
                view?.showToastResource(R.string.user_label_number_custom_limit_tip)
                return false
            }
        }
        return true
    }
}
