package city.drill.app.radio;

import city.drill.app.tariff.checkout.TariffCheckoutScreen;
import city.drill.app.util.Optional;
import city.drill.app.value.NamedValue;

import io.reactivex.Flowable;

public class FilterItem<T> extends TariffCheckoutScreen {

    // Emits the currently selected value
    p.f_2<Optional<NamedValue<T>>> source;

    public FilterItem(CharSequence title, Flowable<String> subject, p.f_2<Optional<NamedValue<T>>> source) {
        super(title, null, subject, null);
        this.source = source;
        bindActions();
    }

    private void bindActions() {
        // The present flag follows whether any value is selected; an empty selection clears it.
        addSubscription(source
            .n0(Optional::isPresent)
            .U0(tariffScreen.emailState.setter()));
    }
}
