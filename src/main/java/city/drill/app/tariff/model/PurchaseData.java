/*
 * Immutable purchase record assembled through PurchaseDataBuilder, whose fluent setters fill each
 * field before build(). Moshi reads and writes it as JSON, with tariffType mapped to the key
 * "type".
 */
package city.drill.app.tariff.model;

import com.squareup.moshi.Json;

public class PurchaseData {

    public final String packageName;

    public final String productId;

    public final String purchaseToken;

    /**
     * Only this key is renamed; the other three fields use their Java names as JSON keys.
     */
    @Json(name = "type")
    public final TariffType tariffType;

    private PurchaseData(PurchaseDataBuilder builder) {
        this.packageName = builder.packageName;
        this.productId = builder.productId;
        this.purchaseToken = builder.purchaseToken;
        this.tariffType = builder.tariffType;
    }

    @Override
    public String toString() {
        // tariffType is printed through the enum's default toString, for example 'SUBSCRIPTION' in
        // quotes.
        return "PurchaseData{" +
                "packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", tariffType='" + tariffType + '\'' +
                '}';
    }

    /**
     * There is no copy constructor, and build() checks nothing, so any field left unset stays null
     * in the result.
     */
    public static final class PurchaseDataBuilder {
        private String packageName;
        private String productId;
        private String purchaseToken;
        private TariffType tariffType;

        public PurchaseDataBuilder() {
        }

        public PurchaseData build() {
            return new PurchaseData(this);
        }

        public PurchaseDataBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public PurchaseDataBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public PurchaseDataBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public PurchaseDataBuilder setTariffType(TariffType tariffType) {
            this.tariffType = tariffType;
            return this;
        }
    }
}
