// Stand-in for io.grpc.ManagedChannel (gRPC), under the minified name the app uses (a Channel, as the real one is).
package j.a;

import java.util.concurrent.TimeUnit;

public abstract class p0 extends e_2 {
    /** isShutdown(). */
    public abstract boolean j();

    /** shutdown(). */
    public abstract p0 k();

    /** awaitTermination(long, TimeUnit). */
    public abstract boolean i(long timeout, TimeUnit unit) throws InterruptedException;
}
