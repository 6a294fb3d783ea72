/*
 * Builds LogoutUseCase instances from nine stored fields, one for each constructor argument. The
 * fields are set once, by the constructor or by the static create method, which only forwards to
 * it. get then calls get on every field and passes the values in the order LogoutUseCase's
 * constructor declares, ending with the context.
 */
package city.drill.app.logout;

import android.content.Context;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.words.LearnedWordsDictionaryWorker;
import city.drill.app.dictionary.words.WordsDictionaryWorker;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.lesson.presenter3.RecognitionViewModel;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

public final class LogoutUseCaseFactory implements c<LogoutUseCase> {
    private final a<Preference<String>> accessTokenProvider;
    private final a<ObservableValue<BillingSession>> userProvider;
    private final a<DefaultDictionaryFileLocator> lessonRepositoryProvider;
    private final a<LocalDictionaryStore> progressRepositoryProvider;
    private final a<LearnedWordsDictionaryWorker> settingsRepositoryProvider;
    private final a<WordsDictionaryWorker> cacheRepositoryProvider;
    private final a<AnalyticsStore> sessionStoreProvider;
    private final a<RecognitionViewModel> pushRegistryProvider;
    private final a<Context> contextProvider;

    /**
     * Nothing is read from the arguments here; values are fetched only when get runs.
     */
    public LogoutUseCaseFactory(a<Preference<String>> accessTokenProvider,
                                a<ObservableValue<BillingSession>> userProvider,
                                a<DefaultDictionaryFileLocator> lessonRepositoryProvider,
                                a<LocalDictionaryStore> progressRepositoryProvider,
                                a<LearnedWordsDictionaryWorker> settingsRepositoryProvider,
                                a<WordsDictionaryWorker> cacheRepositoryProvider,
                                a<AnalyticsStore> sessionStoreProvider,
                                a<RecognitionViewModel> pushRegistryProvider,
                                a<Context> contextProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.userProvider = userProvider;
        this.lessonRepositoryProvider = lessonRepositoryProvider;
        this.progressRepositoryProvider = progressRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.pushRegistryProvider = pushRegistryProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static form of the constructor, taking the same arguments in the same order.
     */
    public static LogoutUseCaseFactory create(a<Preference<String>> accessTokenProvider,
                                              a<ObservableValue<BillingSession>> userProvider,
                                              a<DefaultDictionaryFileLocator> lessonRepositoryProvider,
                                              a<LocalDictionaryStore> progressRepositoryProvider,
                                              a<LearnedWordsDictionaryWorker> settingsRepositoryProvider,
                                              a<WordsDictionaryWorker> cacheRepositoryProvider,
                                              a<AnalyticsStore> sessionStoreProvider,
                                              a<RecognitionViewModel> pushRegistryProvider,
                                              a<Context> contextProvider) {
        return new LogoutUseCaseFactory(accessTokenProvider, userProvider, lessonRepositoryProvider,
                progressRepositoryProvider, settingsRepositoryProvider, cacheRepositoryProvider,
                sessionStoreProvider, pushRegistryProvider, contextProvider);
    }

    @Override
    public LogoutUseCase get() {
        // Each call makes a new LogoutUseCase, whose constructor wires its own logout pipeline, so
        // two calls yield two independent models, each with its own subscriptions.
        return new LogoutUseCase(accessTokenProvider.get(), userProvider.get(),
                lessonRepositoryProvider.get(), progressRepositoryProvider.get(),
                settingsRepositoryProvider.get(), cacheRepositoryProvider.get(),
                sessionStoreProvider.get(), pushRegistryProvider.get(), contextProvider.get());
    }
}
