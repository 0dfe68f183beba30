/*
 * Exposes the comment input screen's send button, text field, author label and included toolbar
 * binding, all assigned once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.callstate.binding.BaseToolbarLayoutBinding;

public abstract class CommentInputBinding extends ViewDataBinding {
  public final Button sendButton;

  public final EditText contentInput;

  public final BaseToolbarLayoutBinding toolbar;

  public final TextView authorName;

  public CommentInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button sendButton, EditText contentInput, BaseToolbarLayoutBinding toolbar, TextView authorName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.contentInput = contentInput;
    this.toolbar = toolbar;
    // Marking the toolbar as contained makes this binding its parent, so toolbar rebinds are
    // driven from here.
    setContainedBinding(this.toolbar);
    this.authorName = authorName;
  }
}
