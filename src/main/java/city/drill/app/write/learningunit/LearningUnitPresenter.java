/*
 * Loads a course's details by id for the write feature. CourseDetailsRepository runs the loading,
 * and this subclass names the WriteApiService call.
 */
package city.drill.app.write.learningunit;

import android.content.Context;

import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class LearningUnitPresenter extends CourseDetailsRepository {
    public LearningUnitPresenter(
        final ApiRegistry apiRegistry,
        final Moshi alternativesContainer,
        final KeyedCrypto keyedCrypto,
        @ForApplication final Context appContext
    ) {
        super(apiRegistry, alternativesContainer, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<Course>> fetchCourseDetails(final String courseId) {
        // Uses the same learningUnitInfo endpoint as ActiveCoursePresenter. It takes any course id
        // directly instead of reading it from the active-course preference.
        return createService(WriteApiService.class).learningUnitInfo(courseId);
    }
}
