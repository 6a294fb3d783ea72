/*
 * Static setters that assign the ContainerFactory and EventBus fields of a CommonFragmentActivity.
 * onCreate reads both fields right after injectMembers.
 */
package city.drill.app.ui.activity.common;

import city.drill.app.screen.ContainerFactory;
import city.drill.app.util.events.EventBus;

public final class CommonFragmentActivityMembersInjector {
  public static void injectContainerFactory(
      CommonFragmentActivity instance, ContainerFactory containerFactory) {
    instance.containerFactory = containerFactory;
  }

  public static void injectEventBus(CommonFragmentActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
