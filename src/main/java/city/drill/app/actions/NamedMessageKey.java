/*
 * Message key made from a bare string: it never has a resource, audio or plural form, and both its
 * key and its text form are the name.
 */
package city.drill.app.actions;

import city.drill.app.util.ObjectUtils;

public class NamedMessageKey implements MessageType {

    public static final NamedMessageKey EMPTY = new NamedMessageKey("");

    final String name;

    final boolean useNameIfAbsent;

    public NamedMessageKey(String name) {
        // Defaults useNameIfAbsent to true, as EMPTY does.
        this(name,true);
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public boolean hasResource() {
        // Always false, because getResourceId returns -1, which MessageTypes.hasResource treats as
        // no resource.
        return MessageTypes.hasResource(this);
    }

    @Override
    public boolean hasAudioFile() {
        return false;
    }

    @Override
    public boolean isPlural() {
        return false;
    }

    @Override
    public AudioClip getAudioFile() {
        return null;
    }

    @Override
    public int getResourceId() {
        return -1;
    }

    /**
     * Equality uses only the name, so two keys differing only in useNameIfAbsent are equal.
     * hashCode likewise uses only the name, so hash-based lookups match equal keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NamedMessageKey that = (NamedMessageKey) o;

        return ObjectUtils.areEqual(name, that.name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0 rather than throwing.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public boolean isUseNameIfAbsent() {
        return useNameIfAbsent;
    }

    @Override
    public String toString() {
        // Returns the raw name, which the loader prints in its log and report lines.
        return name;
    }

    public NamedMessageKey(String name, boolean useNameIfAbsent) {
        this.name = name;
        this.useNameIfAbsent = useNameIfAbsent;
    }
}
