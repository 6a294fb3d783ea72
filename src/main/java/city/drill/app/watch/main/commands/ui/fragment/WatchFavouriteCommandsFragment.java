/*
 * Fragment showing the favourite watch commands, built on BaseLessonFavouriteCommandsFragment with
 * a WatchCommand view model. The activity component must implement Host; the injector sets a
 * WatchCommandList used as the command panel and the presenter. The constructor turns off
 * dismiss-on-resume before any lifecycle callback runs.
 */
package city.drill.app.watch.main.commands.ui.fragment;

import city.drill.app.general.learning.commands.ui.fragment.BaseLessonFavouriteCommandsFragment;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watch.commands.list.WatchCommand;
import city.drill.app.watch.commands.list.WatchCommandList;

public class WatchFavouriteCommandsFragment
        extends BaseLessonFavouriteCommandsFragment<WatchCommand> {

    /**
     * Set by WatchFavouriteCommandsFragmentInjector and returned by getCommands; it stays null
     * until injection.
     */
    WatchCommandList favouriteCommandsCache;

    /**
     * Injected through
     * {@link Host#injectFragment(WatchFavouriteCommandsFragment)}.
     */
    WatchCommand presenter;

    public WatchFavouriteCommandsFragment() {
        super("Watch.FavouriteCommands");
        setDismissOnResume(false);
    }

    /**
     * Throws ClassCastException if the component does not implement Host.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((Host) component).injectFragment(this);
    }

    @Override
    protected BaseCommandPanel getCommands() {
        // Returns the injected WatchCommandList, which the base fragment receives as a
        // BaseCommandPanel.
        return favouriteCommandsCache;
    }

    @Override
    public WatchCommand getViewModel() {
        return presenter;
    }

    public interface Host {
        void injectFragment(WatchFavouriteCommandsFragment fragment);
    }
}
