/*
 * Checks that PluralText picks a downloaded form by the locale's plural category. When a category
 * is missing it falls back to the other form, and with no forms at all to the bundled quantity
 * string.
 */
package city.drill.app.actions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import city.drill.app.ActionResourceIds;
import city.drill.app.data.api.model.PluralForms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lesson reports and settings hints count things in the forms the server sends, by the locale's plural rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluralTextTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void downloadedFormIsChosenByTheLocalesPluralCategory() {
        PluralForms forms = new PluralForms();
        forms.one = "%d minute";
        forms.other = "%d minutes";
        PluralText text = new PluralText(ActionResourceIds.action_common_minutes, forms);

        // Under the default English rules, 1 falls in category one and 5 in other; formatQuantity
        // returns the chosen form with %d still in place.
        assertEquals("%d minute", text.formatQuantity(resources, 1));
        assertEquals("%d minutes", text.formatQuantity(resources, 5));
    }

    @Test
    public void missingCategoryFallsBackToOtherAndNoFormsToTheBundledText() {
        PluralForms forms = new PluralForms();
        forms.other = "%d minutes";
        // No one form is given, so quantity 1 takes the other form.
        assertEquals("%d minutes", new PluralText(ActionResourceIds.action_common_minutes, forms).formatQuantity(resources, 1));

        // With null forms, the result equals the app's own plural resource for the quantity 2.
        assertEquals(resources.getQuantityString(ActionResourceIds.action_common_minutes, 2),
                new PluralText(ActionResourceIds.action_common_minutes, null).formatQuantity(resources, 2));
    }
}
