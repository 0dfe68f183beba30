/*
 * Turns inflated layouts into their binding objects for eleven layouts of this module. A layout
 * resource id is first mapped through layoutIds to a local number from 1 to 11. getDataBinder then
 * checks that the root view's tag names the same layout and builds the matching binding class.
 * getLayoutId goes the other way, from a tag string to a layout id, through LayoutIdLookup.
 * Layouts not listed here yield null or 0, and collectDependencies supplies the other mappers.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.layout.LiveDialogRoomListBinding;
import app.databinding.layout.LordanorActivityCommentBinding;
import app.databinding.layout.LordanorActivityRoomBinding;
import app.databinding.layout.LordanorCoinsBindingImpl;
import app.databinding.layout.LordanorCommentBinding2;
import app.databinding.layout.LordanorDialogCoinsBinding;
import app.databinding.layout.LordanorDialogCustomCoinsBinding;
import app.databinding.layout.LordanorOrderItemBindingImpl;
import app.databinding.layout.LordanorOrderSimpleBindingImpl;
import app.databinding.layout.LordanorRoomPersonBindingImpl;
import app.databinding.layout.LordanorRoomUserBindingImpl;

import me.zennerel.lordanor.R;

public class LordanorDataBinderMapper extends DataBinderMapper {

    /**
     * Keys are layout resource ids and values are local case numbers; a missing key reads as 0
     * from SparseIntArray.get, which marks a layout this mapper does not handle.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(11);

    static {
        // The numbers 1 to 11 must match the case labels in getDataBinder; renumbering only one
        // side sends a layout to the wrong binding or to null.
        layoutIds.put(R.layout.live_dialog_room_list, 1);
        layoutIds.put(R.layout.lordanor_activity_comment, 2);
        layoutIds.put(R.layout.lordanor_activity_room, 3);
        layoutIds.put(R.layout.lordanor_dialog_coins, 4);
        layoutIds.put(R.layout.lordanor_dialog_custom_coins, 5);
        layoutIds.put(R.layout.lordanor_item_live, 6);
        layoutIds.put(R.layout.lordanor_item_order_with_button, 7);
        layoutIds.put(R.layout.lordanor_item_order_without_button, 8);
        layoutIds.put(R.layout.lordanor_item_person, 9);
        layoutIds.put(R.layout.lordanor_layout_order_coins_edit, 10);
        layoutIds.put(R.layout.lordanor_recycler_item_comment, 11);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.lordanor_dialog_coins maps to 4, so case 4 checks the tag and builds
        // LordanorDialogCoinsBinding; an unlisted layout gives 0, skips the switch and returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A listed layout whose root carries no tag cannot be matched to a binding, so this
            // fails at once instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The class built for a case does not always share the layout's name; for example,
            // lordanor_item_live builds LordanorRoomPersonBindingImpl. Change the case, the tag
            // string and the class together.
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must be exactly layout/, then the layout name, then _0; any other
                    // value for a listed layout throws instead of falling through to null.
                    if ("layout/live_dialog_room_list_0".equals(tag)) {
                        return new LiveDialogRoomListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_room_list is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/lordanor_activity_comment_0".equals(tag)) {
                        return new LordanorActivityCommentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_activity_comment is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/lordanor_activity_room_0".equals(tag)) {
                        return new LordanorActivityRoomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_activity_room is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/lordanor_dialog_coins_0".equals(tag)) {
                        return new LordanorDialogCoinsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_dialog_coins is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/lordanor_dialog_custom_coins_0".equals(tag)) {
                        return new LordanorDialogCustomCoinsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_dialog_custom_coins is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/lordanor_item_live_0".equals(tag)) {
                        return new LordanorRoomPersonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_item_live is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/lordanor_item_order_with_button_0".equals(tag)) {
                        return new LordanorOrderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_item_order_with_button is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/lordanor_item_order_without_button_0".equals(tag)) {
                        return new LordanorOrderSimpleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_item_order_without_button is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/lordanor_item_person_0".equals(tag)) {
                        return new LordanorRoomUserBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_item_person is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/lordanor_layout_order_coins_edit_0".equals(tag)) {
                        return new LordanorCoinsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_layout_order_coins_edit is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/lordanor_recycler_item_comment_0".equals(tag)) {
                        return new LordanorCommentBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_recycler_item_comment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from layoutIds, since every listed case either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a listed layout only the first view's tag is checked, and a missing tag throws; no
        // binding is built here for any layout, so otherwise the result is always null.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value that stands for an unknown tag, without consulting
        // the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
        // HashMap.get returns null for an unknown tag, and that null is turned into 0 instead of
        // being unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Reverse table from root tag strings to layout ids; its eleven keys must match the tag
     * strings tested in getDataBinder, or getLayoutId and getDataBinder will disagree about a
     * layout.
     */
    public static class LayoutIdLookup {

        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(11);

        static {
            layoutIdByTag.put("layout/live_dialog_room_list_0", R.layout.live_dialog_room_list);
            layoutIdByTag.put("layout/lordanor_activity_comment_0", R.layout.lordanor_activity_comment);
            layoutIdByTag.put("layout/lordanor_activity_room_0", R.layout.lordanor_activity_room);
            layoutIdByTag.put("layout/lordanor_dialog_coins_0", R.layout.lordanor_dialog_coins);
            layoutIdByTag.put("layout/lordanor_dialog_custom_coins_0", R.layout.lordanor_dialog_custom_coins);
            layoutIdByTag.put("layout/lordanor_item_live_0", R.layout.lordanor_item_live);
            layoutIdByTag.put("layout/lordanor_item_order_with_button_0", R.layout.lordanor_item_order_with_button);
            layoutIdByTag.put("layout/lordanor_item_order_without_button_0", R.layout.lordanor_item_order_without_button);
            layoutIdByTag.put("layout/lordanor_item_person_0", R.layout.lordanor_item_person);
            layoutIdByTag.put("layout/lordanor_layout_order_coins_edit_0", R.layout.lordanor_layout_order_coins_edit);
            layoutIdByTag.put("layout/lordanor_recycler_item_comment_0", R.layout.lordanor_recycler_item_comment);
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns the three mappers consulted besides this one, which are the data binding
        // library's base adapter mapper and two mappers from other packages; each call creates new
        // instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.cache.BaseDataBinderMapper());
        result.add(new app.callstate.LayoutDataBinderMapper());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Turns a variable id into its name through the BR class of app.databinding.
        return app.databinding.BR.nameOf(localId);
    }
}
