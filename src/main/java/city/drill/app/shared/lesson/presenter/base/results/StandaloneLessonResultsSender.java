package city.drill.app.shared.lesson.presenter.base.results;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

/**
 * The results sender of a lesson run as a standalone activity: results are not handed on to a
 * shell, so only the readiness check of {@link LessonResultsSender} applies.
 */
public class StandaloneLessonResultsSender extends LessonResultsSender {

    public StandaloneLessonResultsSender(ApiRegistry cache, Moshi settings, ErrorHandler connectivity, @ForApplication Context context) {
        super(cache, settings, connectivity, context);
    }
}
