// Stand-in for io.grpc.internal.DnsNameResolverProvider (gRPC core, not served here), under its real name.
package io.grpc.internal;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsNameResolverProvider {
    /** Resolves a host the way the DNS resolver does. */
    public InetAddress[] resolve(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
