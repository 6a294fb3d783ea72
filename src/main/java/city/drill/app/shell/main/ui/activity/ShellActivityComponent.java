/*
 * Activity-scoped DI component for ShellActivity that gathers the injector interfaces of the
 * fragments shown in the shell, so one component instance can inject them all. Fragments such as
 * TaskSelectionFragment cast the ActivityComponent they receive to their own interface, so a
 * fragment whose interface is missing from this list fails that cast when it is shown here.
 */
package city.drill.app.shell.main.ui.activity;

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
import city.drill.app.shell.main.applicationselection.ui.fragment.ApplicationSelectionFragment;
import city.drill.app.shell.main.help.ui.fragment.HelpFragment;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragment;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.schedule.ui.fragment.DailyScheduleEditFragment;
import city.drill.app.shell.schedule.ui.fragment.WeeklyScheduleEditFragment;
import city.drill.app.ui.fragment.LessonSetupFragment;

@ActivityScope
public interface ShellActivityComponent extends ActivityComponent<ShellActivity>, ShellFragment.Injector,
ApplicationSelectionFragment.Injector, TaskSelectionFragment.TaskSelectionComponent, WeeklyScheduleEditFragment.Injector,
DailyScheduleEditFragment.Injector, LessonSetupFragment.LessonSetupComponent, ReportProblemStateFragment.Injector,
ReportProblemFragment.Injector, TranslationDetailsFragment.Injector, WebFragment.WebFragmentCallback,
ProfileEditFragment.ProfileEditInjectable, TariffSelectionFragment.FragmentInjector,
AppearanceThemeSelectionFragment.Injector, MessageDialogFragment.MessageDialogInjector,
HelpFragment.Injector {

    /**
     * Obtained from ShellStateFragment in ShellActivity.createComponent, which calls setModule
     * before build so the component is created with the activity's module.
     */
    interface Builder
    {
        Builder setModule(ShellActivityModule module);
        ShellActivityComponent build();
    }

}
