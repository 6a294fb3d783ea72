/*
 * Holds the words section's provider methods. One builds the app-part descriptor backed by shared
 * preferences, and the other exposes the words API service unchanged under a combined-services
 * qualifier.
 */
package city.drill.app.words.di;

import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.words.main.data.api.WordsApiService;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public class WordsModule {
    static AppPartRegistry.Descriptor createWordsCourse(RxSharedPreferences store, Moshi converter) {
        // Both preference keys start with the WORDS part name followed by a dot. One holds the
        // learning unit id string. The other holds the active course, converted through Moshi's
        // Course adapter, with a course whose id is NO_ID as the default.
        return new AppPartRegistry.Descriptor(
                AppPart.WORDS,
                store.getString(AppPart.WORDS.toString() + ".learningUnitId"),
                new ValidatedPreference<Course>(
                        store,
                        AppPart.WORDS.toString() + "." + ActiveCourse.class.getSimpleName(),
                        new Course.CourseBuilder().setId("NO_ID").build(),
                        converter.adapter(Course.class)) {
                    // Any non-null course counts as valid.
                    @Override
                    protected boolean isValid(Course value) {
                        return value != null;
                    }
                }
        );
    }

    /**
     * Returns the same instance it receives, typed as Object.
     */
    @CombinedApiServiceElement
    static Object provideWordsApi(WordsApiService apiService) {
        return apiService;
    }
}
