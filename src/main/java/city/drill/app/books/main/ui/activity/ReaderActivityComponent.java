/*
 * Activity-scoped component that gathers the injection interfaces of the fragments used by the
 * reader activity, so one instance can be cast to any of them. LearningProgramSettingsFragment and
 * ReaderSettingsFragment cast the component they receive to their own Injector, which works only
 * because this interface extends both. ReaderActivity gets the nested builder through a
 * ReaderStateFragment, passes it an ActivityModule and then calls build.
 */
package city.drill.app.books.main.ui.activity;

import city.drill.app.books.main.book.ui.fragment.BookSelectionFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderCommandsFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderFavouriteCommandsFragment;
import city.drill.app.books.main.help.ui.fragment.HelpFragment;
import city.drill.app.books.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.books.main.menu.book.ui.fragment.BookMenuSelectionFragment;
import city.drill.app.books.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;
import city.drill.app.books.main.settings.ui.fragment.ReaderSettingsFragment;
import city.drill.app.books.main.ui.fragment.ReaderFragment;
import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;

/**
 * A fragment whose injectDependencies casts to its Injector needs that Injector listed here,
 * otherwise the cast fails at runtime when the fragment is injected.
 */
@ActivityScope
public interface ReaderActivityComponent extends ActivityComponent
        , ReportProblemStateFragment.Injector
        , ReportProblemFragment.Injector
        , ReaderFragment.ReaderFragmentInjector
        , BookSelectionFragment.Injector
        , BookMenuSelectionFragment.Injector
        , MessageDialogFragment.MessageDialogInjector
        , TranslationDetailsFragment.Injector
        , ReaderFavouriteCommandsFragment.Injector
        , ReaderCommandsFragment.Injector
        , ReaderSettingsFragment.Injector
        , LearningProgramSelectionFragment.Injector
        , LearningProgramSettingsFragment.Injector
        , WebFragment.WebFragmentCallback
        , ProfileEditFragment.ProfileEditInjectable
        , TariffSelectionFragment.FragmentInjector
        , AppearanceThemeSelectionFragment.Injector
        , HelpFragment.Injector {

    /**
     * ReaderActivity calls module first and then build, which returns the finished component.
     */
    interface ActivityComponentBuilder {

        /**
         * Returns the builder so the build call can be chained.
         */
        ActivityComponentBuilder module(ActivityModule module);

        ReaderActivityComponent build();

    }
}
