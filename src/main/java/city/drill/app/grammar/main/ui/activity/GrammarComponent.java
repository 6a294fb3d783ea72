/*
 * Declares the activity-scoped graph for the grammar screen. Besides ActivityComponent, it extends
 * one injector or callback interface for each fragment that can appear in this activity. A
 * fragment can then cast the activity component to its own interface and call inject, as
 * GrammarFragment does. Instances are created only through the nested Builder, which
 * GrammarStateComponent.activityBuilder() supplies, so this graph hangs below the retained state
 * graph and can use its bindings.
 */
package city.drill.app.grammar.main.ui.activity;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragment;
import city.drill.app.connectioncheck.ui.fragment.ConnectionSpeedTestDialogFragment;
import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.image.ui.fragment.ImageFragment;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.grammar.main.help.ui.fragment.HelpFragment;
import city.drill.app.grammar.main.settings.global.ui.fragment.UserSettingsFragment;
import city.drill.app.grammar.main.ui.fragment.GrammarFragment;
import city.drill.app.grammar.video.ui.fragment.VideoFragment;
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

/**
 * Scoped to the activity, so activity-scoped bindings are shared within one GrammarActivity
 * instance and recreated with the next. A fragment that casts the component to its injector, as
 * GrammarFragment.inject does, throws ClassCastException if that interface is absent from this
 * list. Any fragment added to this screen therefore needs its interface listed here.
 */
@ActivityScope
public interface GrammarComponent extends ActivityComponent, ReportProblemStateFragment.Injector,
    ReportProblemFragment.Injector, LessonSetupFragment.LessonSetupComponent, ConnectionCheckDialogFragment.Injector,
    ConnectionSpeedTestDialogFragment.Injector, CourseSelectionFragment.Injector,
    MessageDialogFragment.MessageDialogInjector, LessonSettingsFragment.Injectable,
    LessonFavouriteCommandsFragment.Injector,
    LessonCommandsFragment.Injector, TranslationDetailsFragment.Injector,
    InvitationFragment.Injector, WebFragment.WebFragmentCallback,
    AppearanceThemeSelectionFragment.Injector, ProfileEditFragment.ProfileEditInjectable,
    LearningProgramSelectionFragment.SelectionBinder, TariffSelectionFragment.FragmentInjector,
    GrammarFragment.FragmentInjector, HelpFragment.HelpFragmentInjector,
    VideoFragment.VideoFragmentInjector, ImageFragment.ImageFragmentComponent,
    UserSettingsFragment.UserSettingsFragmentInjector {

    /**
     * Obtained from the state component rather than created freely. The only input it takes is the
     * LessonActivityModule, which must be added before build() because the module carries the
     * current activity instance.
     */
    interface Builder {

        Builder addModule(LessonActivityModule module);

        GrammarComponent build();

    }
}
