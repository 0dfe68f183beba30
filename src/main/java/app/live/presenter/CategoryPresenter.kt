/*
 * Backs LiveLabelDialog, letting the user pick one label for a live room and save it. init must
 * run first: it reads liveId and ownerGender from the dialog arguments, creates and shows the
 * CategoryAdapter, then loads the labels for that room and gender into it. selectCategory keeps
 * one selection at a time, and confirmSelection sends the chosen label's voiceId through
 * setLiveVoiceCategory, closing the dialog once the server accepts it.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import live.adapter.CategoryAdapter
import live.dialog.LiveLabelDialog
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveCategory
import me.zennerel.model.data.live.LiveCategoryList
import org.json.JSONObject

class CategoryPresenter(fragment: LiveLabelDialog) : BasePresenter<LiveLabelDialog>(fragment) {
    /** 直播容器ID */
    private var liveId: String? = null
    /** 主播性别 */
    private var ownerGender = 0
    /** 标签适配器 */
    private var categoryAdapter: CategoryAdapter? = null
    /** 用户选择的标签 */
    private var selectedCategory: LiveCategory? = null

    fun init() {
        readArguments()
        initAdapter()
        loadCategories()
    }

    private fun readArguments() {
        liveId = view?.arguments?.getString("liveId")
        // Bundle.getInt yields 0 when the key is absent; the 1 applies only when the view or its
        // arguments are null.
        ownerGender = view?.arguments?.getInt("ownerGender") ?: 1
        // An empty or missing liveId closes the dialog, though init still goes on to build the
        // adapter and call loadCategories.
        if (liveId.isNullOrEmpty()) {
            view?.dismissAllowingStateLoss()
        }
    }

    private fun initAdapter() {
        categoryAdapter = CategoryAdapter(view?.activity, 0, this)
        // categoryAdapter was assigned just above, so the non-null assertion holds here.
        view?.showGoodLabels(categoryAdapter!!)
    }

    fun loadCategories() {
        // Nothing is requested when liveId is null.
        liveId?.let {
            ApiRepository.shared
                    .fetchLiveCategories(it, ownerGender)
                    .subscribe(object : ToastErrorObserver<LiveCategoryList>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(categoryList: LiveCategoryList) {
                            // A null categories list reaches the adapter as null.
                            categoryAdapter?.setCategories(categoryList.categories?.toMutableList())
                        }
                    })
        }
    }

    fun selectCategory(category: LiveCategory) {
        selectedCategory = category
        // Clearing first leaves at most one label marked; notifyDataSetChanged then redraws every
        // row.
        categoryAdapter?.clearSelection()
        category.isSelected = true
        categoryAdapter?.notifyDataSetChanged()
    }

    fun confirmSelection() {
        selectedCategory?.apply {
            // Sends voiceId as the category id; with nothing selected, the user gets a prompt
            // toast instead.
            updateOwnerGender(voiceId)
        } ?: let {
            view?.showToast(view?.getString(R.string.live_please_select_label).stringOrDefault())
        }
    }

    /** 修改主播标签 */
    fun updateOwnerGender(categoryId: Int) {
        liveId?.let {
            ApiRepository.shared
                    .setLiveVoiceCategory(it, categoryId)
                    .subscribe(object : ToastErrorObserver<JSONObject>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(value: JSONObject) {
                            // The dialog closes only in onNext, so a failed request leaves it
                            // open.
                            dismissDialog()
                        }
                    })
        }
    }

    fun dismissDialog() {
        (view?.activity is LiveActivity)
        view?.dismiss()
    }
}
