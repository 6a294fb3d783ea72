package city.drill.app.feature.applicationselection.ui;

import city.drill.app.selection.ui.RadioItem;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;

/**
 * Radio item base that also controls whether the description is shown.
 */
public abstract class BaseItemViewModel<T> extends RadioItem<T> {

    /** The name shown as the row title; the binding reads it as prompt. */
    public final CharSequenceObservable prompt = subtitleState;
    /** The row description; the binding reads it as label. */
    public final CharSequenceObservable description = new CharSequenceObservable(), label = description, descriptionText = description;
    /** Whether the description shows; the binding reads it as visibility. */
    public final BooleanObservable descriptionVisible = new BooleanObservable(false), visibility = descriptionVisible;

    public BaseItemViewModel(String tag, T item) {
        super(tag, item);
        bindVisibility();
    }

    // The description is shown only while the item is enabled and has a description.
    private void bindVisibility() {
        // This reacts to changes in enabled and to changes in the description.
        addDisposable(enabled.observe().map(enabled -> enabled && description.getValue() != null && description.getValue().length() > 0).subscribe(descriptionVisible.asConsumer()));
        addDisposable(description.observe().map(text -> enabled.getValue() && text != null && text.length() > 0).subscribe(descriptionVisible.asConsumer()));
    }

    public void setTitle(CharSequence title) {
        setSubtitle(title);
    }

    public abstract int getIconResId();
}
