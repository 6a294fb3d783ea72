/*
 * Supplies the shell's observable of integer/file pairs. get() reads the held f.f.e.a.a reference
 * and passes it to the static provideFileCache, which calls ShellStateModule.provideFileCache and
 * sends the result, with the null-return message, through e_2.c.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.util.Pair;

import g.c.c;
import g.c.e_2;

import java.io.File;

import k.a.a;

import rx.Observable;

public final class FileCacheFactory implements c<Observable<Pair<Integer, File>>> {
    private final ShellStateModule module;

    private final a<f.f.e.a.a> providerProvider;

    public FileCacheFactory(ShellStateModule module, a<f.f.e.a.a> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static FileCacheFactory create(ShellStateModule module, a<f.f.e.a.a> providerProvider) {
        return new FileCacheFactory(module, providerProvider);
    }

    /**
     * The module wraps the work in Observable.defer, so provider's f() is not called until someone
     * subscribes.
     */
    public static Observable<Pair<Integer, File>> provideFileCache(
            ShellStateModule module, f.f.e.a.a provider) {
        return e_2.c(
                module.provideFileCache(provider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Observable<Pair<Integer, File>> get() {
        return provideFileCache(module, providerProvider.get());
    }
}
