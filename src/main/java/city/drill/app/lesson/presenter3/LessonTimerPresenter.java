/*
 * Drives the lesson's time circle and progress text from clock ticks. observeTimeUpdates merges
 * two inputs. Resume events emit the current time with no timings, and interval ticks ask
 * timingsProvider for the timings at the current time. updateTimeInformation refreshes the
 * elapsed/total text and percentage on every emission. updateTimeCircle redraws the arc only after
 * a tolerance filter, and also when elapsedTimeColor changes. Results are published through
 * observable fields the layout binds, several of which are also exposed under a second name.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.bus.ActionRequest;
import android.content.Context;
import android.view.View;

import city.drill.app.Dimen;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.model.ActionModel;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.ui.widget.CombinedArcView;
import city.drill.app.util.Pair;
import city.drill.app.util.NumberUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Class to manage a time circle representation of the lesson.
 */
public class LessonTimerPresenter extends ActionModel {
	// the circle keeps the previous timings until the remaining time has dropped by more than this
	static final long TOLERANCE_MILLIS = TimeUnit.SECONDS.toMillis(5);

	/**
	 * Takes a wall-clock time in milliseconds, since observeTimeUpdates passes
	 * System.currentTimeMillis(). It is called on whatever thread the interval stream emits on,
	 * before observeOn.
	 */
	Func1<Long, ProgramTimings> timingsProvider;

	public StringObservable timeCircleText = new StringObservable();

	public StringObservable timeInformationText = new StringObservable();

	public IntObservable progressPercent = new IntObservable(0);

	/**
	 * Receives the tick time from observeTimeUpdates converted with NumberUtils.toInt, not a
	 * percentage. progressPercent holds the percentage.
	 */
	public ObservableValue<Integer> progress = new ObservableValue<>(0);

	/**
	 * Colour of the elapsed arc, read in updateTimeCircle. Its stream is also combined in
	 * observeTimeUpdates, so a colour change redraws the circle with the last kept timings.
	 */
	ObservableValue<Integer> elapsedTimeColor;

	public ObservableValue<List<CombinedArcView.ArcSegment>> arcSegments = new ObservableValue<>();

	/**
	 * Starts enabled and is overwritten by the stream given to observeClockInteraction.
	 */
	public BooleanObservable clockInteractionEnabled = new BooleanObservable(true);

	// The names the player-controls layout binds: the same objects as the fields above.
	public final ObservableValue<List<CombinedArcView.ArcSegment>> arcItems = arcSegments;
	public final StringObservable subtitle = timeCircleText;
	public final BooleanObservable clockEnabled = clockInteractionEnabled;
	// The progress-info title: the elapsed/total text set together with progressPercent.
	public final StringObservable count = timeInformationText;

	/**
	 * Used only to look up the arc stroke width in updateTimeCircle.
	 */
	Context context;

	public LessonTimerPresenter(Func1<Long, ProgramTimings> timingsProvider,
								@LessonElapsedTimeColor ObservableValue<Integer> elapsedTimeColor,
								@ForApplication Context context) {
		this.timingsProvider = timingsProvider;
		this.context = context;
		this.elapsedTimeColor = elapsedTimeColor;

		bindActions();
	}

	/**
	 * Inside the lambda, clockInteractionEnabled is the emitted Boolean; in subscribe it is the
	 * field. The caller owns the returned Disposable and stops the updates by disposing it.
	 */
	public Disposable observeClockInteraction(Flowable<Boolean> clockInteractionEnabledStream) {
		return clockInteractionEnabledStream.doOnNext(clockInteractionEnabled -> Timber.d("clock interaction enabled state: %1$b", clockInteractionEnabled))
											.subscribe(clockInteractionEnabled.asConsumer());
	}

	/**
	 * Both inner streams start with just(true), so a first pair goes out on subscription without
	 * waiting for a tick or resume. Every pair, including a resume pair with null timings, first
	 * updates the text. scan then keeps the previous pair while both have timings and the
	 * remaining time fell by less than TOLERANCE_MILLIS. For example, with prev 60000 ms and cur
	 * 56000, 55000 < 56000, so prev is kept; a cur of 55000 replaces it. combineLatest waits for a
	 * first colour and re-emits on colour changes. The circle is then redrawn on the main thread,
	 * and progress receives the pair's time.
	 */
	public Subscription observeTimeUpdates(rx.Observable<?> intervalStream,
								  rx.Observable<?> clockResumeEvents) {
		// get timings periodically
		return rx.Observable.combineLatest(
			rx.Observable.merge(
				// on each resume event emit the current time without timings
				rx.Observable.merge(
						rx.Observable.just(true),
						clockResumeEvents
					)
					.map(nill -> Pair.of(System.currentTimeMillis(), (ProgramTimings) null)),
				// emit immediately & periodically using selected interval
				rx.Observable.merge(
						rx.Observable.just(true),
						intervalStream
					)
					.map(nil -> System.currentTimeMillis())
					.map(currentTime -> Pair.of(currentTime, timingsProvider.call(currentTime)))
			).doOnNext(timingsPair -> updateTimeInformation(timingsPair.second))
			 // keep the previous timings while the remaining time has not dropped by more than the tolerance
			.scan((prev, cur) -> prev.second != null && cur.second != null
							   && prev.second.remainingDuration - TOLERANCE_MILLIS < cur.second.remainingDuration
							   ? prev : cur)
			 // drop repeated values
			.distinctUntilChanged(),
			elapsedTimeColor.toObservable(),
			TimerCombiner.INSTANCE)
			.observeOn(AndroidSchedulers.mainThread())
			.doOnNext(timingsPair -> updateTimeCircle((ProgramTimings) ((Pair) timingsPair).second))
			.map(timingsPair -> (Long) ((Pair) timingsPair).first)
			.map(currentTime -> NumberUtils.toInt((Long) currentTime))
			.subscribe(progress.asAction());
	}

	/**
	 * Same lookup the tick stream uses, without updating any observable field.
	 */
	public ProgramTimings getTimingsAt(long currentTime) {
		return timingsProvider.call(currentTime);
	}

	/**
	 * Builds one arc that starts at 270 degrees and sweeps the elapsed share of 360. The circle
	 * text is the remaining time as mm:ss. Null timings, as sent after a resume, clear both the
	 * arcs and the text.
	 */
	public void updateTimeCircle(ProgramTimings timings) {
		Timber.d("updateTimeCircle() called with: timings = %s", timings);

		int circleWidth = context.getResources().getDimensionPixelSize(Dimen.time_circle_width);

		List<CombinedArcView.ArcSegment> segments = new ArrayList<>();
		String text = "";

		if (timings != null) {
			// Clamped at zero so a remaining time above the total cannot produce a negative sweep.
			long elapsedDuration = Math.max(0L, timings.totalDuration - timings.remainingDuration);

			// A zero total draws a full circle instead of dividing by zero. For example, total
			// 120000 and remaining 30000 give elapsed 90000, and 90000*360/120000 = 270 degrees.
			int angle = timings.totalDuration == 0L ? 360 : (int)(elapsedDuration * 360 / timings.totalDuration);

			CombinedArcView.ArcSegment.ArcSegmentBuilder arcSegmentBuilder =
				new CombinedArcView.ArcSegment.ArcSegmentBuilder();
			arcSegmentBuilder.setColor(elapsedTimeColor.getValue());
			arcSegmentBuilder.setStrokeWidth(circleWidth);
			arcSegmentBuilder.setStartAngle(270);
			arcSegmentBuilder.setSweepAngle(angle);
			CombinedArcView.ArcSegment elapsedTimeSegment = arcSegmentBuilder.build();

			segments.add(elapsedTimeSegment);

			// The absolute value lets an overrun print as -mm:ss: remaining -65000 gives 1 minute
			// and 65 % 60 = 5 seconds, shown as -01:05.
			long remainingTime = Math.abs(timings.remainingDuration);

			// The text stays empty only when both the remaining and total durations are negative.
			if (!(timings.remainingDuration < 0 && timings.totalDuration < 0)) {
				// Minutes are not wrapped at 60, so 3600000 ms prints as 60:00.
				text = String.format("%s%02d:%02d",
							  (timings.remainingDuration < 0 ? "-" : ""),
							  TimeUnit.MILLISECONDS.toMinutes(remainingTime),
							  TimeUnit.MILLISECONDS.toSeconds(remainingTime) % TimeUnit.MINUTES.toSeconds(1L));
			}
		}

		arcSegments.setValue(segments);
		timeCircleText.setValue(text);
	}

	/**
	 * Shows elapsed/total as mm:ss/mm:ss plus the elapsed percentage. Null timings reset the text
	 * to empty and the percentage to 0.
	 */
	public void updateTimeInformation(ProgramTimings timings) {
		Timber.d("updateTimeInformation() called with: timings = %s", timings);

		String text = "";

		int progressPercentage = 0;

		if (timings != null) {
			// Total is rebuilt from elapsed plus remaining rather than read from totalDuration.
			// For example, elapsed 30000 and remaining 90000 give 120000, which prints 00:30/02:00
			// at 25 percent.
			long totalDuration = timings.elapsedDuration + timings.remainingDuration;

			// A negative rebuilt total leaves the text empty. When remaining is negative but the
			// total is not, "-" prefixes the whole string.
			if (totalDuration >= 0) {
				text = String.format("%s%02d:%02d/%02d:%02d",
							  (timings.remainingDuration < 0 ? "-" : ""),
							  TimeUnit.MILLISECONDS.toMinutes(timings.elapsedDuration),
							  TimeUnit.MILLISECONDS.toSeconds(timings.elapsedDuration) % TimeUnit.MINUTES.toSeconds(1L),
							  TimeUnit.MILLISECONDS.toMinutes(totalDuration),
							  TimeUnit.MILLISECONDS.toSeconds(totalDuration) % TimeUnit.MINUTES.toSeconds(1L));
			}

			// Computed even when the text stays empty. A zero total gives 0 instead of dividing by
			// zero.
			progressPercentage = totalDuration == 0L ? 0 : (int)(timings.elapsedDuration * 100L / totalDuration);
		}

		progressPercent.setValue(progressPercentage);
		timeInformationText.setValue(text);
	}

	// combiner body: keeps the timings pair and ignores the color value
	static Pair access$2900(Pair timingsPair, Integer color) {
		return timingsPair;
	}

	void bindActions() {

	}

	/** Sends a request on the bus without waiting for its answer. */
	void postRequest(ActionRequest<?> request) {
		requestIgnoreResult(request);
	}

	public void onLogoClicked(View v) {
		Timber.d("onLogoClicked");

		// The click is recorded before the request is posted.
		Analytics.trackEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Logo");

		// The page address is looked up through MessageAccessor on each click and posted without
		// waiting for an answer.
		String webPageUrl = MessageAccessor.getMessage(PromptId.SETTINGS_MAIN_WEB_PAGE_ADDRESS);
		postRequest(new ShowWebPageRequest<>(webPageUrl, true, false));
	}
}
