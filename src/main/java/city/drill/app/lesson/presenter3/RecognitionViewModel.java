/*
 * Keeps recognition state for the lesson: an enabled flag, the time of the latest qualifying
 * change, and a selected index. Callers connect it to their own flags through the observe and bind
 * methods and own the returned subscriptions. reset restores the defaults. isReady combines the
 * enabled flag, the inherited loadingState2 and a 60-second window since startTime.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.model.LoadingModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@ApplicationScope
public class RecognitionViewModel extends LoadingModel<Boolean> {
    BooleanObservable recognitionEnabled = new BooleanObservable();
    ObservableValue<ZonedDateTime> startTime = new ObservableValue<>();
    ObservableValue<Integer> selectedIndex = new ObservableValue<>(-1);

    /**
     * Each Long is narrowed with intValue, so values outside the int range wrap; for example,
     * 4294967301 becomes 5.
     */
    public Subscription observeCount(ObservableValue<Long> input) {
        return input.toObservable()
                .map(count -> count.intValue())
                .subscribe(selectedIndex.asAction());
    }

    public Subscription observeToggle(BooleanObservable state) {
        return state.toObservable().subscribe(loadingState2.asAction());
    }

    public Subscription observeRecognition(BooleanObservable state) {
        CompositeSubscription disposable = new CompositeSubscription();

        disposable.add(state.toObservable().subscribe(recognitionEnabled.asAction()));
        // skip(1) drops the first emitted value, so only later values that pass
        // BooleanIdentityFive stamp startTime with the current time.
        disposable.add(state.toObservable().skip(1).filter(BooleanIdentityFive.INSTANCE).map(value -> ZonedDateTime.now()).subscribe(startTime.asAction()));

        return disposable;
    }

    /** A start of a lesson clears the selection. */
    public Subscription bindLessonState(BooleanObservable started) {
        return started.toObservable().filter(isStarted -> isStarted).subscribe(isStarted -> selectedIndex.setValue(-1));
    }

    /**
     * After reset, recognitionEnabled is true and startTime is null, so isReady is decided by
     * loadingState2 alone.
     */
    public void reset() {
        recognitionEnabled.setValue(true);
        startTime.setValue(null);
        selectedIndex.setValue(-1);
    }

    public int getSelectedIndex() {
        return selectedIndex.getValue();
    }

    /**
     * Whether a lesson is active (LessonJobService puts the analytics sync off while it is): the lesson screen's
     * pause flag (observeRecognition) is off, its loading is on, or it paused at most 60 seconds ago.
     */
    public boolean isReady() {
        ZonedDateTime time = startTime.getValue();

        // getSeconds truncates, so 60.9 seconds counts as 60 and passes the window while 61
        // seconds fails. A null startTime skips the Duration call.
        return !recognitionEnabled.getValue() ||
                loadingState2.getValue() ||
                (time != null && Duration
                        .between(time, ZonedDateTime.now())
                        .getSeconds() <= 60L);
    }

    static Boolean access$2900(Boolean value) {
        return value;
    }
}
