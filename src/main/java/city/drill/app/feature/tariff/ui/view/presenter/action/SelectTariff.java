/*
 * Action request carrying the available TariffsInfo. Its result type is an Optional TariffInfo
 * that pairs current tariff info with a selected tariff, and toString prints the carried info.
 */
package city.drill.app.feature.tariff.ui.view.presenter.action;

import city.drill.app.bus.ActionRequest;
import city.drill.app.tariff.model.CurrentTariffInfo;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.util.Optional;

public class SelectTariff extends ActionRequest<Optional<SelectTariff.TariffInfo>> {
  public final TariffsInfo tariffsInfo;

  public SelectTariff(TariffsInfo tariffsInfo) {
    this.tariffsInfo = tariffsInfo;
  }

  @Override
  public String toString() {
    return "SelectTariff{" +
            "tariffsInfo=" + tariffsInfo +
            '}';
  }

  /**
   * Pairs current tariff info with the chosen tariff in final fields. The constructor does no null
   * checks, so either field may be null.
   */
  public static class TariffInfo {
    public final CurrentTariffInfo currentTariffInfo;
    public final Tariff selectedTariff;

    public TariffInfo(CurrentTariffInfo currentTariffInfo, Tariff selectedTariff) {
      this.currentTariffInfo = currentTariffInfo;
      this.selectedTariff = selectedTariff;
    }

    @Override
    public String toString() {
      return "TariffInfo{" +
              "currentTariffInfo=" + currentTariffInfo +
              ", selectedTariff=" + selectedTariff +
              '}';
    }
  }
}
