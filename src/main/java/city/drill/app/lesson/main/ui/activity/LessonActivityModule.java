/*
 * Keeps the BaseLessonActivity it was built with and hands that same object out as a Context;
 * LessonActivityContextFactory reads it through provideContext.
 */
package city.drill.app.lesson.main.ui.activity;

import android.content.Context;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.di.qualifiers.ForActivity;

public final class LessonActivityModule {
    private final BaseLessonActivity activity;

    public LessonActivityModule(BaseLessonActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @ForActivity
    Context provideContext() {
        return activity;
    }

}
