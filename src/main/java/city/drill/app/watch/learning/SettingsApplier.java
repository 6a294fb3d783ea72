/*
 * Raw RxJava Function used in LearningProgramPresenter.start that keeps one settings value and
 * returns it via applySettings, whatever Boolean it receives.
 */
package city.drill.app.watch.learning;

import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import io.reactivex.functions.Function;

public final class SettingsApplier implements Function {

    public final WatchLessonState settings;

    public SettingsApplier(WatchLessonState settings) {
        this.settings = settings;
    }

    @Override
    public final Object apply(Object p1)
            throws Exception {
        // A non-Boolean input fails this cast.
        return LearningProgramPresenter.applySettings(this.settings, (Boolean) p1);
    }

}
