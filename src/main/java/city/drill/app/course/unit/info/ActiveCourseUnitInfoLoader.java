/*
 * Supplies the network call that loads details for the active course, as a subclass of
 * ActiveCourseDetailsRepository. The constructor passes the Course preference, the ApiRegistry,
 * the Moshi instance, the KeyedCrypto and the application Context unchanged to the superclass,
 * which decides when fetchDetails runs. The request itself is GrammarApiService.learningUnitInfo,
 * keyed by the course id.
 */
package city.drill.app.course.unit.info;

import android.content.Context;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

/**
 * With this scope, the Dagger component shares one loader per retained-fragment scope instead of
 * building one per injection.
 */
@RetainedFragmentScope
public class ActiveCourseUnitInfoLoader extends ActiveCourseDetailsRepository {
    public ActiveCourseUnitInfoLoader(@ActiveCourse Preference<Course> state,
                                      ApiRegistry appRegistry,
                                      Moshi retrofit,
                                      KeyedCrypto errorHandler,
                                      @ForApplication Context context) {
        super(state, appRegistry, retrofit, errorHandler, context);
    }

    @Override
    protected Single<Result<Course>> fetchDetails(Course course) {
        // Only course.id goes into the request, so a null course fails here before any service is
        // created.
        return createService(GrammarApiService.class).learningUnitInfo(course.id);
    }
}
