/*
 * Gives typed access to five views of its layout through final fields set once in the constructor.
 * The subclass that looks the views up passes them in parameter order, and this class adds no
 * layout variables.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout discovery_dialog_guide_moments: one field per view id.
 */
public abstract class GreetRecordBinding extends ViewDataBinding {
  public final android.widget.ImageView ivOnlineAudioClose;
  public final android.widget.TextSwitcher textSwitcher;
  public final me.zennerel.common.widget.GreetAudioRecordView onlineAudioRecord;
  public final android.widget.TextView tvAudioRestart;
  public final android.widget.TextView tvOnlineAudioCommit;

  protected GreetRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivOnlineAudioClose, android.widget.TextSwitcher textSwitcher, me.zennerel.common.widget.GreetAudioRecordView onlineAudioRecord, android.widget.TextView tvAudioRestart, android.widget.TextView tvOnlineAudioCommit) {
    // The base constructor runs first, with _localFieldCount observable fields, and the views are
    // stored only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOnlineAudioClose = ivOnlineAudioClose;
    this.textSwitcher = textSwitcher;
    this.onlineAudioRecord = onlineAudioRecord;
    this.tvAudioRestart = tvAudioRestart;
    this.tvOnlineAudioCommit = tvOnlineAudioCommit;
  }
}
