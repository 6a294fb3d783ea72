/*
 * Screen listing the watch commands, built on BaseLessonCommandsFragment with a WatchCommandList
 * view model. The activity component must implement Host; inject casts to it, and the host sets
 * the favourite commands preference and the presenter, as shown in WatchCommandsFragmentInjector.
 * Both getters return those injected fields, so they stay null until injection has run.
 */
package city.drill.app.watch.main.commands.ui.fragment;

import city.drill.app.general.learning.commands.ui.fragment.BaseLessonCommandsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watch.commands.list.WatchCommandList;
import city.drill.app.watch.main.commands.di.qualifiers.WatchFavouriteCommands;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

public class WatchCommandsFragment
        extends BaseLessonCommandsFragment<WatchCommandList> {

    /**
     * Injected through
     * {@link Host#injectFragment(WatchCommandsFragment)}.
     */
    @WatchFavouriteCommands
    Preference<Set<String>> favouriteCommands;

    /**
     * Injected through
     * {@link Host#injectFragment(WatchCommandsFragment)}.
     */
    WatchCommandList presenter;

    public WatchCommandsFragment() {
        // The string is passed to the base fragment as its identifying name.
        super("Watch.Commands");
    }

    /**
     * Throws ClassCastException if the component does not implement Host.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((Host) component).injectFragment(this);
    }

    @Override
    protected Preference<Set<String>> getFavouriteStorage() {
        return favouriteCommands;
    }

    @Override
    public WatchCommandList getViewModel() {
        return presenter;
    }

    public interface Host {
        void injectFragment(WatchCommandsFragment fragment);
    }
}
