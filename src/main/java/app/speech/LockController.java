package app.speech;

import android.os.Binder;

import timber.log.Timber;

import java.lang.ref.WeakReference;

/**
 * A {@link Binder} that client apps pass with the recognition intent to lock and unlock
 * the recognition. Lock changes are reported to the {@link LockListener}.
 */
public class LockController extends Binder {

    boolean mLocked;
    /**
     * Held weakly, so the listener can be collected while the controller is still alive.
     */
    transient WeakReference<LockListener> mListener;

    LockListener getListener() {
        return mListener == null ? null : mListener.get();
    }

    public boolean isLocked() {
        Timber.d("isLocked: %b %s", mLocked, this);
        return mLocked;
    }



    /**
     * Sets whether the recognition is locked and notifies the listener when the state changes.
     *
     * @param locked whether the recognition should be locked or not.
     */
    public void setLocked(boolean locked) {
        Timber.d("setLocked: %b %s", locked, this);

        // Listeners hear only real changes; setting the same value again does nothing.
        if (mLocked == locked) {
            return;
        }

        mLocked = locked;

        LockListener listener = getListener();
        if (listener != null) {
            listener.onLockChanged(locked);
        }
    }

    public void setListener(LockListener listener) {
        // Passing null wraps null, and getListener then returns null.
        mListener = new WeakReference<>(listener);
    }

    public interface LockListener {
        void onLockChanged(boolean locked);
    }
}
