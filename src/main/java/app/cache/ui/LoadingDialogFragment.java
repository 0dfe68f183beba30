/*
 * Shows a loading dialog built from a fixed layout, with optional text taken from a string
 * resource id. newInstance puts the id both in a field and in the arguments bundle; onCreateDialog
 * reads the field and falls back to the bundle when the field is 0, sets the text, and wraps the
 * view in an AlertDialog. Dismissing always goes through the state-loss variant. The lifecycle
 * overrides call the superclass first and then report the same event to the analytics auto-track
 * helper.
 */
package app.cache.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.fragment.app.DialogFragment;

import me.zennerel.core.R;

/**
 * 使用DialogFragment的方式，弹出loading框或者提示框
 */
public class LoadingDialogFragment extends DialogFragment {
    /**
     * 0 means "keep the layout's own text"; any other value is passed to getString in
     * onCreateDialog.
     */
    public int layoutId = 0;

    public static LoadingDialogFragment newInstance(int resId) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.layoutId = resId;
        Bundle args = new Bundle();
        // The bundle copy survives when the system rebuilds the fragment, which resets this field
        // to 0.
        args.putInt("layoutId", resId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when called after the host activity has saved
        // its state, as plain dismiss would.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout ;
        // The layout is inflated with no parent because the dialog, not a view group, becomes its
        // container.
        layout = LayoutInflater.from(getActivity()).inflate(R.layout.animloading, null);
        // The bundle is read only when the field is still 0, as after the fragment has been
        // rebuilt.
        if (layoutId == 0 && getArguments() != null) {
            layoutId = getArguments().getInt("layoutId", 0);
        }
        // The text is set only for a non-zero id, so a dialog created with 0 keeps whatever text
        // the layout holds.
        if (layoutId != 0) {
            TextView tv = layout.findViewById(R.id.tv_loading);
            tv.setText(getResources().getString(layoutId));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AnimDialogLoadingNoDim);
        builder.setView(layout);
        return builder.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
