/*
 * Abstract binding for a search bar that keeps the keyword EditText and the clear-keyword
 * ImageView as fields; the Toolbar also passed to the constructor gets no field.
 */
package user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding extends ViewDataBinding {
    public final EditText etKeyword;

    public final ImageView ivClearKeyword;

    public SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etKeyword, ImageView ivClearKeyword, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etKeyword = etKeyword;
        this.ivClearKeyword = ivClearKeyword;
    }
}
