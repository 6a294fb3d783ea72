/*
 * Maps plural rule names to categories.
 */
package city.drill.app.actions;

public enum PluralCategory {
    ONE("one"),
    FEW("few"),
    MANY("many"),
    OTHER("other"),
    TWO("two"),
    ZERO("zero");

    String mValue;

    PluralCategory(String value) {
        mValue = value;
    }

    /**
     * Linear, case-sensitive exact match; an unknown or null name returns null rather than
     * throwing.
     */
    public static PluralCategory fromValue(String pluralRule) {
        for (PluralCategory category : PluralCategory.values()) {
            if (category.mValue.equals(pluralRule)) {
                return category;
            }
        }

        return null;
    }

}
