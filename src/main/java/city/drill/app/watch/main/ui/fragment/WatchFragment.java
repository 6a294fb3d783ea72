package city.drill.app.watch.main.ui.fragment;

/**
 * Concrete watch screen; all behaviour comes from BaseWatchFragment.
 */
public class WatchFragment extends BaseWatchFragment {
}
