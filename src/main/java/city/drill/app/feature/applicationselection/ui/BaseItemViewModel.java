package city.drill.app.feature.applicationselection.ui;

import city.drill.app.selection.ui.RadioItem;

/**
 * Radio item base that also controls whether the description is shown.
 */
public abstract class BaseItemViewModel<T> extends RadioItem<T> {

    public BaseItemViewModel(String tag, T item) {
        super(tag, item);
        bindVisibility();
    }

    // The description is shown only while the item is enabled and has a description.
    private void bindVisibility() {
        // This reacts only to changes in enabled; a description that changes later is not checked
        // again.
        addDisposable(enabled.observe().T0(enabled -> enabled && !description.isEmpty()).y1(descriptionVisible.consumer()));
    }

    public abstract int getIconResId();
}
