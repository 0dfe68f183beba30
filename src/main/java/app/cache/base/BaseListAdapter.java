/*
 * Base for RecyclerView adapters whose rows come from a list passed in by the caller; the
 * constructor stores that reference, so later changes to the same list change the count it
 * reports. An inflater is built once from the context for subclasses.
 */
package app.cache.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.cache.ui.BaseViewHolder;

/**
 * base adapter
 */

public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;
    public LayoutInflater inflater;
    public Context context;

    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // Both this and getSize call size() on the list, so a null list throws here.
        return items.size();
    }
}
