/*
 * Decides whether hint sets and hint set groups may show on their own, using integer preferences
 * as persistent counters. Each set or group maps to a counter, or to null, which means no limit. A
 * counter allows auto-show only while its value lies between 1 and the entry's limit. An increment
 * that pushes it past the limit is reported to analytics as a settings change. bindActions links
 * the current hint set's counter to two opposing check-box relays through ObservableBridge.bind.
 */
package city.drill.app.hint.presenter;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.ObservableValue;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.lesson.hint.di.qualifiers.HintExpertModeSelection;
import city.drill.app.lesson.hint.di.qualifiers.HintTypingInstructions;
import city.drill.app.model.ActionModel;
import city.drill.app.util.Optional;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences.Preference;

@RetainedFragmentScope
public class HintAutoShowViewModel extends ActionModel {

    /**
     * bindActions gives ObservableBridge.bind two mappings for this relay: true or false becomes 1
     * or 0, and a stored count becomes whether it lies inside the current set's limit.
     */
    public BooleanObservable expertModeRelay = new BooleanObservable();
    /**
     * Held at the negation of expertModeRelay. While a counter is bound, every value after its
     * first emission is reported to analytics as the current set's disabled state.
     */
    public BooleanObservable typingInstructionsRelay = new BooleanObservable();
    /** The "do not show hints by themselves" check box state, as the hint bindings name it. */
    public final BooleanObservable autoShowDisabled = typingInstructionsRelay;

    /**
     * Starts at HintSet.NONE and is replaced by setCurrentHintSet. bindActions maps each new value
     * to that set's counter, and reads it again when checking limits and reporting.
     */
    private ObservableValue<HintSet> currentHintSet = new ObservableValue<>(HintSet.NONE);
    /**
     * Empty when the current set has no counter. Each new value makes bindActions drop the
     * bindings made for the previous one.
     */
    private ObservableValue<Optional<Preference<Integer>>> autoShowCounterSource = new ObservableValue<>(Optional.empty());
    /**
     * Holds only the bindings for the current counter, kept apart from addSubscription so they can
     * be cleared on each counter change without ending the long-lived chains.
     */
    private rx.subscriptions.CompositeSubscription disposables2 = new rx.subscriptions.CompositeSubscription();
    /**
     * Counter for AUTO_EXPERT_MODE_SELECTED; the next field serves AUTO_TYPING_INSTRUCTIONS.
     * counterForHintSetGroup is the only reader of either field.
     */
    private final Preference<Integer> expertModeCounter;
    private final Preference<Integer> typingInstructionsCounter;

    public HintAutoShowViewModel(@HintExpertModeSelection Preference<Integer> expertModeCounter,
        @HintTypingInstructions Preference<Integer> typingInstructionsCounter) {
        this.expertModeCounter = expertModeCounter;
        this.typingInstructionsCounter = typingInstructionsCounter;
        // Field initializers have already run at this point, so the relays, currentHintSet and
        // disposables2 exist when bindActions subscribes to them.
        bindActions();
    }

    // Single hint sets have no persistent auto-show counter.
    private final Preference<Integer> counterForHintSet(HintSet hintSet) {
        Preference<Integer> counter;
        // All branches assign null. As a result, for any set isHintSetAutoShowAllowed is true,
        // getRemainingAutoShowCount is 0, incrementHintSetCounterOrMax writes nothing, and
        // bindActions filters out every counter.
        switch (hintSet) {
            case CHANGE_LESSON_DURATION:
            case CHANGE_LESSON_DURATION_DIALOG:
            case WORD_TRANSLATION:
            case WAIT_FOR_ANSWER:
            case TASK_REPLAY:
            case KNOW_ANSWER:
            case RIGHT_DISAGREE_BUTTON:
            case TAKE_PROMPT:
            case LISTEN_ANSWER:
            case LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM:
            case VALUE_ANSWER:
            case AUTO_TYPING_INSTRUCTIONS:
                counter = null;
                break;
            case NONE:
                counter = null;
                break;
            default:
                counter = null;
                break;
        }
        return counter;
    }

    private final Preference<Integer> counterForHintSetGroup(HintSetGroup hintSetGroup) {
        Preference<Integer> counter;
        // Only the two automatic groups with a stored counter get one. For the rest, null makes
        // isHintSetGroupAutoShowAllowed true and the remaining count 0.
        switch (hintSetGroup) {
            case AUTO_EXPERT_MODE_SELECTED:
                counter = expertModeCounter;
                break;
            case AUTO_TYPING_INSTRUCTIONS:
                counter = typingInstructionsCounter;
                break;
            case NONE:
            case NONE_FORCE:
            case MANUAL_STEPPING_RECOGNITION:
            case MANUAL_REGULAR_RECOGNITION:
            case MANUAL_RECORDING:
                counter = null;
                break;
            default:
                counter = null;
                break;
        }
        return counter;
    }

    private boolean isWithinAutoShowLimit(int currentCount, HintSet hintSet) {
        // The allowed range is 1 to the limit, inclusive. With a limit of 1, a count of 1 passes
        // while 0 and 2 fail. Because increments only happen inside the range, this class never
        // moves a count back once it has left.
        if (currentCount < 1 || currentCount > hintSet.getAutoShowMaxCount()) {
            return false;
        }
        return true;
    }

    private boolean isWithinGroupAutoShowLimit(int currentCount, HintSetGroup hintSetGroup) {
        if (currentCount < 1 || currentCount > hintSetGroup.getAutoShowMaxCount()) {
            return false;
        }
        return true;
    }

    private void reportAutoShowSetting(HintSet hintSet, boolean disabled) {
        // The key embeds the enum name, for example "Hint.KNOW_ANSWER.AutoShowDisabled". The event
        // receives !disabled followed by disabled.
        Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE, new SettingChangeEvent("Hint." + hintSet + ".AutoShowDisabled", !disabled, disabled));
    }

    private void reportGroupAutoShowSetting(HintSetGroup hintSetGroup, boolean disabled) {
        // Uses the same key pattern with the group name, for example
        // "Hint.AUTO_TYPING_INSTRUCTIONS.AutoShowDisabled".
        Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE, new SettingChangeEvent("Hint." + hintSetGroup + ".AutoShowDisabled", !disabled, disabled));
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // disposables2 is not registered through addSubscription, so it is cleared here
        // explicitly. CompositeSubscription.clear() unsubscribes its members but leaves the
        // container reusable.
        this.disposables2.clear();
    }

    public int getRemainingAutoShowCount(HintSet hintSet) {
        Preference<Integer> counter = counterForHintSet(hintSet);
        if (counter == null) {
            return 0;
        }
        // Returns the stored count minus 1: a counter holding the default 1 gives 0, and one
        // raised to 2 gives 1.
        return counter.get().intValue() - 1;
    }

    public int getRemainingGroupAutoShowCount(HintSetGroup hintSetGroup) {
        Preference<Integer> counter = counterForHintSetGroup(hintSetGroup);
        if (counter == null) {
            return 0;
        }
        return counter.get().intValue() - 1;
    }

    public void setCurrentHintSet(HintSet value) {
        // Each new value reruns the counter mapping and rebinding in bindActions.
        this.currentHintSet.setValue(value);
    }

    public void incrementHintSetCounter(HintSet hintSet) {
        incrementHintSetCounterOrMax(hintSet, false);
    }

    /**
     * Acts only while the count is inside the limit. With limit 1 and count 1, a plain call stores
     * 2, and setToMax stores limit + 1 = 2. Either way the count leaves the range, so the change
     * is reported with disabled = true. A count already outside the range is left alone, so
     * repeated calls cannot overflow.
     */
    public void incrementHintSetCounterOrMax(HintSet hintSet, boolean setToMax) {
        timber.log.Timber.d("incrementAutoShowCounterIfEnabled() called with: hintSet = %s; setToMax = %s", hintSet, Boolean.valueOf(setToMax));
        Preference<Integer> counter = counterForHintSet(hintSet);
        boolean originalCountWithinLimit = counter != null && isWithinAutoShowLimit(counter.get().intValue(), hintSet);
        if (originalCountWithinLimit) {
            counter.set((setToMax ? hintSet.getAutoShowMaxCount() : counter.get().intValue()) + 1);
            boolean afterCountWithinLimit = isWithinAutoShowLimit(counter.get().intValue(), hintSet);
            if (afterCountWithinLimit != originalCountWithinLimit) {
                reportAutoShowSetting(hintSet, !afterCountWithinLimit);
            }
        }
    }

    public void incrementHintSetGroupCounter(HintSetGroup hintSetGroup) {
        incrementHintSetGroupCounterOrMax(hintSetGroup, false);
    }

    public void incrementHintSetGroupCounterOrMax(HintSetGroup hintSetGroup, boolean setToMax) {
        timber.log.Timber.d("incrementAutoShowCounterIfEnabled() called with: hintSetGroup = %s; setToMax = %s", hintSetGroup, Boolean.valueOf(setToMax));
        Preference<Integer> counter = counterForHintSetGroup(hintSetGroup);
        boolean originalCountWithinLimit = counter != null && isWithinGroupAutoShowLimit(counter.get().intValue(), hintSetGroup);
        if (originalCountWithinLimit) {
            // setToMax jumps straight to limit + 1, which is always outside the range whatever the
            // current count, so one call uses up the group's auto-shows.
            counter.set((setToMax ? hintSetGroup.getAutoShowMaxCount() : counter.get().intValue()) + 1);
            boolean afterCountWithinLimit = isWithinGroupAutoShowLimit(counter.get().intValue(), hintSetGroup);
            if (afterCountWithinLimit != originalCountWithinLimit) {
                reportGroupAutoShowSetting(hintSetGroup, !afterCountWithinLimit);
            }
        }
    }

    public boolean isHintSetAutoShowAllowed(HintSet hintSet) {
        Preference<Integer> counter = counterForHintSet(hintSet);
        return counter == null || isWithinAutoShowLimit(counter.get().intValue(), hintSet);
    }

    public boolean isHintSetGroupAutoShowAllowed(HintSetGroup hintSetGroup) {
        Preference<Integer> counter = counterForHintSetGroup(hintSetGroup);
        // AUTO_TYPING_INSTRUCTIONS, with its default of 1 and limit 1, is allowed until its first
        // increment and refused afterwards.
        return counter == null || isWithinGroupAutoShowLimit(counter.get().intValue(), hintSetGroup);
    }

    void bindActions() {
        // Each new current set becomes its counter, or empty, and is pushed into
        // autoShowCounterSource.
        addSubscription(this.currentHintSet.toObservable()
                .map(hintSet -> Optional.ofNullable(counterForHintSet(hintSet)))
                .subscribe(this.autoShowCounterSource.asAction()));
        // Each counter value first clears disposables2, so the previous counter's binding and
        // analytics listener are removed even when the new value is empty. A present counter is
        // then bound to expertModeRelay. A listener on typingInstructionsRelay that skips the
        // first emission reports only later changes. Both subscriptions go into disposables2.
        addSubscription(this.autoShowCounterSource.toObservable()
                .doOnNext(counter -> this.disposables2.clear())
                .filter(counter -> counter.isPresent())
                .map(counter -> ObservableBridge.bind(this.expertModeRelay, counter.get(),
                        enabled -> enabled.booleanValue() ? 1 : 0,
                        count -> isWithinAutoShowLimit(count, this.currentHintSet.getValue())))
                .doOnNext(subscription -> this.disposables2.add(this.typingInstructionsRelay.toObservable().skip(1)
                        .subscribe(disabled -> reportAutoShowSetting(this.currentHintSet.getValue(), disabled))))
                .subscribe(subscription -> this.disposables2.add(subscription)));
        // The two relays always hold opposite values.
        addSubscription(this.typingInstructionsRelay.toObservable().map(value -> !value).subscribe(this.expertModeRelay.asAction()));
        addSubscription(this.expertModeRelay.toObservable().map(value -> !value).subscribe(this.typingInstructionsRelay.asAction()));
    }
}
