/*
 * Hosts a ReaderFragment as its root fragment and routes key presses and new intents to it before
 * any default handling. Its dependency component is built from the application component through a
 * builder obtained via a ReaderStateFragment. On creation it requests a fixed set of permissions
 * and only logs each result.
 */
package city.drill.app.books.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tbruyelle.rxpermissions2.RxPermissions;

import city.drill.app.ApplicationComponent;
import city.drill.app.books.main.ui.fragment.ReaderFragment;
import city.drill.app.books.main.ui.fragment.ReaderStateFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import io.reactivex.BackpressureStrategy;

public class ReaderActivity extends CommonContentRootActivity {

    /**
     * Requested in onCreate; each grant or denial is just logged, and nothing waits on the
     * outcome.
     */
    static String[] permissions = {
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.KILL_BACKGROUND_PROCESSES};

    public static Intent createIntent(Context context) {
        return new Intent(context, ReaderActivity.class);
    }

    public ReaderActivity() {

        // getReaderFragment's cast assumes the root fragment is of this class.
        super(ReaderFragment.class);
    }

    // Builds the activity component through the reader state fragment.
    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        // The builder supplied through the state fragment gets a module wrapping this activity
        // before build is called.
        ReaderStateFragment stateFragment = ReaderStateFragment.newInstance(this);
        ReaderActivityComponent.ActivityComponentBuilder builder = stateFragment.getComponent(applicationComponent)
                .readerActivityComponentBuilder();
        builder.module(new ActivityModule(this));
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BUFFER keeps every per-permission result queued if the subscriber falls behind; the
        // handler only logs each one with Timber.
        subscribe(new RxPermissions(this).requestEach(permissions).toFlowable(BackpressureStrategy.BUFFER),
                permission -> timber.log.Timber.d("Permission: %1$s", permission)
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first, and the activity's default handling runs only when the
        // fragment returns false.
        boolean handled = getReaderFragment().handleKeyDown(keyCode, event);
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown, applied to key releases.
        boolean handled = getReaderFragment().handleKeyUp(keyCode, event);
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // super runs first, then the fragment receives the new intent.
        getReaderFragment().handleNewIntent(intent);
    }

    public ReaderFragment getReaderFragment() {
        // Throws ClassCastException if the root fragment is not a ReaderFragment.
        return (ReaderFragment) getRootFragment();
    }
}
