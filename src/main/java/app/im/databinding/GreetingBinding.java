/*
 * Declares typed handles for a greeting entry: an audio player view, three frame layouts, the
 * avatar, gender, capacity and fresh icons, the content, source, voice, nickname and time texts,
 * and a marker view. A concrete subclass passes the views to the constructor. The constructor
 * stores each one under a field name that can differ from its parameter name.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.AudioPlayView;

public abstract class GreetingBinding extends ViewDataBinding {
    @NonNull
    public final AudioPlayView audioPlayView;

    @NonNull
    public final FrameLayout dissLayout;

    @NonNull
    public final FrameLayout likeLayout;

    @NonNull
    public final FrameLayout sendMsgLayout;

    @NonNull
    public final AppCompatImageView capacityIcon;

    @NonNull
    public final AppCompatImageView freshIcon;

    @NonNull
    public final AppCompatImageView genderIcon;

    @NonNull
    public final AppCompatImageView avatarIcon;

    @NonNull
    public final RelativeLayout greetingLayout;

    @NonNull
    public final LinearLayout likeOrDissLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView sourceText;

    @NonNull
    public final TextView voiceText;

    @NonNull
    public final TextView nickNameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View newView;


  /**
   * Arguments are positional: their order, not their names, decides which view lands in which
   * field, so a subclass must match it exactly.
   */
  public GreetingBinding(Object _bindingComponent, View _root, int _localFieldCount, AudioPlayView audioPlay, FrameLayout dissLayout, FrameLayout likeLayout, FrameLayout sendMsgLayout, AppCompatImageView capacityIcon, AppCompatImageView freshIcon, AppCompatImageView genderIcon, AppCompatImageView greetingAvatar, RelativeLayout greetingLayout, LinearLayout likeOrDissLayout, Space space, TextView greetingContent, TextView greetingSource, TextView greetingVoiceText, TextView nickName, TextView timeText, View newView, Space viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        // The audioPlay argument fills audioPlayView.
        this.audioPlayView = audioPlay;

    this.dissLayout = dissLayout;

    this.likeLayout = likeLayout;

    this.sendMsgLayout = sendMsgLayout;

    this.capacityIcon = capacityIcon;

    this.freshIcon = freshIcon;

    this.genderIcon = genderIcon;

    // Parameters are renamed on storage: greetingAvatar becomes avatarIcon, and greetingContent,
    // greetingSource and greetingVoiceText become contentText, sourceText and voiceText.
    this.avatarIcon = greetingAvatar;

    this.greetingLayout = greetingLayout;

    this.likeOrDissLayout = likeOrDissLayout;

    this.contentText = greetingContent;

    this.sourceText = greetingSource;

    this.voiceText = greetingVoiceText;

    // nickName is stored as nickNameText.
    this.nickNameText = nickName;

    this.timeText = timeText;

    this.newView = newView;

  }

}
