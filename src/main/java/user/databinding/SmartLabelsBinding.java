/*
 * Abstract binding for the smart-labels screen that keeps the submit button, the text input, the
 * cancel and label-rule icons, the input row, the labels RecyclerView, the tab layout, the hint
 * text and the ViewPager2 as fields. The constructor takes fifteen views; the collapsing toolbar,
 * the edit icon, the main LinearLayout, the Toolbar, the title and the badge are received but get
 * no field.
 */
package user.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class SmartLabelsBinding extends ViewDataBinding {
    public final Button btnSubmit;

    public final AppCompatEditText etTextInput;

    public final ImageView ivCancel;

    public final ImageView ivLabelRule;

    public final LinearLayout llInput;

    public final RecyclerView rvLabels;

    public final TabLayout tlMain;

    public final AppCompatTextView tvHint;

    public final ViewPager2 vpMain;

    /**
     * Parameter order differs from field order: ivCancel comes thirteenth, after tvBadge, so
     * callers must pass it in that position.
     */
    public SmartLabelsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSubmit, CollapsingToolbarLayout ctlMain, AppCompatEditText etTextInput, ImageView ivEditSmartLabels, ImageView ivLabelRule, LinearLayout llInput, LinearLayout llMain, RecyclerView rvLabels, TabLayout tlMain, Toolbar toolbar, TextView toolbarTitle, TextView tvBadge, ImageView ivCancel, AppCompatTextView tvHint, ViewPager2 vpMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etTextInput = etTextInput;
        this.ivLabelRule = ivLabelRule;
        this.llInput = llInput;
        this.rvLabels = rvLabels;
        this.tlMain = tlMain;
        this.ivCancel = ivCancel;
        this.tvHint = tvHint;
        this.vpMain = vpMain;
    }
}
