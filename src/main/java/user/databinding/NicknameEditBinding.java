/*
 * Declares the views of the nickname editor (toolbar, title, input and clear button) and keeps the
 * two values a subclass shows in them. Getters return the stored values as they are. The abstract
 * setters leave to the subclass how a change is recorded and applied to etText and clearButton.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_activity_update_uname: one field a view with an id.
 */
public abstract class NicknameEditBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.TextView toolbarTitle;
  public final android.widget.EditText etText;
  public final android.widget.ImageView clearButton;
  /** The name shown in etText, and whether the clear button shows. */
  protected String mNickName;
  protected boolean mIsClear;

  /**
   * Stores the views exactly in the order given, so a caller must pass them as toolbar, title,
   * input, clear button.
   */
  protected NicknameEditBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView toolbarTitle, android.widget.EditText etText, android.widget.ImageView clearButton) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.etText = etText;
    this.clearButton = clearButton;
  }

  public String getNickName() {
    return mNickName;
  }

  public boolean getIsClear() {
    return mIsClear;
  }

  /**
   * NicknameEditBindingImpl stores the name, marks its dirty bit and requests a rebind.
   */
  public abstract void setNickName(String nickName);

  public abstract void setIsClear(boolean isClear);
}
