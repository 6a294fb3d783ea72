/*
 * One radio row for a value. It sets its checked state to whether the shared current selection
 * equals its own value, so choosing another value unchecks it. A click only checks the row, and
 * observeValue emits the value for each true checked emission so callers can feed it back into the
 * selection stream.
 */
package city.drill.app.radio;

import android.view.View;

import city.drill.app.actions.MessageType;
import city.drill.app.item.BaseItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;

public class RadioItem<T> extends BaseItem {

    // The value this item stands for
    T value;
    // Emits the currently selected value
    rx.Observable<Optional<T>> valueSource;

    public RadioItem(MessageType identifier, T viewModel, rx.Observable<Optional<T>> source) {
        super(ItemType.RADIO);
        value = viewModel;
        valueSource = source;
        setSubtitle(MessageAccessor.getSpannedMessage(identifier));
        bindActions();
    }

    private void bindActions() {
        addSubscription(valueSource
            .map(optional -> ObjectUtils.areEqual(optional.get(), value))
            .subscribe(checked.asAction())
        );
    }

    @Override
    public void onClick(View widget) {
        setChecked(true);
    }

    public rx.Observable<T> observeValue() {
        return observeChecked()
            .filter(BooleanIdentity.INSTANCE)
            .map(b -> value);
    }

    static Boolean identity(Boolean value) {
        return value;
    }
}
