/*
 * A CloseDialogViewModel subtype that adds no state or behaviour of its own.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;

public class DefaultTranslationViewModel extends CloseDialogViewModel {

    DefaultTranslationViewModel() {

    }

}
