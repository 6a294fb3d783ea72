/*
 * Turns dialog clicks into bus events: an outside click posts OutsideClickedEvent, and a close
 * click signals closeSignal and then posts CloseClickedEvent.
 */
package city.drill.app.feature.dialog.ui.model;

import android.view.View;

import city.drill.app.operation.OperationBase;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.feature.dialog.ui.model.event.OutsideClickedEvent;
import city.drill.app.binding.CharSequenceObservable;

public class CloseDialogViewModel extends OperationBase {

  public CharSequenceObservable dismissClicks = new CharSequenceObservable();
  public rx.subjects.BehaviorSubject<Boolean> closeSignal = rx.subjects.BehaviorSubject.create();

  public void onOutsideClick(View view) {
    post(new OutsideClickedEvent());
  }

  public void onCloseClick(View view) {
    // closeSignal is a BehaviorSubject, so it replays this true to anyone who subscribes later. It
    // is emitted before the event is posted.
    closeSignal.onNext(true);
    post(new CloseClickedEvent());
  }
}
