/*
 * Shows dialog fragments by tag, reusing a fragment that is already added or creating one
 * reflectively, and ties caller actions to their dismissal. showDialog is the core path: it finds
 * or creates the fragment, subscribes the discard action to dismiss events, runs the configuring
 * callback, then shows a new fragment synchronously and applies its requested orientation. The two
 * Maybe variants wrap that path. They emit a value when a noStateLoss dismissal fires the discard
 * action, and they dismiss the dialog if the subscriber disposes first.
 */
package city.drill.app.ui.fragment.common.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import city.drill.app.ui.fragment.common.CommonDialogFragment;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import timber.log.Timber;

public class DialogUtils {

    /**
     * A dialog counts as showing when its Dialog is visible. Otherwise the check falls back to isVisible
     * on the fragment.
     */
    public static <T extends CommonDialogFragment> boolean isDialogShowing(T dialogFragment) {
        if (dialogFragment.getShowsDialog()) {
            // A dialog that has not been created yet returns null here and counts as not showing.
            return dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
        } else {
            return dialogFragment.isVisible();
        }
    }

    public static <T extends CommonDialogFragment> T callActionOnDismiss(T dialogFragment,
                                                                          final Runnable action) {
        Timber.d("callActionOnDismiss() called with: fragment = %s; action = %s", dialogFragment, action);
        if (action != null) {
            // Dismiss events with noStateLoss false are dropped, and a null action subscribes
            // nothing.
            dialogFragment.addViewDisposable(dialogFragment
                    .dismissEvents()
                    .filter(event -> event.noStateLoss)
                    .subscribe(event -> action.run()));
        }
        return dialogFragment;
    }

    public static <T extends CommonDialogFragment> T showDialog(final Runnable discard,
                                                                Class<T> cls,
                                                                FragmentManager fm,
                                                                FragmentActivity activity,
                                                                String tag,
                                                                hu.akarnokd.rxjava2.functions.PlainConsumer<T> callback) {
        boolean addedByTag;
        CommonDialogFragment df = (CommonDialogFragment) fm.findFragmentByTag(tag);
        if (df != null) {
            addedByTag = true;
        } else {
            addedByTag = false;
            try {
                // Needs a public no-argument constructor; any reflective failure is rethrown as an
                // unchecked exception.
                T val = cls.newInstance();
                df = val;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        callActionOnDismiss(df, discard);
        // The callback runs before show, so it can configure a new fragment before it is added; it
        // also runs for a reused fragment.
        if (callback != null) {
            ((hu.akarnokd.rxjava2.functions.PlainConsumer) callback).accept(df);
        }

        if (!addedByTag) {
            df.show(fm, tag);
            // Runs the show transaction now so the fragment is added before
            // applyRequestedOrientation is called.
            fm.executePendingTransactions();
            df.applyRequestedOrientation(activity);
        } else if (!isDialogShowing(df)) {
            Timber.w("Fragment %s exists but not showing", df);
        }
        return (T) df;
    }

    public static <T extends CommonDialogFragment> Maybe<Boolean> showDialogAsSingle(Class<T> cls, FragmentManager fm, FragmentActivity activity, String tag, hu.akarnokd.rxjava2.functions.PlainConsumer<T> callback) {
        return Maybe.create((emitter) -> {
            showDialog(() -> {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(true);
                            emitter.onComplete();
                        }
                    },
                    cls, fm, activity, tag, fragment1 -> {
                if (callback != null) {
                    callback.accept(fragment1);
                }

                // Registered inside the callback so it captures the concrete fragment;
                // Maybe.create runs it on disposal and also once a value has been emitted.
                emitter.setCancellable(() -> {
                    // Dismisses unless the fragment is already dismissed, and only when the dialog
                    // is showing, is no longer pending show, or has a finishing host; the dismiss
                    // itself waits until the fragment is resumed.
                    if ((isDialogShowing(fragment1) || !fragment1.isPendingShow() || fragment1.isFinishing()) && !fragment1.isDismissed()) {
                        fragment1.runWhenResumed(fragment1::dismiss);
                    }
                });
            });
        });
    }


    public static <T extends CommonDialogFragment, R> Maybe<R> showDialogWithResult(R ret, Class<T> cls, FragmentManager fm, FragmentActivity activity, String tag, hu.akarnokd.rxjava2.functions.PlainBiConsumer<T, MaybeEmitter<R>> callback) {
        return Maybe.create((emitter) -> {
            showDialog(() -> {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(ret);
                            emitter.onComplete();
                        }
                    },
                    cls, fm, activity, tag, fragment1 -> {
                if (callback != null) {
                    // The callback receives the emitter, so it can emit its own result before the
                    // dismissal emits ret.
                    callback.accept(fragment1, emitter);
                }
                emitter.setCancellable(() -> {
                    if ((isDialogShowing(fragment1) || !fragment1.isPendingShow() || fragment1.isFinishing()) && !fragment1.isDismissed()) {
                        fragment1.runWhenResumed(fragment1::dismiss);
                    }
                });
            });
        });
    }

}
