/*
 * Immutable pair of the user's current tariff and the list of offered tariffs, built through
 * TariffsInfoBuilder.
 */
package city.drill.app.tariff.model;

import city.drill.app.util.ListUtils;

import java.util.List;

public class TariffsInfo {

    public final CurrentTariffInfo currentTariff;

    public final List<Tariff> tariffs;

    private TariffsInfo(TariffsInfoBuilder builder) {
        this.currentTariff = builder.currentTariff;
        // The builder's list goes through ListUtils.copyList on every build instead of being
        // stored as given.
        this.tariffs = ListUtils.copyList(builder.tariffs);
    }

    @Override
    public String toString() {
        return "TariffsInfo{" +
            "currentTariff=" + currentTariff +
            ", tariffs=" + tariffs +
            '}';
    }

    public static final class TariffsInfoBuilder {
        private CurrentTariffInfo currentTariff;
        private List<Tariff> tariffs;

        public TariffsInfoBuilder() {
        }

        /**
         * Takes the source's list reference as is; it passes through ListUtils.copyList only when
         * build() runs.
         */
        public TariffsInfoBuilder(TariffsInfo source) {
            this.currentTariff = source.currentTariff;
            this.tariffs = source.tariffs;
        }

        public TariffsInfo build() {
            return new TariffsInfo(this);
        }

        public TariffsInfoBuilder setCurrentTariff(CurrentTariffInfo currentTariff) {
            this.currentTariff = currentTariff;
            return this;
        }

        /**
         * Stores the caller's reference; it passes through ListUtils.copyList only when build() is
         * called.
         */
        public TariffsInfoBuilder setTariffs(List<Tariff> tariffs) {
            this.tariffs = tariffs;
            return this;
        }
    }
}
