/*
 * Shows a two-column grid of effects from a view model shared with the host activity, and lets the
 * user switch an effect's use on or off through a two-item dialog. A second dialog lists effect
 * types, and picking one posts it as the priority. Clicks send requests through the view model;
 * observed results then refresh the grid, the count text, the empty-state texts and which item is
 * marked in use. initView registers the observers before it starts the load. The priority dialog
 * is kept in a field so that a type pick or view teardown can dismiss it.
 */
package app.live.effectpriority

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseBindingFragment
import app.binding4.RecyclerFiveTextBinding
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.observeFragment
import me.zennerel.model.data.main.Effect
import me.zennerel.model.data.main.EffectType
import me.zennerel.twoapp.R

class EffectPriorityFragment : BaseBindingFragment<RecyclerFiveTextBinding>() {
    /**
     * activityViewModels gives this fragment the same instance as the host activity, so effect
     * state outlives the fragment.
     */
    private val viewModel: EffectViewModel by activityViewModels()

    private var priorityDialog: AlertDialog? = null

    companion object {
        fun newInstance() = EffectPriorityFragment()
    }

    private val adapter by lazy {
        object : EffectAdapter() {
            override fun onItemClick(data: Effect, position: Int) {
                // The first dialog item's label follows the effect's current state: cancel-use if
                // it is in use, use otherwise.
                val stringId = if (data.using) R.string.app_live_cancel_use else R.string.app_live_use
                val useText = getString(stringId)
                context?.also {
                    val dialog = dialogBuilder(it)
                        .setItems(arrayOf(useText, getString(R.string.app_live_cancel))) { dialog, which ->
                            dialog.dismiss()
                            // Index 0 is the use or cancel-use item and index 1 only closes the
                            // dialog. The request asks for the opposite of the current flag and
                            // carries the row position so the result can be applied to that row.
                            if (which == 0) {
                                viewModel.postEffects(data.effectId, data.using.not(), position)
                            }
                        }.create()
                    dialog.disableAssistAndAutoFill()
                    dialog.show()
                }

            }

        }
    }

    private val typeAdapter by lazy {
        EffectPriorityAdapter { item, position ->
            viewModel.postEffectPriority(item.type)
            // Closes the type dialog once the chosen type has been posted.
            priorityDialog?.dismiss()
        }
    }

    override val layoutId: Int
        get() = R.layout.main_fragment_entry_effects

    private fun observeViewModel() {
        observeStatus(viewModel.effectsRequest)
        observeStatus(viewModel.postEffectsRequest)
        observeStatus(viewModel.priorityRequest)
        observeFragment(this, viewModel.effects) {
            updateEmptyState(it.effects)
            adapter.setData(it.effects.toMutableList())
            adapter.notifyDataSetChanged()
            binding.fifthText.text = it.count.toString()
        }
        observeFragment(this, viewModel.effectsResult) {
            // Only one effect can be in use at a time
            adapter.getItems().map {
                it.using = false
            }
            adapter.getItems()[it.position].using = it.isChose
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        binding.recyclerView.adapter = adapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeViewModel()
        binding.firstText.clickJitter {
            showPriorityDialog(viewModel.getEffectTypes())
        }
        viewModel.loadEffects()
    }

    /**
     * An empty list shows only thirdText and hides the other three texts; a non-empty list does
     * the reverse.
     */
    private fun updateEmptyState(data: List<Effect>) {
        when (data.isEmpty()) {
            true -> {
                binding.fourthText.visibility = View.GONE
                binding.fifthText.visibility = View.GONE
                binding.secondText.visibility = View.GONE
                binding.thirdText.visibility = View.VISIBLE
            }
            false -> {
                binding.fourthText.visibility =View.VISIBLE
                binding.fifthText.visibility =View.VISIBLE
                binding.secondText.visibility =View.VISIBLE
                binding.thirdText.visibility = View.GONE
            }
        }
    }


    private fun showPriorityDialog(types: List<EffectType>?) {
        // A null or empty type list opens no dialog.
        if (types.isNullOrEmpty()) return
        activity?.also {
            val view = LayoutInflater.from(it).inflate(R.layout.mine_effect_priority_dialog, null)
            view.findViewById<RecyclerView>(R.id.rv_effect_type).also {
                it.adapter = typeAdapter
                typeAdapter.setEffects(types)
            }
            // Each call builds a new dialog and replaces the stored one.
            priorityDialog =
                dialogBuilder(it).setView(view).create().also { it.disableAssistAndAutoFill() }
            priorityDialog?.show()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed and cleared before the view goes away, so no reference to it is
        // left in the fragment.
        priorityDialog?.dismiss()
        priorityDialog = null
        super.onDestroyView()
    }
}
