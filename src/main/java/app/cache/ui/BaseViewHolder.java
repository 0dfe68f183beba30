/*
 * Common base for this code's RecyclerView view holders; BaseListAdapter requires its holder type
 * to extend it.
 */
package app.cache.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * base item view holder
 */

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

    }
}
