/*
 * Builds a new EventRepository on every get() call. The serializer, storage and context it passes
 * are the values returned by get() on the three objects supplied at construction, in that order.
 */
package city.drill.app.sync;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class EventRepositoryFactory implements c<EventRepository> {
    private final a<Moshi> serializerProvider;

    private final a<KeyedCrypto> storageProvider;

    private final a<Context> contextProvider;

    public EventRepositoryFactory(a<Moshi> serializerProvider, a<KeyedCrypto> storageProvider, a<Context> contextProvider) {  this.serializerProvider = serializerProvider;
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
    }

    public static EventRepositoryFactory create(a<Moshi> serializerProvider, a<KeyedCrypto> storageProvider, a<Context> contextProvider) {
        return new EventRepositoryFactory(serializerProvider, storageProvider, contextProvider);
    }

    @Override
    public EventRepository get() {
        // Nothing is cached, so each call also starts a new set of bindActions subscriptions in
        // the constructor.
        return new EventRepository(serializerProvider.get(), storageProvider.get(), contextProvider.get());
    }
}
