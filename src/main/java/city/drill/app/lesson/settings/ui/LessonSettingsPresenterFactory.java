/*
 * Builds a new LessonSettingsPresenter on every get() call, passing the Observable that
 * provider.get() returns at that moment; create is a static shorthand for the constructor.
 */
package city.drill.app.lesson.settings.ui;

import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import g.c.c;

import io.reactivex.Observable;

import k.a.a;

public final class LessonSettingsPresenterFactory implements c<LessonSettingsPresenter> {
    private final a<Observable<LearningSettings>> provider;

    public LessonSettingsPresenterFactory(a<Observable<LearningSettings>> provider) {
        this.provider = provider;
    }

    public static LessonSettingsPresenterFactory create(a<Observable<LearningSettings>> provider) {
        return new LessonSettingsPresenterFactory(provider);
    }

    @Override
    public LessonSettingsPresenter get() {
        return new LessonSettingsPresenter(provider.get());
    }
}
