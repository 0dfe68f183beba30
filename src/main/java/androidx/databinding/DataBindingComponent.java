package androidx.databinding;

/**
 * The component interface that the data-binding runtime passes to every binding. The app's binding
 * classes call only static binding adapters, so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
