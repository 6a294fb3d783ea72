/*
 * Holds two text observables and two boolean state observables for a two-button dialog, with both
 * states starting true. Its button clicks become bus events: the cancel handler posts
 * CancelClickedEvent and the other posts OkClickedEvent.
 */
package city.drill.app.feature.dialog.ui.model;

import android.view.View;

import city.drill.app.tariff.checkout.event.CancelClickedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.model.ActionModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

import io.reactivex.Flowable;

public class PurchaseDialogViewModel extends ActionModel {
  public StringObservable emailInput = new StringObservable();
  public BooleanObservable emailState = new BooleanObservable(true);
  public StringObservable nameInput = new StringObservable();
  public BooleanObservable nameState = new BooleanObservable(true);

  /**
   * Each prompt stream is subscribed at construction, and every value it emits replaces the
   * emailInput or nameInput text. An empty Flowable leaves that field untouched.
   */
  public PurchaseDialogViewModel(Flowable<String> enterEmailPrompt, Flowable<String> enterNamePrompt) {
    addDisposable(enterEmailPrompt.subscribe(emailInput.consumer()));
    addDisposable(enterNamePrompt.subscribe(nameInput.consumer()));
  }

  public void onOpenCancelDialog(View view) {
    post(new CancelClickedEvent());
  }

  public void onOpenChangeDialog(View view) {
    post(new OkClickedEvent());
  }
}
