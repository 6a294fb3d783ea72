/*
 * Supplies an Action1 that consumes RecognitionSession values.
 * LessonFragmentModule.provideSessionHandler builds it from an observable BillingSession holder
 * and a SessionModel. get() fetches both dependencies from their providers and passes them to the
 * static provideInstance, which rejects a null result with a NullPointerException.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.model.SessionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.functions.Action1;

public final class ProvideErrorSubjectFactory implements Factory<Action1<RecognitionSession>> {
    private final Provider<ObservableValue<BillingSession>> dataProvider;
    private final LessonFragmentModule module;
    private final Provider<SessionModel> preferencesProvider;

    public ProvideErrorSubjectFactory(LessonFragmentModule module, Provider<ObservableValue<BillingSession>> dataProvider, Provider<SessionModel> preferencesProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ProvideErrorSubjectFactory create(LessonFragmentModule module, Provider<ObservableValue<BillingSession>> dataProvider, Provider<SessionModel> preferencesProvider) {
        return new ProvideErrorSubjectFactory(module, dataProvider, preferencesProvider);
    }

    /**
     * The holder is passed first and the SessionModel second. A null Action1 fails here, not later
     * at the point where the action would be invoked.
     */
    public static Action1<RecognitionSession> provideInstance(LessonFragmentModule module, ObservableValue<BillingSession> data, SessionModel preferences) {
        Action1<RecognitionSession> instance = module.provideSessionHandler(data, preferences);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Action1<RecognitionSession> get() {
        return provideInstance(this.module, this.dataProvider.get(), this.preferencesProvider.get());
    }
}
