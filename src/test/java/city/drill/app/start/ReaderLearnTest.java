package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import city.drill.app.books.main.ui.activity.ReaderActivity;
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
 * plays on to its next phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLearnTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void learnSendsThePhrasesWordsToTheUnlearnedWordsAndTheBookPlaysOn() throws Exception {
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
    }
}
