/*
 * Holds final references to the six views of the anonymous call tag screen: toolbar and title, the
 * topic input with its delete and verify icons, and the list. A subclass constructor sets them
 * once.
 */
package me.zennerel.call.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout call_activity_anonymous_call_tag: one field per view id.
 */
public abstract class CallActivityAnonymousCallTagBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.TextView toolbarTitle;
  public final android.widget.EditText etTopic;
  public final android.widget.ImageView ivDeleteInput;
  public final android.widget.ImageView ivVerify;
  public final androidx.recyclerview.widget.RecyclerView rvMain;

  /**
   * _bindingComponent is typed Object here, while the subclass passes a DataBindingComponent. The
   * views must come in this parameter order.
   */
  protected CallActivityAnonymousCallTagBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView toolbarTitle, android.widget.EditText etTopic, android.widget.ImageView ivDeleteInput, android.widget.ImageView ivVerify, androidx.recyclerview.widget.RecyclerView rvMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.etTopic = etTopic;
    this.ivDeleteInput = ivDeleteInput;
    this.ivVerify = ivVerify;
    this.rvMain = rvMain;
  }
}
