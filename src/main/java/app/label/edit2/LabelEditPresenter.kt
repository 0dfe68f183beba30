/*
 * Drives the label editing screen: it fetches label groups for the current edit type, tracks the
 * user's picks and sends them back to the API. Picked labels with a real id live in
 * selectedLabels, and user-typed labels with labelId -1 live in customLabels. readArguments must
 * run first: it sets editType and fromType, starts loadLabels and attaches the adapter, and the
 * label snapshot in initialState is taken once the load finishes. While the recommendation dialog
 * is open, customMode sends adds and removes to dialogLabels until its add callback merges them
 * into selectedLabels. When the host is EditLabelsActivity, it supplies the total count and the
 * smart keyword list and is told whenever the picked count changes.
 */
package app.label.edit2

import android.view.View
import app.cache.base.BasePresenter
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.toJsonString
import app.rx.AppEventBus
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.settings.AppSettings2
import app.match.type.SensorsTracker
import app.avatar.adapter.LabelListAdapter
import app.anim.RecommendLabelDialog
import app.label.edit.EditLabelFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.KeywordLabelList
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.MainRootLabelList
import me.zennerel.model.data.user.SaveUserLabels
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.event.call.GarrotorContinue
import me.zennerel.model.event.user.UserSmartLabelsEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.event.RefreshUserLabels
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Holds the fragment only weakly, but casts fragment.activity straight to BaseActivity, so the
 * fragment must already be attached when this is constructed.
 */
class LabelEditPresenter(fragment: EditLabelFragment) :
  BasePresenter<BaseActivity>(fragment.activity as BaseActivity) {
  /**
   * 1 means the user's own labels (isTypeMine) and 2 means "others" in getTypeName; it is read
   * from the "editLabelType" argument, which defaults to 1.
   */
  var editType = 0
  /**
   * 1 (isFromSource) limits the groups to ids 1 and 5, turns off the smart-first flag and posts
   * GarrotorContinue after a successful save.
   */
  var fromType = 0
  /**自定义标签模式，数据缓存在dialogLabels*/
  var customMode = false
  /**
   * Set while a recommendation dialog is showing and cleared by that dialog's onDismiss.
   */
  var customDialog: RecommendLabelDialog? = null

  /**搜索标签的网络请求句柄*/
  var disposable: Disposable? = null
  /**
   * The fragment getter reads through this reference, so every fragment call may quietly do
   * nothing once the fragment is collected.
   */
  private val fragmentRef: WeakReference<EditLabelFragment> = WeakReference(fragment)
  /**标签列表适配器*/
  private val labelsAdapter: LabelListAdapter = LabelListAdapter(view!!, this)
  /**已经选中的标签，不包括自定义标签*/
  val selectedLabels: MutableList<SubLabel> = mutableListOf()
  /**自定义标签项*/
  val customLabels: MutableList<SubLabel> = mutableListOf()

  /**自定义标签列表*/
  val dialogLabels: MutableList<SubLabel> = mutableListOf()

  /**初始选中状态，用于判断是否有修改*/
  private var initialState = ""

  /**
   * Sorting both lists with this comparator before building the state string means the order in
   * which labels were picked doesn't count as a change.
   */
  private val labelComparator: Comparator<SubLabel> = LabelComparator.instance

  /**
   * A single suggestion never opens the dialog. Dismissing it leaves customMode and drops any
   * picks in dialogLabels that were not merged.
   */
  private fun showCustomDialog(list: List<SubLabel>) {
    if (list.size > 1) {
      view?.apply {
        val dialog = RecommendLabelDialog.create(list.toMutableList())
        dialog.setPresenter(this@LabelEditPresenter)
        customMode = true
        dialog.onDismiss = {
          customMode = false
          dialogLabels.clear()
          customDialog = null
        }
        dialog.onAdd = {
          addDialogLabels()
        }
        customDialog = dialog
        showDialogWithTag(dialog, "dialog_custom_recm")
      }
    }
  }

  /**
   * Merges the dialog picks that aren't already selected, matched by labelId and name, and returns
   * how many were added. When none are new, it shows the repetition toast if the dialog had picks,
   * or the "uncheck" toast if it had none.
   */
  private fun addDialogLabels(): Int {
    val labels = mutableListOf<SubLabel>()
    for (item in dialogLabels) {
      if (!containsLabel(item)) {
        labels.add(item)
      }
    }
    if (labels.isNotEmpty()) {
      selectedLabels.addAll(labels)
      notifyLabelCountChanged()
      labelsAdapter.appendSubLabels(labels)
    } else {
      view?.apply {
        if (dialogLabels.isNotEmpty()) {
          toast(getString(R.string.user_label_number_custom_limit_repetition))
        } else {
          showToastResource(R.string.user_label_uncheck)
        }
      }
    }
    return labels.size
  }

  /**
   * Comes from the host activity's presenter, and is 0 for any other host.
   */
  val maxLabelCount: Int
    get() {
      val activity = view
      return if (activity is EditLabelsActivity) {
        activity.presenter.getTotalCount()
      } else {
        0
      }
    }

  fun getTypeName(): String {
    return if (editType == 2) {
      "others"
    } else {
      "mine"
    }
  }

  /**
   * Label taps go to the open dialog in customMode, otherwise to the fragment.
   */
  fun showLabelPopup(view: View, label: SubLabel) {
    if (customMode) {
      customDialog?.bindLabel(view, label)
    } else {
      fragment?.onLabelClick(view, label)
    }
  }

  val fragment: EditLabelFragment?
    get() = fragmentRef.get()

  /**
   * 加载标签分组
   */
  fun loadLabels() {
    // The subscription joins disposables, so clearing them stops a pending load.
    ApiRepository.shared.fetchMainRootLabels(editType)
        .subscribe(object : ToastErrorObserver<MainRootLabelList>() {
          override fun onSubscribe(d: Disposable) {
            view?.showAnimLoading(false)
            disposables.add(d)
          }

          // A null label list is skipped, except in group 10, which gets an empty list so the
          // smart keywords can still be placed first. Each label takes its group's selection and
          // groupId. Labels with id -1 become custom labels, and labels marked chosen become
          // selected ones.
          override fun onNext(mainRootLabelModel: MainRootLabelList) {
            view?.dismissLoading()
            if (mainRootLabelModel.labels.isEmpty()) {
              return
            }
            for (item in mainRootLabelModel.labels) {
              if (item.labels == null) {
                if (item.groupId == 10) {
                  item.labels = mutableListOf()
                } else {
                  continue
                }
              }
              if (item.groupId == 10) {
                // The smart keyword objects are shared with the host list, but removeSmartLabel
                // later takes them out of the host list only, not out of this group list.
                item.labels?.addAll(0, smartKeywords.listOrDefault())
              }
              val labels = item.labels ?: continue
              if (labels.isEmpty()) {
                continue
              }
              for(label in labels) {
                label.selection = item.selection
                label.groupId = item.groupId
                if (label.labelId == -1) {
                  customLabels.add(label)
                } else if (label.isChosen != null && label.isChosen!!) {
                  selectedLabels.add(label)
                }
              }
            }
            notifyLabelCountChanged()
            val groups = groupLabels(mainRootLabelModel.labels)
            if (groups.isEmpty()) {
              return
            }
            // The second argument is always false when coming from source. Otherwise it is the
            // isSmartFirst flag of the first smart keyword, with booleanOrDefault covering a
            // missing list.
            labelsAdapter.setLabels(groups, if (isFromSource()) {
              false
            } else {
              smartKeywords?.getOrNull(0)?.isSmartFirst.booleanOrDefault()
            })
            // The snapshot is taken only after both lists are filled. An empty or all-null
            // response returns earlier and leaves the snapshot unset.
            initialState = buildStateKey()
          }

          override fun onApiError(error: PwError) {
            view?.dismissLoading()
          }
        })
  }

  /**
   * 生成JSON子标签结构
   */
  private fun buildSelectedJson(): JSONArray {
    // Sends one object per selected label with labelId, name and showType.
    val array = JSONArray()
    if (selectedLabels.isEmpty()) {
      return array
    }
    for (item in selectedLabels) {
      val obj = JSONObject()
      obj.put("labelId", item.labelId)
      obj.put("name", item.name)
      obj.put("showType", item.showType)
      array.put(obj)
    }
    return array
  }

  /**
   * 自定义JSON标签
   */
  private fun buildCustomJson(): JSONArray {
    // Custom labels are sent with only a name and showType, never an id.
    val array = JSONArray()
    if (customLabels.isEmpty()) {
      return array
    }
    for (item in customLabels) {
      val obj = JSONObject()
      obj.put("name", item.name)
      obj.put("showType", item.showType)
      array.put(obj)
    }
    return array
  }

  /**
   * Sorts by labelId in descending order, then by the name's hashCode in descending order. For
   * example, ids 5 and 3 give compare(5, 3) = -1, so 5 comes first. Null items throw because of
   * the !! casts.
   */
  private class LabelComparator : Comparator<SubLabel> {

    companion object {
      val instance = LabelComparator()
    }

    override fun compare(o1: SubLabel?, o2: SubLabel?): Int {
      if (o1!!.labelId < o2!!.labelId) {
        return 1
      } else if (o1.labelId > o2.labelId) {
        return -1
      }
      // Labels with the same id are ordered by hash, which gives a fixed order but not an
      // alphabetical one.
      if (o1.name.hashCode() < o2.name.hashCode()) {
        return 1
      } else if (o1.name.hashCode() > o2.name.hashCode()) {
        return -1
      }
      return 0
    }
  }

  /**
   * 生成已选标签状态串
   */
  private fun buildStateKey(): String {
    // Sorts both lists in place as a side effect, which changes the positions that
    // findSelectedIndex and addSubLabel's index refer to. The key joins the lists' toString
    // output, so change detection sees only what SubLabel.toString includes.
    val buffer = StringBuffer()
    (if (selectedLabels.isEmpty()) {
      ""
    } else {
      selectedLabels.sortWith(labelComparator)
      selectedLabels.toString()})
        .let { buffer.append(it) }
    (if (customLabels.isEmpty()) {
      ""
    } else {
      customLabels.sortWith(labelComparator)
      customLabels.toString()})
        .let { buffer.append(it) }
    return buffer.toString()
  }

  /**
   * 分组逻辑
   */
  private fun groupLabels(labels: List<MainLabel>): ArrayList<List<MainLabel>> {
    // In normal mode the groups are split into rows of three; for example, 7 groups become [0,3),
    // [3,6) and [6,7). Each row is a subList view backed by the response list.
    val groups = arrayListOf<List<MainLabel>>()
    var spanCount = 3
    val count = labels.size
    if (isFromSource()) {
      val list = mutableListOf<MainLabel>()
      for (item in labels) {
        if (item.groupId == 1 || item.groupId == 5) {
          list.add(item)
        }
      }
      groups.add(list)
    } else {
      if (count / spanCount > 0) {
        for (g in 0 until (count / spanCount)) {
          groups.add(labels.subList(g * spanCount, (g + 1) * spanCount))
        }
      }
      if (count % spanCount > 0) {
        groups.add(labels.subList(count - count % spanCount, count))
      }
    }
    return groups
  }

  fun saveLabels() {
    // Nothing is sent when the state string matches the snapshot, and the screen stays open,
    // because finish runs only after a successful save.
    if (isStateUnchanged()) {
      return
    }
    ApiRepository.shared.saveUserLabels(editType, buildSelectedJson(), buildCustomJson())
        .subscribe(object : ToastErrorObserver<SaveUserLabels>() {
          override fun onSubscribe(d: Disposable) {
            view?.showAnimLoading(false)
          }

          // On success it stores the returned labels in Room, broadcasts RefreshUserLabels with
          // the edit type and a copy of the labels, and then closes the screen.
          override fun onNext(model: SaveUserLabels) {
            view?.dismissLoading()
            val labels = model.success.listOrDefault()
            postLabelsEvent(labels)
            val eventBus = AppEventBus.getDefault()
            val event = RefreshUserLabels()
            event.editType = editType
            event.labels = ArrayList(labels)
            eventBus.post(event)
            if (isFromSource()) {
              AppEventBus.getDefault().post(GarrotorContinue())
            }
            view?.showToastResource(R.string.user_edit_label_update_success)
            view?.finish()
          }

          override fun onApiError(error: PwError) {
            view?.dismissLoading()
          }
        })
  }

  fun updateTypeView() {
    fragment?.showInput(isTypeMine())
  }

  fun readArguments() {
    fragment?.let {
      val argument = it.arguments
      if (argument != null) {
        editType = argument.getInt("editLabelType", 1)
        fromType = argument.getInt("from", 0)
        // The adapter is attached right after the request starts and is filled when the response
        // arrives.
        loadLabels()
        fragment?.setLabelsListAdapter(labelsAdapter)
      }
    }
  }

  /**通知页面已选标签数量变化*/
  fun notifyLabelCountChanged() {
    // Reports the total of selected and custom labels, but only to an EditLabelsActivity host.
    fragment?.activity?.let {
      if (it is EditLabelsActivity) {
        it.handleLabelSelection(selectedLabels.size + customLabels.size, editType)
      }
    }
  }

  private fun postLabelsEvent(labels: List<UserLabelModel>) {
    RoomDBRepository.updateUserLabels(labels = labels, isMine = isTypeMine())
  }

  /**移除普通标签或者自定义标签项*/
  fun removeLabel(label: SubLabel) {
    if (label.isRecommendSubLabel) {
      SensorsTracker.trackModifyLabel("mine", "delete", "sys_match", label.name)
    }
    // In customMode only the dialog's pending picks change, and the adapter and count are left
    // alone.
    if (customMode) {
      if (dialogLabels.contains(label)) {
        dialogLabels.remove(label)
      }
      return
    }
    if (label.labelId == -1 ) {
      // The check matches by name, but the removal goes through List.remove and so through
      // SubLabel equality.
      if (hasCustomLabel(label.name)) {
        customLabels.remove(label)
        notifyLabelCountChanged()
        labelsAdapter.updateGroupCount(label.groupId, false)
      }
    } else if (containsLabel(label)) {
      var index = -1
      // There is no break, so when duplicates exist the last matching position is removed.
      for ((i, item) in selectedLabels.withIndex()) {
        if (item.labelId == label.labelId && item.name == label.name) {
          index = i
        }
      }
      if (index > -1) {
        selectedLabels.removeAt(index)
        notifyLabelCountChanged()
        labelsAdapter.updateGroupCount(label.groupId, false)
      }
    }
  }

  /**移除智能推荐结果集*/
  private fun removeSmartLabel(label: SubLabel) {
    // Removes the first smart keyword with the same name and id from the host's list so it isn't
    // offered again.
    smartKeywords?.let {
      val iterator = it.iterator()
      while (iterator.hasNext()) {
        val item = iterator.next()
        if (item.name == label.name && item.labelId == label.labelId) {
          iterator.remove()
          break
        }
      }
    }
  }

  /**
   * This also sorts both lists in place through buildStateKey.
   */
  fun isStateUnchanged(): Boolean {
    return initialState == buildStateKey()
  }

  /**修改标签展示状态时，更新内存缓存*/
  fun updateLabelShowType(label: SubLabel) {
    // Dialog picks are updated without refreshing the adapter, which is refreshed only for
    // selected labels.
    if (customMode) {
      for(item in dialogLabels) {
        if (item.labelId == label.labelId && item.name == label.name) {
          item.showType = label.showType
        }
      }
    } else {
      for (item in selectedLabels) {
        if (item.labelId == label.labelId && item.name == label.name) {
          item.showType = label.showType
        }
      }
      labelsAdapter.notifyDataSetChanged()
    }
  }

  fun isTypeMine(): Boolean {
    return editType == 1
  }

  fun isFromSource(): Boolean {
    return fromType == 1
  }

  /**
   * Read from the host presenter's smartLabels, and null for any other host or when that presenter
   * has none.
   */
  private val smartKeywords: ArrayList<SubLabel>?
    get() = if (view is EditLabelsActivity) {
      (view as EditLabelsActivity).presenter.smartLabels?.keyword
    } else {
      null
    }

  fun saveSmartLabelsCache() {
    // Runs only when editing others' labels and not coming from source. It resets the new count,
    // clears every keyword's smart-first flag and stores the list as JSON in settings.
    if (isTypeMine() || isFromSource()) {
      return
    }
    smartKeywords?.let {
      AppEventBus.getDefault().postSticky(UserSmartLabelsEvent(newCount = 0))
      val settings = AppSettings2.instance
      for(item in it) {
        item.isSmartFirst = false
      }
      settings.smartLabelsJson = UserSmartLabelsEvent(newCount = 0, keyword = it).toJsonString()
    }
  }

  /**返回第一个属于该分组的已选标签位置，没有时返回-1*/
  fun findSelectedIndex(groupId: Int): Int {
    // The index is a position in selectedLabels, which a state check may have just reordered.
    var index = 0
    for (item in selectedLabels) {
      if (item.groupId == groupId) {
        return index
      }
      index++
    }
    return -1
  }

  fun addSubLabel(label: SubLabel, index: Int, isExpanded: Boolean) {
    if (label.isRecommendSubLabel) {
      SensorsTracker.trackModifyLabel("mine", "add", "sys_match", label.name)
    }

    if (customMode) {
      dialogLabels.add(label)
      return
    }
    // Custom labels are deduplicated by name only.
    if (label.labelId == -1) {
      if (!hasCustomLabel(label.name)) {
        label.isSmartFirst = false
        customLabels.add(label)
        notifyLabelCountChanged()
        labelsAdapter.updateGroupCount(label.groupId, true)
        removeSmartLabel(label)
      }
    } else if (!containsLabel(label)) {
      // An expanded group with a valid index replaces the label at that position. The replaced
      // label is unchosen and its showType is reset to 1 unless it is 4, and the group count is
      // left as is because the number of labels stays the same. An index past the end makes
      // removeAt throw.
      if (isExpanded && index >= 0) {
        val removed = selectedLabels.removeAt(index)
        removed.isChosen = false
        removed.showType = if (removed.showType == 4) {
          4
        } else {
          1
        }
      } else {
        labelsAdapter.updateGroupCount(label.groupId, true)
      }
      label.isSmartFirst = false
      selectedLabels.add(label)
      notifyLabelCountChanged()
      removeSmartLabel(label)
    }
  }

  /**添加智能推荐列表*/
  fun setSmartLabels(list: MutableList<SubLabel>) {
    // Adds the labels without checking for duplicates against selectedLabels.
    selectedLabels.addAll(list)
    notifyLabelCountChanged()
    labelsAdapter.appendSubLabels(list, true)
  }

  fun addCustomLabel(label: SubLabel) {
    // Doesn't check for duplicates; addKeywordLabel checks the name before calling this.
    customLabels.add(label)
    labelsAdapter.addSubLabel(label)
    notifyLabelCountChanged()
  }

  /**
   * Compares names only and scans the whole list.
   */
  fun hasCustomLabel(name: String?): Boolean {
    var result = false
    for (item in customLabels) {
      if (item.name == name) {
        result = true
      }
    }
    return result
  }

  private fun containsLabel(label: SubLabel): Boolean {
    var result = false
    for (item in selectedLabels) {
      if (item.labelId == label.labelId && item.name == label.name) {
        result = true
        break
      }
    }
    return result
  }

  val fragmentWidth: Int
    get() {
      val size = fragment?.screenSize
      // Falls back to intOrDefault's default when the fragment or its screen size is missing.
      return size?.x.intOrDefault()
    }

  fun addKeywordLabel(content: String) {
    if (hasCustomLabel(content)) {
      view?.showToastResource(R.string.user_label_number_custom_limit_repetition)
      return
    }
    // Disposing the earlier search means only the latest query's response is handled.
    if (disposable != null && !disposable!!.isDisposed) {
      disposable!!.dispose()
    }
    ApiRepository.shared.searchKeywordLabels(content)
        .subscribe(object : ToastErrorObserver<KeywordLabelList>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
            disposable = d
          }

          override fun onNext(t: KeywordLabelList) {
            // The typed keyword is added to group 10 as a chosen custom label whenever the search
            // succeeds, whatever keywords come back. The suggestions dialog opens only if the
            // adapter still accepts labels.
            val label = SubLabel()
            label.groupId = 10
            label.labelId = -1
            label.name = content
            label.isChosen = true
            label.selection = 1
            label.showType = 1
            addCustomLabel(label)
            if (!labelsAdapter.canAddSubLabel()) {
              return
            }
            t.keywords?.let {
              showCustomDialog(it) }
          }
        })
  }
}
