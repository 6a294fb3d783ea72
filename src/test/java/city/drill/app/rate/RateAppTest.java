/*
 * Opens the lesson screen through LessonScreenRun, asks its view model for a
 * RateIfNecessaryRequest, and finds the confirmation dialog that appears by its tag. The test
 * checks the dialog's texts, clicks "No", and then checks that false was delivered, the
 * RateAppRequested preference stored, and the dialog removed.
 */
package city.drill.app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.rate.request.RateIfNecessaryRequest;
import city.drill.app.start.LessonScreenRun;

import java.util.List;

import org.junit.Test;

/** The rate dialog on the lesson screen, asked for as LessonPresenter.shouldAutoResume asks for it. */
public class RateAppTest extends LessonScreenRun {

    @Test
    public void rateDialogOpensAndStoresTheAnswer() throws Exception {
        LessonFragment<?> lesson = openLesson();
        Object[] answer = new Object[1];
        // The answer is stored in a one-element array because the lambda can only write through an
        // effectively final reference.
        lesson.getViewModel().request(new RateIfNecessaryRequest()).subscribe(result -> answer[0] = result);
        // Ten pump steps give the dialog fragment time to be added and laid out before it is
        // looked up.
        pump(10);
        Fragment dialog = lesson.getParentFragmentManager().findFragmentByTag("CONFIRMATION_MESSAGE.Action common rate message");
        List<String> shown = texts(dialog.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Yes", "No", "Action common rate message")));
        assertTrue(click(dialog.getView(), "No"));
        pump(10);
        // Declining delivers false as the request's result.
        assertEquals(false, answer[0]);
        // The preference is stored as true even though the answer was "No".
        assertEquals(true, preferences.getAll().get("RateAppRequested"));
        assertFalse(dialog.isAdded());
    }
}
