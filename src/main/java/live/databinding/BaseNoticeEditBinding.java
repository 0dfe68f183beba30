/*
 * Abstract binding base for a notice editing screen, holding the edit field, a count text, a
 * publish text and a toolbar as public final fields set once by the constructor.
 */
package live.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class BaseNoticeEditBinding extends ViewDataBinding {
   public final AppCompatEditText editNotice;
   public final AppCompatTextView editCountText;
   public final AppCompatTextView publishText;
   public final Toolbar toolbar;

   /**
    * editCountText and publishText share a type, so their position alone decides which view each
    * field points to.
    */
   public BaseNoticeEditBinding(Object bindingComponent, View root, int localFieldCount, AppCompatEditText editNotice, RelativeLayout titleLayout, Toolbar toolbar, AppCompatTextView editCountText, AppCompatTextView publishText) {
      super(bindingComponent, root, localFieldCount);
      this.editNotice = editNotice;
      this.toolbar = toolbar;
      this.editCountText = editCountText;
      this.publishText = publishText;
   }
}
