/*
 * Backs the player settings screen. The constructor binds each GlobalSettings field to a
 * preference attached to this presenter. The default comes from GlobalSettings.DEFAULT and the
 * current value from the settings stream, and a change is written by building a
 * GlobalSettings.Builder from settings and applying one setter. The WatchSettingsStore is then
 * added as a child entry and initialize runs. Subtitles size is not part of GlobalSettings: it
 * lives in a separate preference and is exposed through createSubtitlesSizeItem as a 5–60 counter.
 */
package city.drill.app.settings.watch;

import android.view.View;

import city.drill.app.model.ActionModel;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.actions.PromptId;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.settings.menu.ShowSettingsHelp;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.util.r2.Analytics;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.settings.di.qualifiers.SubtitlesSize;

import com.f2prateek.rx.preferences2.Preference;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;
import hu.akarnokd.rxjava2.functions.PlainFunction;

import io.reactivex.Observable;

public class WatchSettingsPresenter extends SettingsPresenter {

    final Preference<Integer> subtitlesSizeStore;
    /**
     * Added as a child entry by bindActions.
     */
    final WatchSettingsStore settings;

    WatchSettingsPresenter(Observable<GlobalSettings> settingsProvider, @SubtitlesSize Preference<Integer> subtitlesSizeStore,
                           WatchSettingsStore settings) {
        super("Watch.Settings");

        // Boolean fields pass through as they are, without a cast.
        bindSetting(GlobalSettings.DEFAULT.overlapEnabled, current -> current.overlapEnabled,
                (value, builder) -> builder.setOverlapEnabled(value),
                settingsProvider, this);
        // Numeric fields are cast to int in both the default and the getter, so T becomes Integer
        // whatever the field's own type is.
        bindSetting((int) GlobalSettings.DEFAULT.startOverlapValue, current -> (int) current.startOverlapValue,
                (value, builder) -> builder.setStartOverlapValue(value),
                settingsProvider, this);

        // The setter name lacks the Value suffix of the field it fills, so setters and fields have
        // to be paired by hand when a setting is added.
        bindSetting((int) GlobalSettings.DEFAULT.backForeignOverlapValue,
                current -> (int) current.backForeignOverlapValue,
                (value, builder) -> builder.setBackForeignOverlap(value),
                settingsProvider, this);
        bindSetting((int) GlobalSettings.DEFAULT.backNativeOverlapValue,
                current -> (int) current.backNativeOverlapValue,
                (value, builder) -> builder.setBackNativeOverlap(value),
                settingsProvider, this);

        bindSetting((int) GlobalSettings.DEFAULT.startSubtitlesOverlapValue,
                current -> (int) current.startSubtitlesOverlapValue,
                (value, builder) -> builder.setStartSubtitlesOverlapValue(value),
                settingsProvider, this);
        bindSetting((int) GlobalSettings.DEFAULT.backSubtitlesOverlapValue,
                current -> (int) current.backSubtitlesOverlapValue,
                (value, builder) -> builder.setBackSubtitlesOverlap(value),
                settingsProvider, this);

        bindSetting(GlobalSettings.DEFAULT.fadeEnabled, current -> current.fadeEnabled,
                (value, builder) -> builder.setFadeEnabled(value),
                settingsProvider, this);
        // This setter returns builder explicitly after the call, while the other lambdas return
        // whatever their setter returns, which must be a Builder.
        bindSetting(GlobalSettings.DEFAULT.fadeAudioOnlyEnabled, current -> current.fadeAudioOnlyEnabled,
                (value, builder) -> {
                    builder.setFadeAudioOnlyEnabled(value);
                    return builder;
                },
                settingsProvider, this);
        bindSetting((int) GlobalSettings.DEFAULT.fadeValue, current -> (int) current.fadeValue,
                (value, builder) -> builder.setFadeValue(value),
                settingsProvider, this);

        bindSetting(GlobalSettings.DEFAULT.controlsAutoHideEnabled, current -> current.controlsAutoHideEnabled,
                (value, builder) -> builder.setControlsAutoHideEnabled(value),
                settingsProvider, this);
        bindSetting((int) GlobalSettings.DEFAULT.controlsAutoHideValue,
                current -> (int) current.controlsAutoHideValue,
                (value, builder) -> builder.setControlsAutoHideValue(value),
                settingsProvider, this);
        bindSetting(GlobalSettings.DEFAULT.controlsAutoShowEnabled, current -> current.controlsAutoShowEnabled,
                (value, builder) -> builder.setControlsAutoShowEnabled(value),
                settingsProvider, this);

        // No cast here, so these two limits keep the field's own type as T.
        bindSetting(GlobalSettings.DEFAULT.fastLearningProgramCharactersCountLimit,
                current -> current.fastLearningProgramCharactersCountLimit,
                (value, builder) -> builder.setFastLearningProgramCharactersCountLimit(value),
                settingsProvider, this);
        bindSetting(GlobalSettings.DEFAULT.softSubtitlesLinesCountLimit,
                current -> current.softSubtitlesLinesCountLimit,
                (value, builder) -> builder.setSoftSubtitlesLinesCountLimit(value),
                settingsProvider, this);


        // Assigned after the bindSetting calls, which are static and do not read these fields, but
        // before bindActions, which reads settings.
        this.settings = settings;
        this.subtitlesSizeStore = subtitlesSizeStore;

        bindActions();
    }

    /**
     * Привязывает настройку плеера к контейнеру {@code container}: значение читается через
     * {@code getter}, а изменения записываются через {@code setter} в новый {@code GlobalSettings.Builder}.
     */
    public static <T> Preference<T> bindSetting(T defaultValue,
                                         PlainFunction<GlobalSettings, T> getter,
                                         PlainBiFunction<T, GlobalSettings.Builder, GlobalSettings.Builder> setter,
                                         Observable<GlobalSettings> modelProvider,
                                         ActionModel container) {
        // Adds the one GlobalSettings-specific piece, a way to start a Builder from a settings
        // snapshot. The default, getter, setter, stream and container pass unchanged to
        // SettingsPresenter.bindObservable.
        return SettingsPresenter.bindObservable(
                defaultValue,
                getter,
                setter,
                settings -> new GlobalSettings.Builder(settings),
                modelProvider,
                container);
    }

    //region Заполнение

    private void bindActions() {
        addChildEntry(settings, false);

        // Runs only after every bindSetting call and the store entry, because bindActions is the
        // constructor's final step.
        initialize();
    }
    //endregion

    //region Вызов функций

    /**
     * Выводит справку по настройкам.
     */
    public void onHelpClick(View v) {
        // The click is logged first, then the help request is sent.
        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                qualifiedName("Help.ListeningSettings"));

        // The result of the ShowSettingsHelp request is neither awaited nor used here.
        requestIgnoreResult(new ShowSettingsHelp(PromptId.ACTION_WATCH_SETTINGS_LISTENING_HINT));
    }
    //endregion

    public IntSettingEntry createSubtitlesSizeItem() {
        // Reads and writes the @SubtitlesSize preference passed to the constructor. Enablement
        // follows this screen's enabledState and values are limited by rangeFilter(5, 60), and
        // qualifiedName("SubtitlesSize") fills both name arguments.
        return getCounterEntry(PromptId.ACTION_WATCH_SETTINGS_SUBTITLES_SIZE_HINT,
                qualifiedName("SubtitlesSize"),
                qualifiedName("SubtitlesSize"),
                subtitlesSizeStore,
                enabledState.observe(),
                rangeFilter(5, 60));
    }
}
