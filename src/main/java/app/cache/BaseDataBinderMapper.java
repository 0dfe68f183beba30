/*
 * Resolves data-binding objects for two loading layouts: the layout resource id is mapped to a
 * local constant, the root view's tag is checked, and the matching binding class is built.
 * getLayoutId runs the other way, from a tag string to a layout resource id. Lookups for other
 * layouts return null or 0 here; collectDependencies hands the framework a further mapper to
 * consult as well.
 */
package app.cache;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.binding.ReconnectBindingImpl;
import app.cache.binding.StatusBindingImpl;

public class BaseDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_GLOADINGRECONNECT = 1;

  private static final int LAYOUT_GLOADINGSTATUS = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 can
   * mean "not one of these layouts".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(me.zennerel.common.R.layout.gloading_reconnect, LAYOUT_GLOADINGRECONNECT);
    layoutIds.put(me.zennerel.common.R.layout.gloading_status, LAYOUT_GLOADINGSTATUS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unknown layout ids skip straight to the null return without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout handled here must carry a tag on its root, because the tag decides which binding
      // class to build.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GLOADINGRECONNECT: {
          // The expected tag has the form "layout/<name>_0", the same strings LayoutIds maps back
          // to layout ids.
          if ("layout/gloading_reconnect_0".equals(tag)) {
            return new ReconnectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gloading_reconnect is invalid. Received: " + tag);
        }
        case  LAYOUT_GLOADINGSTATUS: {
          if ("layout/gloading_status_0".equals(tag)) {
            return new StatusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gloading_status is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The root tag of the first view is still required for a known layout, but no binding is built
    // from a view array, so the result is null either way.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the table gives 0, the same as a null tag.
    Integer tmpVal = LayoutIds.layoutTagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is listed so the framework can also try the bindings it knows.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(2);

    static {
      layoutTagIds.put("layout/gloading_reconnect_0", me.zennerel.common.R.layout.gloading_reconnect);
      layoutTagIds.put("layout/gloading_status_0", me.zennerel.common.R.layout.gloading_status);
    }
  }

    @Override
    public String convertBrIdToString(int localId) {
        // Binding resource ids are turned into their names by the generated BR class.
        return app.databinding.BR.nameOf(localId);
    }
}
