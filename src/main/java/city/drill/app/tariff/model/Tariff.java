/*
 * Immutable purchasable offer: price, currency, period in weeks, daily minute limit, tariff type
 * and the Play Billing SkuDetails it came from. Instances come only from TariffBuilder; passing an
 * existing Tariff to its copy constructor and calling setters derives a changed copy. equals
 * compares all nine fields, so two offers are equal only when every value, the SkuDetails
 * included, matches.
 */
package city.drill.app.tariff.model;

import city.drill.app.util.ObjectUtils;

import com.android.billingclient.api.SkuDetails;

public class Tariff {

    public final String id;

    public final String name;

    public final String description;

    public final long price;

    public final String currency;

    public final int periodWeeks;

    public final int dailyLimitMinutes;

    public final TariffType tariffType;

    /**
     * Transient, so serializers that honor transient skip it and a restored instance has no
     * SkuDetails; equals still compares this field.
     */
    public final transient SkuDetails skuDetails;

    private Tariff(TariffBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.price = builder.price;
        this.currency = builder.currency;
        this.periodWeeks = builder.periodWeeks;
        this.dailyLimitMinutes = builder.dailyLimitMinutes;
        this.tariffType = builder.tariffType;
        this.skuDetails = builder.skuDetails;
    }

    @Override
    public String toString() {
        return "Tariff{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", periodWeeks=" + periodWeeks +
                ", dailyLimitMinutes=" + dailyLimitMinutes +
                ", tariffType=" + tariffType +
                ", skuDetails=" + skuDetails +
                '}';
    }

    /**
     * Setters exist for six fields only; id, periodWeeks and dailyLimitMinutes are set solely by
     * the copy constructor, so the no-argument builder gives a null id and zero for both counts.
     */
    public static final class TariffBuilder {
        private String id;
        private String name;
        private String description;
        private long price;
        private String currency;
        private int periodWeeks;
        private int dailyLimitMinutes;
        private TariffType tariffType;
        private SkuDetails skuDetails;

        public TariffBuilder() {
        }

        /**
         * Copies every field, so new TariffBuilder(t).build() equals t; changing one field, say
         * setPrice(199) when t.price is 99, makes the result unequal to t.
         */
        public TariffBuilder(Tariff source) {
            this.id = source.id;
            this.name = source.name;
            this.price = source.price;
            this.currency = source.currency;
            this.description = source.description;
            this.periodWeeks = source.periodWeeks;
            this.dailyLimitMinutes = source.dailyLimitMinutes;
            this.tariffType = source.tariffType;
            this.skuDetails = source.skuDetails;
        }

        /**
         * Each call makes a new instance from the current builder state, sharing object fields
         * such as skuDetails by reference.
         */
        public Tariff build() {
            return new Tariff(this);
        }

        public TariffBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public TariffBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public TariffBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public TariffBuilder setPrice(long price) {
            this.price = price;
            return this;
        }

        public TariffBuilder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public TariffBuilder setTariffType(TariffType tariffType) {
            this.tariffType = tariffType;
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an instance of a subclass of Tariff is
        // never equal to a plain Tariff.
        if (obj == null || Tariff.class != obj.getClass()) {
            return false;
        }
        Tariff that = (Tariff) obj;
        // The three primitive fields are checked with == first and short-circuit the chain; the
        // six reference fields then go through ObjectUtils.areEqual.
        return price == that.price &&
                periodWeeks == that.periodWeeks &&
                dailyLimitMinutes == that.dailyLimitMinutes &&
                ObjectUtils.areEqual(id, that.id) &&
                ObjectUtils.areEqual(name, that.name) &&
                ObjectUtils.areEqual(currency, that.currency) &&
                ObjectUtils.areEqual(description, that.description) &&
                ObjectUtils.areEqual(tariffType, that.tariffType) &&
                ObjectUtils.areEqual(skuDetails, that.skuDetails);
    }
}
