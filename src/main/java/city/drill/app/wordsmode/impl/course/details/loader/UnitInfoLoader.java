/*
 * Fetches the details of any course, given its id, from the words API by plugging the
 * learningUnitInfo request into CourseDetailsRepository. Unlike the active-course loader, it takes
 * the id directly and holds no course preference.
 */
package city.drill.app.wordsmode.impl.course.details.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.WordsApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class UnitInfoLoader extends CourseDetailsRepository {
    public UnitInfoLoader(ApiRegistry apiRegistry,
                          Moshi gson, KeyedCrypto util,
                          @ForApplication Context context) {
        super(apiRegistry, gson, util, context);
    }

    @Override
    protected Single<Result<Course>> fetchCourseDetails(String id) {
        // The id is forwarded unchanged, and createService is called again on every fetch.
        return createService(WordsApiService.class).learningUnitInfo(id);
    }
}
