/*
 * Loads course details by course id string, as a subclass of CourseDetailsRepository. Unlike the
 * preference-backed ActiveCourseUnitInfoLoader, it takes the id directly, and the superclass
 * passes that id to fetchCourseDetails.
 */
package city.drill.app.unit.info;

import android.content.Context;

import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class LearningUnitInfoLoader extends CourseDetailsRepository {
    public LearningUnitInfoLoader(ApiRegistry appRegistry,
                                  Moshi retrofit,
                                  KeyedCrypto errorHandler,
                                  @ForApplication Context context) {
        super(appRegistry, retrofit, errorHandler, context);
    }

    @Override
    protected Single<Result<Course>> fetchCourseDetails(String courseId) {
        // Calls the same learningUnitInfo endpoint as ActiveCourseUnitInfoLoader, with the id
        // taken as given.
        return createService(GrammarApiService.class).learningUnitInfo(courseId);
    }
}
