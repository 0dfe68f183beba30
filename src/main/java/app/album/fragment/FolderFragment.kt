/*
 * Lists AlbumImage entries in a vertical RecyclerView through an AlbumFolderAdapter bound to the
 * host AlbumCompatActivity. setItems fills the items list at most once. If the adapter does not
 * exist yet, it is built from that list later in onActivityCreated; otherwise the existing adapter
 * is refreshed.
 */
package app.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.DialogHostFragment
import app.album.ui.AlbumFolderAdapter
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.AlbumImage

class FolderFragment : DialogHostFragment() {
  private val items = arrayListOf<AlbumImage>()
  private var adapter: AlbumFolderAdapter? = null

  /**
   * Fills items only while it is empty, so once a non-empty list has been stored, later calls
   * change nothing.
   */
  fun setItems(items: List<AlbumImage>) {
    if (this.items.size == 0) {
      this.items.addAll(items)
      adapter?.notifyDataSetChanged()
    }
  }

  fun isItemsEmpty(): Boolean {
    return this.items.size == 0
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).setHasFixedSize(true)
    val context = activity
    val layoutManagerLinear = LinearLayoutManager(context)
    layoutManagerLinear.orientation = LinearLayoutManager.VERTICAL
    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).layoutManager = layoutManagerLinear
    // The cast throws if the host is not an AlbumCompatActivity.
    adapter = AlbumFolderAdapter(activity as AlbumCompatActivity, items)
    requireView().findViewById<RecyclerView>(R.id.v_recycler_folder).adapter = adapter
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.common_fragment_album_folder, container, false)
  }

  companion object {
    fun newInstance(): FolderFragment {

      return FolderFragment()
    }
  }
}
