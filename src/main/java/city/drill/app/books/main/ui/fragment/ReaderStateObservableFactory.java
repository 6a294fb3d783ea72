/*
 * Produces the Flowable of ProfileData by passing the ProfileDataLoader from sourceProvider to
 * ReaderStateModule.provideUserState. get() delegates to the static provideObservable, which hands
 * the module's result to e_2.c with a non-null message.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import k.a.a;

public final class ReaderStateObservableFactory implements c<Flowable<ProfileData>> {
    private final ReaderStateModule module;
    private final a<ProfileDataLoader> sourceProvider;

    public ReaderStateObservableFactory(ReaderStateModule module, a<ProfileDataLoader> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static ReaderStateObservableFactory create(ReaderStateModule module, a<ProfileDataLoader> sourceProvider) {
        return new ReaderStateObservableFactory(module, sourceProvider);
    }

    public static Flowable<ProfileData> provideObservable(ReaderStateModule instance, ProfileDataLoader source) {
        return e_2.c(instance.provideUserState(source), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Flowable<ProfileData> get() {
        // Every get() looks up the loader and calls the module again.
        return provideObservable(this.module, this.sourceProvider.get());
    }
}
