/*
 * Each constant pairs a Play Billing SKU type string with a consumable flag, true only for
 * PRODUCT.
 */
package city.drill.app.tariff.model;

public enum TariffType {
    SUBSCRIPTION("subs",false),
    PRODUCT("inapp",true);

    public final String billingType;

    public final boolean consumable;

    TariffType(String billingType, boolean consumable) {
        this.billingType = billingType;
        this.consumable = consumable;
    }
}
