/*
 * Static adapters connect Android views to observable values, and most of them are called by
 * generated bindings. Each binding reads the view tag through unbindIfChanged first. It then
 * either keeps the existing binding, or unsubscribes it and builds a new CompositeSubscription.
 * That composite pushes values onto the view, in two-way variants sends user edits back through
 * the observable's asAction, and removes its own tag when the view detaches. Identity of the
 * observable decides reuse, so the adapters may be called again on every rebind. Most of the later
 * methods only forward to an earlier one under another name.
 */
package city.drill.app.binding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import city.drill.app.ViewIds;
import city.drill.app.Dimens;
import city.drill.app.general.common.ui.widget.animation.ViewAnimators;
import city.drill.app.general.common.ui.widget.filter.TextViewHelper;
import city.drill.app.ui.widget.misc.BetterViewAnimator;
import city.drill.app.util.Pair;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.text.LinkTouchMovementMethod;

import com.google.android.material.textfield.TextInputLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import hu.akarnokd.rxjava2.functions.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Static adapters that tie a view to an observable. Each binding keeps a Pair of the observable
 * and its subscriptions in a view tag. Text bindings and setEnabledWithDebounce use
 * ViewIds.binded2, the other enabled bindings ViewIds.binded_enabled, the checked, activated,
 * selected and expanded bindings ViewIds.binded_state, and the rest ViewIds.binded, so one view can
 * hold one binding of each kind.
 */
public class BindingAdapters {
	/**
	 * One-way and not selectable: the view follows the observable, but edits in the view are never
	 * written back.
	 */
	public static void bindText(TextView view, final CharSequenceObservable observable) {
		bindTextViewWithCharSequence(view, observable, false, false);
	}

	/** The same one-way text binding for a String value. */
	public static void bindText(TextView view, final StringObservable observable) {
		bindTextView(view, observable, false);
	}

	/** An edit field is bound both ways, so the typed text reaches the observable. */
	public static void bindText(EditText view, final StringObservable observable) {
		bindTextView(view, observable, true);
	}

	/**
	 * Selectable installs the link movement method, so links in the text answer taps; edits still
	 * flow one way only.
	 */
	public static void bindSelectableText(TextView view, final CharSequenceObservable observable) {
		bindTextViewWithCharSequence(view, observable, true, false);
	}

	/**
	 * Two-way: text typed into the view is debounced and written back into the observable.
	 */
	public static void bindTextTwoWay(TextView view, final CharSequenceObservable observable) {
		bindTextViewWithCharSequence(view, observable, false, true);
	}

	public static void bindSelectableTextTwoWay(TextView view, final CharSequenceObservable observable) {
		bindTextViewWithCharSequence(view, observable, true, true);
	}

	public static void bindTextViewWithCharSequence(TextView view, final CharSequenceObservable observable, boolean selectable, final boolean twoWay) {
		Timber.d("bindTextViewWithCharSequence() called with: view = %s; observable = %s; twoWay = %s", view, observable, twoWay);
		// A non-null result means this same observable is already bound and nothing more is
		// needed; a different observable, or null, has its old subscriptions dropped here first.
		Pair<CharSequenceObservable, Subscription> binded = unbindIfChanged(view, observable, ViewIds.binded2);
		// With a null observable the old binding is gone and the view keeps whatever text it
		// shows.
		if (observable == null) return;
		if (binded == null) {
			if (selectable) {
				view.setMovementMethod(LinkTouchMovementMethod.getInstance());
			}
			CompositeSubscription subscriptions = new CompositeSubscription();
			// The current value is set at once, so the view does not wait for the first emission
			// to arrive on the main thread.
			TextViewHelper.setTextKeepSelection2(view, observable.getValue());
			// onBackpressureLatest keeps only the newest text if the main thread falls behind; in
			// two-way mode the filter drops values equal to what the view shows, so the user's own
			// edit coming back through the observable is not written into the view again.
			subscriptions.add(observable.toObservable().onBackpressureLatest().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.filter(charSequence -> !twoWay || !TextUtils.equals(view.getText(), charSequence))
							.subscribe(charSequence -> TextViewHelper.setTextKeepSelection2(view, charSequence)
							));
			if (twoWay) {
				// Spannable text goes through RichTextUtils.copyText and other text becomes a
				// String; the 100 ms debounce means a quick burst such as typing "abc" sends only
				// "abc", once typing pauses.
				subscriptions.add(RxTextView.textChanges(view)
						.map(charSequence -> charSequence instanceof Spannable ? RichTextUtils.copyText(charSequence, true) : charSequence.toString())
						.debounce(100, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(observable.asAction()));
			}
			// Detaching unbinds with null, which unsubscribes this composite, this detach
			// subscription included, and clears the tag, so a reattached view needs another bind
			// call.
			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("bindTextViewWithCharSequence: View detached: %s", view))
					.subscribe(ignored -> unbindIfChanged(view, null, ViewIds.binded2))
			);
			// The tag is written last; binded2 is shared with bindTextView and
			// bindTextSwitcherText, so a String binding replaces a CharSequence one on the same
			// view.
			view.setTag(ViewIds.binded2, Pair.of(observable, subscriptions));
		}
	}

	/**
	 * The subscription stored here is the one unbindIfChanged later unsubscribes for this key.
	 */
	public static <T extends ObservableValue<?>> void setBindingTag(View view, T observable, Subscription subscription, int bindingKey) {
		view.setTag(bindingKey, Pair.of(observable, subscription));
	}

	public static void bindTextView(TextView view, final StringObservable observable, final boolean twoWay) {
		Pair<StringObservable, Subscription> binded = unbindIfChanged(view, observable, ViewIds.binded2);
		if (observable == null) return;
		if (binded == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			view.setText(observable.getValue());
			// Unlike the CharSequence variant, onBackpressureBuffer keeps every value in order,
			// and the equality filter applies in both modes, so unchanged text is never set again.
			subscriptions.add(observable.toObservable()
					.onBackpressureBuffer()
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.filter(s -> !TextUtils.equals(view.getText(), s))
					.subscribe(RxTextView.text(view)));
			if (twoWay) {
				// Here debounce runs before toString, so only the settled text is converted and
				// sent.
				subscriptions.add(RxTextView.textChanges(view)
						.debounce(100, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
						.map(charSequence -> charSequence.toString())
						.subscribe(observable.asAction()));
			}
			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("bindTextView: View detached"))
					.subscribe(ignored -> unbindIfChanged(view, null, ViewIds.binded2))
			);
			view.setTag(ViewIds.binded2, Pair.of(observable, subscriptions));
		}
	}

	/**
	 * Uses the binded key, which is shared by visibility, URL, expand, checked-state and integer
	 * bindings, so on one view a second one with a different observable removes the first.
	 */
	public static <T extends ObservableValue<?>> Pair<T, Subscription> getBinding(View view, T observable) {
		return unbindIfChanged(view, observable, ViewIds.binded);
	}

	/**
	 * The tag under bindingKey must be null or a Pair stored by these adapters, because the cast
	 * is unchecked.
	 */
	public static <T extends ObservableValue<?>> Pair<T, Subscription> unbindIfChanged(View view, T observable, int bindingKey) {
		Pair<T, Subscription> binded = (Pair<T, Subscription>) view.getTag(bindingKey);
		// The comparison is by identity: with tag (A, subs), passing A returns the pair untouched,
		// while passing B or null unsubscribes subs, clears the tag and returns null.
		if (binded != null && binded.first != observable) {
			Timber.d("unbindIfChanged: unbind previous observable: %s", view);
			binded.second.unsubscribe();
			if (binded.second instanceof CompositeSubscription)
				((CompositeSubscription) binded.second).clear();
			view.setTag(bindingKey, null);
			binded = null;
		}
		return binded;
	}

	/**
	 * A plain fade in and out, with nothing played after the fade-in ends.
	 */
	public static void bindVisibility(final View view, final BooleanObservable observable) {
		visibilityWithFade(view, null, observable);
	}

	public static void visibilityWithFade(final View view, final Supplier<ValueAnimator> endAnimatorFactory, final BooleanObservable observable) {
		Pair<BooleanObservable, Subscription> binder = getBinding(view, observable);
		// Unlike the other bindings, a null observable also hides the view.
		if (observable == null) {
			view.setVisibility(View.GONE);
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			// The starting state is applied without animation: true gives VISIBLE with alpha 1,
			// false gives GONE with alpha 0.
			view.setVisibility(observable.getValue() ? View.VISIBLE : View.GONE);
			view.setAlpha(observable.getValue() ? 1 : 0);
			// Holds the animation currently running, so that the next change or the unbind cleanup
			// can cancel it.
			ObservableValue<ValueAnimator> animator = new ObservableValue<>();
			// skip(1) drops the first emission, which is taken to be the current value that was
			// just applied without animation.
			subscriptions
					.add(ObservableBridge.asRxObservable(observable)
							.skip(1)
							.onBackpressureBuffer()
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(visible -> {
								// A fresh fade-in starts at 0 and a fresh fade-out at 1; if a fade
								// is running, the new one starts from its current value, so a
								// fade-in cancelled at 0.4 reverses as 0.4 to 0.
								float startAlpha = visible ? 0f : 1F;
								if (animator.getValue() != null) {
									Timber.d("visibilityWithFade: canceling previous animation");
									animator.getValue().cancel();
									startAlpha = (float) animator.getValue().getAnimatedValue();
									animator.setValue(null);
								}
								ValueAnimator anim;
								if (visible) {
									anim = ViewAnimators.animateAlphaWithDuration(view, startAlpha, 1, view.getResources().getInteger(Dimens.standard_animation_duration));
									if (endAnimatorFactory != null) {
										// Android calls onAnimationEnd after onAnimationCancel
										// too, so the flag stops the end animation from starting
										// after a cancelled fade-in.
										anim.addListener(new AnimatorListenerAdapter() {
											private boolean canceled;

											@Override
											public void onAnimationCancel(Animator animation) {
												super.onAnimationCancel(animation);
												canceled = true;
											}

											@Override
											public void onAnimationEnd(Animator animation) {
												super.onAnimationEnd(animation);
												if (canceled) return;
												ValueAnimator endAnimator = endAnimatorFactory.call();
												// The end animator replaces the fade in the holder,
												// so a later change or unbind cancels it as well.
												animator.setValue(endAnimator);
												endAnimator.start();
											}
										});
									}
								} else {
									anim = ViewAnimators.animateAlphaWithDuration(view, startAlpha, 0, view.getResources().getInteger(Dimens.standard_animation_duration));
								}
								animator.setValue(anim);
								anim.start();
							}));
			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("visibilityWithFade: View detached"))
					.subscribe(ignored -> getBinding(view, null))
			);
			// Runs when the composite is unsubscribed: any running fade or end animation is
			// cancelled and alpha set back to 1, so the view is not left half-faded.
			subscriptions.add(rx.subscriptions.Subscriptions.create(() -> {
				if (animator.getValue() != null) {
					Timber.d("visibilityWithFade: canceling previous animation");
					animator.getValue().cancel();
					view.setAlpha(1);
				}
			}));
			view.setTag(ViewIds.binded, Pair.of(observable, subscriptions));
		}
	}

	/**
	 * findViewById searches the whole subtree of each view, so nearer ancestors' subtrees are
	 * tried first and siblings or cousins are found too; the result is null once the root has been
	 * searched.
	 */
	public static View findAncestorViewById(View view, int id) {
		final View[] targetView = {null};
		while (view != null) {
			targetView[0] = view.findViewById(id);
			if (targetView[0] != null) {
				break;
			} else if (view.getParent() instanceof View) {
				view = (View) view.getParent();
			} else {
				view = null;
			}
		}
		return targetView[0];
	}

	/**
	 * Shares the binded2 slot with the text bindings, not binded_enabled.
	 */
	public static void setEnabledWithDebounce(View view, final BooleanObservable observable) {
		Pair<BooleanObservable, Subscription> binder = unbindIfChanged(view, observable, ViewIds.binded2);
		if (observable == null) {
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			// Per-item debounce: true waits 350 ms and is dropped if another value arrives first,
			// while false ends its empty timer at once and applies straight away; true at 0 ms
			// then false at 100 ms never enables the view.
			subscriptions
					.add(ObservableBridge.asRxObservable(observable)
							.debounce(enabled -> enabled ? Observable.timer(350, TimeUnit.MILLISECONDS) : Observable.empty())
							.onBackpressureLatest()
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(RxView.enabled(view)));

			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("setEnabledWithDebounce: View detached"))
					.subscribe(ignored -> unbindIfChanged(view, null, ViewIds.binded2))
			);

			setBindingTag(view, observable, subscriptions, ViewIds.binded2);
		}
	}

	/**
	 * After the fade-in ends, alpha pulses between 1 and 0.5 while scale pulses between scale and
	 * 1.2×scale; with scale 2 the view grows from 2 to 2.4 and back, forever.
	 */
	public static void bindPulseWithScale(final View view, final BooleanObservable observable, float scale) {
		visibilityWithFade(view, () -> {
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0.5f);
			alphaAnimator.setDuration(view.getResources().getInteger(Dimens.standard_animation_duration));
			alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
			alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
			List<Animator> pulseAnimations = new ArrayList<>();
			// Each scale animator resets its property to the base scale when cancelled, so the
			// view does not stop part-way through a pulse.
			for (final Property property : new Property[]{View.SCALE_X, View.SCALE_Y}) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, 1 * scale, 1.2f * scale);
				objectAnimator.setDuration(view.getResources().getInteger(Dimens.standard_animation_duration));
				objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
				objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
				objectAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationCancel(Animator animation) {
						super.onAnimationCancel(animation);
						property.set(view, 1 * scale);
					}
				});
				pulseAnimations.add(objectAnimator);
			}
			AnimatorSet pulseAnimationSet = new AnimatorSet();
			pulseAnimationSet.playTogether(pulseAnimations);
			// The scale set is driven by the alpha animator: it starts when alpha starts and is
			// cancelled with it, so cancelling the one stored animator stops the whole pulse.
			alphaAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					pulseAnimationSet.cancel();
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					pulseAnimationSet.start();
				}
			});
			// Only the alpha animator is returned, and visibilityWithFade stores and cancels it; a
			// fade-out during a pulse starts from the pulse's current alpha.
			return alphaAnimator;
		}, observable);
	}

	public static void bindPulse(final View view, final BooleanObservable observable) {
		bindPulseWithScale(view, observable, 1);
	}

	/**
	 * There is no skip and no observeOn: every non-null emission, the first included, loads its
	 * URL on the thread that emitted it.
	 */
	public static void bindWebViewUrl(final WebView view, final StringObservable observable) {
		Pair<StringObservable, Subscription> binder = getBinding(view, observable);
		if (observable == null) {
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			subscriptions
					.add(ObservableBridge.asRxObservable(observable)
							.filter(url -> url != null)
							.subscribe(url -> view.loadUrl(url)));
			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("bindEditText: View detached"))
					.subscribe(ignored -> getBinding(view, null))
			);
			view.setTag(ViewIds.binded, Pair.of(observable, subscriptions));
		}
	}

	public static void setExpanded2(final View view, final BooleanObservable observable) {
		Timber.d("setExpanded() called with: view = %s; observable = %s", view, observable);
		Pair<BooleanObservable, Subscription> binder = getBinding(view, observable);
		if (observable == null) {
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();

			// The starting state is applied without animation; an expanded view gets WRAP_CONTENT
			// height, which needs its layout params to be set already.
			view.setVisibility(observable.getValue() ? View.VISIBLE : View.GONE);
			if (observable.getValue() && view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			}
			// Holds the running height animation, so that a new change cancels it before starting
			// the next.
			ObservableValue<ValueAnimator> animatorObservable = new ObservableValue<>();
			subscriptions
					.add(observable
							.toObservable()
							.skip(1)
							.subscribe(expanded -> {
								if (animatorObservable.getValue() != null) animatorObservable.getValue().cancel();
								ValueAnimator animator;
								if (expanded) {
									// The parent must be a View; the child is measured at the
									// parent's inner width with no height limit, to find its full
									// content height, and then animated from 1 to that height.
									View parent = (View) view.getParent();
									view.measure(
											View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
											View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.UNSPECIFIED));
									animator = ViewAnimators.heightAnimator(view, 1, view.getMeasuredHeight());
								} else {
									// Collapsing animates from the current laid-out height down to
									// 0.
									animator = ViewAnimators.heightAnimator(view, view.getHeight(), 0);
								}
								animatorObservable.setValue(animator);
								animator.start();
							}));
			subscriptions.add(RxView.detaches(view)
					.doOnNext(ignored -> Timber.d("setExpanded: View detached"))
					.subscribe(ignored -> getBinding(view, null)));
			view.setTag(ViewIds.binded, Pair.of(observable, subscriptions));
		}
	}

	public static void setDisplayedChildId(final BetterViewAnimator view, int id) {
		view.setDisplayedChildId(id);
	}

    public static void bindCheckedState(final CompoundButton compoundButton, final BooleanObservable observable) {
		Pair<BooleanObservable, Subscription> binder = getBinding(compoundButton, observable);
		if (observable == null) {
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			subscriptions
					.add(ObservableBridge.asRxObservable(observable)
							.filter(checked -> checked != compoundButton.isChecked())
							.subscribe(com.jakewharton.rxbinding.widget.RxCompoundButton.checked(compoundButton)));
			// RxBinding's checkedChanges emits the button's current state on subscribe, so that
			// state is written into the observable at once; user toggles follow.
			subscriptions
					.add(com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges(compoundButton)
							.subscribe(observable.asAction()));
			subscriptions.add(RxView.detaches(compoundButton)
					.doOnNext(ignored -> Timber.d("bindCompoundButton: View detached"))
					.subscribe(ignored -> getBinding(compoundButton, null))
			);
			compoundButton.setTag(ViewIds.binded, Pair.of(observable, subscriptions));
		}
	}

	public static void bindIntegerEditText(final EditText editText, final ObservableValue<Integer> observable) {
		Pair<ObservableValue<Integer>, Subscription> binder = getBinding(editText, observable);
		if (observable == null) {
			return;
		}
		if (binder == null) {
			CompositeSubscription subscriptions = new CompositeSubscription();
			// The value's intValue is formatted as text; text the field already shows is skipped,
			// so the cursor is not reset while the user types.
			subscriptions
					.add(ObservableBridge.asRxObservable(observable)
							.map(value -> Integer.toString(value.intValue()))
							.filter(s -> !TextUtils.equals(editText.getText(), s))
							.onBackpressureBuffer()
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(RxTextView.text(editText)));
			// Parsed input after typing settles; null when the text is empty or not a number
			Observable parsedValues = RxTextView.textChanges(editText)
					.debounce(1000L, TimeUnit.MILLISECONDS)
					.concatMap(charSequence -> Observable.just(Boolean.TRUE)
							.map(ignored -> TextUtils.isEmpty(charSequence) ? null
									: Integer.valueOf(Integer.parseInt(charSequence.toString())))
							.onErrorResumeNext(throwable -> {
								// A parse failure, such as "12a" or a number beyond int range,
								// turns into a null for that one value only, because the parse
								// runs inside concatMap and the shared stream keeps going.
								Timber.e(throwable, "onErrorResumeNext");
								return Observable.just(null);
							}))
					.onBackpressureBuffer()
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.share();
			// Only parsed numbers reach the observable; share lets both filters use a single
			// text-changes subscription.
			subscriptions
					.add(parsedValues
							.filter((rx.functions.Func1<Integer, Boolean>) value -> value != null)
							.subscribe(observable.asAction()));
			// Empty or invalid input restores the observable's value and selects it: if it holds 7
			// and the user clears the field, "7" returns selected after one second without typing.
			subscriptions
					.add(parsedValues
							.filter((rx.functions.Func1<Integer, Boolean>) value -> value == null)
							.subscribe(ignored -> {
								editText.setText(Integer.toString(observable.getValue().intValue()));
								editText.selectAll();
							}));
			subscriptions.add(RxView.detaches(editText)
					.doOnNext(ignored -> Timber.d("bindEditText: View detached"))
					.subscribe(ignored -> getBinding(editText, null))
			);
			editText.setTag(ViewIds.binded, Pair.of(observable, subscriptions));
		}
	}

	public static void setImageResourceId(ImageView imageView, int resourceId) {
		imageView.setImageResource(resourceId);
	}

	public static void bindTextString(TextView textView, StringObservable stringObservable) {
		bindTextView(textView, stringObservable, false);
	}

	public static void bindTextStringTwoWay(TextView textView, StringObservable stringObservable) {
		bindTextView(textView, stringObservable, true);
	}

	/**
	 * Each TextSwitcher alternates between two TextViews, so both get the link movement method.
	 */
	public static void bindTextSwitcherText(TextSwitcher textSwitcher, final CharSequenceObservable observable) {
		Pair<CharSequenceObservable, Subscription> binded = unbindIfChanged(textSwitcher, observable, ViewIds.binded2);
		if (observable == null) return;
		if (binded == null) {
			((TextView) textSwitcher.getCurrentView()).setMovementMethod(LinkTouchMovementMethod.getInstance());
			((TextView) textSwitcher.getNextView()).setMovementMethod(LinkTouchMovementMethod.getInstance());
			CompositeSubscription subscriptions = new CompositeSubscription();
			textSwitcher.setText(observable.getValue());
			// The comparison uses the text of the child currently shown; setting the text shows it
			// on the other child.
			subscriptions.add(ObservableBridge.asRxObservable(observable)
					.onBackpressureBuffer()
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.filter(charSequence -> !TextUtils.equals(((TextView) textSwitcher.getCurrentView()).getText(), charSequence))
					.subscribe(com.jakewharton.rxbinding.widget.RxTextSwitcher.text(textSwitcher)));

			subscriptions.add(RxView.detaches(textSwitcher)
					.doOnNext(ignored -> Timber.d("bindTextSwitcherText: View detached: %s", textSwitcher))
					.subscribe(ignored -> unbindIfChanged(textSwitcher, null, ViewIds.binded2))
			);
			setBindingTag(textSwitcher, observable, subscriptions, ViewIds.binded2);
		}
	}

	public static void setHint(TextInputLayout textInputLayout, String hint) {
		textInputLayout.setHint(hint);
	}

	// Forwards touches on this view to the view with the given id found in this view or its ancestors
	public static void bindTouchForwarding(View view, int targetViewId) {
		// Returns early when the binded tag holds this same id as an Integer.
		Object binded = view.getTag(ViewIds.binded);
		if (binded instanceof Integer && targetViewId == (Integer) binded) return;
		// The target is looked up once, at bind time, and a missing id fails at once with an
		// exception.
		final View targetView = findAncestorViewById(view, targetViewId);
		if (targetView == null) {
			throw new IllegalArgumentException("Invalid view id to bind with " + targetViewId);
		}
		// Each touch event goes to the target, and the target's result decides whether this view
		// consumes it.
		view.setOnTouchListener((v, event) -> {
			return targetView.dispatchTouchEvent(event);
		});
	}

	// ---- adapters the generated bindings call under their own names

	/**
	 * Applies the observable's value now and again on each later change (on the main thread). The
	 * binding sits in the view tag at bindingKey until the view is detached or another observable
	 * is bound there; binding the same observable again does nothing.
	 */
	public static <T> void bindValue(final View view, final ObservableValue<T> observable, final int bindingKey,
									 final rx.functions.Action1<T> apply) {
		Pair<ObservableValue<T>, Subscription> binded = unbindIfChanged(view, observable, bindingKey);
		// A non-null binded means this same observable is already bound.
		if (observable == null || binded != null) {
			return;
		}
		CompositeSubscription subscriptions = new CompositeSubscription();
		// The current value is applied at once on the calling thread; skip(1) below drops the
		// first emission, which is taken to be this same value.
		apply.call(observable.getValue());
		subscriptions.add(observable.toObservable().skip(1).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apply));
		subscriptions.add(RxView.detaches(view).subscribe(ignored -> unbindIfChanged(view, null, bindingKey)));
		setBindingTag(view, observable, subscriptions, bindingKey);
	}

	/**
	 * A null Boolean counts as false.
	 */
	private static boolean isSet(Boolean value) {
		return value != null && value;
	}

	/** Enabled while the observable is true. */
	public static void bindEnabled(View view, BooleanObservable observable) {
		bindValue(view, observable, ViewIds.binded_enabled, value -> view.setEnabled(isSet(value)));
	}

	public static void BindEnabled(View view, BooleanObservable observable) {
		bindEnabled(view, observable);
	}

	public static void bindEnabledState(View view, BooleanObservable observable) {
		bindEnabled(view, observable);
	}

	public static void setEnabled(View view, BooleanObservable observable) {
		bindEnabled(view, observable);
	}

	public static void bindAvailability(View view, BooleanObservable observable) {
		bindEnabled(view, observable);
	}

	public static void setButtonState(View view, BooleanObservable observable) {
		bindEnabled(view, observable);
	}

	/** Enabled while the observable (a loading flag) is false. */
	public static void bindSeekBarState(View view, BooleanObservable loading) {
		bindValue(view, loading, ViewIds.binded_enabled, value -> view.setEnabled(!isSet(value)));
	}

	/** Enabled unless the index is the first (a "previous" button). */
	public static void applyIndex(View view, int index) {
		// Index 0, or any negative index, disables; 3 enables.
		view.setEnabled(index > 0);
	}

	/** Shown (VISIBLE) while the observable is true, else GONE, without animation. */
	public static void setVisibility(View view, BooleanObservable observable) {
		// Uses the binded slot, the same one as visibilityWithFade and bindCheckedState, so these
		// replace one another on one view.
		bindValue(view, observable, ViewIds.binded, value -> view.setVisibility(isSet(value) ? View.VISIBLE : View.GONE));
	}

	public static void setVisibilityObservable(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	public static void bindHintVisibility(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	public static void bindButtonState(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	public static void bindState(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	public static void bindContainer(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	public static void bindContainerState(View view, BooleanObservable observable) {
		setVisibility(view, observable);
	}

	/** Checks a checkable view (or activates any other view) while the observable is true. */
	public static void bindChecked(View view, BooleanObservable observable) {
		// The checked, activated, selected and expanded bindings share binded_state, so a view
		// keeps only the last of them.
		bindValue(view, observable, ViewIds.binded_state, value -> {
			if (view instanceof android.widget.Checkable) {
				((android.widget.Checkable) view).setChecked(isSet(value));
			} else {
				view.setActivated(isSet(value));
			}
		});
	}

	/** Activated while the observable is true (the drawable's activated state shows it). */
	public static void bindImageActivated(View view, BooleanObservable observable) {
		bindValue(view, observable, ViewIds.binded_state, value -> view.setActivated(isSet(value)));
	}

	/** Selected while the observable is true. */
	public static void bindSelected(View view, BooleanObservable observable) {
		bindValue(view, observable, ViewIds.binded_state, value -> view.setSelected(isSet(value)));
	}

	public static void bindIcon(View view, BooleanObservable observable) {
		bindImageActivated(view, observable);
	}

	public static void bindImageState(View view, BooleanObservable observable) {
		bindImageActivated(view, observable);
	}

	public static void bindFlag(View view, BooleanObservable observable) {
		bindImageActivated(view, observable);
	}

	public static void bindToggle(View view, BooleanObservable observable) {
		bindImageActivated(view, observable);
	}

	public static void applyStatus(View view, BooleanObservable observable) {
		bindImageActivated(view, observable);
	}

	/** Two-way checked state. */
	public static void setCheckedListener(CompoundButton view, BooleanObservable observable) {
		bindCheckedState(view, observable);
	}

	public static void setHintEnabled(CompoundButton view, BooleanObservable observable) {
		bindCheckedState(view, observable);
	}

	/** All lines while expanded, one ellipsized line otherwise. */
	public static void bindExpanded(TextView view, BooleanObservable observable) {
		bindValue(view, observable, ViewIds.binded_state, value -> {
			// Ellipsize is cleared while expanded, so long text wraps instead of being cut off.
			view.setEllipsize(isSet(value) ? null : TextUtils.TruncateAt.END);
			view.setMaxLines(isSet(value) ? Integer.MAX_VALUE : 1);
		});
	}

	public static void setUnderlined(TextView view, BooleanObservable observable) {
		// Only the underline bit is changed: with flags 0x81, setting gives 0x89 and clearing
		// gives 0x81 again, and other paint flags are kept.
		bindValue(view, observable, ViewIds.binded, value -> view.setPaintFlags(isSet(value)
				? view.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
				: view.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG));
	}

	/** Pulses the icon at the given scale while the observable is true. */
	public static void bindTint(View view, BooleanObservable observable, float scale) {
		bindPulseWithScale(view, observable, scale);
	}

	/** Links in the text (a popup's linkified words) answer taps. */
	public static void bindCharSequence(TextView view, CharSequenceObservable observable) {
		bindSelectableText(view, observable);
	}

	public static void bindTextValue(TextView view, CharSequenceObservable observable) {
		bindText(view, observable);
	}

	public static void setObservableText(TextView view, CharSequenceObservable observable) {
		bindText(view, observable);
	}

	public static void setTextObservable(TextView view, CharSequenceObservable observable) {
		bindText(view, observable);
	}

	/** The reader's phrase text: its words become links (the word command), so taps reach them. */
	public static void bindWrapText(TextView view, CharSequenceObservable observable) {
		bindSelectableText(view, observable);
	}

	public static void setText(TextView view, CharSequenceObservable observable) {
		bindText(view, observable);
	}

	public static void setText(TextView view, StringObservable observable) {
		bindTextView(view, observable, false);
	}

	/** An edit field is bound both ways. */
	public static void setText(EditText view, StringObservable observable) {
		bindTextView(view, observable, true);
	}

	public static void bindStringText(TextView view, StringObservable observable) {
		bindTextView(view, observable, false);
	}

	public static void setButtonText(TextView view, StringObservable observable) {
		bindTextView(view, observable, false);
	}

	/**
	 * Binds the string as the view's text, one way.
	 */
	public static void setImage(TextView view, StringObservable observable) {
		bindTextView(view, observable, false);
	}

	public static void bindEditText(EditText view, ObservableValue<Integer> observable) {
		bindIntegerEditText(view, observable);
	}

	/**
	 * IntObservable is passed on as an ObservableValue<Integer>.
	 */
	public static void bindIntValue(EditText view, IntObservable observable) {
		bindIntegerEditText(view, observable);
	}

	public static void bindInputType(EditText view, IntObservable observable) {
		// A null value leaves the current input type in place.
		bindValue(view, observable, ViewIds.binded, value -> {
			if (value != null) {
				view.setInputType(value);
			}
		});
	}

	public static void setInputHint(TextInputLayout view, String hint) {
		setHint(view, hint);
	}

	public static void setUrl(WebView view, StringObservable observable) {
		bindWebViewUrl(view, observable);
	}

	/** An image view shows the icon resource (0 clears). */
	public static void setIconResource(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/**
	 * A hint overlay's stand-in for a lesson button: touches on it go to the view with this id, found
	 * when touched in its ancestors (the button lies under the overlay).
	 */
	public static void setIconResource(View view, int targetViewId) {
		view.setOnTouchListener((v, event) -> {
			// Unlike bindTouchForwarding, the target is looked up on every touch, starting from
			// the parent; the view itself is excluded, so it never sends events to itself, and
			// with no target the event is not consumed.
			View target = v.getParent() instanceof View ? findAncestorViewById((View) v.getParent(), targetViewId) : null;
			return target != null && target != v && target.dispatchTouchEvent(event);
		});
	}

	public static void bindImageResource(ImageView view, int resId) {
		setImageResourceId(view, resId);
	}

	/** Selects the level of a level-list image (position, indent level or badge count). */
	public static void bindImagePosition(ImageView view, int level) {
		view.setImageLevel(level);
	}

	/** Sets the layout width in pixels. */
	public static void setLayoutWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// setLayoutParams asks for a new layout, so it is called only when the width actually
		// changes; views without layout params are left alone.
		if (params != null && params.width != width) {
			params.width = width;
			view.setLayoutParams(params);
		}
	}

	/** Applies a text appearance to a text view, or to each text view of a switcher. */
	public static void setHintStyle(View view, int textAppearance) {
		// 0 means no text appearance, so nothing is changed.
		if (textAppearance == 0) {
			return;
		}
		// TextView is tested before ViewGroup, and the recursion reaches every descendant TextView
		// at any depth.
		if (view instanceof TextView) {
			((TextView) view).setTextAppearance(view.getContext(), textAppearance);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setHintStyle(((ViewGroup) view).getChildAt(i), textAppearance);
			}
		}
	}

	public static View findView(View view, int id) {
		return findAncestorViewById(view, id);
	}
}
