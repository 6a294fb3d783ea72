/*
 * Static binding adapters that tie views to observables and plain values: inset padding and
 * margins, scroll mirroring, seek-bar progress, animated visibility, text size, hints and
 * tooltips. The stream binders store a Pair of key and CompositeDisposable on the view under the
 * ViewIds.binded tag. getBinding keeps that pair when the same key object comes back and disposes
 * it for any other key. A detach subscription calls getBinding with null, which tears the whole
 * pair down. Because they share one tag, a view holds at most one such stream binding.
 */
package city.drill.app.binding;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import city.drill.app.ViewIds;
import city.drill.app.general.common.ui.widget.animation.AnimationTarget;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.base.view.ThreadChecker;
import city.drill.app.util.Pair;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ViewBindings {
    /**
     * Installs an insets listener once per view. Each Boolean chooses whether that side of the
     * padding or margin takes the system window inset, and null leaves the side untouched.
     */
    public static void applyWindowInsets(View view, Boolean paddingLeft, Boolean paddingTop, Boolean paddingRight, Boolean paddingBottom, Boolean marginLeft, Boolean marginTop, Boolean marginRight, Boolean marginBottom) {
        // Later calls return here, so flags passed after the first call have no effect.
        if (view.getTag(ViewIds.system_insets_binded) != null) return;
        view.setTag(ViewIds.system_insets_binded, true);
        // The returned insets go on to children. A side with a false flag still gets the inset
        // applied here but is passed on too; for example, paddingTop false pads by the top inset
        // and children still see it.
        ThreadChecker.doOnApplyWindowInsets(view, (v, insets, padding, margin) -> {
            if (paddingTop != null || paddingBottom != null || paddingLeft != null || paddingRight != null) {
                // Each side adds its inset to the padding value the callback supplies, so a
                // supplied top of 16 with a top inset of 24 gives 40.
                view.setPadding(
                        padding.left + (paddingLeft == null ? 0 : insets.getSystemWindowInsetLeft()),
                        padding.top + (paddingTop == null ? 0 : insets.getSystemWindowInsetTop()),
                        padding.right + (paddingRight == null ? 0 : insets.getSystemWindowInsetRight()),
                        padding.bottom + (paddingBottom == null ? 0 : insets.getSystemWindowInsetBottom())
                );
            }
            if (marginTop != null || marginBottom != null || marginLeft != null || marginRight != null) {
                // The view's layout params must be MarginLayoutParams, or this cast throws
                // ClassCastException.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                boolean changed = false;

                if (marginLeft != null) {
                    int newLeft = margin.left + insets.getSystemWindowInsetLeft();
                    if (lp.leftMargin != newLeft) {
                        lp.leftMargin = newLeft;
                        changed = true;
                    }
                }
                if (marginTop != null) {
                    int newTop = margin.top + insets.getSystemWindowInsetTop();
                    if (lp.topMargin != newTop) {
                        lp.topMargin = newTop;
                        changed = true;
                    }
                }
                if (marginRight != null) {
                    int newRight = margin.right + insets.getSystemWindowInsetRight();
                    if (lp.rightMargin != newRight) {
                        lp.rightMargin = newRight;
                        changed = true;
                    }
                }
                if (marginBottom != null) {
                    int newBottom = margin.bottom + insets.getSystemWindowInsetBottom();
                    if (lp.bottomMargin != newBottom) {
                        lp.bottomMargin = newBottom;
                        changed = true;
                    }
                }

                if (changed) {
                    view.setLayoutParams(lp);
                    view.getParent().requestLayout();
                }
            }

            // Sides whose flag is true are consumed here and not passed on
            return insets.replaceSystemWindowInsets(new Rect(
                    (paddingLeft != null && paddingLeft || marginLeft != null && marginLeft) ? 0 : insets.getSystemWindowInsetLeft(),
                    (paddingTop != null && paddingTop || marginTop != null && marginTop) ? 0 : insets.getSystemWindowInsetTop(),
                    (paddingRight != null && paddingRight || marginRight != null && marginRight) ? 0 : insets.getSystemWindowInsetRight(),
                    (paddingBottom != null && paddingBottom || marginBottom != null && marginBottom) ? 0 : insets.getSystemWindowInsetBottom()
            ));
        });
    }


    public static <T> void bindView(View view, T observable, Disposable binding) {
        setBindingTag(view, observable, binding, ViewIds.binded);
    }

    public static <T> void setBindingTag(View view, T observable, Disposable binding, int id) {
        view.setTag(id, Pair.of(observable, binding));
    }

    /**
     * Makes the view found from viewPort by scrollingViewId follow viewPort's vertical scroll,
     * with its horizontal position pinned at 0.
     */
    public static void bindScroll(View viewPort, int scrollingViewId) {
        // Keyed by the boxed id. A stored pair with the same key object is kept, and any other key
        // is disposed first.
        Pair<Integer, Disposable> binding = getBinding(viewPort, scrollingViewId);
        if (viewPort == null) return;

        if (binding == null) {
            View scrollingView = BindingAdapters.findView(viewPort, scrollingViewId);
            // An id that resolves to no view fails fast.
            if (scrollingView == null) throw new IllegalArgumentException("Invalid view id to bind with " + scrollingViewId);

            CompositeDisposable binding2 = new CompositeDisposable();
            binding2.add(
                    Flowable.create(e -> {
                        // Each scroll change emits a bare true, and the subscriber reads scrollY
                        // itself. That is why LATEST, which keeps only the newest pending signal,
                        // loses nothing.
                        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = () -> e.onNext(true);
                        viewPort.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
                        e.setCancellable(() -> viewPort.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener));
                    }, io.reactivex.BackpressureStrategy.LATEST)
                            .subscribe(v -> scrollingView.scrollTo(0, viewPort.getScrollY()))
            );
            // On detach, getBinding with null finds a different stored key, so it disposes and
            // clears this whole binding, including this subscription.
            binding2.add(
                    com.jakewharton.rxbinding2.view.RxView.detaches(viewPort)
                            .doOnNext(v -> Timber.d("bindScroll: View detached"))
                            .subscribe(__ -> getBinding(viewPort, null))
            );

            bindView(viewPort, scrollingViewId, binding2);
        }
    }

    public static void bindSeekBar(SeekBar seekBar, ObservableValue<Integer> observable) {
        Pair<Object, Disposable> binding = getBinding(seekBar, observable);
        // A null holder has already passed through getBinding, which disposed any earlier binding;
        // nothing new is bound.
        if (observable == null) return;

        if (binding == null) {
            CompositeDisposable binding2 = new CompositeDisposable();

            // Holder to bar: debounce waits for 100 ms of quiet on the main thread, so rapid
            // writes land as one setProgress. startWith sets the bar at once, because the debounce
            // also holds back the first emission.
            binding2.add(
                    observable.toFlowable2()
                            .debounce(100L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .startWith(observable.getValue())
                            .subscribe(seekBar::setProgress)
            );

            // Bar to holder, subscribed after the bar already shows the holder's value. The
            // initial progress from RxSeekBar.changes and every setProgress echo therefore arrive
            // equal, and setValue ignores them.
            binding2.add(com.jakewharton.rxbinding2.widget.RxSeekBar.changes(seekBar).subscribe(observable.asConsumer()));
            binding2.add(
                    com.jakewharton.rxbinding2.view.RxView.detaches(seekBar)
                            .doOnNext(v -> Timber.d("bindSeekBar: View detached"))
                            .subscribe(__ -> getBinding(seekBar, null))
            );

            bindView(seekBar, observable, binding2);
        }
    }

    public static void setTextSizeSp(TextView view, Integer sp) {
        // sp must be non-null; it is unboxed and applied in scaled pixels, so 14 renders as 14 sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static void setTextCompat(View textView, CharSequence text) {
        // Sets the tooltip through TooltipCompat; the view's displayed text is left untouched.
        TooltipCompat.setTooltipText(textView, text);
    }

    public static void bindVisibility(View view, BooleanObservable visible, AnimatorFactory animator) {
        setVisibilityWithAnimation(view, visible, animator);
    }

    public static void bindVisibilityWithStyle(View view, BooleanObservable visible, AnimatorFactory animator, Integer id) {
        AnimationTarget.Builder builder = new AnimationTarget.Builder();
        // The id becomes the target's position, which setVisibilityWithAnimation resolves to a
        // view found from this view.
        builder.setPosition(id);
        setVisibilityWithAnimation(view, visible, animator, builder.build());
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        // INVISIBLE keeps the view's layout space, unlike the GONE used by the other visibility
        // binders.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setVisibilityWithAnimation(View view, BooleanObservable visible, AnimatorFactory animator, AnimationTarget... targets) {
        // Runs before the null check, so a null holder first disposes any earlier binding and then
        // hides the view.
        Pair<BooleanObservable, Disposable> binding = getBinding(view, visible);
        if (visible == null) {
            view.setVisibility(View.GONE);
            return;
        }

        if (binding == null) {
            CompositeDisposable binding2 = new CompositeDisposable();

            // The held value must be non-null, because it is unboxed here and below.
            view.setVisibility(visible.getValue() ? View.VISIBLE : View.GONE);

            // Null varargs give an empty array. Otherwise each target is copied with its view
            // resolved, so a target at position p gets findView(view, p).
            AnimationTarget[] resolvedTargets = targets == null ? new AnimationTarget[0] : new AnimationTarget[targets.length];

            // Attach each target to the view found for its position id
            for (int i = 0; i < resolvedTargets.length; i++) {
                AnimationTarget target = targets[i];
                resolvedTargets[i] = target.withView(BindingAdapters.findView(view, target.position));
            }


            if (visible.getValue()) {
                animator.createAnimator(view, 1, 1, resolvedTargets);
            }

            // Holds the animator that is running or ran last, so the next change can cancel it; it
            // is touched only inside this subscription on the main thread.
            ObservableValue<ValueAnimator> value = new ObservableValue<>();
            AnimationTarget[] finalTargets = resolvedTargets;
            // skip(1) drops the current value, which was applied above without animation; later
            // changes are buffered and handled on the main thread.
            binding2.add(
                    visible.toFlowable2()
                            .skip(1)
                            .onBackpressureBuffer()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(shouldBeVisible -> {
                                // Without a previous animator, a show starts from 0 and a hide
                                // from 1.
                                float from = shouldBeVisible ? 0 : 1;

                                if (value.getValue() != null) {
                                    Timber.d("setVisibilityWithAnimation: canceling previous animation");
                                    value.getValue().cancel();
                                    // A reversal continues from where the cancelled animation
                                    // stopped: hiding at 0.4 of a fade-in runs from 0.4 to 0
                                    // instead of jumping to 1 first. The animated value must be a
                                    // Float for this cast.
                                    from = (float) value.getValue().getAnimatedValue();
                                    value.setValue(null);
                                }

                                ValueAnimator animator1;

                                if (shouldBeVisible) {
                                    animator1 = animator.createAnimator(view, from, 1, finalTargets);
                                } else {
                                    animator1 = animator.createAnimator(view, from, 0, finalTargets);
                                }

                                // Stored before start, so the next change can find and cancel it.
                                value.setValue(animator1);
                                animator1.start();
                            })
            );

            binding2.add(
                    com.jakewharton.rxbinding2.view.RxView.detaches(view)
                            .doOnNext(v -> Timber.d("setVisibilityWithAnimation: View detached"))
                            .subscribe(__ -> getBinding(view, null))
            );

            bindView(view, visible, binding2);
        }
    }

    public static <T> Pair<T, Disposable> getBinding(View activity, T observable) {
        return unbindIfChanged(activity, observable, ViewIds.binded);
    }

    // Disposes and clears the stored binding when it belongs to another observable
    public static <T> Pair<T, Disposable> unbindIfChanged(View activity, T observable, int id) {
        // Unchecked cast; anything else stored under this tag fails here with ClassCastException.
        Pair<T, Disposable> binding = (Pair<T, Disposable>) activity.getTag(id);
        // Keys are compared by reference, not equals, so an equal but distinct key counts as a
        // change, and null disposes whatever is stored.
        if (binding != null && binding.first != observable) {
            Timber.d("unbindIfChanged: unbind previous observable: %s", activity);
            binding.second.dispose();
            if (binding.second instanceof CompositeDisposable) {
                ((CompositeDisposable) binding.second).clear();
            }
            // Clearing the tag lets the next caller build a fresh binding.
            activity.setTag(id, null);
            binding = null;
        }
        return binding;
    }

    /** Shows the icon (animated) while its command state is true. */
    public static void bindIconState(View view, BooleanObservable state, AnimatorFactory animator) {
        setVisibilityWithAnimation(view, state, animator);
    }

    public static void bindProgress(SeekBar seekBar, IntObservable observable) {
        bindSeekBar(seekBar, observable);
    }

    /** Hint text from a string resource; 0 clears it. */
    public static void setHint(TextView view, int hintResId) {
        // A nonzero id is read with getText, which keeps any styling in the resource.
        view.setHint(hintResId == 0 ? null : view.getContext().getText(hintResId));
    }

    /** Padding and margin insets, as applyWindowInsets. */
    public static void setViewOptions(View view, Boolean paddingLeft, Boolean paddingTop, Boolean paddingRight,
                                      Boolean paddingBottom, Boolean marginLeft, Boolean marginTop,
                                      Boolean marginRight, Boolean marginBottom) {
        applyWindowInsets(view, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft, marginTop,
                marginRight, marginBottom);
    }

    /** Tooltip text (Android 8 and later); the content description stays the caller's. */
    public static void setTooltip(View view, CharSequence text) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(text);
        }
    }
}
