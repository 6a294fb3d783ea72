/*
 * Provides the write section's AppPartDescriptor by reading RxSharedPreferences and Moshi from its
 * two stored sources and delegating to WriteModule.createActiveCourseState.
 */
package city.drill.app.component.write;

import city.drill.app.core.module.part.registry.AppPartDescriptor;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import g.c.e_2;

public final class ActiveCourseFactory
        implements g.c.c<AppPartDescriptor> {

    /**
     * Static form that get() calls; it returns the descriptor from
     * WriteModule.createActiveCourseState with no other change.
     */
    public static AppPartDescriptor provideActiveCourse(
            final RxSharedPreferences preferences, final Moshi moshi) {

        AppPartDescriptor descriptor = WriteModule.createActiveCourseState(preferences, moshi);
        e_2.c(descriptor, "Cannot return null from a non-@Nullable @Provides method");
        return descriptor;
    }

    @Override
    public AppPartDescriptor get() {
        // Every call reads both sources and builds a new descriptor, so nothing is kept between
        // calls.
        return ActiveCourseFactory.provideActiveCourse(preferences.get(), moshi.get());
    }

    private final k.a.a<RxSharedPreferences> preferences;

    private final k.a.a<Moshi> moshi;

    public ActiveCourseFactory(
            k.a.a<RxSharedPreferences> preferences, k.a.a<Moshi> moshi) {
        this.preferences = preferences;
        this.moshi = moshi;
    }
}
