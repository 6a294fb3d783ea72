package city.drill.app.util;

import java.util.NoSuchElementException;

/**
 * Holder for a value that may be absent. A present value is never null, and a single shared
 * instance represents absence.
 */
public final class Optional<T> {

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * Rejects null; use ofNullable when the value may be missing.
     */
    public static <T> Optional<T> of(final T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(final T value) {
        return value == null ? empty() : of(value);
    }

    private static final Optional<?> EMPTY = new Optional<>();

    private final T value;

    private Optional() {
        this.value = null;
    }

    private Optional(final T value) {
        ObjectUtils.requireNonNull(value);
        this.value = value;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Returns false when empty, even for a null argument.
     */
    public boolean contains(final T value) {
        return isPresent() && this.get().equals(value);
    }

    /** Whether the value is the given one (contains under the name the lesson presenter uses). */
    public boolean is(final T value) {
        return contains(value);
    }

    /**
     * Two empty Optionals are equal, as are two whose values are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        Optional<?> opt = (Optional<?>) obj;
        return ObjectUtils.areEqual(value,opt.value);
    }

    /**
     * If a value is present in this {@code Optional}, returns the value, otherwise returns
     * {@code other}.
     *
     * @param other the value to be returned, if no value is present.
     * May be {@code null}.
     * @return the value, if present, otherwise {@code other}
     */
    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashOf(value);
    }

    @Override
    public String toString() {
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }

}
