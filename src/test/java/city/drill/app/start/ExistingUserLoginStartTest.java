package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * An existing user on a new device: the registration's "Да, войти" opens the server's login page for the shell, the
 * page mails a login link, and the link opens the app's login, which sends the looked-up ip info with it, stores the
 * account's token and opens the shell.
 */
public class ExistingUserLoginStartTest extends LessonScreenRun {

    @Test
    public void existingUserLogsInThroughTheMailedLink() throws Exception {
        Context context = LauncherStartTest.startServer();
        LearningServer.issueLoginKey("friend@example.com");
        Activity setup = LauncherStartTest.firstScreen(WelcomeActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        LauncherStartTest.click(setup, "Да");
        LauncherStartTest.click(setup, "Да, войти");
        LauncherStartTest.click(setup, "Продолжить");
        // The browser gets the login page, whose form sends the e-mail with the part the user came from.
        String page = Uri.parse(Shadows.shadowOf(setup).getNextStartedActivity().getDataString()).getQueryParameter("url");
        assertEquals(LearningServer.baseUrl() + "web/login?app=SHELL", page);
        Matcher app = Pattern.compile("name=\"app\" type=\"hidden\" value=\"([^\"]*)\"").matcher(fetch(new Request.Builder().url(page)));
        assertTrue(page, app.find());
        String mail = fetch(new Request.Builder().url(LearningServer.baseUrl() + "web/login")
                .post(new FormBody.Builder().add("email", "friend@example.com").add("app", app.group(1)).build()));
        Matcher link = Pattern.compile("id=\"link\" href=\"([^\"]*)\"").matcher(mail);
        assertTrue(mail, link.find());
        System.out.println("Mailed link: " + link.group(1));

        // The mailed link opens the app's login, which stores the token and opens the shell with its day plan.
        Activity login = LauncherStartTest.open(resolve(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1)))));
        Intent shell = resolve(context, Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        assertTrue(context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("access_token", "").length() > 0);
        // The login the server got carried the ip info that the app looked up first (the stand-in's /json).
        Map<?, ?> ipInfo = (Map<?, ?>) storedIpInfo("friend@example.com");
        assertEquals("Localhost", ipInfo == null ? null : ipInfo.get("city"));
        Activity main = LauncherStartTest.firstScreen(WelcomeActivity.class, shell);
        assertEquals(ShellActivity.class, main.getClass());
        pump(20);
        // A first start of the shell asks for the appearance theme, then opens the shell anew in it.
        assertTrue(click(main.getWindow().getDecorView(), "Action common settings appearance theme beige"));
        assertTrue(click(main.getWindow().getDecorView(), "Action appearance theme selection confirm"));
        pump(10);
        main = LauncherStartTest.open(Shadows.shadowOf(main).getNextStartedActivity());
        pump(30);
        // The user opens the side menu, which shows the account.
        ((ShellFragment) ((ShellActivity) main).getRootFragment()).getBinding().menuButton.performClick();
        pump(3);
        String plan = LauncherStartTest.texts(main);
        System.out.println("Shell after the link:\n" + plan);
        assertTrue(plan, plan.contains("friend@example.com") && plan.contains("Action shell application selection mood app description"));
    }

    private static Intent resolve(Context context, Intent intent) {
        return intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    /** The ip info that the server stand-in's account store keeps for the account of this address. */
    private static Object storedIpInfo(String email) throws Exception {
        Object server = field(LearningServer.class, "running").get(null);
        Object account = ((Map<?, ?>) field(LearningServer.class, "byEmail").get(server)).get(email);
        return field(account.getClass(), "ipInfo").get(account);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static String fetch(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
