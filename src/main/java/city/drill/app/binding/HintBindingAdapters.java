/*
 * Static setters for drawables, colors, typefaces, rich text and movement methods, plus observable
 * bindings for SeekArc and CombinedArcView. Those bindings reuse BindingAdapters.getBinding and
 * the ViewIds.binded tag, so they follow the same rules: binding the same observable again does
 * nothing, and the binding is dropped on detach. Adapters that take a MessageType get an
 * observable from MessageAccessor and pass it to BindingAdapters' text bindings. bindHintView
 * keeps a label positioned above a SeekBar's thumb.
 */
package city.drill.app.binding;

import android.animation.LayoutTransition;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import city.drill.app.ViewIds;
import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.ui.widget.CombinedArcView;
import city.drill.app.ui.widget.attr.ThemeAttrs;
import city.drill.app.util.Pair;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ThemeAttributes;
import city.drill.app.util.text.LinkTouchMovementMethod;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.triggertrap.seekarc.SeekArc;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;

import rx.Subscription;

import timber.log.Timber;

public class HintBindingAdapters {
	public static void setLayoutChangingEnabled(ViewGroup view, boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (enabled) {
				// The ViewGroup must already have a LayoutTransition, because getLayoutTransition
				// is used without a null check.
				view.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
			} else {
				view.getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);
			}
		}
	}

	public static void setImageUri2(final ImageView imageView, final String url, final int placeholderId) {
		Timber.d("setImageUri() called with: imageView = %s; uri = %s; placeholder = %s", imageView, url, placeholderId);
		if (StringUtils.isEmpty(url)) {
			imageView.setImageResource(placeholderId);
		} else {
			// The placeholder is shown at once, and Picasso later replaces it with the loaded
			// image.
			imageView.setImageResource(placeholderId);
			RequestCreator creator = Picasso.get().load(url);
			creator.c();
			creator.into(imageView);
		}
	}

	public static void setProgressDrawableRes(final ProgressBar progressBar, int progressDrawable) {
		progressBar.setProgressDrawable(AppCompatResources.getDrawable(progressBar.getContext(), progressDrawable));
	}

	public static void bindSeekArc(final SeekArc seekArc, final ObservableValue<Integer> progressObservable, final ObservableValue<ThemeAttrs> attrsObservable) {
		// The binding is keyed on the progress observable only, so changing just the attrs
		// observable does not rebind.
		Pair<ObservableValue<Integer>, Subscription> binder = BindingAdapters.getBinding(seekArc, progressObservable);
		if (progressObservable == null) {
			return;
		}
		if (binder == null) {
			rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
			// The equality filter skips progress the arc already shows, which keeps updates from
			// the listener below from going round the loop again.
			subscriptions
					.add(progressObservable
							.toObservable()
							.filter(value -> value != seekArc.getProgress())
							.subscribe(progress -> seekArc.setProgress(progress)));
			seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
				@Override
				public void a(SeekArc seekArc) {

				}

				@Override
				public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
					// Every change is written back, whether or not the user made it, including
					// changes made by setProgress above.
					progressObservable.setValue(progress);
				}

				@Override
				public void b(SeekArc seekArc) {

				}
			});
			// The attrs' primary, secondary and tertiary entries become the arc color, progress
			// color and thumb drawable; the colors are skipped when unchanged, but the thumb is
			// set on every emission.
			subscriptions.add(attrsObservable
					.toObservable()
					.map(attrs -> androidx.core.content.ContextCompat.getColor(seekArc.getContext(), attrs.resolvePrimary(seekArc.getContext())))
					.filter(value -> value != seekArc.getArcColor())
					.subscribe(seekArc::setArcColor));
			subscriptions.add(attrsObservable
					.toObservable()
					.map(attrs -> androidx.core.content.ContextCompat.getColor(seekArc.getContext(), attrs.resolveSecondary(seekArc.getContext())))
					.filter(value -> value != seekArc.getProgressColor())
					.subscribe(seekArc::setProgressColor));
			subscriptions.add(attrsObservable
					.toObservable()
					.map(attrs -> androidx.core.content.ContextCompat.getDrawable(seekArc.getContext(), attrs.resolveTertiary(seekArc.getContext())))
					.subscribe(seekArc::setThumb));
			subscriptions.add(com.jakewharton.rxbinding.view.RxView.detaches(seekArc)
					.doOnNext(ignored -> Timber.d("bindSeekArc: View detached"))
					.subscribe(ignored -> BindingAdapters.getBinding(seekArc, null))
			);
			seekArc.setTag(ViewIds.binded, Pair.of(progressObservable, subscriptions));
		}
	}

	public static void setSelectedTabIndicatorRes(TabLayout tabLayout, int res) {
		tabLayout.setSelectedTabIndicator(res);
	}

	public static void setThumbRes(SeekBar seekBar, int drawableRes) {
		seekBar.setThumb(AppCompatResources.getDrawable(seekBar.getContext(), drawableRes));
	}

    public static void setCardBackgroundColorRes(CardView cardView, int colorRes) {
        // The drawable state is refreshed, so the new color state list shows the color for the
        // card's current state.
        cardView.setCardBackgroundColor(ThemeAttributes.resolveColorStateList(colorRes, cardView.getContext()));
        cardView.refreshDrawableState();
    }

	public static void setTextBold(TextView textView, boolean bold) {
		// A null typeface with a style picks the default font family in that style.
		textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	public static void setRichText(TextView textView, MessageType item) {
		// The message is read once, so later message changes are not followed here.
		textView.setText(RichTextUtils.fromHtmlWithContext(MessageAccessor.getMessage(item), textView.getContext()));
	}

	public static void setTextAndMovement(TextView textView, CharSequence charSequence) {
		// The movement method is set first, so links in the new text answer taps.
		textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
		textView.setText(charSequence);
	}

	/**
	 * Each emission replaces all segments, and there is no observeOn, so the segments are set on
	 * the emitting thread.
	 */
	public static void bindCombinedArcView(CombinedArcView spectatorView, ObservableValue<List<CombinedArcView.ArcSegment>> value) {
		Pair<ObservableValue<List<CombinedArcView.ArcSegment>>, Subscription> binder = BindingAdapters.getBinding(spectatorView, value);
		if (value == null) {
			return;
		}
		if (binder == null) {
			Timber.d("bindCombinedArcView: bind");
			rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
			subscriptions
					.add(value
							.toObservable()
							.subscribe(v -> spectatorView.setArcSegments(v)));
			subscriptions.add(com.jakewharton.rxbinding.view.RxView.detaches(spectatorView)
					.doOnNext(ignored -> Timber.d("bindCombinedArcView: View detached"))
					.subscribe(ignored -> BindingAdapters.getBinding(spectatorView, null))
			);
			spectatorView.setTag(ViewIds.binded, Pair.of(value, subscriptions));
		}
	}

	public static void bindHintView(SeekBar seekBar, int viewId) {
		final View targetView = BindingAdapters.findAncestorViewById(seekBar, viewId);
		if (targetView == null) {
			throw new IllegalArgumentException("Invalid view id to bind with");
		}

		Runnable layoutHintViewRunnable = () -> {
			// Subtracting the thumb offset from each padding measures the track from thumb centre
			// to thumb centre.
			int paddingLeft = seekBar.getPaddingLeft() - seekBar.getThumbOffset();
			int paddingRight = seekBar.getPaddingRight() - seekBar.getThumbOffset();
			int seekBarWidth = seekBar.getWidth() - paddingLeft - paddingRight;
			int minLeft = 0;
			// With width 500, padding 20 each side, thumb offset 10 and progress 50 of 100, the
			// track is 480 wide and the thumb sits 240 in; a 60-wide label gets left 210 and x =
			// seekBar x + 210, capped at seekBar x + 440.
			int distanceToTravel = (int) (seekBarWidth * (seekBar.getProgress() / (float) seekBar.getMax()));
			// Offset the distance to center the view over the thumb
			int offsetForView = targetView.getWidth() / 2;
			int left = Math.max(minLeft, distanceToTravel - offsetForView);
			targetView.setX(Math.min(seekBar.getX() + left, seekBar.getX() + seekBar.getWidth() - targetView.getWidth()));
		};
		// RxJava 2 disposables, which RxBinding 2 needs; they are not stored in a tag, so each
		// call adds another set, and that set is cleared when the SeekBar detaches.
		io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
		// RxSeekBar.changes emits the current progress on subscribe, which places the label at
		// once; layout changes of the label reposition it again, for instance once its width is
		// known.
		subscriptions
				.add(com.jakewharton.rxbinding2.widget.RxSeekBar.changes(seekBar)
						.subscribe(progress -> layoutHintViewRunnable.run()));
		subscriptions
				.add(com.jakewharton.rxbinding2.view.RxView
						.layoutChanges(targetView)
						.subscribe(ignored -> layoutHintViewRunnable.run()));
		subscriptions.add(com.jakewharton.rxbinding2.view.RxView.detaches(seekBar)
				.doOnNext(ignored -> Timber.d("bindHintView: View detached"))
				.subscribe(ignored -> subscriptions.clear()));
	}

	public static void bindMessageTextTwoWay(TextView textView, MessageType item) {
		BindingAdapters.bindTextTwoWay(textView, MessageAccessor.getTextObservable(item));
	}

	public static void bindMessageSelectableTextTwoWay(TextView textView, MessageType item) {
		BindingAdapters.bindSelectableTextTwoWay(textView, MessageAccessor.getTextObservable(item));
	}

	public static void bindMessageStringTwoWay(TextView textView, MessageType item) {
		BindingAdapters.bindTextStringTwoWay(textView, MessageAccessor.getStringObservable(item));
	}

	public static void setSelectableEnabled(TextView view, boolean enabled) {
		if (enabled) {
			view.setMovementMethod(LinkTouchMovementMethod.getInstance());
		} else {
			view.setMovementMethod(null);
		}
	}

	// ---- message-key adapters the generated bindings call under their own names: each shows the
	// message of the key and follows it when the messages change (another language)

	public static void setPrompt(TextView textView, MessageType key) {
		// Repeated calls with the same key are no-ops only when getMessageMedia returns the same
		// observable instance, because bindings compare by identity.
		BindingAdapters.bindText(textView, MessageAccessor.getMessageMedia(key));
	}

	public static void bindHint(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindHintAction(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindHintLabel(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindHintPrompt(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindHintText(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindPrompt(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void bindPromptAnchor(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setHint(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setHintAction(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setHintActionButton(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setHintState(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setHintText(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setPromptHint(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setPromptText(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setRegistrationHint(TextView textView, MessageType key) {
		setPrompt(textView, key);
	}

	public static void setPlainTextTwoWay(TextView textView, MessageType key) {
		// Two-way, so edits to the view are written into the message's observable.
		BindingAdapters.bindTextTwoWay(textView, MessageAccessor.getMessageMedia(key));
	}

	/** Whether links in the text answer touches. */
	public static void setHintVisible(TextView textView, boolean enabled) {
		setSelectableEnabled(textView, enabled);
	}

	public static void setPromptFlag(TextView textView, boolean enabled) {
		setSelectableEnabled(textView, enabled);
	}

	public static void setTextFlag(TextView textView, boolean enabled) {
		setSelectableEnabled(textView, enabled);
	}

	/** Selected state, which picks the selected text color of the color state list. */
	public static void setSelectedTextColor(TextView textView, Boolean selected) {
		// A null counts as not selected.
		textView.setSelected(selected != null && selected);
	}

	public static void setTabIndicator(TabLayout tabLayout, int res) {
		setSelectedTabIndicatorRes(tabLayout, res);
	}

	public static void setThumbDrawable(SeekBar seekBar, int drawableRes) {
		setThumbRes(seekBar, drawableRes);
	}

	public static void setSeekBarDrawable(SeekBar seekBar, int drawableRes) {
		setProgressDrawableRes(seekBar, drawableRes);
	}

	public static void setProgressValue(SeekBar seekBar, int progress) {
		seekBar.setProgress(progress);
	}

	public static void setTrailBarColor(CardView cardView, int colorAttr) {
		setCardBackgroundColorRes(cardView, colorAttr);
	}

	public static void bindArc(SeekArc seekArc, ObservableValue<Integer> progress, ObservableValue<ThemeAttrs> attrs) {
		bindSeekArc(seekArc, progress, attrs);
	}

	public static void bindArcItems(CombinedArcView view, ObservableValue<List<CombinedArcView.ArcSegment>> value) {
		bindCombinedArcView(view, value);
	}
}
