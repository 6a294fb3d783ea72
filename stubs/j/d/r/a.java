// Stand-in for io.requery.meta.Attribute (requery), under the minified name the app uses. The minified requery types
// (attributes, types, query steps) are interfaces over the real ones; view(..) gives a real object such a type
// (a java.lang.reflect.Proxy that hands every call on to it), real(..) takes it back off.
package j.d.r;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface a<T, V> extends io.requery.meta.Attribute<T, V> {

    /** The real object behind a view; anything else as it is. */
    @SuppressWarnings("unchecked")
    static <X> X real(X value) {
        if (value != null && Proxy.isProxyClass(value.getClass())
                && Proxy.getInvocationHandler(value) instanceof Handler) {
            return (X) ((Handler) Proxy.getInvocationHandler(value)).real;
        }
        return value;
    }

    /** A view of real as the minified interface type; its default methods run, the rest go to real. */
    @SuppressWarnings("unchecked")
    static <X> X view(Object real, Class<X> type) {
        if (real == null || type.isInstance(real)) return (X) real;
        Object target = real(real);
        return (X) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Handler(target));
    }

    /** The handler of view(..). */
    final class Handler implements InvocationHandler {
        final Object real;

        Handler(Object real) {
            this.real = real;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            if (args != null) {
                for (int i = 0; i < args.length; i++) args[i] = real(args[i]);
            }
            if (method.getName().equals("equals") && method.getParameterCount() == 1) return real.equals(args[0]);
            try {
                return method.invoke(real, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
