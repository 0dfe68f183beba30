/*
 * Fragment that shows one gift type as a grid and keeps the gift logic in LiveGiftPresenter.
 * onViewCreated reads the giftType and giftParams arguments, builds the presenter with this
 * fragment and calls setupView. The fragment exposes setupUI, showGifts, progress toggles and two
 * navigation calls that the presenter can use. The navigation calls go to the hosting
 * LiveActivity's presenter, and the combo is stopped when the view is destroyed.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.cache.base.DialogHostFragment
import live.adapter.GiftAdapter
import app.live.presenter.LiveGiftPresenter
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.GiftParams
import me.zennerel.model.data.gift.Gift

class GiftListFragment : DialogHostFragment() {
    /**
     * Stays null when the arguments hold no giftParams, and in that case every presenter call in
     * this class is skipped.
     */
    var presenter: LiveGiftPresenter? = null

    /**
     * Hands the list to the presenter and then hides the spinner, so loading ends even for a null
     * list.
     */
    fun showGifts(giftList: List<Gift>?) {
        presenter?.updateGiftList(giftList)
        hideProgress()
    }

    /**
     * The safe call on view makes this a no-op before the view is created or after it is
     * destroyed.
     */
    fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the host is a LiveActivity with a presenter.
     */
    fun showCertificationDialog() {
        (activity as? LiveActivity)?.presenter?.openCertification()
    }

    fun openWallet() {
        (activity as? LiveActivity)?.presenter?.openWallet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_gift_list, container, false)
    }

    /**
     * Stops the combo once the view is gone, so it does not keep running without a visible grid.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.stopCombo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when there are no arguments or the key is absent.
        val typeInt = arguments?.getInt("giftType", 0) ?: 0
        arguments?.getParcelable<GiftParams>("giftParams")?.apply {
            presenter = LiveGiftPresenter(this@GiftListFragment, typeInt, this)
            presenter?.setupView()
        }
    }

    /**
     * A null adapter is ignored. requireView throws if this is called outside the view's lifetime.
     * Turning off change animations stops the cross-fade when an item is updated in place, and the
     * grid has four columns.
     */
    fun setupUI(adapter: GiftAdapter?) {
        if (adapter != null) {
            with(requireView().findViewById<RecyclerView>(R.id.table_view_gifts)) {
                setHasFixedSize(true)
                itemAnimator.let {
                    if (it is SimpleItemAnimator) {
                        it.supportsChangeAnimations = false
                    }
                }
                layoutManager = GridLayoutManager(this@GiftListFragment.context, 4)
                this.adapter = adapter
            }
        }
    }

    companion object {
        fun newInstance(giftType: Int, giftParams: GiftParams): GiftListFragment {
            val fragment = GiftListFragment()
            val bundle = Bundle()
            bundle.putInt("giftType", giftType)
            bundle.putParcelable("giftParams", giftParams)
            fragment.arguments = bundle
            return fragment
        }
    }
}
