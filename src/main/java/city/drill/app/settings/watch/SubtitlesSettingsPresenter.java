/*
 * Backs a dialog for choosing the subtitles text size. The constructor names the model after the
 * parent id and creates a ValueHolder that starts at 5. It then builds a counter entry, limited by
 * rangeFilter(5, 60), that edits this holder, adds an OK/Close button pair, registers both as
 * children and calls initialize last. getSubtitlesSize and setSubtitlesSize work on the same
 * holder, which is created here rather than being the @SubtitlesSize preference that
 * SettingsModule provides.
 */
package city.drill.app.settings.watch;

import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.json.adapter.ValueHolder;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.di.qualifiers.ParentId;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

/**
 * Отвечает за настройку размера текста субтитров.
 */
public class SubtitlesSettingsPresenter extends CloseDialogViewModel {

    final Preference<Integer> subtitlesSize;

    public final SettingsPresenter.IntSettingEntry subtitlesSizeSetting;
    public final PurchaseDialogViewModel okCloseActions;

    SubtitlesSettingsPresenter(@ParentId String parentId) {
        super();

        // Example: parentId "Watch" gives the model name "Watch.SubtitlesSize".
        setModelName(parentId + ".SubtitlesSize");
        // Starts at 5, the lower bound of the allowed range, not at the stored preference's
        // default of 18.
        this.subtitlesSize = new ValueHolder<Integer>(5);

        // Enablement here is a constant TRUE, whereas WatchSettingsPresenter's counter follows its
        // screen's enabledState.
        this.subtitlesSizeSetting = SettingsPresenter.buildCounterEntry(
                PromptId.ACTION_WATCH_SETTINGS_SUBTITLES_SIZE_HINT,
                qualifiedName("SubtitlesSize"),
                subtitlesSize,
                Flowable.just(Boolean.TRUE),
                SettingsPresenter.rangeFilter(5, 60));
        addChild(subtitlesSizeSetting);

        // Both labels are looked up once, at construction, and each is emitted as a single value.
        this.okCloseActions = new PurchaseDialogViewModel(
                Flowable.just(MessageAccessor.getAudio(PromptId.ACTION_OK).getValue()),
                Flowable.just(MessageAccessor.getAudio(PromptId.ACTION_CLOSE).getValue())
        );
        addChild(okCloseActions);

        initialize();
    }

    public int getSubtitlesSize() {
        return subtitlesSize.get();
    }

    public void setSubtitlesSize(int value) {
        subtitlesSize.set(value);
    }
}
