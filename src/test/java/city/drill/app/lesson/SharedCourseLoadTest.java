package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lesson's current course is read through one shared loader by the next lesson's load and by the lesson-state
 * save, often at the same moment: each gets the course (a second read of the same course once cancelled the first,
 * and the words lesson then never asked for its next lesson).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedCourseLoadTest {

    @Test
    public void twoReadsOfTheCurrentCourseAtOnceBothGetIt() throws Exception {
        RetainedLessonManager loader = new RetainedLessonManager(AppPart.WORDS, new ApiRegistry(), new com.squareup.moshi.Moshi.Builder().add(moshiadditions.DeclaredFieldOrderAdapterFactory.FACTORY).build(),
                new KeyedCrypto(null, "key"), RuntimeEnvironment.getApplication());
        TestObserver<Result2<TimedCourse>> nextLesson = loader.loadData4(TimedCourse.NO_ID_COURSE).test();
        TestObserver<Result2<TimedCourse>> stateSave = loader.loadData4(TimedCourse.NO_ID_COURSE).test();
        for (int i = 0; i < 200 && (nextLesson.valueCount() == 0 || stateSave.valueCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(200, nextLesson.values().get(0).getStatus().getCode());
        assertEquals(200, stateSave.values().get(0).getStatus().getCode());
    }
}
