// Stand-in for io.grpc.stub.StreamObserver (gRPC stub), under the minified name the app uses; extends the real interface.
package j.a.m1;

import io.grpc.stub.StreamObserver;

public interface f_2<V> extends StreamObserver<V> {
}
