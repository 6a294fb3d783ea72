/*
 * Manages the LearningSettings held in a LearningModeRepository, scoped to a retained fragment. It
 * gives the superclass LearningSettings.DEFAULT as the settings source and treats a value as valid
 * only while isOutdated returns false.
 */
package city.drill.app.learning.mode.settings;

import android.content.Context;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class LearningModeStore extends BaseGlobalSettingsController<LearningSettings> {

    public LearningModeStore(
            LearningModeRepository repository,
            Moshi gson,
            KeyedCrypto crypto,
            @ForApplication Context context) {
        // Note the argument order differs from the repository's: the class token comes first, then
        // the repository.
        super(LearningSettings.class, repository, gson, crypto, context);
    }

    @Override
    protected LearningSettings getSettingsSource() {
        return LearningSettings.DEFAULT;
    }

    @Override
    protected boolean isSettingsValid(LearningSettings mode) {
        return !mode.isOutdated();
    }
}
