/*
 * Activity-scoped component for the watch screen that extends ActivityComponent together with the
 * injection interfaces of the fragments it hosts. WatchActivity.createComponent returns it as an
 * ActivityComponent, so each fragment casts that component to its own interface and calls inject
 * on itself. WatchSettingsFragment, SubtitlesSizeFragment and LearningProgramSettingsFragment all
 * do this. A fragment whose interface is not listed here fails that cast with a
 * ClassCastException. Instances are made through the nested Builder, which takes a
 * WatchActivityHolder module before build.
 */
package city.drill.app.watch.main.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragment;
import city.drill.app.watch.main.commands.ui.fragment.WatchFavouriteCommandsFragment;
import city.drill.app.watch.main.help.ui.fragment.HelpFragment;
import city.drill.app.watch.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.watch.main.media.ui.fragment.MediaSelectionFragment;
import city.drill.app.watch.main.menu.media.ui.fragment.MediaMenuSelectionFragment;
import city.drill.app.watch.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;
import city.drill.app.watch.main.settings.ui.fragment.SubtitlesSizeFragment;
import city.drill.app.watch.main.settings.ui.fragment.WatchSettingsFragment;
import city.drill.app.watch.main.ui.fragment.BaseWatchFragment;

@ActivityScope
public interface WatchActivityComponent extends
        ActivityComponent,
        ReportProblemStateFragment.Injector,
        ReportProblemFragment.Injector,
        BaseWatchFragment.FragmentInjector,
        MessageDialogFragment.MessageDialogInjector,
        TranslationDetailsFragment.Injector,
        MediaSelectionFragment.MediaSelectionFragmentComponent,
        MediaMenuSelectionFragment.MediaMenuSelectionFragmentComponent,
        WatchFavouriteCommandsFragment.Host,
        WatchCommandsFragment.Host,
        WatchSettingsFragment.Injector,
        SubtitlesSizeFragment.Injector,
        LearningProgramSettingsFragment.Injector,
        LearningProgramSelectionFragment.LearningProgramSelectionFragmentComponent,
        TariffSelectionFragment.FragmentInjector,
        HelpFragment.HelpFragmentComponent,
        WebFragment.WebFragmentCallback,
        ProfileEditFragment.ProfileEditInjectable {

    //================================================================================
    // Builder
    //================================================================================

    interface Builder {
        /**
         * Call module first; build returns the component that createComponent hands to the base
         * activity.
         */
        WatchActivityComponent build();
        /**
         * Returns the builder so the call can be chained with build.
         */
        Builder module(WatchActivityHolder holder);
    }
}
