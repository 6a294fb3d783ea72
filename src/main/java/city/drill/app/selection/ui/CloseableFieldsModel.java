/*
 * A view model with three text fields that follow three incoming streams, plus a close handler.
 * The handler records an analytics event and then posts a CloseClickedEvent. busyState and
 * visibleState are the same objects as firstField and secondField, not copies, so a binding to
 * either name sees the same values.
 */
package city.drill.app.selection.ui;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.model.ActionModel;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

public class CloseableFieldsModel extends ActionModel {

   public final CharSequenceObservable firstField = new CharSequenceObservable();
   public final CharSequenceObservable secondField = new CharSequenceObservable();
   public final CharSequenceObservable thirdField = new CharSequenceObservable();
   /** The title and subtitle texts under the names the status footer binding (StatusBinding) reads. */
   public final CharSequenceObservable busyState = firstField, visibleState = secondField;

   public CloseableFieldsModel(String formName, Flowable<CharSequence> f1, Flowable<CharSequence> f2, Flowable<CharSequence> f3) {
      setModelName(formName);
      // Each stream pushes every value it emits into its field, and each subscription is handed to
      // addSubscription rather than kept here.
      addSubscription(f1.subscribe(firstField.asConsumer()));
      addSubscription(f2.subscribe(secondField.asConsumer()));
      addSubscription(f3.subscribe(thirdField.asConsumer()));
   }

   public void onCloseClicked(View view) {
      // The click is tracked before the close event is posted, under a label that qualifiedName
      // builds from "Close".
      Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("Close"));
      post(new CloseClickedEvent());
   }
}
