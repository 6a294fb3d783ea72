/*
 * Fetches the details of the currently active course from the words API. The constructor hands the
 * active-course preference, the API registry, Moshi, the crypto helper and the application context
 * to ActiveCourseDetailsRepository. The one override supplies the words-API request used to fetch
 * a course's details.
 */
package city.drill.app.wordsmode.impl.course.active.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.WordsApiService;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class ActiveUnitInfoLoader extends ActiveCourseDetailsRepository {
    public ActiveUnitInfoLoader(@ActiveCourse Preference<Course> course,
                                ApiRegistry apiRegistry,
                                Moshi gson,
                                KeyedCrypto util,
                                @ForApplication Context context) {
        super(course, apiRegistry, gson, util, context);
    }

    @Override
    protected Single<Result<Course>> fetchDetails(Course course) {
        // Only course.id goes into the request, so course must be non-null. A new service is
        // requested from createService on each fetch.
        return createService(WordsApiService.class).learningUnitInfo(course.id);
    }
}
