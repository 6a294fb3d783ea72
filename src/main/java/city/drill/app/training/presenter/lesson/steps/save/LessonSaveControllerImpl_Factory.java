/*
 * Builds LessonSaveControllerImpl instances from five a-typed holders, one for each constructor
 * argument. The holders are captured once, either directly or through create. get() then calls
 * get() on each holder and invokes new, so every call returns a distinct instance.
 */
package city.drill.app.training.presenter.lesson.steps.save;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonSaveControllerImpl_Factory implements c<LessonSaveControllerImpl> {
    private final a<AppPart> connectionProvider;
    private final a<Moshi> sessionProvider;
    /**
     * Supplies the KeyedCrypto argument to the LessonSaveControllerImpl constructor.
     */
    private final a<KeyedCrypto> dataSourceProvider;
    private final a<Context> contextProvider;
    private final a<String> parentIdProvider;

    /**
     * Parameters follow the Impl constructor's order (connection, parent id, Moshi, KeyedCrypto,
     * context), even though the fields are declared in a different order.
     */
    public LessonSaveControllerImpl_Factory(a<AppPart> connectionProvider,
                                            a<String> parentIdProvider,
                                            a<Moshi> sessionProvider,
                                            a<KeyedCrypto> dataSourceProvider,
                                            a<Context> contextProvider) {
        this.connectionProvider = connectionProvider;
        this.parentIdProvider = parentIdProvider;
        this.sessionProvider = sessionProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.contextProvider = contextProvider;
    }

    public static LessonSaveControllerImpl_Factory create(a<AppPart> connectionProvider,
                                                          a<String> parentIdProvider,
                                                          a<Moshi> sessionProvider,
                                                          a<KeyedCrypto> dataSourceProvider,
                                                          a<Context> contextProvider) {
        // Static entry point that forwards its arguments in the same order to the constructor.
        return new LessonSaveControllerImpl_Factory(connectionProvider, parentIdProvider, sessionProvider, dataSourceProvider, contextProvider);
    }

    @Override
    public LessonSaveControllerImpl get() {
        // Holder values are fetched on every call and passed in the order the Impl constructor
        // declares them, with parentIdProvider second.
        return new LessonSaveControllerImpl(connectionProvider.get(), parentIdProvider.get(), sessionProvider.get(),
                dataSourceProvider.get(), contextProvider.get());
    }
}
