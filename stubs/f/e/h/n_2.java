// Stand-in for com.google.protobuf.Internal (protobuf-lite), under the minified name the app uses.
package f.e.h;

import com.google.protobuf.Internal;

import java.util.ArrayList;
import java.util.Collection;

public final class n_2 {
    private n_2() {
    }

    /** Stand-in for Internal.ProtobufList; extends the real interface. */
    public interface c<E> extends Internal.ProtobufList<E> {
        /** isModifiable(). */
        default boolean N0() {
            return isModifiable();
        }

        /** makeImmutable(). */
        default void v() {
            makeImmutable();
        }
    }

    /** An array-backed list that refuses changes once made immutable. */
    static final class ArrayProtobufList<E> extends ArrayList<E> implements c<E> {
        private boolean modifiable = true;

        ArrayProtobufList(Collection<? extends E> items, boolean modifiable) {
            super(items);
            this.modifiable = modifiable;
        }

        /**
         * Only the mutators overridden below call this. In this stub, addAll(int, Collection),
         * removeAll and retainAll still change a list that has been made immutable, unlike
         * protobuf's own lists, which throw UnsupportedOperationException.
         */
        private void check() {
            if (!modifiable) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public void makeImmutable() {
            modifiable = false;
        }

        @Override
        public boolean isModifiable() {
            return modifiable;
        }

        @Override
        public c<E> mutableCopyWithCapacity(int capacity) {
            ArrayProtobufList<E> copy = new ArrayProtobufList<>(this, true);
            copy.ensureCapacity(capacity);
            return copy;
        }

        @Override
        public boolean add(E e) {
            check();
            return super.add(e);
        }

        @Override
        public void add(int index, E e) {
            check();
            super.add(index, e);
        }

        @Override
        public boolean addAll(Collection<? extends E> items) {
            check();
            return super.addAll(items);
        }

        @Override
        public E set(int index, E e) {
            check();
            return super.set(index, e);
        }

        @Override
        public E remove(int index) {
            check();
            return super.remove(index);
        }

        @Override
        public boolean remove(Object o) {
            check();
            return super.remove(o);
        }

        @Override
        public void clear() {
            check();
            super.clear();
        }
    }
}
