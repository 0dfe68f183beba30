/*
 * Abstract parent for an audio-message binding. Its constructor takes eighteen view references in
 * a fixed order, which a subclass would cast from its mapped array, but it declares no fields of
 * its own.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseAudioPlayBinding extends ViewDataBinding {
    public BaseAudioPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.zennerel.common.widget.AudioPlayView audioPlayView
        , android.widget.FrameLayout contentFrame
        , android.widget.FrameLayout fl
        , android.widget.FrameLayout leftFrame
        , androidx.appcompat.widget.AppCompatImageView ivLeftBg
        , androidx.appcompat.widget.AppCompatImageView loadingLeft
        , androidx.appcompat.widget.AppCompatImageView loadingWhite
        , androidx.appcompat.widget.AppCompatImageView loadingMask
        , android.widget.RelativeLayout audioHintLayout
        , android.widget.LinearLayout audioLayout
        , android.widget.Space audioLeftPlain
        , android.widget.TextView contentText
        , android.widget.TextView fromText
        , android.widget.TextView infoText
        , android.widget.TextView resendText
        , android.widget.TextView timeText
        , android.view.View vLeftTxtResend
        , android.widget.Space vLeftTxtResendMask
    ) {
        // Only the component, the root and the local field count reach ViewDataBinding, which uses
        // the count to size its table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
