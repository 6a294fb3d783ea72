/*
 * Fragment-retained subcomponent built from a WatchStateModule; it inherits
 * inject(WatchStateFragment) from WatchStateFragment.Callback and exposes the
 * WatchActivityComponent builder as a child.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.watch.main.ui.activity.WatchActivityComponent;

import dagger.Subcomponent;

@RetainedFragmentScope @Subcomponent(modules = WatchStateModule.class)
public interface WatchStateComponent extends WatchStateFragment.Callback {

  WatchActivityComponent.Builder builder();

  @Subcomponent.Builder
  interface Builder {
    Builder module(WatchStateModule module);

    WatchStateComponent build();
  }
}
