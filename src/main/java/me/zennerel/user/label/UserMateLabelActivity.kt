/*
 * Lets the user pick labels from grouped lists, add custom ones through a text panel, and browse
 * people who match each chosen label in a tabbed pager. The shared state lives in the view model:
 * chosenLabels in the order they were added, matePersonMap keyed by label, selectedIndex, and the
 * allowCustom and allowRequest flags. Each add or remove edits that state, flips isChosen in the
 * main label data and posts mainLabelsLiveData again. The observer on that data refreshes the
 * list, rebuilds tabs only when a flag is set, and then clears both flags. Page and tab selection
 * mirror each other, and the selected label drives checkAndRequestPerson, whose result refreshes
 * the pager.
 */
package me.zennerel.user.label

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.service.api.UserService
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.logException
import app.ui.util.observeNonNull
import app.ui.util.plusEntry
import app.ui.util.setVisibleOrGone
import app.ui.util.setVisibleOrInvisible
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import app.feed.launch.DetailLauncher
import app.settings.AppSettings
import app.match.type.SensorsTracker
import user.databinding.SmartLabelsBinding
import me.zennerel.user.label2.UserMateLabelViewModel
import app.user.matelabel.MainLabelItemBinder
import app.user.matelabel.MateLabelPersonAdapter
import label.CustomLabelDialog
import app.label.span.buildLabelSpan
import app.anim.RulesDialog
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_user_mate_label.*
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserMateLabelPersonBean
import me.zennerel.user.R

class UserMateLabelActivity : BaseBindingActivity<SmartLabelsBinding>() {
    /**
     * Used as the ViewPager2 offscreenPageLimit, so this many pages stay built on each side of the
     * visible one.
     */
    private val defaultPageOffset = 3
    /**
     * Only used to show a toast when the text reaches exactly this length.
     */
    private val maxInputLength = 10
    override val layoutId = R.layout.activity_user_mate_label
    /**
     * Set by showCustomInput and cleared by hideInput; onPause and touch handling read it.
     */
    private var inputVisible = false
    /**
     * Controls whether addLabel and removeLabel send tracking events.
     */
    private var fromRecommend = false
    private val viewModel: UserMateLabelViewModel by viewModels()

    /**
     * Passes label list callbacks to this activity's methods, so the list and the pager change
     * through the same add and remove paths.
     */
    private val labelListener by lazy {
        object : MainLabelItemBinder() {
            override fun onSubLabelSelected(subLabel: SubLabel) {
                addLabel(subLabel)
            }

            override fun onSubLabelRemoved(subLabel: SubLabel) {
                removeLabel(subLabel)
            }

            override fun onAddClick() {
                showCustomInput()
            }

            override fun hasSubLabelNamed(subLabelName: String): Boolean {
                return hasLabelNamed(subLabelName)
            }
        }
    }
    /**
     * Opening a person item starts the detail screen for that user id.
     */
    private val personAdapter by lazy {
        object : MateLabelPersonAdapter(viewModel.matePersonMap) {
            override fun onUserItemClick(userId: Int) {
                DetailLauncher.from(this@UserMateLabelActivity).apply {
                    setTuid(userId)
                    setGreetingSource("匹配偏好页")
                    setFrom("modifyLabel")
                    launchActivity()
                }
            }
        }
    }

    override fun initView() {
        setTitle(buildLabelSpan(false, 0))
        // The flag is true only when the "source" extra is 1001. A missing extra reads as -1,
        // which leaves it false.
        fromRecommend = intent.getIntExtra("source", -1) == 1001
        binding.rvLabels.adapter = labelListener
        // Every add or remove posts to this LiveData, so this is the single refresh path.
        // updateTitle runs last because it resets the flags that rebuildTabs checks.
        observeNonNull(viewModel.mainLabelsLiveData) { labelData ->
            labelListener.replaceItems(labelData.labels)
            if (viewModel.allowCustom || viewModel.allowRequest) {
                rebuildTabs()
            }
            labelListener.updateSubLabels(binding.rvLabels, labelData.labels.last().labels)
            updateTitle()
        }
        observeStatus(viewModel.labelsStateLiveData)
        // Always logs the throwable, and shows a toast only when there is a non-empty message.
        observeNonNull(viewModel.customLabelStateLiveData) {
            logException(it.throwable)
            if (!it.errorMessage.isNullOrEmpty()) {
                toastShort { it.errorMessage.stringOrDefault() }
            }
        }
        // Example: with fewer than 100 custom labels and 3 results, a dialog lets the user choose.
        // A single result with labelId -1 matches neither branch, so nothing is added.
        observeNonNull(viewModel.keywordLabelsLiveData) {
            when {
                viewModel.customLabelsList.size < 100 && it.size > 1 -> {
                    addLabels(it)
                }
                it.isNotEmpty() && it.first().labelId != -1 -> addLabel(it.first())
            }
        }
        // Runs after the observers are registered, so the first results reach them.
        viewModel.fetchLabels()
        binding.ivLabelRule.clickJitter {
            showRuleDialog()
        }
        binding.ivCancel.clickJitter {
            UserService.activityStack.clear()
            finish()
        }
        // The flag is saved before the dialog opens, so the dialog shows automatically only once.
        if (!AppSettings.userProfileHasShownEditLabelRule) {
            AppSettings.userProfileHasShownEditLabelRule = true
            showRuleDialog()
        }
        bindSubmitButton()
        setupPager()
    }

    fun bindSubmitButton() {
        binding.btnSubmit.clickJitter {
            submitCustomInput()
        }
        binding.etTextInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // Shows the submit button only while the text has a non-blank character.
                    btn_submit.setVisibleOrGone(!isBlank())
                    if (length == maxInputLength) {
                        toastShortRes(R.string.user_label_custom_input_max)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Reads the text before clearing it. Clearing the field runs afterTextChanged again, which
     * hides the submit button.
     */
    private fun submitCustomInput() {
        hideInput()
        viewModel.sendCustomLabel(et_text_input.text.toString())
        binding.etTextInput.text = Editable.Factory.getInstance()
            .newEditable("")
    }

    fun setupPager() {
        binding.vpMain.adapter = personAdapter
        binding.vpMain.offscreenPageLimit = defaultPageOffset
        binding.vpMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Pages use the same newest-first, tab-only order as the tabs, so a position maps to
            // the same label in both. Selecting the tab calls onTabSelected, which sets the same
            // page and index again.
            override fun onPageSelected(position: Int) {
                if (viewModel.chosenLabels.isNotEmpty()) {
                    binding.tlMain.getTabAt(position)?.select()
                    viewModel.selectedSubLabel = viewModel.chosenLabels
                        .filter { it.hasTab() }
                        .reversed()[position]
                    viewModel.checkAndRequestPerson()
                    viewModel.selectedIndex = position
                }
            }
        })
        binding.tlMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the default from intOrDefault.
                binding.vpMain.currentItem = tab?.position.intOrDefault()
                viewModel.selectedIndex = tab?.position.intOrDefault()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Rebuilds the adapter data from the whole map as a list of label and person pairs.
        observeNonNull(viewModel.requestPersonLiveData) { requestLabelPerson ->
            personAdapter.setDataList(viewModel.matePersonMap.toList().toMutableList())
        }
    }

    /**
     * Tabs are added unselected, then the one at selectedIndex is selected. If that index is out
     * of range, getTabAt returns null and no tab is selected.
     */
    private fun rebuildTabs() {
        binding.tlMain.removeAllTabs()
        // Tabs show the chosen labels newest first
        val list = viewModel.chosenLabels
            .filter { it.hasTab() }
            .reversed()
        // Checked once before the loop. Placeholder entries are added for every tab label only
        // when the map starts out empty; if the map has any entry, none are added.
        val isEmpty = viewModel.matePersonMap.isEmpty()
        list.forEach {
            binding.tlMain.addTab(binding.tlMain.newTab().setText(it.name), false)
            if (isEmpty) {
                viewModel.matePersonMap[it] = UserMateLabelPersonBean()
            }
        }
        binding.tvHint.setVisibleOrGone(list.isNotEmpty())
        binding.tlMain.getTabAt(viewModel.selectedIndex)?.select()
        // list is newest first, and the newest label is tab 0, so the first element is the
        // one for index 0.
        if (viewModel.selectedIndex == 0 && list.isNotEmpty()) {
            viewModel.selectedSubLabel = list[0]
            viewModel.checkAndRequestPerson()
        }
        // Uses invisible rather than gone, so the tab row keeps its space when there are no tabs.
        binding.tlMain.setVisibleOrInvisible(list.isNotEmpty())
    }

    /**
     * Counts chosen labels across all groups; for example, 2 in one group and 1 in another give a
     * title count of 3. Clearing both flags stops the next post from rebuilding tabs unless an add
     * or remove sets a flag again.
     */
    private fun updateTitle() {
        var count = 0
        viewModel.mainLabelsLiveData.value?.labels?.forEach { mainLabel ->
            mainLabel.labels?.forEach {
                if (it.isChosen) {
                    count++
                }
            }
        }
        title = buildLabelSpan(false, count)
        personAdapter.setDataList(viewModel.matePersonMap.toList().toMutableList())
        viewModel.allowCustom = false
        viewModel.allowRequest = false
    }

    /**
     * Counts chosen labels whose groupId is 10.
     */
    fun countCustomLabels(): Int {
        return viewModel.chosenLabels.filter { it.groupId == 10 }.size
    }

    /**
     * Matches by name across every chosen label, whatever its group.
     */
    fun hasLabelNamed(name: String): Boolean {
        return viewModel.chosenLabels.any { it.name == name }
    }

    /**
     * Shows the panel, focuses the field and asks the input method to show the keyboard. The cast
     * to InputMethodManager is null-safe.
     */
    fun showCustomInput() {
        binding.llInput.setVisibleOrGone(true)
        binding.etTextInput.apply {
            hint = getString(R.string.user_label_custom_input_like)
            setVisibleOrGone(true)
            requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
        }
        inputVisible = true
    }

    /**
     * Uses the decor view's window token. When peekDecorView returns null, only the panel is
     * hidden.
     */
    fun hideInput() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        window?.peekDecorView()?.apply {
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        }
        binding.llInput.setVisibleOrGone(false)
        inputVisible = false
    }

    fun addLabel(subLabel: SubLabel) {
        if (fromRecommend) {
            SensorsTracker.trackModifyLabel("mine", "add", "sys_recommend", subLabel.name)
        }
        // The new label is appended to chosenLabels, so a label with a tab becomes tab 0 and every
        // existing tab moves right by one. Adding 1 keeps the same label selected.
        viewModel.chosenLabels.add(subLabel)
        if (subLabel.hasTab()) {
            viewModel.selectedIndex += 1
            viewModel.matePersonMap = viewModel.matePersonMap.plusEntry(Pair(subLabel, UserMateLabelPersonBean()))
        }
        // Set only for labels with a real labelId, so adding a labelId -1 label does not rebuild
        // the tabs.
        viewModel.allowCustom = subLabel.labelId != -1
        val mainLabelItems = viewModel.mainLabelsLiveData.value
        // Entries in group 10 are matched by name, and others by labelId. A showType of 4 is kept,
        // and any other value becomes 1.
        mainLabelItems?.labels?.find { it.groupId == subLabel.groupId }?.apply {
            if (subLabel.groupId == 10) {
                labels?.find { it.name == subLabel.name }?.apply {
                    isChosen = true
                    showType = 1
                }
            } else {
                labels?.find { it.labelId == subLabel.labelId }?.apply {
                    isChosen = true
                    showType = if (this.showType == 4) 4 else 1
                }
            }
        }
        // Setting the same object still notifies the observers, which runs the refresh in
        // initView.
        viewModel.mainLabelsLiveData.value = mainLabelItems
    }

    /**
     * Opens a dialog with the results instead of adding them directly.
     */
    private fun addLabels(subLabels: List<SubLabel>) {
        showDialog(CustomLabelDialog.newInstance(subLabels.toMutableList()))
    }

    /**
     * Only entries with isChosen set join chosenLabels, but all entries are appended to group 10's
     * list. Example: 3 entries, 2 chosen with tabs, raise selectedIndex by 2, so the same label
     * stays selected.
     */
    fun addSubLabels(subLabelList: List<SubLabel>) {
        viewModel.chosenLabels.addAll(subLabelList.filter { it.isChosen }.listOrDefault())
        viewModel.allowCustom = subLabelList.filter { it.labelId != -1 }.isNotEmpty()
        subLabelList.filter { it.isChosen && it.hasTab() }.forEach {
            viewModel.matePersonMap = viewModel.matePersonMap.plusEntry(Pair(it, UserMateLabelPersonBean()))
        }
        viewModel.selectedIndex += subLabelList.count { it.isChosen && it.hasTab() }
        val mainLabelItems = viewModel.mainLabelsLiveData.value
        mainLabelItems?.labels?.find { it.groupId == 10 }?.apply {
            this.labels?.addAll(subLabelList)
        }

        viewModel.mainLabelsLiveData.value = mainLabelItems
    }

    fun removeLabel(subLabel: SubLabel) {
        if (fromRecommend) {
            SensorsTracker.trackModifyLabel("mine", "delete", "sys_recommend", subLabel.name)
        }
        // Both indexes are found before removal, because tabIndex needs the label still in the
        // list.
        val index = viewModel.chosenLabels.indexOf(subLabel)
        // Tabs are in reverse order of the chosen labels
        val tabIndex = viewModel.chosenLabels
            .filter { it.hasTab() }
            .reversed()
            .indexOf(subLabel)
        // Removing the selected tab moves the selection to tab 0. Removing a tab before it shifts
        // it left by one, so the same label stays selected. A label without a tab leaves it as is.
        if (tabIndex >= 0 && viewModel.selectedIndex == tabIndex) {
            viewModel.selectedIndex = 0
        } else if (tabIndex >= 0 && viewModel.selectedIndex > tabIndex) {
            viewModel.selectedIndex -= 1
        }
        viewModel.chosenLabels.removeAt(index)
        // The key is matched by name for group 10, and by labelId otherwise, in the same way as
        // the group lookup below.
        viewModel.matePersonMap.keys.find {
            if (subLabel.groupId == 10) {
                it.name == subLabel.name
            } else {
                it.labelId == subLabel.labelId
            }
        }?.apply {
            viewModel.matePersonMap.remove(this)
            personAdapter.setDataList(viewModel.matePersonMap.toList().toMutableList())
        }
        // Only non-custom labels set this flag, so only their removal rebuilds the tabs.
        viewModel.allowRequest = subLabel.labelId != -1
        val mainLabelItems = viewModel.mainLabelsLiveData.value
        mainLabelItems?.labels?.find { it.groupId == subLabel.groupId }?.apply {
            if (subLabel.groupId == 10) {
                labels?.find { it.name == subLabel.name }?.apply {
                    isChosen = false
                }
            } else {
                labels?.find { it.labelId == subLabel.labelId }?.apply {
                    isChosen = false
                }
            }
        }
        viewModel.mainLabelsLiveData.value = mainLabelItems
    }

    private fun showRuleDialog() {
        showDialogWithTag(RulesDialog.create(false), "dialog_rules")
    }

    /**
     * Hides the keyboard first, then sorts and syncs the labels before the base pause runs.
     */
    override fun onPause() {
        if (inputVisible) {
            hideInput()
        }
        viewModel.sortAndSyncLabels()
        super.onPause()
    }

    /**
     * Checks only ACTION_DOWN and always passes the event on to normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            hideInputOnTouch(event)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Hides the input when the touch's raw Y is above the panel's top on screen. Example: with the
     * panel top at 1500 px, a touch at 800 hides it, and a touch at 1600 keeps it open.
     */
    fun hideInputOnTouch(event: MotionEvent) {
        if (inputVisible) {
            val location = IntArray(2)
            binding.llInput.getLocationOnScreen(location)
            if (event.rawY < location[1]) {
                hideInput()
            }
        }
    }

    /**
     * The base class shows no back control and no toolbar on this screen.
     */
    override fun isShowBack(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    // A chosen label gets a tab unless it is a custom one (labelId -1) or has scope 4.
    private fun SubLabel.hasTab() = labelId != -1 && scope != 4
}
