/*
 * Action request typed on Boolean that carries one purchase object and shows it in toString.
 */
package city.drill.app.feature.tariff.ui.view.presenter.action;

import city.drill.app.bus.ActionRequest;

import com.android.billingclient.api.i_2;

public class CancelSubscription extends ActionRequest<Boolean> {
  public final i_2 purchase;

  public CancelSubscription(i_2 purchase) {
    this.purchase = purchase;
  }

  @Override
  public String toString() {
    return "CancelSubscription{" +
            "purchase=" + purchase +
            '}';
  }
}
