/*
 * Holds the state of a label-picking screen. fetchLabels loads the root label groups, marks chosen
 * labels and takes a snapshot of them, then sendCustomLabel searches keywords for typed text and
 * can append a new custom label. checkAndRequestPerson and requestLabelPerson fetch people for the
 * selected label and cache them in matePersonMap. sortAndSyncLabels is meant to run after edits:
 * it writes the chosen labels to UserSession only when they differ from the snapshot taken at
 * load.
 */
package me.zennerel.user.label2

import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.ui.util.booleanOrDefault
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toJsonString
import app.ui.util.toastShortRes
import app.ui.util.withValue
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import kotlinx.coroutines.Job
import me.zennerel.model.data.user.MainRootLabelList
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserMateLabelPersonBean
import me.zennerel.user.R

class UserMateLabelViewModel : BaseViewModel() {
  /* vm data */
  var customLabelJob: Job? = null
  var selectedSubLabel = SubLabel()
  /**
   * Index of the selected tab, or -1 when there is none.
   */
  var selectedIndex = -1

  // root labels
  val mainLabelsLiveData = MutableLiveData<MainRootLabelList>()
  val labelsStateLiveData = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
  // already selected labels
  val chosenLabels = mutableListOf<SubLabel>()
  // chosen labels as loaded, compared with chosenLabels on sync
  val allLabels = mutableListOf<SubLabel>()

  /**
   * Lookups match group 10 keys by name and other keys by labelId, not by map key equality.
   * requestLabelPerson replaces the whole map.
   */
  var matePersonMap = LinkedHashMap<SubLabel, UserMateLabelPersonBean>()

  // keyword labels matching the custom label input
  val keywordLabelsLiveData = MutableLiveData<List<SubLabel>>()

  val customLabelStateLiveData = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }

  var currentRequestLabelPersonSubLabel = SubLabel()

  val requestPersonLiveData = MutableLiveData<Pair<SubLabel, UserMateLabelPersonBean?>>()

  var customLabelsList = mutableListOf<SubLabel>()

  var allowCustom = true
  var allowRequest = true

  fun fetchLabels() {
    launch(labelsStateLiveData) {
      val rootLabels = ApiRepository.shared.fetchRootLabelsSuspend(2)
      (rootLabels.labels.firstOrNull { label -> label.groupId == 10 }?.apply {
        customLabelsList.clear()
        customLabelsList.addAll(labels.listOrDefault())
      })
      chosenLabels.clear()
      rootLabels.labels.forEach { rootLabel ->
        rootLabel.labels?.forEach { label ->
          label.selection = rootLabel.selection
          label.groupId = rootLabel.groupId
          if (label.isChosen && label.labelId != 1) {
            chosenLabels.add(label)
          }
        }
      }
      rootLabels.labels.firstOrNull { label -> label.groupId == 10 }?.run {
        // The entry with labelId -2 goes at index 0 only while count is under 100. For example, a
        // count of 99 gets it and a count of 100 does not.
        if (count < 100) {
          val labels = this.labels.listOrDefault().toMutableList()
          labels.add(0, SubLabel(-2, "add", 1, false, 10, 1, 0))
          this.labels = labels
        }
      }
      allLabels.clear()
      allLabels.addAll(chosenLabels)
      // Tab 0 is selected only when a chosen label gives a tab; with none it stays -1, so the first
      // label added (addLabel adds 1) becomes the selected tab 0 and its people are asked for.
      selectedIndex = if (chosenLabels.isNotEmpty()) 0 else -1
      mainLabelsLiveData.value = rootLabels
    }
  }

  /**
   * Example: the selected label is in group 10 and named "x". If a key named "x" is cached and
   * marked as requested, nothing happens. If that key is unmarked, or there is no such key, a
   * request is made.
   */
  fun checkAndRequestPerson() {
    // A selected label with labelId 0 never triggers a request.
    if (selectedSubLabel.labelId == 0) {
      return
    }
    matePersonMap.keys.firstOrNull { label ->
      if (selectedSubLabel.groupId == 10) {
        label.name == selectedSubLabel.name
      } else {
        label.labelId == selectedSubLabel.labelId
      }
    }?.apply {
      if (!matePersonMap[this]?.hasRequest.booleanOrDefault()) {
        requestLabelPerson(selectedSubLabel)
      }
    } ?: run {
      requestLabelPerson(selectedSubLabel)
    }
  }

  fun sortAndSyncLabels() {
    allLabels.sortWith(labelComparator)
    chosenLabels.sortWith(labelComparator)

    // On API 24 and up the lists are compared element by element; below that, by their JSON
    // strings, so both lists must already share one order.
    val equal: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Both lists were sorted by the same comparator just above, so equal contents compare equal
      // regardless of the order they were added in.
      allLabels == chosenLabels
    } else {
      allLabels.toJsonString() == chosenLabels.toJsonString()
    }

    // UserSession.subLabels is always cleared. It is refilled only on a change. Example: loaded
    // [A], now [A, B] gives session [A, B] with inReview false, and removing every label gives
    // inReview true.
    UserSession.subLabels.clear()
    if (!equal) {
      UserSession.subLabels.addAll(chosenLabels)
      UserSession.inReview = !chosenLabels.isNotEmpty()
    }
  }

  fun sendCustomLabel(content: String) {
    // A name already in customLabelsList only shows a toast, and no search is made.
    customLabelsList.firstOrNull { label -> label.name == content }?.let {
      AppContextHolder.context.toastShortRes(R.string.user_label_number_custom_limit_repetition)
      return
    }

    // Cancelling the previous search keeps an older, slower reply from overwriting the results for
    // the latest input.
    customLabelJob?.cancel()
    customLabelJob = launch(customLabelStateLiveData) {
      val keywords = ApiRepository.shared
          .searchKeywordLabelsSuspend(content).keywords

      val labels = mutableListOf<SubLabel>()
      keywords?.forEach { label ->
        if (chosenLabels.none { it.name == label.name }) {
          label.selection = 2
          label.groupId = 10
          labels.add(label)
        }
      }
      keywordLabelsLiveData.value = labels

      // A first match with labelId -1 makes the typed text itself into a new chosen custom label.
      if (labels.firstOrNull()?.labelId == -1) {
        val tempLabel = SubLabel()
        tempLabel.groupId = 10
        tempLabel.labelId = -1
        tempLabel.name = content
        tempLabel.isChosen = true
        tempLabel.selection = 1
        tempLabel.showType = 1
        addSubLabel(tempLabel)
      }
    }
  }

  private fun addSubLabel(sub: SubLabel) {
    mainLabelsLiveData.value?.labels?.firstOrNull { item ->
      item.groupId == 10
    }?.labels?.add(sub)
    // Setting the same object again notifies observers of the change made in place above.
    mainLabelsLiveData.value = mainLabelsLiveData.value
    customLabelsList.add(sub)
    chosenLabels.add(sub)
  }

  // orders by labelId, then by name hash, both descending
  private object SubLabelComparator : Comparator<SubLabel> {
    override fun compare(first: SubLabel, second: SubLabel): Int {
      // Example: labelIds 5 and 3 sort as 5 then 3. Equal ids fall back to the name hash, and
      // equal hashes return 0.
      return if (first.labelId < second.labelId) {
        1
      } else if (first.labelId > second.labelId) {
        -1
      } else if (first.name.hashCode() < second.name.hashCode()) {
        1
      } else if (first.name.hashCode() > second.name.hashCode()) {
        -1
      } else {
        0
      }
    }

  }
  private val labelComparator = SubLabelComparator


  // request label person ---------------------------------------------

  fun requestLabelPerson(label: SubLabel) {
    launch {
      val person = ApiRepository.shared.fetchMateLabelSuspend(label.name.stringOrDefault())
      person.hasRequest = true
      // The rebuilt map keeps the insertion order. Each entry that matches the label, by name in
      // group 10 or by labelId elsewhere, gets the new label as its key and the fetched person as
      // its value.
      val tmpMap = LinkedHashMap<SubLabel, UserMateLabelPersonBean>()
      matePersonMap.entries.forEach { entity ->
        if (label.groupId == 10) {
          if (entity.key.name == label.name) {
            tmpMap[label] = person
          } else {
            tmpMap[entity.key] = entity.value
          }
        } else {
          if (entity.key.labelId == label.labelId) {
            tmpMap[label] = person
          } else {
            tmpMap[entity.key] = entity.value
          }
        }
      }
      matePersonMap = tmpMap
      // Observers receive the label and person after the map has been replaced.
      requestPersonLiveData.value = Pair(label, person)
    }
  }
  /* end vm data */
}
