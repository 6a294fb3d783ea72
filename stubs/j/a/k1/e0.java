// Stand-in for io.grpc.internal.DnsNameResolverProvider (gRPC core), under the minified name the app uses.
package j.a.k1;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class e0 {
    /** Resolves a host the way the DNS resolver does. */
    public InetAddress[] resolve(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
