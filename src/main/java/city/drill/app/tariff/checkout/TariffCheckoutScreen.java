package city.drill.app.tariff.checkout;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;

import j.c.i_2;

/**
 * Dialog model for checkout: holds a title, a subtitle and a child purchase form built from the
 * two given inputs.
 */
public class TariffCheckoutScreen extends CloseDialogViewModel {

    public CharSequenceObservable inputForm = new CharSequenceObservable();

    public final PurchaseDialogViewModel tariffScreen;

    public TariffCheckoutScreen(CharSequence title, CharSequence subTitle, i_2<String> emailInput, i_2<String> nameInput) {
        dismissClicks.setValue(title);
        inputForm.setValue(subTitle);
        tariffScreen =
            new PurchaseDialogViewModel(emailInput, nameInput);
        // The child is registered before init() runs, so init can see it.
        addChild(tariffScreen);
        initialize();
    }
}
