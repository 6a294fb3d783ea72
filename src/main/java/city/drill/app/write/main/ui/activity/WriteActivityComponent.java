/*
 * Declares the activity-scoped dependency graph for the write lesson screen. Because it extends
 * ActivityComponent and many per-fragment injector interfaces, each fragment can cast the one
 * component to its own interface and inject itself, as HelpFragment and UserSettingsFragment do.
 * WriteActivity obtains the nested Builder, sets a LessonActivityModule on it and builds the
 * component.
 */
package city.drill.app.write.main.ui.activity;

import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragment;
import city.drill.app.connectioncheck.ui.fragment.ConnectionSpeedTestDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonCommandsFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonFavouriteCommandsFragment;
import city.drill.app.lesson.invitation.ui.fragment.InvitationFragment;
import city.drill.app.lesson.main.course.ui.fragment.CourseSelectionFragment;
import city.drill.app.lesson.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.lesson.main.ui.activity.LessonActivityModule;
import city.drill.app.lesson.settings.ui.fragment.LessonSettingsFragment;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.ui.fragment.LessonSetupFragment;
import city.drill.app.write.main.help.ui.fragment.HelpFragment;
import city.drill.app.write.main.settings.global.ui.fragment.UserSettingsFragment;
import city.drill.app.write.main.ui.fragment.WriteFragment;

/**
 * A fragment whose injector interface is missing from this list throws ClassCastException when it
 * casts the component in its inject method, so each new fragment hosted here needs its interface
 * added.
 */
@ActivityScope
public interface WriteActivityComponent extends ActivityComponent,
        ReportProblemStateFragment.Injector,
        ReportProblemFragment.Injector,
        LessonSetupFragment.LessonSetupComponent,
        ConnectionCheckDialogFragment.Injector,
        ConnectionSpeedTestDialogFragment.Injector,
        CourseSelectionFragment.Injector,
        MessageDialogFragment.MessageDialogInjector,
        LessonSettingsFragment.Injectable,
        LessonFavouriteCommandsFragment.Injector,
        LessonCommandsFragment.Injector,
        TranslationDetailsFragment.Injector,
        InvitationFragment.Injector,
        WebFragment.WebFragmentCallback,
        AppearanceThemeSelectionFragment.Injector,
        ProfileEditFragment.ProfileEditInjectable,
        LearningProgramSelectionFragment.SelectionBinder,
        TariffSelectionFragment.FragmentInjector,
        WriteFragment.Injector,
        HelpFragment.HelpFragmentComponent,
        UserSettingsFragment.UserSettingsFragmentComponent {

    /**
     * WriteActivity calls setActivity and then build on this builder.
     */
    public interface Builder {

        WriteActivityComponent build();

        /**
         * Returns the builder so the call can chain into build.
         */
        Builder setActivity(LessonActivityModule activityModule);

    }

}
