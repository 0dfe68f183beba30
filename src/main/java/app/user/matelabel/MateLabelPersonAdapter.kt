/*
 * Shows one row per sub-label, each holding a nested list of the users matched to it. The
 * constructor turns the LinkedHashMap into pairs in insertion order. bindItem builds a fresh
 * DataListAdapter per row with user and footer delegates. Every row shares one lazily created user
 * view binder whose clicks reach onUserItemClick.
 */
package app.user.matelabel

import app.paging.footer.DataListAdapter
import app.paging.footer.FooterData
import app.paging.footer.FooterViewDelegate
import app.album.ui.BaseBindingAdapter
import app.ui.util.setVisibleOrInvisible
import user.databinding.RecyclerEmptyBinding
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserMateLabelPersonBean
import me.zennerel.user.R
import me.zennerel.user.label.adapter.UserMateLabelPersonViewBinder

abstract class MateLabelPersonAdapter(map: LinkedHashMap<SubLabel, UserMateLabelPersonBean>) : BaseBindingAdapter<Pair<SubLabel, UserMateLabelPersonBean>, RecyclerEmptyBinding>(map.toList().toMutableList()) {
    override fun getLayoutId(): Int = R.layout.item_user_mate_person

    override fun bindItem(position: Int, itemData: Pair<SubLabel, UserMateLabelPersonBean>, binding: RecyclerEmptyBinding) {
        binding.recyclerview.run {
            val adapter = DataListAdapter()
            adapter.register(MateUserItem::class.java, getViewBinder())
            adapter.register(FooterData::class.java, FooterViewDelegate())
            // A null or empty user list leaves the nested list cleared and lets the text below
            // explain why.
            if (itemData.second.users.isNullOrEmpty()) {
                adapter.clearData()
            } else {
                adapter.addData(itemData.second.users.orEmpty().map { MateUserItem(it) })
                if (itemData.second.users?.firstOrNull()?.userId != 0) {
                    adapter.addData(listOf(FooterData().apply { this.hasMore = false }))
                }
            }
            this.adapter = adapter
        }
        // hasRequest picks between the no-result text and the loading text; invisible rather than
        // gone keeps the row's space when users exist.
        binding.tvEmptyLabel.setText(if (itemData.second.hasRequest) R.string.no_mate_label_person else R.string.loading)
        binding.tvEmptyLabel.setVisibleOrInvisible(itemData.second.users.isNullOrEmpty())
    }

    override fun setDataList(datas: List<Pair<SubLabel, UserMateLabelPersonBean>>) {
        // An empty input still yields one row, so the list is never left without a row.
        if (datas.isEmpty()) {
            // placeholder row shown while nothing has been loaded
            super.setDataList(listOf(Pair(SubLabel(), UserMateLabelPersonBean(users = MutableList(21) { UserMateLabelPersonBean.User() }))))
        } else {
            super.setDataList(datas)
        }
    }

    abstract fun onUserItemClick(position: Int)

    fun getViewBinder(): UserMateLabelPersonViewBinder = viewBinderLazy.value

    private val viewBinderLazy = lazy {
        object : UserMateLabelPersonViewBinder() {
            /**
             * The position passed on comes from the user view binder, not from the outer sub-label
             * row.
             */
            override fun onUserClick(position: Int) {
                this@MateLabelPersonAdapter.onUserItemClick(position)
            }
        }
    }
}
