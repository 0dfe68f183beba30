/*
 * Holds the views of the history layout, two panels that each have a container, a delete button
 * and a list. It sets no values on them and has no binding logic of its own. The constructor only
 * stores what a subclass hands it after mapping the layout, so each field gets whichever view is
 * passed in its position.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of layout user_fragment_search_friend_history: the live-room and local history panels.
 */
public abstract class PanelBinding extends ViewDataBinding {
  /**
   * clLive, ibDelete and rvLive belong to the live-room panel; clLocal, ibLocalDelete and rvLocal
   * belong to the local one.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout clLive;
  public final androidx.constraintlayout.widget.ConstraintLayout clLocal;
  public final android.widget.ImageButton ibDelete;
  public final android.widget.ImageButton ibLocalDelete;
  public final androidx.recyclerview.widget.RecyclerView rvLive;
  public final androidx.recyclerview.widget.RecyclerView rvLocal;

  /**
   * Arguments are stored by position, so swapping two of the same type would silently swap the
   * panels.
   */
  public PanelBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clLive,
      androidx.constraintlayout.widget.ConstraintLayout clLocal, android.widget.ImageButton ibDelete, android.widget.ImageButton ibLocalDelete,
      androidx.recyclerview.widget.RecyclerView rvLive, androidx.recyclerview.widget.RecyclerView rvLocal) {
    super(bindingComponent, root, localFieldCount);
    this.clLive = clLive;
    this.clLocal = clLocal;
    this.ibDelete = ibDelete;
    this.ibLocalDelete = ibLocalDelete;
    this.rvLive = rvLive;
    this.rvLocal = rvLocal;
  }
}
