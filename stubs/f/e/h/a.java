// Stand-in for com.google.protobuf.AbstractMessageLite (protobuf-lite), under the minified name the app uses; extends the real class.
package f.e.h;

import java.util.List;

public abstract class a<M extends a<M, B>, B extends com.google.protobuf.AbstractMessageLite.Builder<M, B>>
        extends com.google.protobuf.AbstractMessageLite<M, B> {

    /** addAll(Iterable, List). */
    public static <T> void a(Iterable<T> values, List<? super T> list) {
        addAll(values, list);
    }
}
