// Stand-in for io.grpc.stub.ClientCalls (gRPC stub), under the minified name the app uses; hands on to the real jar.
package j.a.m1;

import j.a.f1;
import j.a.g1;

import io.grpc.ClientCall;
import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

public final class d_2 {
    private d_2() {
    }

    /**
     * asyncBidiStreamingCall(ClientCall, StreamObserver). Errors reach the observer as the minified
     * status exceptions (g1, f1), as the app tests for them.
     */
    public static <ReqT, RespT> f_2<ReqT> a(ClientCall<ReqT, RespT> call, StreamObserver<RespT> responseObserver) {
        StreamObserver<ReqT> requests = ClientCalls.asyncBidiStreamingCall(call, new StreamObserver<RespT>() {
            @Override
            public void onNext(RespT value) {
                responseObserver.onNext(value);
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof StatusRuntimeException && !(t instanceof g1)) {
                    StatusRuntimeException e = (StatusRuntimeException) t;
                    t = new g1(e.getStatus(), e.getTrailers());
                } else if (t instanceof StatusException && !(t instanceof f1)) {
                    t = new f1(((StatusException) t).getStatus());
                }
                responseObserver.onError(t);
            }

            @Override
            public void onCompleted() {
                responseObserver.onCompleted();
            }
        });
        return new f_2<ReqT>() {
            @Override
            public void onNext(ReqT value) {
                requests.onNext(value);
            }

            @Override
            public void onError(Throwable t) {
                requests.onError(t);
            }

            @Override
            public void onCompleted() {
                requests.onCompleted();
            }
        };
    }
}
