/*
 * Builds a new WatchCommandList on every get. It passes in the favourite-command stream taken from
 * its provider at that moment. Sharing the package is what lets it call the list's package-private
 * constructor.
 */
package city.drill.app.watch.commands.list;

import city.drill.app.actions.MessageType;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class WatchCommandListFactory implements Factory<WatchCommandList> {
    private final Provider<Flowable<Set<MessageType>>> commandListProvider;

    public WatchCommandListFactory(Provider<Flowable<Set<MessageType>>> commandListProvider) {
        this.commandListProvider = commandListProvider;
    }

    public static WatchCommandListFactory create(Provider<Flowable<Set<MessageType>>> commandListProvider) {
        return new WatchCommandListFactory(commandListProvider);
    }

    @Override
    public WatchCommandList get() {
        return new WatchCommandList(commandListProvider.get());
    }
}
