/*
 * Declares the retained-fragment-scoped component. It injects ShellStateFragment and exposes the
 * shell activity component's builder, and its Builder needs a ShellStateModule before build.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.main.ui.activity.ShellActivityComponent;

@RetainedFragmentScope
public interface ShellStateComponent extends ShellStateFragment.Injector {

    ShellActivityComponent.Builder shellActivityComponentBuilder();

    interface Builder {

        Builder module(ShellStateModule module);

        ShellStateComponent build();
    }
}
