package city.drill.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.lesson.player.LessonPresenter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LearningServer;

/**
 * "Learn" on the reader's bottom bar adds the shown phrase's words to the unlearned words at the server, and the book
 * plays on to its next phrase. "Ask question" is off for this book, which has no teacher: not on the bar, and turned
 * off in the commands list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLearnTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void learnSendsThePhrasesWordsToTheUnlearnedWordsAndAskQuestionIsOffWithoutATeacher() throws Exception {
        assertTrue(ReaderStartTest.playFirstPhrase());
        Activity activity = ReaderStartTest.activity;
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 20 && LessonScreenRun.find(root, "Learn") == null; i++) {
            PartMenuRun.pump(1);
        }
        PartMenuRun.tap(root, "Learn");
        // The phrase's word "cat" (learned at the server before) joins the server's unlearned words.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .getString("access_token", null);
        String unlearned = "";
        for (int i = 0; i < 100 && !unlearned.contains("\"cat\""); i++) {
            PartMenuRun.pump(1);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(LearningServer.baseUrl()
                    + "mobile/listen/getUnlearnedWordsDictionary?foreignLanguage=en&nativeLanguage=ru").header("Accept-API", "64")
                    .header("Authorization", "token " + token).build()).execute()) {
                unlearned = response.body().string();
            }
        }
        assertTrue(unlearned, LearningServer.requests().contains("POST mobile/listen/addUnlearnedWordsToDictionary?foreignLanguage=en&nativeLanguage=ru")
                && unlearned.contains("\"cat\""));
        // With no press, the book goes on to its next phrase.
        LessonPresenter<?, ?> state = ((ReaderActivity) activity).getReaderFragment().getPresenter().getLessonManagementModel().getState();
        boolean next = false;
        for (int i = 0; i < 300 && !next; i++) {
            PartMenuRun.pump(1);
            next = !state.paused.getValue() && LessonScreenRun.texts(root).contains("It was raining.");
        }
        assertTrue(LessonScreenRun.texts(root).toString(), next);
        // The bar has no "Ask question"; the commands list shows it turned off, beside "Learn".
        assertNull(LessonScreenRun.texts(root).toString(), LessonScreenRun.find(root, "Ask question"));
        ((ReaderActivity) activity).getReaderFragment().getEventBus().send(new ShowMoreCommands()).subscribe();
        PartMenuRun.pump(5);
        View list = ReaderStartTest.top().getView();
        assertFalse(item(list, "Ask question").isEnabled());
        assertTrue(item(list, "Learn").isEnabled());
    }

    /** The list's item (the view that takes its taps) around the text. */
    private static View item(View list, String text) {
        View view = LessonScreenRun.find(list, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
