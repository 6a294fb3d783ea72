/*
 * Holds the grammar part's two provider methods. One builds its preference-backed state
 * descriptor; the other returns the API service unchanged under @CombinedApiServiceElement.
 */
package city.drill.app.grammar.di;

import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public class GrammarModule {
    /**
     * Both keys start with AppPart.GRAMMAR's toString(). The key ending '.learningUnitId' holds
     * the unit id. The key ending in the qualifier's simple name, '.ActiveCourse', holds the
     * Moshi-encoded course, which defaults to one with id NO_ID. Renaming ActiveCourse changes
     * that key, so stored values are no longer found.
     */
    static AppPartRegistry.Descriptor provideGrammarCache(RxSharedPreferences storage, Moshi moshi) {
        return new AppPartRegistry.Descriptor(AppPart.GRAMMAR,
                storage.getString(AppPart.GRAMMAR.toString() + ".learningUnitId"),
                new ValidatedPreference<Course>(storage,
                        AppPart.GRAMMAR.toString() + "." + ActiveCourse.class.getSimpleName(),
                        new Course.CourseBuilder().setId("NO_ID").build(),
                        moshi.adapter(Course.class)) {
                    @Override
                    protected boolean isValid(Course course) {
                        return course != null;
                    }
                });
    }

    @CombinedApiServiceElement
    static Object provideGrammarApiService(GrammarApiService apiService) {
        return apiService;
    }
}
