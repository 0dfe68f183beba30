/*
 * Runs a tag-picking screen: it reads the tags already chosen from the launching intent, loads
 * candidate tags from the network, and lets the user toggle or type tags up to a limit of
 * maxSelect. tagList feeds the shared TagAdapter and holds every tag shown, while selectedTagsList
 * holds what will be returned; their entries can be distinct objects with equal content. initView
 * sets the order: adapter setup, intent parsing, first display, then the network load. selfDestroy
 * joins the selection with commas into the result intent.
 */
package app.label.edit2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.avatar.adapter.TagAdapter
import app.cache.base.BasePresenter
import app.ui.util.arrayOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.AddTagsActivity
import me.zennerel.user.userinfo.model.Tag
import org.json.JSONObject

class AddTagsPresenter(activity: AddTagsActivity) :
    BasePresenter<AddTagsActivity>(activity) {

    /**
     * Every tag shown in the adapter; selected ones carry isSelected, which is what
     * reachedMaxSelect counts.
     */
    var tagList = ArrayList<Tag>()
    /**
     * Tags from the intent; markPreselectedTags blanks the entries it matches in place.
     */
    private var existedTags: Array<String> = arrayOf()
    private var selectedTagsList = ArrayList<Tag>()
    /**
     * setTag is the adapter's click callback, so each tap on a tag goes through the limit check
     * there.
     */
    private val tagAdapter =
        TagAdapter(activity, tagList, ::setTag)
    val maxSelect = 10

    fun loadTagsFromNetwork() {
        ApiRepository.shared.fetchUserTags()
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                    disposables.add(d)
                }

                override fun onNext(data: JSONObject) {
                    val array = data.optJSONArray("tags")
                    // Replaces the list on each load, then re-marks the preselected tags on the
                    // fresh objects.
                    tagList.clear()
                    for (i in 0 until (array?.length() ?: 0)) {
                        tagList.add(Tag(array.optString(i), false))
                    }
                    markPreselectedTags()
                    tagAdapter.notifyDataSetChanged()
                }

                override val defaultErrorMessage: String get() {
                   return view?.getString(R.string.user_network_error)
                       .stringOrDefault()
                }
            })
    }


    fun refreshView() {
        view?.submitNewTag()
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Selects network tags that match incoming ones and prepends the rest, keeping their order.
     * Example: existed [a,x,b] and network [b,c] mark b, blank it, then insert x and then a at
     * index 0, giving [a,x,b,c].
     */
    private fun markPreselectedTags() {
        if (existedTags.isEmpty()) {
            return
        }

        for (i in tagList.indices) {
            for (j in existedTags.indices) {
                if (tagList[i].tagContent == existedTags[j]) {
                    tagList[i].isSelected = true
                    existedTags[j] = ""
                    break
                }
            }
        }

        // Walking backwards while inserting at 0 preserves the original order of the unmatched
        // tags.
        for (i in existedTags.size - 1 downTo 0) {
            if (!TextUtils.isEmpty(existedTags[i])) {
                tagList.add(0, Tag(existedTags[i], true))
            }
        }
    }

    fun updateSelectedTags() {
        view?.showSelectedTags(selectedTagsList)
        view?.initEditText()
        view?.initSubmitButton()
    }

    private fun setTag(currentTag: Tag) {
        if (!currentTag.isSelected) {
            // Only adding a tag is capped; deselecting always goes through.
            if (reachedMaxSelect()) {
                view?.toast(view?.getString(R.string.user_tag_most_add, maxSelect))
                return
            }

            currentTag.isSelected = true
            selectedTagsList.add(currentTag)
        } else {

            // Removes by content, not identity, because preselected entries in selectedTagsList
            // are separate objects from the tags in tagList. Every duplicate with that content is
            // removed.
            val iterator = selectedTagsList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().tagContent == currentTag.tagContent) {
                    iterator.remove()
                }
            }
            currentTag.isSelected = false
        }
        view?.showSelectedTags(selectedTagsList)
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Counts selections in tagList rather than selectedTagsList, so tags not shown in the adapter
     * don't count.
     */
    fun reachedMaxSelect(): Boolean {
        var count = 0
        for (tag in tagList) {
            if (tag.isSelected) {
                count++
            }
        }

        return count >= maxSelect
    }

    fun addTagByEnter(tagContent: String) {
        // Typed tags start selected and go to the top of the list.
        val tag = Tag(tagContent, true)
        selectedTagsList.add(tag)
        tagList.add(0, tag)
        tagAdapter.notifyDataSetChanged()

        view?.showSelectedTags(selectedTagsList)
    }

    fun containsInTags(tagContent: String): Boolean {
        for (tag in tagList) {
            if (tag.tagContent == tagContent) {
                return true
            }
        }

        return false
    }

    fun initView() {
        view?.setUpView(tagAdapter)
        parseIntent()
        updateSelectedTags()
        loadTagsFromNetwork()
    }

    fun parseIntent() {
        val tagContent = view?.intent?.getStringExtra("tags")
        if (!TextUtils.isEmpty(tagContent)) {
            // dropLastWhile removes trailing empty pieces, so "a,b," gives [a,b]; empty pieces in
            // the middle are skipped below.
            existedTags = tagContent?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray().arrayOrDefault(arrayOf())
            for (i in existedTags.indices) {
                if (!TextUtils.isEmpty(existedTags[i])) {
                    selectedTagsList.add(Tag(existedTags[i], true))
                }
            }
        }
    }

    fun selfDestroy() {
        // 返回提交的标签
        val tagsBuffer = StringBuffer()
        for (i in 0 until selectedTagsList.size) {
            // Adds a separator before every item except the first, so [a,b] becomes "a,b".
            if (tagsBuffer.isNotEmpty()) {
                tagsBuffer.append(",")
            }
            tagsBuffer.append(selectedTagsList[i].tagContent)
        }
        val intent = Intent()
        intent.putExtra("tags", tagsBuffer.toString())
        view?.setResult(Activity.RESULT_OK, intent)
    }
}
