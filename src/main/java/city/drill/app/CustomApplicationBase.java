/*
 * Base application that builds its component during construction and serves it from
 * getSystemService for names that ServiceLookup.isSameClass accepts. onCreate generates the device
 * id, calls component.j(this), then registers activityLifecycleCallbacks, which
 * ApplicationBaseInjector assigns.
 */
package city.drill.app;

import androidx.multidex.MultiDexApplication;

import city.drill.app.lifecycle.ActivityCallbacks;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.util.DeviceId;

public abstract class CustomApplicationBase extends MultiDexApplication {

    static {
        // Set in a static initializer so both properties are in place once this class loads,
        // before any instance exists.
        System.setProperty("rx.scheduler.drift-tolerance", "0");
        System.setProperty("rx2.scheduler.drift-tolerance", "0");
    }

    ActivityCallbacks activityLifecycleCallbacks;

    /**
     * Runs during construction, before any subclass field initializers, so createComponent sees an
     * object that is not fully constructed.
     */
    private g.b component = createComponent();

    abstract g.b createComponent();

    @Override
    public Object getSystemService(String name) {
        if (ServiceLookup.isSameClass(name)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceId.generateDeviceId(this);
        component.j(this);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        timber.log.Timber.d("onLowMemory() called");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        timber.log.Timber.d("onTrimMemory() called with: level = %s", level);
    }
}
