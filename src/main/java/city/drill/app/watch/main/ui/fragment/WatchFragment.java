package city.drill.app.watch.main.ui.fragment;

/**
 * Concrete watch screen; all behaviour comes from BaseWatchFragment.
 */
public class WatchFragment extends BaseWatchFragment {

    /** Headset and media keys go to the lesson as media keys; any other key is left to the activity. */
    public boolean dispatchKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_HEADSETHOOK:
            case android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case android.view.KeyEvent.KEYCODE_MEDIA_PLAY:
            case android.view.KeyEvent.KEYCODE_MEDIA_PAUSE:
            case android.view.KeyEvent.KEYCODE_MEDIA_STOP:
                handleMediaKey(event);
                return true;
            default:
                return false;
        }
    }

    public boolean dispatchKeyUp(int keyCode, android.view.KeyEvent event) {
        return onKeyUp(keyCode, event);
    }

    /** A new intent for the running screen restarts it from that intent. */
    public void handleNewIntent(android.content.Intent intent) {
        reinitFromIntent(intent);
    }
}
