// Stand-in for com.google.protobuf.GeneratedMessageLite (protobuf-lite, the 3.0 "visitor" API the app's messages are written to), under the minified name the app uses.
package f.e.h;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Collections;

/**
 * Base of a generated lite message: a message answers the operations of {@link i_2} in
 * {@link #o}, writes itself in {@link #f} and sizes itself in {@link #g}; the rest (bytes,
 * parsing, builders) is done here on the real protobuf runtime.
 */
public abstract class m_2<M extends m_2<M, B>, B extends m_2.b<M, B>> extends a<M, B> implements com.google.protobuf.MessageLiteOrBuilder {

    /** memoizedSerializedSize: -1 until {@link #g} has computed it. */
    protected int f_4 = -1;

    /** dynamicMethod(MethodToInvoke, Object, Object). */
    protected abstract Object o(i_2 method, Object arg0, Object arg1);

    /** writeTo(CodedOutputStream) on the minified stream. */
    public abstract void f(f.e.h.h_2 output) throws IOException;

    /** getSerializedSize(). */
    public abstract int g();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        f(new f.e.h.h_2(output));
    }

    @Override
    public int getSerializedSize() {
        return g();
    }

    /** makeImmutable(). */
    protected void v() {
        o(i_2.MAKE_IMMUTABLE, null, null);
    }

    /** getParserForType(). */
    @SuppressWarnings("unchecked")
    public final com.google.protobuf.Parser<M> j() {
        return (com.google.protobuf.Parser<M>) o(i_2.GET_PARSER, null, null);
    }

    @Override
    public com.google.protobuf.Parser<M> getParserForType() {
        return j();
    }

    /** newBuilderForType(). */
    @SuppressWarnings("unchecked")
    public final B d() {
        return (B) o(i_2.NEW_BUILDER, null, null);
    }

    @Override
    public B newBuilderForType() {
        return d();
    }

    @Override
    @SuppressWarnings("unchecked")
    public B toBuilder() {
        B builder = d();
        builder.internalMergeFrom((M) this);
        return builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public M getDefaultInstanceForType() {
        return (M) o(i_2.GET_DEFAULT_INSTANCE, null, null);
    }

    @Override
    public boolean isInitialized() {
        return o(i_2.IS_INITIALIZED, Boolean.TRUE, null) != null;
    }

    /** visit(Visitor, other): merges other's fields into this one. */
    final void visit(j_2 visitor, M other) {
        o(i_2.VISIT, visitor, other);
    }

    /** emptyProtobufList(). */
    public static <E> n_2.c<E> p() {
        n_2.ArrayProtobufList<E> list = new n_2.ArrayProtobufList<>(Collections.<E>emptyList(), false);
        return list;
    }

    /** mutableCopy(ProtobufList). */
    public static <E> n_2.c<E> w(n_2.c<E> list) {
        int size = list.size();
        return (n_2.c<E>) list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    /** MethodToInvoke: the operations a generated message answers in {@link #o}. */
    public enum i_2 {
        IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
        GET_DEFAULT_INSTANCE, GET_PARSER
    }

    /** Visitor: how one message's fields meet another's. */
    public interface j_2 {
        /** visitString(minePresent, mine, otherPresent, other). */
        String g(boolean minePresent, String mine, boolean otherPresent, String other);

        /** visitFloat(minePresent, mine, otherPresent, other). */
        float h(boolean minePresent, float mine, boolean otherPresent, float other);

        /** visitList(mine, other). */
        <E> n_2.c<E> i(n_2.c<E> mine, n_2.c<E> other);
    }

    /** MergeFromVisitor: set fields of the other message win, lists are appended. */
    public static final class h_2 implements j_2 {
        public static final h_2 a = new h_2();

        private h_2() {
        }

        @Override
        public String g(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        public float h(boolean minePresent, float mine, boolean otherPresent, float other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <E> n_2.c<E> i(n_2.c<E> mine, n_2.c<E> other) {
            if (other.isEmpty()) {
                return mine;
            }
            if (mine.isEmpty() && !other.isModifiable()) {
                return other;
            }
            if (!mine.isModifiable()) {
                mine = (n_2.c<E>) mine.mutableCopyWithCapacity(mine.size() + other.size());
            }
            mine.addAll(other);
            return mine;
        }
    }

    /** Builder: edits a private copy of the message, copied again once built. */
    public abstract static class b<M extends m_2<M, B>, B extends b<M, B>>
            extends AbstractMessageLite.Builder<M, B> implements com.google.protobuf.MessageLiteOrBuilder {
        private final M defaultInstance;
        /** The message being built. */
        protected M e;
        private boolean built;

        @SuppressWarnings("unchecked")
        protected b(M defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.e = (M) defaultInstance.o(i_2.NEW_MUTABLE_INSTANCE, null, null);
        }

        /** copyOnWrite(): after a build, further edits go to a fresh copy. */
        @SuppressWarnings("unchecked")
        protected void v() {
            if (built) {
                M copy = (M) e.o(i_2.NEW_MUTABLE_INSTANCE, null, null);
                copy.visit(h_2.a, e);
                e = copy;
                built = false;
            }
        }

        @Override
        public M buildPartial() {
            if (!built) {
                e.v();
                built = true;
            }
            return e;
        }

        @Override
        public M build() {
            return buildPartial();
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clear() {
            e = (M) e.o(i_2.NEW_MUTABLE_INSTANCE, null, null);
            built = false;
            return (B) this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clone() {
            B copy = defaultInstance.d();
            copy.internalMergeFrom(buildPartial());
            return copy;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected B internalMergeFrom(M message) {
            v();
            e.visit(h_2.a, message);
            return (B) this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            v();
            try {
                e.o(i_2.MERGE_FROM_STREAM, new g_2(input), new k_2(registry));
            } catch (RuntimeException ex) {
                if (ex.getCause() instanceof IOException) {
                    throw (IOException) ex.getCause();
                }
                throw ex;
            }
            return (B) this;
        }

        @Override
        public M getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean isInitialized() {
            return e.isInitialized();
        }
    }

    /** DefaultInstanceBasedParser: parses into a fresh copy of the default instance. */
    public static class c<M extends m_2<M, ?>> extends AbstractParser<M> {
        private final M defaultInstance;

        public c(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        @SuppressWarnings("unchecked")
        public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            M message = (M) defaultInstance.o(i_2.NEW_MUTABLE_INSTANCE, null, null);
            try {
                message.o(i_2.MERGE_FROM_STREAM, new g_2(input), new k_2(registry));
            } catch (RuntimeException e) {
                if (e.getCause() instanceof InvalidProtocolBufferException) {
                    throw (InvalidProtocolBufferException) e.getCause();
                }
                throw e;
            }
            message.v();
            return message;
        }
    }
}
