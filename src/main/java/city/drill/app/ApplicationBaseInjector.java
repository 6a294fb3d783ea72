/*
 * Assigns CustomApplicationBase's lifecycle callbacks, which its onCreate registers after
 * component.j(this) has run.
 */
package city.drill.app;

import city.drill.app.lifecycle.ActivityCallbacks;

public final class ApplicationBaseInjector {
  public static void setActivityLifecycleCallbacks(CustomApplicationBase instance,
      ActivityCallbacks activityLifecycleCallbacks) {
    instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
  }
}
