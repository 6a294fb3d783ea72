/*
 * Activity that hosts the watch screen, with WatchFragment as its root fragment; key presses and
 * new intents go to that fragment first. createComponent builds the activity-scoped
 * WatchActivityComponent, which the hosted fragments cast and inject themselves from. onCreate
 * requests a fixed set of permissions, only logging each result. It also tracks the back stack, so
 * that each change recomputes the light or dark system bar flags from the top fragment. The
 * listener is removed again in onDestroy.
 */
package city.drill.app.watch.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.watch.main.ui.fragment.WatchFragment;
import city.drill.app.watch.main.ui.fragment.WatchStateFragment;

public class WatchActivity extends CommonContentRootActivity {

    /**
     * Requested on every onCreate; results are logged and nothing in the activity depends on them.
     */
    static String[] requiredPermissions = {
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.KILL_BACKGROUND_PROCESSES
    };

    /**
     * Held in a field so the same instance can be removed in onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = () -> {
        timber.log.Timber.d("onBackStackChanged() called");
        updateSystemUi();
    };

    /**
     * Plain explicit intent with no extras or flags.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WatchActivity.class);
        return intent;
    }

    public WatchActivity() {
        // Tells the base activity to use WatchFragment as its root fragment, which the cast in
        // getWatchFragment relies on.
        super(WatchFragment.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent component) {
        // The builder comes from a WatchStateFragment created for this activity, with the
        // application component passed in.
        WatchActivityComponent.Builder builder = WatchStateFragment.newInstance(this).getComponent(component).builder();
        // Attaches a WatchActivityHolder for this activity as the builder's module before build.
        builder.module(new WatchActivityHolder(this));
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestEach emits one result per permission; BUFFER keeps all of them when converting to
        // a Flowable, and each one is only logged.
        subscribe(
                new RxPermissions(this).requestEach(requiredPermissions).toFlowable(io.reactivex.BackpressureStrategy.BUFFER),
                p -> {
                    timber.log.Timber.d("Permission: %1$s", p);
                }
        );

        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
        // Called once by hand so the system bar flags are set for the initial fragment, not only
        // after the first back stack change.
        onBackStackChangedListener.onBackStackChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = getWatchFragment().dispatchKeyDown(keyCode, event);
        // The fragment gets the key first; the base activity handles it only when the fragment
        // returns false.
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = getWatchFragment().dispatchKeyUp(keyCode, event);
        return handled ? handled : super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment receives each new intent after the base class has handled it.
        getWatchFragment().handleNewIntent(intent);
    }

    public WatchFragment getWatchFragment() {
        // The cast holds because the constructor passed WatchFragment.class as the root type.
        return (WatchFragment) getRootFragment();
    }

    protected void updateSystemUi() {
        Fragment topFragment = getTopFragment();
        View decorView = getWindow().getDecorView();
        // Over the WatchFragment both light flags are cleared, so status and navigation bar icons
        // draw light. Each call re-reads the current flags so that other bits are kept.
        if (topFragment instanceof WatchFragment) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (topFragment instanceof CommonFragment && !((CommonFragment)topFragment).isFullScreen()) {
            boolean lightStatusBar = getBooleanAttribute(android.R.attr.windowLightStatusBar, false);
            boolean lightNavigationBar = getBooleanAttribute(android.R.attr.windowLightNavigationBar,false);
            // Setting uses OR and clearing uses AND NOT; for example, flags 0x2010 with the light
            // status bit 0x2000 cleared become 0x10.
            if (lightStatusBar) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                decorView.setSystemUiVisibility( decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (lightNavigationBar) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }
}
