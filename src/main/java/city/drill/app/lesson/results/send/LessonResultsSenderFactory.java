/*
 * Builds LessonResultsSender instances from four held dependency sources. create and the
 * constructor only store the sources. Each get call reads one value from every source, in the
 * order registry, Moshi, error handler, context, and constructs a new sender, so no instance is
 * reused between calls.
 */
package city.drill.app.lesson.results.send;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonResultsSenderFactory implements c<LessonResultsSender> {

    private final a<ApiRegistry> cacheProvider;
    private final a<Moshi> settingsProvider;
    private final a<ErrorHandler> connectivityProvider;
    private final a<Context> contextProvider;

    public LessonResultsSenderFactory(a<ApiRegistry> cacheProvider, a<Moshi> settingsProvider, a<ErrorHandler> connectivityProvider, a<Context> contextProvider) {
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.connectivityProvider = connectivityProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Same as calling the constructor and adds no checks, so a null source only fails when get
     * runs.
     */
    public static LessonResultsSenderFactory create(a<ApiRegistry> cacheProvider, a<Moshi> settingsProvider, a<ErrorHandler> connectivityProvider, a<Context> contextProvider) {
        return new LessonResultsSenderFactory(cacheProvider, settingsProvider, connectivityProvider, contextProvider);
    }

    @Override
    public LessonResultsSender get() {
        return new LessonResultsSender(cacheProvider.get(), settingsProvider.get(), connectivityProvider.get(), contextProvider.get());
    }
}
