/*
 * A settings row for a delay step: it shows the delay in whole seconds with a plural hint and an
 * adaptive-delay toggle with its hint. User changes are debounced and turned into a new DelayItem
 * through its builder, which setItem then stores. Several fields alias others under the names that
 * the row's binding reads.
 */
package city.drill.app.settings.items;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.learning.program.DelayItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;

import java.util.concurrent.TimeUnit;

public class DelaySettingsItem extends BaseSettingsItem<DelayItem> {

    public final IntObservable delaySeconds = new IntObservable(0);
    public final CharSequenceObservable delayHint = new CharSequenceObservable();
    public final CharSequenceObservable adaptiveHint = new CharSequenceObservable();
    public final BooleanObservable adaptiveEnabled = new BooleanObservable();
    public final BooleanObservable adaptiveSupported = new BooleanObservable();
    /** The values under the names the delay row binding (LessonSettingsBinding4) reads. */
    public final CharSequenceObservable hint = delayHint, checkBoxText = adaptiveHint;
    /**
     * inputEnabled and actionEnabled are the same object as enabledState, so the field and the
     * action follow the item's enabled state together.
     */
    public final BooleanObservable checkBoxVisible = adaptiveSupported, inputEnabled = enabledState, actionEnabled = enabledState;
    /** The delay is typed as a whole number of seconds. */
    public final IntObservable inputType = new IntObservable(android.text.InputType.TYPE_CLASS_NUMBER);

    public DelaySettingsItem(int position, DelayItem item) {
        super(position, item);
        bindActionPair(PromptId.ACTION_COMMON_SETTINGS_DELAY_ENABLED, PromptId.ACTION_COMMON_SETTINGS_DELAY_DISABLED);
        bindActions();
    }

    /**
     * The initial values must be set before the subscriptions below, because skip(1) drops only
     * the first value each flow delivers.
     */
    private void bindActions() {
        adaptiveSupported.setValue(getItem().adaptiveSupported);
        adaptiveEnabled.setValue(getItem().adaptive);
        // The duration is truncated to whole seconds: 2500 ms shows as 2.
        delaySeconds.setValue((int) TimeUnit.MILLISECONDS.toSeconds(getItem().duration));

        // The hint follows every value, including the first; skip(1) keeps the initial value from
        // being written back. The 500 ms debounce turns typing 1 then 15 into a single item of
        // 15000 ms.
        addDisposable(delaySeconds.toFlowable()
                .doOnNext(integer -> delayHint.setValue(
                        MessageAccessor.getPluralMessage(PromptId.ACTION_COMMON_SETTINGS_DELAY_VALUE_HINT, integer, integer)))
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(integer -> TimeUnit.SECONDS.toMillis(integer))
                .map(aLong -> new DelayItem.Builder(getItem())
                        .setDuration(aLong)
                        .build())
                .subscribe(this::setItem));

        // Keeps delaySeconds within 0 to 30.
        addDisposable(bindNumberRange(delaySeconds, 0, 30));
        // The same pattern for the toggle: the hint always updates, and only user changes rebuild
        // the item after 50 ms.
        addDisposable(adaptiveEnabled.toFlowable()
                .doOnNext(isAdaptive -> adaptiveHint.setValue(MessageAccessor.getSpannedMessage((isAdaptive
                        ? PromptId.ACTION_COMMON_SETTINGS_ADAPTIVE_DELAY_ENABLED
                        : PromptId.ACTION_COMMON_SETTINGS_ADAPTIVE_DELAY_DISABLED))))
                .skip(1)
                .debounce(50, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(isAdaptive -> new DelayItem.Builder(getItem())
                        .setAdaptive(isAdaptive)
                        .build())
                .subscribe(this::setItem)
        );
    }

    /**
     * The checkbox state maps to the item's allowed flag.
     */
    @Override
    public DelayItem withEnabledFlag(DelayItem scenarioItem, boolean isChecked) {
        return new DelayItem.Builder(scenarioItem)
                .setAllowed(isChecked)
                .build();
    }

    /**
     * The alternate flag maps to the item's enabled flag.
     */
    @Override
    public DelayItem withAlternateFlag(DelayItem scenarioItem, boolean isOptional) {
        return new DelayItem.Builder(scenarioItem)
                .setEnabled(isOptional)
                .build();
    }
}
