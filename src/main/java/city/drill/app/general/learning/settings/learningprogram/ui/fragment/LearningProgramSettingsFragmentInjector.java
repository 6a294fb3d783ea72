/*
 * Gives an outside injector write access to the fragment's package-private Moshi serializer field.
 */
package city.drill.app.general.learning.settings.learningprogram.ui.fragment;

import city.drill.app.settings.items.LearningProgramSettingsItem;

import com.squareup.moshi.Moshi;

public final class LearningProgramSettingsFragmentInjector {
    public static <MODEL extends LearningProgramSettingsItem<?>> void injectSerializer(final BaseLearningProgramSettingsFragment<MODEL> instance, final Moshi serializer) {
        instance.serializer = serializer;
    }
}
