// Stand-in for io.grpc.internal.AbstractManagedChannelImplBuilder (gRPC core, not served here), under its real name.
package io.grpc.internal;

import io.grpc.ClientInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractManagedChannelImplBuilder {
    /** Interceptors in the order given; the first runs first. */
    protected final List<ClientInterceptor> interceptors = new ArrayList<>();
    protected DnsNameResolverProvider nameResolverFactory;

    /** intercept(ClientInterceptor...). */
    public AbstractManagedChannelImplBuilder intercept(ClientInterceptor... added) {
        interceptors.addAll(Arrays.asList(added));
        return this;
    }

    /** nameResolverFactory(NameResolver.Factory). */
    public AbstractManagedChannelImplBuilder nameResolverFactory(DnsNameResolverProvider factory) {
        nameResolverFactory = factory;
        return this;
    }
}
