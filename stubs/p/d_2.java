// Stand-in for rx.Emitter (RxJava 1), under the minified name the app uses; a real Emitter.
package p;

public interface d_2<T> extends rx.Emitter<T> {

    /** Stand-in for rx.Emitter.BackpressureMode. */
    enum a {
        NONE, ERROR, BUFFER, DROP, LATEST;

        /** The real mode of the same name. */
        public rx.Emitter.BackpressureMode real() {
            return rx.Emitter.BackpressureMode.valueOf(name());
        }
    }
}
