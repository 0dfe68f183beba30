/*
 * Drives a label-editing screen whose data logic lives in LabelEditPresenter, which is handed this
 * fragment. The presenter reads the arguments once the view exists, and setLabelsListAdapter then
 * installs the list and binds the input and state-layout listeners. An input panel, tracked by
 * inputShown, opens through showInput and closes through hideInput on submit, on pause or on a
 * touch above it. Labels and the smart-label cache are saved when the fragment detaches.
 */
package app.label.edit

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import app.avatar.adapter.LabelListAdapter
import app.label.edit2.LabelEditPresenter
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R
import me.zennerel.user.widget.EditLabelStateLayout

class EditLabelFragment : Fragment() {
	companion object Factory {
		/**
		 * Both values go into the arguments bundle under the keys editLabelType and from, so they
		 * survive fragment recreation.
		 */
		fun newInstance(editLabelType: Int, from: Int): EditLabelFragment {
			return EditLabelFragment().apply {
				arguments = Bundle().apply {
					putInt("editLabelType", editLabelType)
					putInt("from", from)
				}
			}
		}
	}
	
	
	private val viewModel by lazy(LazyThreadSafetyMode.NONE) { LabelEditPresenter(this) }
	
	private var inputShown = false
	
	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.user_fragment_edit_labels, container, false)

	/**
	 * Persists edits whenever the fragment leaves its activity, saving the labels before the
	 * smart-label cache.
	 */
	override fun onDetach() {
		super.onDetach()
		viewModel.saveLabels()
		viewModel.saveSmartLabelsCache()
	}
	
	override fun onPause() {
		if (inputShown) {
			hideInput()
		}
		super.onPause()
	}
	
	fun hideInput() {
		val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		activity?.window?.peekDecorView()?.let {
			manager.hideSoftInputFromWindow(it.windowToken, 0)
		}

		// Because this uses view!!, hideInput may only run while the fragment's view exists.
		view!!.findViewById<LinearLayout>(R.id.ll_input).setVisibleOrGone(false)
		inputShown = false
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		viewModel.readArguments()
	}
	
	/**
	 * Holds the full display size including system bars, read once on first access, and it needs
	 * an attached activity.
	 */
	val screenSize: Point by lazy(LazyThreadSafetyMode.NONE) {
		val size = Point()
		requireActivity().windowManager.defaultDisplay.getRealSize(size)
		size
	}
	
	/**
	 * The toast fires only when the length equals this value exactly, for example on typing the
	 * tenth character.
	 */
	private val maxLength = 10
	
	private fun bindListeners() {
		
		view!!.findViewById<Button>(R.id.btn_submit).clickJitter {
			submitLabel()
		}
		
		view!!.findViewById<AppCompatEditText>(R.id.et_text_input).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				s?.run {
					// Whitespace-only text counts as blank, so the submit button stays hidden for
					// it.
					view!!.findViewById<Button>(R.id.btn_submit).setVisibleOrGone(!isBlank())
					if (s.length == maxLength) {
						viewModel.view?.showToastResource(R.string.user_label_custom_input_max)
					}
				}
			}
			
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})
		
		view!!.findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).setChangeSelectedLabelListener(viewModel::updateLabelShowType)
		
		view!!.findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).setDeleteSelectedLabelListener(viewModel::removeLabel)
		
	}
	
	/**
	 * The text is read before the field is cleared, and clearing triggers afterTextChanged with
	 * empty text, which hides the submit button.
	 */
	private fun submitLabel() {
		hideInput()
		viewModel.addKeywordLabel(view!!.findViewById<AppCompatEditText>(R.id.et_text_input).text.toString())
		view!!.findViewById<EditText>(R.id.et_text_input).text = Editable.Factory.getInstance().newEditable("")
	}
	
	fun loadLabels() {
		viewModel.notifyLabelCountChanged()
	}

	fun setSmartLabels(smartLabelList: List<SubLabel>) {
		viewModel.setSmartLabels(smartLabelList.toMutableList())
	}

	fun setLabelsListAdapter(adapter: LabelListAdapter) {
		// Does nothing when the fragment has no context, and listeners are bound only here, after
		// the adapter is set.
		context?.apply {
			val layoutManager = LinearLayoutManager(this)
			layoutManager.orientation = LinearLayoutManager.VERTICAL
			view!!.findViewById<RecyclerView>(R.id.rcv_labels_list).layoutManager = layoutManager
			view!!.findViewById<RecyclerView>(R.id.rcv_labels_list).adapter = adapter
			bindListeners()
		}
	}

	fun handleTouch(event: MotionEvent) {
		if (inputShown) {
			val outLocation = IntArray(2)
			view!!.findViewById<LinearLayout>(R.id.ll_input).getLocationOnScreen(outLocation)
			// rawY and the panel location are both screen coordinates: with the panel top at 1500
			// px, a touch at 1200 closes it and one at 1600 does not.
			if (event.rawY < outLocation[1]) {
				hideInput()
			}
		}
	}
	
	/**
	 * isMine picks the hint, and the keyboard is then requested with the forced flag for the
	 * focused field.
	 */
	fun showInput(isMine: Boolean) {
		view!!.findViewById<EditText>(R.id.et_text_input).hint = getString(if (isMine) R.string.user_label_custom_input_mine else R.string.user_label_custom_input_like)
		view!!.findViewById<LinearLayout>(R.id.ll_input).setVisibleOrGone(true)
		view!!.findViewById<EditText>(R.id.et_text_input).setVisibleOrGone(true)
		view!!.findViewById<AppCompatEditText>(R.id.et_text_input).requestFocus()
		(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
				view!!.findViewById<AppCompatEditText>(R.id.et_text_input), InputMethodManager.SHOW_FORCED
		)
		inputShown = true
	}

	/**
	 * The view parameter shadows the fragment's view, so the layout is looked up through
	 * this.view.
	 */
	fun onLabelClick(view: View, labelCardBean: SubLabel) {
		this.view!!.findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).bindLabel(view, labelCardBean)
	}

}
