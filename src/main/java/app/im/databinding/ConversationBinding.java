/*
 * Declares typed handles for a conversation row: an included identification binding, an avatar, a
 * reply icon, a time block with date and year-month labels, two lists, name and description texts,
 * and two plain views. A concrete subclass passes all of them to the constructor. The constructor
 * stores each one in a final field and registers the included binding as contained, so that
 * binding's rebinds report to this one.
 */
package app.im.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.common.widget.MaxHeightRecyclerView;
import me.zennerel.core.weight.AvatarView;

public abstract class ConversationBinding extends ViewDataBinding {
    /**
     * This is the binding of an included layout, not a view; its views are reached through it.
     */
    @NonNull
    public final UserIdentificationBinding identificationBinding;

    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final AppCompatImageView replyIcon;

    @NonNull
    public final LinearLayout timeLayout;


    @NonNull
    public final RecyclerView interactionList;

    @NonNull
    public final MaxHeightRecyclerView tagList;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final AppCompatTextView describeText;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final TextView yearMonthText;

    @NonNull
    public final View unreadView;

    @NonNull
    public final View tagsView;


  /**
   * Arguments are positional and typed, so a subclass must pass them in this exact order.
   */
  public ConversationBinding(Object _bindingComponent, View _root, int _localFieldCount, UserIdentificationBinding identificationBinding, AvatarView avatarView, AppCompatImageView replyIcon, LinearLayout timeLayout, RecyclerView interactionList, MaxHeightRecyclerView tagList, TextView dateText, AppCompatTextView describeText, AppCompatTextView nameText, TextView yearMonthText, View unreadView, View tagsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.identificationBinding = identificationBinding;
        // Uses the field just stored, so it must follow the assignment. It makes the included
        // binding forward its rebind requests to this one.
        this.setContainedBinding(this.identificationBinding);
    this.avatarView = avatarView;

    this.replyIcon = replyIcon;

    this.timeLayout = timeLayout;


    this.interactionList = interactionList;

    this.tagList = tagList;

    this.dateText = dateText;

    this.describeText = describeText;

    this.nameText = nameText;

    this.yearMonthText = yearMonthText;

    this.unreadView = unreadView;

    this.tagsView = tagsView;

  }

}
