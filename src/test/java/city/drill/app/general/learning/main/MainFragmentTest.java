package city.drill.app.general.learning.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import city.drill.app.actions.PromptId;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.data.api.client.config.ApiConfig;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * A part's main screen: the shell's ShellFragment (over BaseShellFragment), created by ShellActivity for a registered
 * device against the learning server, shows its view model's values in its bound views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void shellFragmentShowsItsViewModel() throws Exception {
        LearningServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        LessonScreenRun.onThisMachine(preferences.edit()).commit();
        ApiConfig.init(context);
        // A registered device that has not picked its theme yet.
        String registration = "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            preferences.edit().putString("access_token", new JSONObject(response.body().string()).getString("token")).commit();
        }

        ActivityController<ShellActivity> controller = Robolectric.buildActivity(ShellActivity.class).setup();
        // The shell first asks for a theme; the confirmed one is stored, and the activity is recreated in it.
        AppearanceThemeSelectionFragment picker = null;
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            picker = (AppearanceThemeSelectionFragment) controller.get().A().f0("APPEARANCE_THEME_SELECTION");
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
        // The side menu shows the learning language of the profile.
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

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
