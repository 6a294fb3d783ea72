/*
 * Makes a screen item whose emailState follows a selection stream: on each emission emailState is
 * set to whether a value is present. The subscription starts in the constructor after source is
 * assigned, because bindActions reads it.
 */
package city.drill.app.radio;

import city.drill.app.tariff.checkout.TariffCheckoutScreen;
import city.drill.app.util.Optional;
import city.drill.app.value.NamedValue;

import io.reactivex.Flowable;

public class FilterItem<T> extends TariffCheckoutScreen {

    // Emits the currently selected value
    rx.Observable<Optional<NamedValue<T>>> source;

    public FilterItem(CharSequence title, Flowable<String> subject, rx.Observable<Optional<NamedValue<T>>> source) {
        super(title, null, subject, null);
        this.source = source;
        bindActions();
    }

    private void bindActions() {
        addSubscription(source
            .map(Optional::isPresent)
            .subscribe(tariffScreen.emailState.setter()));
    }
}
