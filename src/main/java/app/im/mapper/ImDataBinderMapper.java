/*
 * Acts as the data-binding mapper for this module. getDataBinder checks whether a layout requires
 * a tagged root view, then returns null. getLayoutId resolves a tag string through a name-to-id
 * map declared with no entries. collectDependencies lists three other mappers, and
 * convertBrIdToString delegates to BR.nameOf.
 */
package app.im.mapper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.BaseDataBinderMapper;
import app.callstate.LayoutDataBinderMapper;

public class ImDataBinderMapper extends DataBinderMapper {
    // Layouts whose root view must carry a tag
    public static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so this throws only for a layout
        // registered with a positive value whose view has no tag.
        if (tagRequiredLayouts.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array skips the check, and only the first view's tag is inspected.
        if (views != null && views.length != 0 && tagRequiredLayouts.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, like a tag not found in the map, yields 0.
        if (tag == null) {
            return 0;
        } else {
            Integer layoutId = NameIdLookup.nameToIdMap.get(tag);
            // A null lookup result is mapped to 0 rather than unboxed, which would throw.
            return layoutId != null ? layoutId : 0;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(3);
        mappers.add(new DataBinderMapperImpl());
        mappers.add(new BaseDataBinderMapper());
        mappers.add(new LayoutDataBinderMapper());
        return mappers;
    }

    public static class NameIdLookup {
        public static final HashMap<String, Integer> nameToIdMap = new HashMap<>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Resolves a variable id to its name through BR.nameOf.
        return app.databinding.BR.nameOf(localId);
    }
}
