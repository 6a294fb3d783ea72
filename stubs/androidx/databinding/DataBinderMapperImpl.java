// Stand-in for androidx.databinding.DataBinderMapperImpl (generated merged mapper); hands on to the app's city.drill.app.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Merges the app mapper and all mappers it depends on; the first that knows a layout binds it. */
public class DataBinderMapperImpl extends DataBinderMapper {

    private final List<d_2> mappers = new ArrayList<>();

    private final Set<Class<?>> known = new HashSet<>();

    /** The app's generated mapper, found by name so the stand-ins build without the app. */
    static final String APP_MAPPER = "city.drill.app.DataBinderMapperImpl";

    public DataBinderMapperImpl() {
        try {
            add((d_2) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No app data binder mapper " + APP_MAPPER, e);
        }
    }

    private void add(d_2 mapper) {
        if (known.add(mapper.getClass())) {
            mappers.add(mapper);
            for (d_2 dependency : mapper.a()) {
                add(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (d_2 mapper : mappers) {
            ViewDataBinding binding = mapper.b(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (d_2 mapper : mappers) {
            ViewDataBinding binding = mapper.c(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
