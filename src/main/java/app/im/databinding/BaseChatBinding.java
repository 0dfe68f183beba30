/*
 * Abstract data binding for the chat screen layout. It holds final references to the message list,
 * refresh layout, text input, send text, audio recorder, emotion panel, bottom view, mode icons
 * and guide row, all passed in by a concrete subclass that looked them up in the inflated view
 * tree. The toolbar arrives as its own included binding, and the constructor registers it as
 * contained so that its rebind requests are routed through this binding.
 */
package app.im.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.zennerel.common.widget.NormalEmotionView;
import me.zennerel.im.widget.ChatAudioRecordView;
import me.zennerel.im.widget.ChatBottomView;
import me.zennerel.im.widget.EmotionEditText;

/**
 * Every field is final and set only in the constructor, so adding a view means adding a
 * constructor parameter and the matching cast in the subclass that builds the bindings array.
 */
public abstract class BaseChatBinding extends ViewDataBinding {
    public final ChatBottomView chatBottomView;

    public final EmotionEditText etTextInput;

    public final ImageView ivModeCall;

    public final ImageView ivModeImage;

    public final ImageView ivModeImagePrivate;

    public final ImageView ivModeRedEnvelope;

    public final ImageView ivModeSticker;

    public final ImageView ivModeTextSound;

    public final LinearLayout llGuide;

    public final NormalEmotionView neEmotion;

    public final RecyclerView recyclerMessages;

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This is a binding of the included toolbar layout, not a plain view, and the subclass checks
     * and executes its pending work alongside its own.
     */
    public final NavigationBaseBinding toolbarBinding;

    public final TextView sendText;

    public final ChatAudioRecordView audioRecordView;

    public BaseChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ChatBottomView chatBottomView, EmotionEditText etTextInput, ImageView ivModeCall, ImageView ivModeImage,
                              ImageView ivModeImagePrivate, ImageView ivModeRedEnvelope, ImageView ivModeSticker,
                              ImageView ivModeTextSound, LinearLayout llGuide, NormalEmotionView neEmotion, RecyclerView recyclerMessages, LinearLayout sendMessageLayout,
                              SwipeRefreshLayout swipeRefreshLayout, NavigationBaseBinding toolbar, TextView sendText, ChatAudioRecordView audioRecordView) {
        // ViewDataBinding must be initialised before any field is assigned; the local field count
        // sizes the set of observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBottomView = chatBottomView;
        this.etTextInput = etTextInput;
        this.ivModeCall = ivModeCall;
        this.ivModeImage = ivModeImage;
        this.ivModeImagePrivate = ivModeImagePrivate;
        this.ivModeRedEnvelope = ivModeRedEnvelope;
        this.ivModeSticker = ivModeSticker;
        this.ivModeTextSound = ivModeTextSound;
        this.llGuide = llGuide;
        this.neEmotion = neEmotion;
        this.recyclerMessages = recyclerMessages;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbarBinding = toolbar;
        // This must follow the assignment above: setContainedBinding marks the toolbar binding as
        // owned by this one, so a rebind the toolbar requests is scheduled through this binding
        // instead of on its own.
        setContainedBinding(this.toolbarBinding);
        this.sendText = sendText;
        this.audioRecordView = audioRecordView;
    }
}
