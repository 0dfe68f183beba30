/*
 * Shows a four-column grid of image paths for picking and reports the picks to the host
 * AlbumCompatActivity. onViewCreated reads the newInstance arguments, then builds one
 * AlbumPickerAdapter that the grid, the confirm button and the preview flow all share. Grid
 * callbacks come back into the fragment to add selections, update the count label or open
 * AlbumPreviewActivity with request code 1. onActivityResult takes that preview's result and
 * either submits it at once or makes it the adapter's new selection.
 */
package app.album.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.DialogHostFragment
import app.album.ui.BasePickAdapter
import app.ui.util.intOrDefault
import app.callstate.Core
import kotlinx.coroutines.launch
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.AlbumPreviewActivity
import me.zennerel.core.R

class AlbumFragment : DialogHostFragment() {
  /**
   * Path list handed to the adapter as its files; replaceImages refills it in place, and
   * onImagePreview reads its preview windows from it through selectedList.
   */
  private val selectedImages = arrayListOf<String>()
  private var maxSelect: Int = 0
  private var selectMode: Int = 0

  private var sendMode = false
  val selectedList get() = selectedImages

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: android.content.Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the result of the preview started with request code 1 is handled; cancelled results and
    // other request codes are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
      val selectedImages = data.getStringArrayListExtra("selected_images")
      if (null != selectedImages) {
        val tagSend = data.getBooleanExtra("tag_send", false)
        val activity = activity as AlbumCompatActivity
        // tag_send sends the list straight to the activity; otherwise it becomes the grid's
        // selection, and an empty list leaves the current selection unchanged.
        if (tagSend) {
          activity.submitSelected(selectedImages)
        } else {
          addSelectedImages(selectedImages)
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.common_fragment_album_file, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Without arguments maxSelect falls back to 1. These three values must be set before
    // initAdapter, which passes maxSelect and selectMode to the adapter; adapter is lateinit, so
    // it must be built before it is attached or used by the click listener.
    maxSelect = arguments?.getInt("max_select") ?: 1
    sendMode = arguments?.getBoolean("is_send_mode", false) ?: false
    selectMode = arguments?.getInt("isSingle", 0).intOrDefault()
    if (sendMode) {
      val confirmBtn = requireView().findViewById<TextView>(R.id.btn_confirm)
      confirmBtn.text = Core.getAppContext().getString(R.string.base_send)
    }
    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).setHasFixedSize(true)
    val layoutManagerLinear = GridLayoutManager(activity, 4)
    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).layoutManager = layoutManagerLinear

    initAdapter()
    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).adapter = adapter
    requireView().findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
      val activity = activity
      if (activity is AlbumCompatActivity) {
        val paths = this@AlbumFragment.adapter.selectedPaths
        // Nothing is submitted when the selection is null or empty; the at-least-one-picture
        // status is set instead.
        if (paths != null && !paths.isEmpty()) {
          activity.submitSelected(paths)
        } else {
          setStatus(R.string.base_please_select_at_least_one_picture)
        }
      }
    }

  }

  private lateinit var adapter: BasePickAdapter
  internal class AlbumPickerAdapter(private val activity: AlbumCompatActivity, context: Context, files: ArrayList<String>?, selected: List<String>?, maxSelect: Int, viewType: Int, private val fragment: AlbumFragment) :
    BasePickAdapter(context, files ?: arrayListOf(), selected, maxSelect, viewType) {
    override fun onSelectionAdded(selectedFiles: ArrayList<String>, path: String, position: Int) {
      activity.lifecycleScope.launch {
        addSelectedPath(path, position)
      }
    }


    override fun onImagePreview(position: Int) {
      // Preview up to 24 images on each side of the tapped one
      val files = ArrayList<String>()
      // Builds a window of at most 49 paths around the tapped one. For position = 30 in a list of 100 it
      // copies indices 6..54, and the tapped image sits at 24. For position = 3 it copies 0..27, at
      // position 3.
      for (index in Math.max(position - 24, 0)..Math.min(position + 24, fragment.selectedList.size - 1)) {
        files.add(fragment.selectedList[index])
      }
      // Maps the tapped position into the window; the -1 fallback to 0 opens the preview on the
      // window's first image.
      var newPosition = files.indexOf(fragment.selectedList[position])
      if(newPosition==-1){
        newPosition=0
      }
      val intent = Intent(activity, AlbumPreviewActivity::class.java)
      intent.putExtra("position", newPosition)
      intent.putExtra("max_select_num", fragment.maxSelect)
      intent.putExtra("selected_images", fragment.adapter.selectedPaths)
      intent.putExtra("preview_images", files)
      // Started from the fragment with request code 1, so the result comes back to this fragment's
      // onActivityResult.
      fragment.startActivityForResult(intent, 1)
    }

    /**
     * Submits the tapped path at once as a one-element list, without going through the confirm
     * button.
     */
    override fun onSingleImageClick(path: String) {
      val activity = activity
      if (activity is AlbumCompatActivity) {
        val selectedImages = arrayListOf<String>()
        selectedImages.add(path)
        activity.submitSelected(selectedImages)
      }
    }

    /**
     * Keeps the confirm button and count label in step with the selection: a positive count
     * enables and shows them, while zero or less disables the button and hides the label.
     */
    override fun onSelectionCountChanged(selectedCount: Int) {
      if (selectedCount > 0) {
        fragment.showSelectedCount(selectedCount)
      } else {
        fragment.requireView().findViewById<TextView>(R.id.btn_confirm).isEnabled = false
        fragment.requireView().findViewById<TextView>(R.id.tv_selected_count).visibility = View.GONE
      }
    }
    /**
     * Adds to the adapter's selected list, redraws only that cell and then refreshes the count
     * from the new size.
     */
    fun addSelectedPath(path: String, index: Int) {
      selected.add(path)
      notifyItemChanged(index)
      onSelectionCountChanged(selected.size)
    }
  }

  /**
   * Refills the file list in place rather than replacing the object, then redraws and refreshes
   * the count; needs the adapter from onViewCreated and throws if selectedPaths is null.
   */
  fun replaceImages(selectedImages: List<String>) {
    this.selectedImages.clear()
    this.selectedImages.addAll(selectedImages)
    adapter.notifyDataSetChanged()
    adapter.onSelectionCountChanged(adapter.selectedPaths!!.size)
  }

  /**
   * Replaces the adapter's selection with the given paths; an empty list is ignored.
   */
  fun addSelectedImages(arrayList: ArrayList<String>) {
    if (arrayList.size > 0) {
      adapter.replaceSelected(arrayList)
      showSelectedCount(adapter.selectedPaths!!.size)
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * Enables confirm and shows the label as count over maxSelect; for count 12 and maxSelect 20 the
   * text is 12/20 and indices 0 to 2 are coloured.
   */
  private fun showSelectedCount(count: Int) {
    requireView().findViewById<TextView>(R.id.btn_confirm).isEnabled = true
    requireView().findViewById<TextView>(R.id.tv_selected_count).visibility = View.VISIBLE
    // The span ends after the count's digits, so only the count is coloured. Without a context
    // the text stays uncoloured.
    val countText = SpannableString(count.toString() + "/" + maxSelect)
    //显示颜色.
    context?.let { ctx ->
      countText.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.zennerel_color_c4)), 0, count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    requireView().findViewById<TextView>(R.id.tv_selected_count).text = countText
  }

  /**
   * Passes the host activity as both activity and context, the fragment's file list as files and
   * the activity's getSelectedPhotos as the starting selection; the cast throws if the host is not
   * an AlbumCompatActivity.
   */
  fun initAdapter() {
    val activity = activity as AlbumCompatActivity
    adapter = AlbumPickerAdapter(activity, activity, selectedImages, activity.getSelectedPhotos(), maxSelect, selectMode, this)

  }

  companion object {
    /**
     * Stores the keys that onViewCreated reads; selectMode goes under isSingle.
     */
    fun newInstance(maxSelect: Int, isSendMode: Boolean, selectMode: Int): AlbumFragment {
      val fragment = AlbumFragment()
      val arguments = Bundle()
      arguments.putInt("max_select", maxSelect)
      arguments.putInt("isSingle", selectMode)
      arguments.putBoolean("is_send_mode", isSendMode)
      fragment.arguments = arguments
      return fragment
    }
  }
}
