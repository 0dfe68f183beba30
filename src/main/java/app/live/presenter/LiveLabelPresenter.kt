/*
 * Runs a two-level live label picker. It reads the current main and sub label from the launching
 * intent, and falls back to id 1 with localized names when an id is missing. It also wires two
 * adapters whose click callbacks change the selection. initViews attaches the lists, shows the
 * current pair and starts loadLabels. When the fetch returns, restoreSelection matches the stored
 * ids against the fetched labels. saveResult returns the chosen ids and names to the caller
 * through the same extra keys.
 */
package app.live.presenter

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import live.adapter.LabelAdapter
import live.adapter.SubLabelAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.live.R
import me.zennerel.live.activity.LiveSettingLabelActivity
import me.zennerel.model.data.live.LiveLabelList

class LiveLabelPresenter(activity: LiveSettingLabelActivity) : BasePresenter<LiveSettingLabelActivity>(activity) {
    /**
     * Holds the chosen primary label. It is replaced by the fetched instance in restoreSelection,
     * and by the adapter's selected model in selectSubLabel.
     */
    private var mainLabel: LiveLabelList.LiveLabel = LiveLabelList.LiveLabel()
    private lateinit var subLabel: LiveLabelList.LiveLabel
    private val primaryAdapter: LabelAdapter
    private val secondaryAdapter: SubLabelAdapter

    init {
        // A missing extra or a null view both give 0, which the check below treats as no
        // selection.
        mainLabel.labelId = view?.intent?.getIntExtra("mainLabelId", 0) ?: 0
        mainLabel.name = view?.intent?.getStringExtra("mainLabelName")
        // For example, when launched without extras, id 0 becomes 1 with the live_full_play name.
        if (mainLabel.labelId == 0) {
            // 设置默认主标签
            mainLabel.labelId = 1
            mainLabel.name = view?.getString(R.string.live_full_play)
        }
        subLabel = LiveLabelList.LiveLabel()
        subLabel.labelId = view?.intent?.getIntExtra("subLabelId", 0) ?: 0
        subLabel.name = view?.intent?.getStringExtra("subLabelName")
        if (subLabel.labelId == 0) {
            // 设置默认子标签
            subLabel.labelId = 1
            subLabel.name = view?.getString(R.string.live_full_chat)
        }
        // The view must be non-null here. Tapping a primary label only reloads the secondary list;
        // mainLabel changes only once a sub label is picked.
        primaryAdapter = LabelAdapter(arrayListOf(), view!!) { label -> showSecondaryLabels(label) }
        secondaryAdapter = SubLabelAdapter(arrayListOf(), view!!) { subLabel -> selectSubLabel(subLabel) }
    }

    /**
     * The extra keys match those read in init, so passing this result back into the activity
     * restores the same selection.
     */
    internal fun saveResult() {
        val intent = Intent()
        intent.putExtra("mainLabelId", mainLabel.labelId)
        intent.putExtra("subLabelId", subLabel.labelId)
        intent.putExtra("mainLabelName", mainLabel.name)
        intent.putExtra("subLabelName", subLabel.name)
        view?.setResult(Activity.RESULT_OK, intent)
        view?.finish()
    }

    fun restoreSelection() {
        // The first id match wins. If no fetched primary label matches, the secondary list keeps
        // its previous contents, and the loop below searches those instead.
        for (namedLabel in primaryAdapter.getLabels()) {
            if (namedLabel.labelId == mainLabel.labelId) {
                mainLabel = namedLabel
                primaryAdapter.selectLabel(namedLabel)
                primaryAdapter.notifyDataSetChanged()
                // 选中主标签后加载子标签
                secondaryAdapter.replaceLabels(namedLabel.children)
                break
            }
        }
        // This must run after the primary loop so it searches the children just loaded for the
        // matched main label.
        for (namedLabel in secondaryAdapter.labels) {
            if (namedLabel.labelId == subLabel.labelId) {
                subLabel = namedLabel
                secondaryAdapter.selectLabel(namedLabel)
                secondaryAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    fun loadLabels() {
        // The subscription is kept in disposables. A null labels list skips both the replace and
        // the restore.
        ApiRepository.shared.fetchLiveLabels().subscribe(object : ToastErrorObserver<LiveLabelList>() {
            override fun onNext(labelList: LiveLabelList) {
                labelList.labels?.apply {
                    primaryAdapter.replaceLabels(this)
                    restoreSelection()
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    fun initViews() {
        view?.setupPrimaryList(primaryAdapter)
        view?.setupSecondaryList(secondaryAdapter)
        // The header shows the intent values before the fetch completes.
        view?.showCurrentLabel("${mainLabel.name} - ${subLabel.name}")
        loadLabels()
    }

    private fun showSecondaryLabels(label: LiveLabelList.LiveLabel) {
        secondaryAdapter.replaceLabels(label.children)
    }

    private fun selectSubLabel(sub: LiveLabelList.LiveLabel) {
        // A sub label tap is only committed when the primary adapter reports a selection;
        // otherwise both labels and the header stay unchanged.
        val mainRef = primaryAdapter.selectedModel
        if (mainRef != null) {
            mainLabel = mainRef
            subLabel = sub
            view?.showCurrentLabel("${mainLabel.name} - ${subLabel.name}")
        }
    }
}
