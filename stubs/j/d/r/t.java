// Stand-in for io.requery.meta.SetAttributeBuilder (requery), under the minified name the app uses (see j.d.r.b).
package j.d.r;

import java.util.Set;

public class t<T, S extends Set<E>, E> extends b<T, S> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public t(String name, Class<? extends Set> type, Class<E> elementType) {
        super(new io.requery.meta.SetAttributeBuilder(name, type, elementType));
    }
}
