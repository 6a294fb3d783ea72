/*
 * Selection section for choosing an application. It owns a confirm button child whose label comes
 * from the confirm prompt and whose emailState follows the inherited confirmEnabled stream. The
 * button's onOpenChangeDialog is redirected to the section's onConfirmClicked.
 */
package city.drill.app.feature.applicationselection.ui;

import android.view.View;

import city.drill.app.selection.ui.ItemSelectionModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.event.OutsideClickedEvent;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;

import io.reactivex.Flowable;

public class ApplicationSelectionSection extends ItemSelectionModel<ApplicationInfo2> {

    public final PurchaseDialogViewModel confirmButton = new PurchaseDialogViewModel(MessageAccessor.getAudio(PromptId.ACTION_SHELL_APPLICATION_SELECTION_CONFIRM).observe(), Flowable.empty()) {
        @Override
        public void onOpenChangeDialog(View view) {
            ApplicationSelectionSection.this.onConfirmClicked(view);
        }
    };

    public ApplicationSelectionSection(@ParentId String tag) {
        super(tag + ".ApplicationSelection");
        // Registered as a child before its state binding is set up.
        addChild(confirmButton);
        bindConfirmEnabled();
    }

    private void bindConfirmEnabled() {
        addDisposable(confirmEnabled.observe().subscribe(confirmButton.emailState.consumer()));
    }

    public void onConfirmClick(View view) {
        // Only emits an OutsideClickedEvent; it does not pass through the confirm button.
        sendEvent(new OutsideClickedEvent());
    }
}
