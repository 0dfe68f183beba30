/*
 * Lets the user pick a moment topic by typing it, tapping a recent entry or a search suggestion,
 * or browsing online categories, and returns the chosen text as the "topic_content" result extra.
 * initView wires the listeners and adapters, then observeViewModel starts the history and online
 * loads and binds four observable values to the views. Each text change triggers a search whose
 * results fill the search adapter. Tapping a category pushes its children into the content
 * adapter, and tapping a content item finishes at once.
 */
package me.zennerel.moments.edit_topic

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.activity.viewModels
import app.listener.TextChangeListener
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.moments.binding.TopicSearchBinding
import app.moments.edittopic.DeleteTopicDialog
import app.moments.edittopic.EditMomentTopicViewModel
import app.moments.edittopic.OnlineTopicContentAdapter
import app.moments.edittopic.SearchTopicAdapter
import app.moments.edittopic.TopicTextAdapter
import app.moments.edittopic.TopicTypeAdapter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.moments.MomentTopicTypeBean
import me.zennerel.moments.R

class EditMomentTopicActivity : BaseBindingActivity<TopicSearchBinding>(), TextChangeListener {

    override val layoutId: Int = R.layout.activity_edit_moment_topic

    private val viewModel: EditMomentTopicViewModel by viewModels()

    /**
     * Runs on every edit, including programmatic setText calls from setEditText and the search
     * adapter. Old suggestions are cleared before the new search is requested, and the clear
     * button and suggestion list are hidden while the field is empty.
     */
    override fun afterTextChanged(s: Editable?) {
        searchAdapter.clearItems()
        viewModel.requestSearchTopic(s?.toString().stringOrDefault())
        binding.etTopic.setSelection(s?.length.intOrDefault())
        binding.ivDeleteInput.setVisibleOrGone(!s.isNullOrEmpty())
        binding.rvSearchTopic.setVisibleOrGone(!s.isNullOrEmpty())
    }

    /**
     * The result reuses the "topic_content" key that initView reads the incoming value from, so
     * callers use one key both ways.
     */
    private fun finishWithResult(content: String) {
        val result = Intent().apply {
            putExtra("topic_content", content)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
        overridePendingTransition(R.anim.activity_exit_alpha, R.anim.activity_exit_right)
    }

    override fun initView() {
        setTitle(R.string.moments_edit_topic)
        binding.etTopic.addTextChangedListener(this)

        // Only non-blank text is prefilled. The text watcher is registered just above, so a
        // prefill also starts a search.
        intent.getStringExtra("topic_content")?.let {
            if (it.isNotBlank())
                setEditText(it)
        }

        // Saves the input to the history and returns it to the caller
        binding.ivVerify.clickJitter {
            // History receives the raw field text, while the returned result goes through
            // stringOrDefault.
            viewModel.addHistoryTopic(binding.etTopic.text.toString())
            finishWithResult(binding.etTopic.text.toString().stringOrDefault())
        }

        binding.ivRecentlyDelete.clickJitter {
            // History is cleared and the recent group hidden only from the dialog's callback, not
            // when the icon is tapped.
            showDialog(DeleteTopicDialog.newInstance {
                viewModel.clearHistory()
                binding.gRecently.visibility = View.GONE
            })
        }

        binding.ivDeleteInput.clickJitter {
            setEditText("")
        }

        // Retry shows the loading view again; the onlineTopics and topicTypes observers are what
        // hide it afterwards.
        binding.layoutReconnect.refreshText.clickJitter {
            binding.layoutLoading.root.visibility = View.VISIBLE
            viewModel.requestOnlineTopic()
        }
        binding.rvSearchTopic.adapter = searchAdapter
        binding.rvTopicType.adapter = typeAdapter
        binding.rvTopicContent.adapter = contentAdapter
        observeViewModel()
    }

    fun setEditText(content: String) {
        binding.etTopic.setText(content)
        binding.etTopic.setSelection(content.length)
    }

    fun setHistoryTopic(list: MutableList<String>) {
        binding.gRecently.visibility = View.VISIBLE
        // A fresh adapter is built on each history emission instead of updating the existing one.
        binding.rvRecentlyTopic.adapter = object : TopicTextAdapter(list) {
            override fun onTopicClick(string: String) {
                setEditText(string)
            }
        }
    }

    /**
     * With three categories, the type list gets all three, the first is selected and its children
     * fill the content list. A null or empty list still goes to the type adapter but leaves the
     * content list unchanged.
     */
    fun setOnlineTopic(bean: MomentTopicTypeBean) {
        typeAdapter.replaceItems(bean.topics)
        bean.topics?.let {
            if (it.isNotEmpty()) {
                typeAdapter.setSelectedPosition(0)
                contentAdapter.replaceItems(it.firstOrNull()?.children.listOrDefault())
            }
        }
    }

    /**
     * The loads are started before the observers are registered, and their results reach the views
     * only through these observed values.
     */
    private fun observeViewModel() {
        viewModel.loadHistoryTopics()
        viewModel.requestOnlineTopic()
        observeActivity(viewModel.historyTopics) {
            if (it.isNotEmpty()) {
                setHistoryTopic(it.toMutableList())
            }
        }
        observeActivity(viewModel.topicTypes) {
            binding.layoutLoading.root.visibility = View.GONE
            binding.layoutReconnect.rootLayout.visibility = View.GONE
            setOnlineTopic(it)
        }
        observeActivity(viewModel.onlineTopics) {
            // The reconnect view is shown only when the request state carries a throwable.
            binding.layoutReconnect.rootLayout.setVisibleOrGone(it.throwable != null)
            binding.layoutLoading.root.visibility = View.GONE
        }
        observeActivity(viewModel.searchTopicBean) {
            updateSearchResults(it.topics.listOrDefault())
        }
    }

    fun updateSearchResults(list: List<String>) {
        binding.rvSearchTopic.setVisibleOrGone(list.isNotEmpty())
        searchAdapter.setInput(binding.etTopic.text.toString())
        searchAdapter.setDataList(list)
    }

    /**
     * Built lazily because afterTextChanged can run from the prefill in initView before the
     * adapters are attached.
     */
    private val searchAdapter by lazy {
        object : SearchTopicAdapter(binding.etTopic.text.toString(), ArrayList()) {
            override fun onTopicClick(itemData: String) {
                // setText fires afterTextChanged, which starts a new search; the list is then
                // cleared and hidden again so no suggestions stay visible.
                viewModel.lastInput = itemData
                binding.etTopic.setText(itemData)
                clearItems()
                binding.rvSearchTopic.visibility = View.GONE
            }
        }
    }

    private val contentAdapter by lazy {
        object : OnlineTopicContentAdapter() {
            override fun onTopicClick(string: String) {
                finishWithResult(string)
            }
        }
    }

    private val typeAdapter by lazy {
        object : TopicTypeAdapter(ArrayList()) {
            /**
             * Tapping a category swaps the content list for that category's children.
             */
            override fun onTypeClick(data: MomentTopicTypeBean.Topic) {
                contentAdapter.replaceItems(data.children)
            }
        }
    }

    companion object

}
