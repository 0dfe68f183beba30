/*
 * Abstract binding for the find-account layout that keeps the account input, the country-code
 * label, the find-type label and the next button as fields. The constructor also receives a
 * ConstraintLayout, which gets no field.
 */
package user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FindAccountBinding extends ViewDataBinding {
    public final EditText etAccount;

    public final TextView tvCountryCode;

    public final TextView tvFindType;

    public final TextView tvNext;

    public FindAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clAccount, EditText etAccount, TextView tvCountryCode, TextView tvFindType, TextView tvNext) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAccount = etAccount;
        this.tvCountryCode = tvCountryCode;
        this.tvFindType = tvFindType;
        this.tvNext = tvNext;
    }
}
