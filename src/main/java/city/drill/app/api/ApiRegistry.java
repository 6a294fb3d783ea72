/*
 * Holds one service object per concrete class and hands it back by type. register stores an object
 * under its runtime class, and getApi first looks for that exact class, then for any registered
 * class assignable to the requested type.
 */
package city.drill.app.api;

import java.util.HashMap;
import java.util.Map;

public class ApiRegistry {
    private final Map<Class, Object> apis = new HashMap<>();

    public <T> T getApi(Class<T> clazz) {
        Object api = apis.get(clazz);
        if (api == null) {
            // When several registered classes match, HashMap iteration order decides which one is
            // returned.
            for (Map.Entry<Class, Object> entry : apis.entrySet()) {
                if (clazz.isAssignableFrom(entry.getKey())) {
                    api = entry.getValue();
                    break;
                }
            }
        }
        if (api == null) {
            throw new IllegalArgumentException("Api is not registered " + clazz.getCanonicalName());
        }
        return (T) api;
    }

    public <T> void register(T object) {
        synchronized (apis) {
            if (apis.containsKey(object.getClass())) {
                throw new IllegalStateException("Api is already registered: " + object.getClass().getCanonicalName());
            }
            apis.put(object.getClass(), object);
        }
    }
}
