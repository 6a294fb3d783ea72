package city.drill.app.general.learning.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import city.drill.app.actions.PromptId;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.databinding.ShellMainBinding;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.tasks.schedule.CurrentSchedule;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A part's main screen: the shell's ShellFragment (over BaseShellFragment), created by ShellActivity for a registered
 * device against the learning server, shows its view model's values in its bound views.
 */
public class MainFragmentTest extends LessonScreenRun {

    @Test
    public void shellFragmentShowsItsViewModel() throws Exception {
        preferences = startServer();
        // A registered device that has not picked its theme yet.
        registerDevice(null);

        ActivityController<ShellActivity> controller = Robolectric.buildActivity(ShellActivity.class).setup();
        // The shell first asks for a theme; the confirmed one is stored, and the activity is recreated in it.
        AppearanceThemeSelectionFragment picker = null;
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            picker = (AppearanceThemeSelectionFragment) controller.get().getSupportFragmentManager().findFragmentByTag("APPEARANCE_THEME_SELECTION");
        }
        picker.post(new ItemSelectionConfirmedEvent<>(AppearanceTheme.GREEN));
        ShadowLooper.idleMainLooper();
        assertEquals("GREEN", preferences.getString("appearance_theme_2", null));
        ShellFragment fragment = (ShellFragment) controller.get().getRootFragment();
        LessonShellViewModel viewModel = fragment.getPresenter();
        // The presenter's start chain and the lesson load run on RxJava's own threads and clock.
        for (int i = 0; i < 100 && !viewModel.getLessonState().blockingFirst().isPresent(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        ShellMainBinding binding = fragment.getBinding();
        assertEquals(binding.overlayAnimator.indexOfChild(binding.rootLayout), binding.overlayAnimator.getDisplayedChild());
        // The side menu, which the menu button opens, shows the learning language of the profile.
        binding.menuButton.performClick();
        ShadowLooper.idleMainLooper();
        String menuText = viewModel.getLessonPreferences().trainingItem.get();
        assertTrue(menuText, menuText.endsWith("en"));
        assertTrue(texts(binding.drawerLayout).contains(menuText));
        // The task list shows the tasks of the server's schedule, each with its remaining time.
        CurrentSchedule schedule = viewModel.getLessonState().blockingFirst().get();
        assertEquals(4, schedule.tasks.size());
        List<String> lessonTexts = texts(binding.contentLayout);
        for (ScheduleTask task : schedule.tasks) {
            assertTrue(lessonTexts.toString(), lessonTexts.contains(MessageAccessor.getSpannedMessage(
                    PromptId.ACTION_SHELL_TASK_SELECTION_REMAINING_TIME,
                    TimeUnit.SECONDS.toMinutes(task.remainingTime)).toString()));
        }
    }
}
