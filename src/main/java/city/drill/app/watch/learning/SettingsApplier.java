package city.drill.app.watch.learning;

import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import j.c.n0.o_2;

/**
 * Maps the Boolean result of the root command run back to the settings that started it.
 */
public final class SettingsApplier implements o_2 {

    public final WatchLessonState settings;

    public SettingsApplier(WatchLessonState settings) {
        this.settings = settings;
    }

    @Override
    public final Object b(Object p1)
            throws Exception {
        // The cast expects a Boolean input; any other type throws ClassCastException.
        return LearningProgramPresenter.applySettings(this.settings, (Boolean) p1);
    }

}
