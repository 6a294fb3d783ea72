package city.drill.app.shell.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.main.ui.activity.di.ShellActivityComponentBuilder;

/**
 * The component lives as long as the retained state fragment and injects it.
 */
@RetainedFragmentScope
public interface ShellStateComponent extends ShellStateFragment.Injector {

    ShellActivityComponentBuilder activityComponent();

    interface Builder {

        Builder module(ShellStateModule module);

        ShellStateComponent build();
    }
}
