/*
 * Picks the text for a count by asking the resources which plural rule applies, then taking that
 * category's form from the supplied PluralForms, falling back to the app's own quantity string.
 */
package city.drill.app.actions;

import android.content.res.Resources;

import city.drill.app.ActionResourceIds;
import city.drill.app.data.api.model.PluralForms;

public class PluralText {
    private int mDefaultResourceId;
    private PluralForms mPluralTextResourceItem;

    public PluralText(int defaultResourceId, PluralForms pluralTextResourceItem) {
        mDefaultResourceId = defaultResourceId;
        mPluralTextResourceItem = pluralTextResourceItem;
    }

    public String formatQuantity(Resources resources, int count) {
        // plural_rule is a quantity string whose value is a category name, such as "few", for this
        // count.
        final String pluralRule = resources.getQuantityString(ActionResourceIds.plural_rule, count);
        final PluralCategory category = PluralCategory.fromValue(pluralRule);
        timber.log.Timber.d("getQuantityString: got rule %s for quantity %d", category, count);
        String text = selectPluralItem(category);
        // A null PluralForms, a null form or an unrecognized rule all end here.
        if (text == null) {
            text = resources.getQuantityString(mDefaultResourceId, count);
        }
        return text;
    }

    String selectPluralItem(PluralCategory category) {
        if (mPluralTextResourceItem == null) {
            return null;
        }
        return mPluralTextResourceItem.formFor(category);
    }

}
