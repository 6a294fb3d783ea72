/*
 * Dagger factory for the favourite reader commands stream. get() takes the stored id-set
 * preference from its provider and passes it, with the module, to the static provide method, which
 * delegates to ReaderCommandsModule.provideFavouriteCommands.
 */
package city.drill.app.reader.commands.di;

import city.drill.app.actions.MessageType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class ReaderCommandsFlowableFactory implements Factory<Flowable<Set<MessageType>>> {
    private final ReaderCommandsModule module;
    private final Provider<Preference<Set<String>>> idsProvider;

    public ReaderCommandsFlowableFactory(ReaderCommandsModule module, Provider<Preference<Set<String>>> ids) {
        this.module = module;
        this.idsProvider = ids;
    }

    @Override
    public Flowable<Set<MessageType>> get() {
        // The preference provider is queried on every get(), so any reuse of one Preference
        // instance is up to that provider.
        return provideFavouriteCommandsFlowable(module, idsProvider.get());
    }

    public static ReaderCommandsFlowableFactory create(ReaderCommandsModule module, Provider<Preference<Set<String>>> ids) {
        return new ReaderCommandsFlowableFactory(module, ids);
    }

    public static Flowable<Set<MessageType>> provideFavouriteCommandsFlowable(ReaderCommandsModule module, Preference<Set<String>> preference) {
        Flowable<Set<MessageType>> f = module.provideFavouriteCommands(preference);
        // A null from the module fails here with NullPointerException carrying this message,
        // instead of reaching the consumer.
        Preconditions.checkNotNull(f, "Cannot return null from a non-@Nullable @Provides method");
        return f;
    }
}
