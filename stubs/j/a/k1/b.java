// Stand-in for io.grpc.internal.AbstractManagedChannelImplBuilder (gRPC core), under the minified name the app uses.
package j.a.k1;

import io.grpc.ClientInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class b {
    /** Interceptors in the order given; the first runs first. */
    protected final List<ClientInterceptor> interceptors = new ArrayList<>();
    protected e0 nameResolverFactory;

    /** intercept(ClientInterceptor...). */
    public b g(ClientInterceptor... added) {
        interceptors.addAll(Arrays.asList(added));
        return this;
    }

    /** nameResolverFactory(NameResolver.Factory). */
    public b i(e0 factory) {
        nameResolverFactory = factory;
        return this;
    }
}
