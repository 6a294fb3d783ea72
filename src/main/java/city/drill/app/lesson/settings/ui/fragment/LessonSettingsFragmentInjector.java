/*
 * Static setters that fill the fragment's package-private dependency fields, one field each. All
 * three must run before onViewCreated, since setupViews reads the fields.
 */
package city.drill.app.lesson.settings.ui.fragment;

import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;

import com.f2prateek.rx.preferences.Preference;

public final class LessonSettingsFragmentInjector {
    /**
     * Stores the theme preference whose changes setupViews logs; the method name differs from the
     * field it writes.
     */
    public static void setItemsProvider(LessonSettingsFragment instance, Preference<AppearanceTheme> settingsItemsProvider) {
        instance.settingsItemsProvider = settingsItemsProvider;
    }

    public static void setIntentLauncher(LessonSettingsFragment instance, LearningProgramMenu intentLauncher) {
        instance.intentLauncher = intentLauncher;
    }

    public static void setViewModel(LessonSettingsFragment instance, LessonSettingsPresenter viewModel) {
        instance.settingsViewModel = viewModel;
    }
}
