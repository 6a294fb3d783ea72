/*
 * Builds a new LessonPresenter on each get() from eight stored wrapped values. The constructor and
 * the static create only store them. get() calls get() on each value in field order and passes the
 * results straight to the LessonPresenter constructor, so every call asks for all eight values
 * again.
 */
package city.drill.app.course.lesson.domain.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.shell.lesson.global.GlobalLessonLoader;
import city.drill.app.shell.lesson.global.GlobalLessonManager;
import city.drill.app.shell.results.save.ShellResultsSaver;
import city.drill.app.shell.lesson.manager.ShellLessonManager;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonPresenterFactory implements c<LessonPresenter> {
    /**
     * Feeds the first constructor argument, taskRepository.
     */
    private final a<GlobalLessonManager> repoProvider;

    /**
     * Holds the ShellLessonManager that becomes the second argument, lessonStateRepository.
     */
    private final a<ShellLessonManager> scheduleProvider;

    /**
     * Holds the GlobalLessonLoader that becomes the third argument, shellRepository.
     */
    private final a<GlobalLessonLoader> lessonSetProvider;

    /**
     * Holds the ShellResultsSaver that becomes the fourth argument, statusRepository.
     */
    private final a<ShellResultsSaver> statusProvider;

    /**
     * This field and the next three feed the base-class arguments apiRegistry, alternatives, util
     * and context, in that order.
     */
    private final a<ApiRegistry> settingsProvider;

    private final a<Moshi> shellProvider;

    private final a<KeyedCrypto> utilProvider;

    private final a<Context> contextProvider;

    public LessonPresenterFactory(a<GlobalLessonManager> repoProvider,
            a<ShellLessonManager> scheduleProvider,
            a<GlobalLessonLoader> lessonSetProvider,
            a<ShellResultsSaver> statusProvider,
            a<ApiRegistry> settingsProvider,
            a<Moshi> shellProvider,
            a<KeyedCrypto> utilProvider,
            a<Context> contextProvider) {
        this.repoProvider = repoProvider;
        this.scheduleProvider = scheduleProvider;
        this.lessonSetProvider = lessonSetProvider;
        this.statusProvider = statusProvider;
        this.settingsProvider = settingsProvider;
        this.shellProvider = shellProvider;
        this.utilProvider = utilProvider;
        this.contextProvider = contextProvider;
    }

    public static LessonPresenterFactory create(a<GlobalLessonManager> repoProvider,
            a<ShellLessonManager> scheduleProvider,
            a<GlobalLessonLoader> lessonSetProvider,
            a<ShellResultsSaver> statusProvider, a<ApiRegistry> settingsProvider,
            a<Moshi> shellProvider, a<KeyedCrypto> utilProvider,
            a<Context> contextProvider) {
        return new LessonPresenterFactory(repoProvider, scheduleProvider, lessonSetProvider,
                statusProvider, settingsProvider, shellProvider, utilProvider, contextProvider);
    }

    @Override
    public LessonPresenter get() {
        // Argument order must match the LessonPresenter constructor: manager, state manager,
        // loader, saver, registry, Moshi, crypto, context.
        return new LessonPresenter(
                repoProvider.get(),
                scheduleProvider.get(),
                lessonSetProvider.get(),
                statusProvider.get(),
                settingsProvider.get(),
                shellProvider.get(),
                utilProvider.get(),
                contextProvider.get());
    }
}
