/*
 * Immutable snapshot of the active tariff with its expiry and Play Billing purchase. It can only
 * be created through CurrentTariffInfoBuilder because the constructor is private, and a changed
 * copy is made by feeding an instance to the builder's copy constructor.
 */
package city.drill.app.tariff.model;

import com.android.billingclient.api.Purchase;

import org.threeten.bp.ZonedDateTime;

public class CurrentTariffInfo {

    public final String id;

    public final String name;

    public final ZonedDateTime expiresAt;

    public final TariffType tariffType;

    /**
     * Transient, so Java serialization and JSON serializers that honor transient leave the
     * purchase out and a restored instance has it null.
     */
    public final transient Purchase purchase;

    private CurrentTariffInfo(CurrentTariffInfoBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.expiresAt = builder.expiresAt;
        this.tariffType = builder.tariffType;
        this.purchase = builder.purchase;
    }

    @Override
    public String toString() {
        return "CurrentTariffInfo{" +
                "id='" + id + '\'' +
                ", name=" + name +
                ", expiresAt=" + expiresAt +
                ", tariffType=" + tariffType +
                ", purchase=" + purchase +
                '}';
    }

    /**
     * Only purchase and tariffType have setters, so id, name and expiresAt come solely from the
     * copy constructor; the no-argument builder yields an instance with those three null.
     */
    public static final class CurrentTariffInfoBuilder {
        private String id;
        private String name;
        private ZonedDateTime expiresAt;
        private TariffType tariffType;
        private Purchase purchase;

        public CurrentTariffInfoBuilder() {
        }

        public CurrentTariffInfoBuilder(CurrentTariffInfo source) {
            this.id = source.id;
            this.name = source.name;
            this.expiresAt = source.expiresAt;
            this.tariffType = source.tariffType;
            this.purchase = source.purchase;
        }

        /**
         * Each call makes a new instance from the builder's current fields; object fields such as
         * purchase are shared by reference between builds.
         */
        public CurrentTariffInfo build() {
            return new CurrentTariffInfo(this);
        }

        public CurrentTariffInfoBuilder setPurchase(Purchase purchase) {
            this.purchase = purchase;
            return this;
        }

        public CurrentTariffInfoBuilder setTariffType(TariffType tariffType) {
            this.tariffType = tariffType;
            return this;
        }
    }
}
