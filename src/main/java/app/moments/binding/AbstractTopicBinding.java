/*
 * Base binding for a topic layout that exposes a single topicText view; a subclass constructor
 * passes the view in and it is stored unchanged.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTopicBinding extends ViewDataBinding {

    public final AppCompatTextView topicText;

    public AbstractTopicBinding(Object bindingComponent, View root_, int localFieldCount
        , AppCompatTextView topicText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.topicText = topicText;
    }

}
