/*
 * Checkout dialog model: the constructor puts the title into the inherited dismissClicks field and
 * the subtitle into inputForm, then wraps the email and name streams in a PurchaseDialogViewModel
 * child.
 */
package city.drill.app.tariff.checkout;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;

import io.reactivex.Flowable;

public class TariffCheckoutScreen extends CloseDialogViewModel {

    public CharSequenceObservable inputForm = new CharSequenceObservable();

    public final PurchaseDialogViewModel tariffScreen;

    public TariffCheckoutScreen(CharSequence title, CharSequence subTitle, Flowable<String> emailInput, Flowable<String> nameInput) {
        dismissClicks.setValue(title);
        inputForm.setValue(subTitle);
        tariffScreen =
            new PurchaseDialogViewModel(emailInput, nameInput);
        // The child is registered with addChild before initialize() runs, so it is already
        // attached when initialization starts.
        addChild(tariffScreen);
        initialize();
    }
}
