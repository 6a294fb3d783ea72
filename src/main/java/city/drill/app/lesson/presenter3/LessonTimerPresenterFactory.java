/*
 * Each get() builds a fresh LessonTimerPresenter from get() on the three stored a<> values, passed
 * in the constructor's order.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.binding.ObservableValue;
import city.drill.app.recognition.result.ProgramTimings;

import g.c.c;

import k.a.a;

import rx.functions.Func1;

public final class LessonTimerPresenterFactory implements c<LessonTimerPresenter> {
	/**
	 * Supplies the timingsProvider function, which maps a time to ProgramTimings.
	 */
	private final a<Func1<Long, ProgramTimings>> timerProvider;
	/**
	 * Supplies the ObservableValue passed as the presenter's elapsedTimeColor argument.
	 */
	private final a<ObservableValue<Integer>> progressProvider;
	private final a<Context> contextProvider;

	public LessonTimerPresenterFactory(a<Func1<Long, ProgramTimings>> timerProvider,
									   a<ObservableValue<Integer>> progressProvider,
									   a<Context> contextProvider) {
		this.timerProvider = timerProvider;
		this.progressProvider = progressProvider;
		this.contextProvider = contextProvider;
	}

	public static LessonTimerPresenterFactory create(a<Func1<Long, ProgramTimings>> timerProvider,
													 a<ObservableValue<Integer>> progressProvider,
													 a<Context> contextProvider) {
		return new LessonTimerPresenterFactory(timerProvider, progressProvider, contextProvider);
	}

	@Override
	public LessonTimerPresenter get() {
		// The argument order must match the LessonTimerPresenter constructor: timings function,
		// colour value, Context.
		return new LessonTimerPresenter(
				timerProvider.get(),
				progressProvider.get(),
				contextProvider.get());
	}
}
