/*
 * Builds ScheduleRepository instances from four a<...> values held since construction. Every get()
 * creates a new repository, calling get() on each holder at that moment.
 */
package city.drill.app.schedule.data;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import k.a.a;

//--------------------------------------------------------------------------------------------------

public final class ScheduleRepositoryFactory implements g.c.c<ScheduleRepository>
    {
    //----------------------------------------------------------------------------------------------

    private final a<ApiRegistry> bridgeProvider;

    private final a<Moshi> clientProvider;

    private final a<KeyedCrypto> resourcesProvider;

    private final a<Context> contextProvider;

    /**
     * Stores the four holders unchanged; create is a static shortcut to this constructor with the
     * same argument order.
     */
    public ScheduleRepositoryFactory(a<ApiRegistry> bridgeProvider, a<Moshi> clientProvider,
                                     a<KeyedCrypto> resourcesProvider, a<Context> contextProvider)
        {
        this.bridgeProvider = bridgeProvider;
        this.clientProvider = clientProvider;
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;
        }

    public static ScheduleRepositoryFactory create(a<ApiRegistry> bridgeProvider, a<Moshi> clientProvider,
                                                   a<KeyedCrypto> resourcesProvider, a<Context> contextProvider)
        {
        return new ScheduleRepositoryFactory(bridgeProvider, clientProvider, resourcesProvider, contextProvider);
        }

    @Override
    public ScheduleRepository get()
        {
        // Argument order matches the ScheduleRepository constructor: bridge, client, resources,
        // context. Each call returns a distinct new instance.
        return new ScheduleRepository(this.bridgeProvider.get(), this.clientProvider.get(), this.resourcesProvider.get(),
                this.contextProvider.get());
        }

    //----------------------------------------------------------------------------------------------
    }
