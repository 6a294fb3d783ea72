/*
 * Supplies the shell's profile Flowable. get() reads a ProfileDataLoader from its held reference
 * and passes it to the static provideStream. That method calls ShellStateModule.provideStream and
 * sends the result, with the null-return message, through e_2.c. The module's stream keeps only
 * profiles with data and replays the last one to new subscribers.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.data.api.model.ProfileData;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import k.a.a;

public final class StreamFactory implements c<Flowable<ProfileData>> {
    private final ShellStateModule module;

    private final a<ProfileDataLoader> profileDataLoaderProvider;

    public StreamFactory(ShellStateModule module, a<ProfileDataLoader> profileDataLoaderProvider) {
        this.module = module;
        this.profileDataLoaderProvider = profileDataLoaderProvider;
    }

    public static StreamFactory create(
            ShellStateModule module, a<ProfileDataLoader> profileDataLoaderProvider) {
        return new StreamFactory(module, profileDataLoaderProvider);
    }

    public static Flowable<ProfileData> provideStream(
            ShellStateModule module, ProfileDataLoader profileDataLoader) {
        return e_2.c(
                module.provideStream(profileDataLoader),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Flowable<ProfileData> get() {
        return provideStream(module, profileDataLoaderProvider.get());
    }
}
