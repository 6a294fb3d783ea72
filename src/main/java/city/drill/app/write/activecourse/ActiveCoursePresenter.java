/*
 * Fetches the details of the active course for the write feature. ActiveCourseDetailsRepository
 * runs the loading, and this subclass only names the WriteApiService call to use for a given
 * Course.
 */
package city.drill.app.write.activecourse;

import android.content.Context;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class ActiveCoursePresenter extends ActiveCourseDetailsRepository {

    /**
     * Every argument goes unchanged to the parent constructor, and the class keeps no fields of
     * its own.
     */
    public ActiveCoursePresenter(
        @ActiveCourse final Preference<Course> activeCourse,
        final ApiRegistry apiRegistry,
        final Moshi alternativesContainer,
        final KeyedCrypto keyedCrypto,
        @ForApplication final Context appContext
    ) {
        super(activeCourse, apiRegistry, alternativesContainer, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<Course>> fetchDetails(final Course course) {
        // Only course.id is sent. Retrofit's Result carries HTTP and network failures as values,
        // not as stream errors.
        return createService(WriteApiService.class).learningUnitInfo(course.id);
    }
}
