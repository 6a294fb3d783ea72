/*
 * Holds two static builders used by the factories in this package: one passes the write API
 * service through as an Object, and the other assembles the write section's active-course
 * descriptor from preferences.
 */
package city.drill.app.component.write;

import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.part.AppPart;
import city.drill.app.core.module.part.registry.AppPartDescriptor;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.write.main.data.api.WriteApiService;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public class WriteModule {
    /**
     * Returns its argument unchanged; the qualifier is what sets this Object binding apart.
     */
    @CombinedApiServiceElement
    static Object provideCombinedApiElement(WriteApiService writeApiService) {
        return writeApiService;
    }

    /**
     * Both preference keys start with AppPart.WRITE plus a dot. The unit id string uses
     * "learningUnitId", while the Moshi-encoded Course uses "ActiveCourse", the annotation's
     * simple name, and defaults to a course with id NO_ID.
     */
    static AppPartDescriptor createActiveCourseState(
            final RxSharedPreferences preferences, final Moshi moshi) {
        // create validated preference
        return new AppPartDescriptor(AppPart.WRITE,
                preferences.getString(AppPart.WRITE + ".learningUnitId"),
                new ValidatedPreference<Course>(preferences,
                        AppPart.WRITE + "." +
                                ActiveCourse.class.getSimpleName(),
                        new Course.CourseBuilder().setId("NO_ID").build(),
                        moshi.adapter(Course.class)) {
                    // Only null is rejected, so the NO_ID default counts as valid.
                    @Override
                    protected boolean isValid(final Course value) {
                        return value != null;
                    }
                });
    }
}
