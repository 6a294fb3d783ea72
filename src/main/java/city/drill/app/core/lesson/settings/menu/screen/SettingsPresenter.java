/*
 * Builds the items of a settings screen and keeps each one bound both ways to a Preference.
 * Checkboxes, counters and radio buttons are created once per setting name, cached in entries and
 * shut down with the presenter. bindObservable links such a Preference to the global settings
 * stream and writes user changes back through UpdateGlobalSettings, while the builders report
 * clicks and value changes to Analytics. The button handlers log a click and dispatch an action
 * that closes the screen or opens another settings page.
 */
package city.drill.app.core.lesson.settings.menu.screen;

import android.view.View;

import city.drill.app.model.ActionModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.TwoWayBindings;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.settings.menu.CloseSettings;
import city.drill.app.settings.menu.ShowGoogleAppSettings;
import city.drill.app.settings.menu.ShowSettingsHelp;
import city.drill.app.settings.menu.ShowSpeechRecognitionSettings;
import city.drill.app.settings.menu.ShowTextToSpeechSettings;
import city.drill.app.item.BaseItem;
import city.drill.app.item.CheckboxItem;
import city.drill.app.item.RadioItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.builder.AbstractBuilder;
import city.drill.app.json.adapter.ValueHolder;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import hu.akarnokd.rxjava2.functions.PlainConsumer;
import hu.akarnokd.rxjava2.functions.PlainFunction;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public abstract class SettingsPresenter extends ActionModel {
    /**
     * A numeric item whose value starts at 0. It has no bounds of its own; rangeFilter passed as a
     * customizer can add them.
     */
    public static class IntSettingEntry extends BaseItem {
        public final ObservableValue<Integer> value = new ObservableValue<>(0);
        /** The value and the entry's text under the names the settings bindings read. */
        public final ObservableValue<Integer> indexValue = value, progressState = value;
        public final city.drill.app.binding.CharSequenceObservable hint = subtitleState, textState = subtitleState;

        public IntSettingEntry() {
            super(BaseItem.ItemType.PLAIN);
        }
    }


    /**
     * Returns a holder seeded with initialValue that follows the global settings: for each
     * settings emission, observableGetter reads the field and pushes it into the holder. Changes
     * to the holder travel the other way, as set up below.
     */
    public static <T, GS extends SettingsFactory, Builder extends AbstractBuilder<?, GS>>
    Preference<T> bindObservable(
            T initialValue,
            PlainFunction<GS, T> observableGetter,
            hu.akarnokd.rxjava2.functions.PlainBiFunction<T, Builder, Builder> observableSetter,
            PlainFunction<GS, Builder> observableBuilder,
            Observable<GS> globalSettingsChangeObservable,
            final ActionModel model
    ) {
        final Preference<T> value = new ValueHolder<T>(initialValue);

        model.addDisposable(globalSettingsChangeObservable
                .map(observableGetter)
                .subscribe(value.asConsumer())
        );

        // skip(1L) drops the holder's first emission, and each later value is compared with the
        // field in the current global settings. Values that came from the settings stream are
        // equal and stop there, which keeps the two directions from looping. A differing value is
        // written by copying the settings into a builder, applying observableSetter and executing
        // UpdateGlobalSettings. LATEST keeps only the newest pending value.
        model.addDisposable(value.asObservable()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .skip(1L)
                .flatMapCompletable(curValue ->
                        globalSettingsChangeObservable
                                .firstOrError()
                                .flatMapCompletable(globalSettings -> {
                                    if (ObjectUtils.areEqual(observableGetter.apply(globalSettings), curValue)) {
                                        return io.reactivex.Completable.complete(); // значение уже совпадает с текущими настройками
                                    } else {
                                        final UpdateGlobalSettings<GS> request = new UpdateGlobalSettings<>(
                                                observableSetter.apply(curValue, observableBuilder.apply(globalSettings)).build(),
                                                true);
                                        return model.execute(request).ignoreElement();
                                    }
                                })
                ).subscribe()
        );
        return value;
    }

    /**
     * Clamps by writing back. With min 1 and max 10, setting 15 makes the second branch emit 10
     * into value, and setting -3 makes the first branch emit 1. In-range values emit nothing, so
     * the write-back ends there.
     */
    public static PlainConsumer<SettingsPresenter.IntSettingEntry> rangeFilter(final int min, final int max) {
        return entry ->
                entry.addDisposable(Flowable.merge(
                        entry.value.observe()
                                .filter(value -> value < min)
                                .map(value -> min),
                        entry.value.observe()
                                .filter(value -> value > max)
                                .map(value -> max))
                        .subscribe(entry.value.consumer())
                );
    }


    /**
     * Builds a checkbox whose subtitle follows its checked state and whose checked state mirrors
     * valueSubject both ways. A click reports the change as the current preference value going to
     * its negation.
     */
    public static BaseItem buildCheckboxEntry(
            MessageType enabledPrompt, MessageType disabledPrompt, final String label,
            final String settingName,
            final Preference<Boolean> valueSubject, Flowable<Boolean> enabledFlowable,
            PlainConsumer<BaseItem> customizer) {

        final CheckboxItem checkboxItem = new CheckboxItem(() -> {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.CHECKBOX_BUTTON_CLICK, label);
            boolean oldValue = valueSubject.get();
            Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE,
                    new SettingChangeEvent(settingName, oldValue, !oldValue));
        });
        // combineLatest emits only after every source has emitted, so both prompts must be defined
        // for the subtitle to be set. An undefined prompt gives an empty source, and the subtitle
        // is left as it was.
        checkboxItem.addDisposable(Flowable.combineLatest(
                enabledPrompt.isDefined() ? MessageAccessor.getMessageMedia(enabledPrompt).observe() : Flowable.empty(),
                disabledPrompt.isDefined() ? MessageAccessor.getMessageMedia(disabledPrompt).observe() : Flowable.empty(),
                checkboxItem.checkedState.observe(),
                (enabledText, disabledText, value) -> !value ? disabledText : enabledText)
                .subscribe(checkboxItem.subtitleState.consumer()));
        checkboxItem.addDisposable(enabledFlowable
                .subscribe(checkboxItem.enabledState.consumer()));

        // The customizer runs before the two-way binding with the preference is made.
        if (customizer != null) {
            customizer.accept(checkboxItem);
        }
        checkboxItem.addDisposable(TwoWayBindings.bindTwoWay(checkboxItem.checkedState, valueSubject));

        return checkboxItem;
    }

    /**
     * Builds a counter item. A plural title is reformatted from each new value, while a plain
     * title is set once. Unlike the checkbox builder, this one runs the customizer after the
     * two-way binding.
     */
    public static SettingsPresenter.IntSettingEntry buildCounterEntry(
            MessageType titlePrompt, final String settingName,
            final Preference<Integer> valueSubject,
            Flowable<Boolean> enabledObservable,
            PlainConsumer<SettingsPresenter.IntSettingEntry> customizer) {

        final SettingsPresenter.IntSettingEntry counterEntry = new SettingsPresenter.IntSettingEntry();
        if (titlePrompt.isDefined()) {
            if (titlePrompt.isPlural()) {
                counterEntry.addDisposable(counterEntry.value.observe()
                        .map(value -> MessageAccessor.getPluralMessage(titlePrompt, value, value))
                        .subscribe(counterEntry.subtitleState.consumer()));
            } else {
                counterEntry.subtitleState.setValue(MessageAccessor.getSpannedMessage(titlePrompt));
            }
        }
        counterEntry.addDisposable(enabledObservable.subscribe(counterEntry.enabledState.consumer()));
        // buffer(2, 1) pairs each value with the one before it, so a change from 3 to 5 is
        // reported as SettingChangeEvent(settingName, 3, 5).
        counterEntry.addDisposable(counterEntry.value.observe()
                .buffer(2, 1)
                .subscribe(values ->
                        Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE,
                                new SettingChangeEvent(settingName, values.get(0), values.get(1)))
                ));
        counterEntry.addDisposable(TwoWayBindings.bindTwoWay(counterEntry.value, valueSubject));
        if (customizer != null) {
            customizer.accept(counterEntry);
        }
        return counterEntry;
    }


    public BooleanObservable enabledState = new BooleanObservable(true);
    /** The same state under the name the reader settings read. */
    public final BooleanObservable settingsEnabled = enabledState;
    /**
     * Built items keyed by setting name, shared by every entry kind. A later request under the
     * same name returns the cached item and ignores its new arguments.
     */
    protected Map<Object, BaseItem> entries = new HashMap<>();

    public SettingsPresenter(String modelName) {
        super();
        setModelName(modelName);
        bindActions();
    }

    void bindActions() {
        getEventBus().register(new ResultObserver());
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Builder subscriptions that were added to the items themselves end only when each cached
        // item is shut down here.
        for (final BaseItem entry : entries.values()) {
            entry.shutdown();
        }
    }

    /**
     * The arguments shift by one position: setting is the prompt, settingName becomes the
     * analytics label, and settingChangeEventName becomes the cache key and the event's setting
     * name. The item follows the screen-wide enabledState and gets no customizer.
     */
    public BaseItem getCheckbox(final MessageType setting, final String settingName, final String settingChangeEventName, final Preference<Boolean> valueSubject) {
        return getCheckboxEntry(setting, settingName, settingChangeEventName, valueSubject, enabledState.observe(), null);
    }

    public BaseItem getCheckboxEntry(
            MessageType enabledPrompt, final String label,
            final String settingName,
            final Preference<Boolean> valueSubject, Flowable<Boolean> enabledFlowable,
            PlainConsumer<BaseItem> customizer) {
        BaseItem entry = entries.get(settingName);
        if (entry == null) {
            // The same prompt is passed as both the enabled and the disabled text, so the subtitle
            // does not change with the checked state.
            entry = buildCheckboxEntry(enabledPrompt, enabledPrompt, label, settingName, valueSubject,
                    enabledFlowable, customizer);
            entries.put(settingName, entry);
        }
        return entry;
    }

    public SettingsPresenter.IntSettingEntry getCounterEntry(
            MessageType titlePrompt, final String label,
            final String settingName,
            final Preference<Integer> valueSubject,
            Flowable<Boolean> enabledObservable, PlainConsumer<SettingsPresenter.IntSettingEntry> customizer) {
        // The cast expects the name to have been used for a counter; a checkbox or radio item
        // cached under the same name makes it throw ClassCastException.
        IntSettingEntry entry = (IntSettingEntry) entries.get(settingName);
        if (entry == null) {
            entry = buildCounterEntry(titlePrompt, settingName, valueSubject, enabledObservable, customizer);
            entries.put(settingName, entry);
        }
        return entry;
    }

    public
    <T> BaseItem getRadioEntry(MessageType messageType, final String label, final String settingName,
                               final Preference<T> valueSubject, final T targetValue) {
        return getCustomizedRadioEntry(messageType, label, settingName, valueSubject,
                targetValue, enabledState.observe(), null
        );
    }

    /**
     * Unlike the other builders, this one adds its subscriptions to the presenter rather than to
     * the item, so they end with the presenter's shutdown.
     */
    public <T> BaseItem getCustomizedRadioEntry(
            MessageType messageType, final String label,
            final String settingName,
            final Preference<T> valueSubject,
            final T targetValue, Flowable<Boolean> enabledFlowable,
            final PlainConsumer<BaseItem> customizer) {
        BaseItem entry = entries.get(settingName);
        if (entry == null) {
            entry = new RadioItem(
                    messageType.isDefined() ?
                            MessageAccessor.getMessageMedia(messageType) : new CharSequenceObservable(), () -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.RADIO_BUTTON_CLICK, label);
                Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE,
                        new SettingChangeEvent(settingName, valueSubject.get(), targetValue));
            });
            addDisposable(enabledFlowable.subscribe(entry.enabledState.consumer()));
            if (customizer != null) {
                customizer.accept(entry);
            }
            // The radio is checked exactly when the preference equals targetValue. In the other
            // direction, the first checked emission is skipped, and only a change to checked
            // writes targetValue; unchecking writes nothing. Example: with radios for A and B and
            // the preference at A, checking B sets the preference to B, which in turn unchecks A.
            addDisposable(valueSubject
                    .asObservable()
                    .map(curValue -> ObjectUtils.areEqual(curValue, targetValue))
                    .subscribe(entry.checkedState.consumer()));
            addDisposable(entry.checkedState.observe()
                    .skip(1L)
                    .filter(value -> value)
                    .map(new SettingsValueSetter(targetValue))
                    .subscribe(valueSubject.asConsumer()));
            entries.put(settingName, entry);
        }
        return entry;
    }

    /** getCheckboxEntry, getCounterEntry and getRadioEntry under the names the reader settings use. */
    public BaseItem booleanSetting(MessageType prompt, String label, String settingName, Preference<Boolean> valueSubject,
                                   Flowable<Boolean> enabledFlowable, PlainConsumer<BaseItem> customizer) {
        return getCheckboxEntry(prompt, label, settingName, valueSubject, enabledFlowable, customizer);
    }

    public IntSettingEntry intSetting(MessageType prompt, String label, String settingName, Preference<Integer> valueSubject,
                                      Flowable<Boolean> enabledFlowable, PlainConsumer<IntSettingEntry> customizer) {
        return getCounterEntry(prompt, label, settingName, valueSubject, enabledFlowable, customizer);
    }

    public <T> BaseItem modeSetting(MessageType prompt, String label, String settingName, Preference<T> valueSubject, T targetValue) {
        return getRadioEntry(prompt, label, settingName, valueSubject, targetValue);
    }

    /**
     * Each button handler logs a click under its qualified name and then dispatches its action.
     */
    public void onCloseClicked(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("Close"));
        dispatch(new CloseSettings());
    }
    public void onTextToSpeechClicked(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("TextToSpeechSettings"));
        dispatch(new ShowTextToSpeechSettings());
    }

    public void onSpeechRecognitionClicked(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("SpeechRecognitionSettings"));
        dispatch(new ShowSpeechRecognitionSettings());
    }

    public void onGoogleAppSettingsClicked(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("GoogleAppSettings"));
        dispatch(new ShowGoogleAppSettings());
    }

    public void onGoogleSettingsHelpClicked(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("Help.GoogleSettings"));
        dispatch(new ShowSettingsHelp(PromptId.MENU_SETTINGS_GOOGLE_HINT));
    }


    /**
     * Registered on the event bus by bindActions; it declares no members.
     */
    class ResultObserver {
    }
}
