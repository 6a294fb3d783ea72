/*
 * Keeps a lesson duration, held in seconds, in sync with a 0..100 dial value held in minutes. It
 * also clamps seconds to minLimit..maxLimit and derives an arc appearance and a text form of
 * seconds. Three subscriptions made in the constructor share the two observables. Dial changes
 * rewrite only the within-minute part of seconds, out-of-range seconds are clamped and fed back
 * into minutes, and every seconds value picks an ArcRange. updateDisplay raises isDragging around
 * its own minutes write so that the dial-to-seconds path ignores it.
 */
package city.drill.app.lesson.duration.ui;

import city.drill.app.AttrRes;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.model.ActionModel;
import city.drill.app.ui.widget.attr.ThemeAttrs;
import city.drill.app.util.StringUtils;

import timber.log.Timber;

public class LessonDurationModel extends ActionModel {
    /**
     * Integer division: 10 * 100 / 60 gives 16.
     */
    public ObservableValue<Integer> minutes = new ObservableValue<>(DEFAULT_MINUTES * 100 / 60);
    public ObservableValue<Integer> seconds = new ObservableValue<>(DEFAULT_MINUTES);
    public StringObservable isProgressEnabled = new StringObservable();
    public BooleanObservable isDragging = new BooleanObservable();
    public ObservableValue<ThemeAttrs> arcAppearance = new ObservableValue<>();

    int minLimit = 10;
    int maxLimit = 180;

    public LessonDurationModel() {
        bindActions();
    }

    public int getSeconds() {
        return seconds.getValue();
    }

    /**
     * Static, so it is already set when the instance field initializers above read it.
     */
    private static int DEFAULT_MINUTES = 10;

    /**
     * Maps the seconds past the whole minute onto a rounded 0..100 scale; for example 150 gives
     * 150 % 60 = 30, then 100 * 30 / 60 = 50.
     */
    private static int asMinutes(int seconds) {
        return Math.round(100.0f * (seconds % 60) / 60);
    }

    /**
     * Re-runs updateDisplay with the current seconds so the clamping subscription can check that
     * value against the new limit; setMinLimit does the same.
     */
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        updateDisplay(seconds.getValue());
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
        updateDisplay(seconds.getValue());
    }

    /**
     * Writes minutes while isDragging is true, so the dial-to-seconds subscription drops that
     * change, and only then writes seconds, which drives clamping and the arc. Example: 150 sets
     * minutes to 50 and seconds to 150.
     */
    public void updateDisplay(int seconds) {
        isDragging.setValue(true);
        minutes.setValue(asMinutes(seconds));
        isDragging.setValue(false);
        this.seconds.setValue(seconds);
    }

    void bindActions() {
        // buffer(2, 1) emits overlapping pairs of the previous and current dial value, so nothing
        // passes until the dial has changed once.
        addSubscription(minutes.toObservable()
                .buffer(2, 1)
                .filter(values -> !isDragging.getValue())
                .doOnNext(values -> Timber.d("progressChanged: [%s]", StringUtils.join(",", values)))
                .map(values -> {
                    int last = values.get(0);
                    int next = values.get(1);
                    final int delta = next - last;
                    // Example: from 99 to 0 the delta is -99, so next becomes 0 + 101 = 101.
                    if (Math.abs(delta) > 50) { // fix jumping from 99 to 0
                        next += delta < 0 ? 101 : -101;
                    }
                    return next;
                })
                .map(newMinutes -> Math.round(newMinutes * 60f / 101)) // scale to 0..60 (was 0..101)
                .map(newSeconds -> this.seconds.getValue() / 60 * 60 + newSeconds) // change only seconds in the overall time value
                .subscribe(this.seconds.asAction()));

        // Only values outside minLimit..maxLimit pass, and only while minLimit <= maxLimit. With
        // limits 10 and 180, the value 200 is clamped to 180 and written back to seconds, and
        // minutes becomes round(0 * 100 / 60) = 0.
        addSubscription(seconds.toObservable().doOnNext(n -> Timber.d("timeChanged: %d", n))
                .filter(n -> (n < minLimit || n > maxLimit) &&
                        minLimit <= maxLimit)
                // if outside the min/max range -> impose limits and set
                .map(n -> n < minLimit ? minLimit : n)
                .map(n -> n > maxLimit ? maxLimit : n)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this.seconds.asAction())
                .map(n -> n % 60) // 0..59
                .map(n -> Math.round(n * 100f / 60)) // scale to 0..100
                .subscribe(minutes.asAction()));

        // Each seconds value picks the arc appearance and is published as its decimal string in
        // isProgressEnabled.
        addSubscription(ObservableBridge.asRxObservable(seconds)
                .doOnNext(elapsedCenturies -> this.arcAppearance.setValue(ArcRange.arcForSeconds(elapsedCenturies)))
                .map(elapsedCenturiesString -> Integer.toString(elapsedCenturiesString))
                .subscribe(isProgressEnabled.asAction()));
    }

    enum ArcRange {
        FROM_0_to_60(new ThemeAttrs(
                AttrRes.themeColorPrimaryLightNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeColorPrimaryDarkNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeSeekbarThumb, ThemeAttrs.AttrType.THEMED_REFERENCE)),
        FROM_60_to_120(new ThemeAttrs(
                AttrRes.themeColorPrimaryDarkNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeReplayButtonColor, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeSeekbarThumb, ThemeAttrs.AttrType.THEMED_REFERENCE)),
        FROM_120_to_180(new ThemeAttrs(
                AttrRes.themeReplayButtonColor, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeColorControlNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeSeekbarThumb, ThemeAttrs.AttrType.THEMED_REFERENCE)),
        FROM_180(new ThemeAttrs(
                AttrRes.themeColorControlNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeColorControlNormal, ThemeAttrs.AttrType.THEMED_REFERENCE,
                AttrRes.themeSeekbarThumb, ThemeAttrs.AttrType.THEMED_REFERENCE));

        public ThemeAttrs arcAppearance;

        ArcRange(ThemeAttrs arcAppearance) {
            this.arcAppearance = arcAppearance;
        }

        /**
         * Each bound is exclusive: 59 gives FROM_0_to_60, 120 gives FROM_120_to_180, and 180 or
         * more gives FROM_180.
         */
        public static ThemeAttrs arcForSeconds(int seconds) {
            return seconds < 60  ? FROM_0_to_60.arcAppearance :
                    seconds < 120 ? FROM_60_to_120.arcAppearance :
                            seconds < 180 ? FROM_120_to_180.arcAppearance :
                                    FROM_180.arcAppearance;
        }
    }
}
