/*
 * Supplies the WriteApiService typed as a plain Object: get() reads the service from its source,
 * runs it through validateService and returns that same instance.
 */
package city.drill.app.component.write;

import city.drill.app.write.main.data.api.WriteApiService;

import g.c.e_2;

public final class CombinedApiElementFactory
        implements g.c.c<Object> {

    /**
     * WriteModule.provideCombinedApiElement returns its argument, so its result is discarded here
     * and the input object itself is returned.
     */
    public static Object validateService(
            final WriteApiService writeApiService) {
        WriteModule.provideCombinedApiElement(writeApiService);
        e_2.c(writeApiService, "Cannot return null from a non-@Nullable @Provides method");
        return writeApiService;
    }

    private final k.a.a<WriteApiService> serviceProvider;
    public CombinedApiElementFactory(k.a.a<WriteApiService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static CombinedApiElementFactory create(
            k.a.a<WriteApiService> serviceProvider) {
        return new CombinedApiElementFactory(serviceProvider);
    }

    @Override
    public Object get() {
        WriteApiService writeApiService = this.serviceProvider.get();
        // The return value of validateService is ignored, since it is the same object as
        // writeApiService.
        CombinedApiElementFactory.validateService(writeApiService);
        return writeApiService;
    }

}
