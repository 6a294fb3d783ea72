/*
 * Presents one media settings row as three boolean toggles bound to a ProgramMediaSettings item.
 * Supported and enabled are seeded from the item at construction, and enabled and pending are kept
 * as inverses of each other through two mapped subscriptions. Later changes to enabled are
 * debounced and written back to the item as a rebuilt ProgramMediaSettings. Every subscription is
 * registered through addDisposable.
 */
package city.drill.app.watch.settings.presenter;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.settings.items.PlaybackSettingsItem;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AudioVideoTogglePresenter extends PlaybackSettingsItem<ProgramMediaSettings, ProgramMediaSettings.Builder> {

    /**
     * Seeded once from videoAudioSettingsSupported; nothing in this class updates it afterwards.
     */
    public final BooleanObservable supportedToggle = new BooleanObservable();

    public final BooleanObservable enabledToggle = new BooleanObservable();

    public final BooleanObservable pendingToggle = new BooleanObservable();

    public AudioVideoTogglePresenter(final int position, @NonNull final ProgramMediaSettings item) {
        super(position, item);
        bindActions();
    }

    private void bindActions() {
        supportedToggle.setValue(getItem().videoAudioSettingsSupported);
        // The seed is true only when video and audio are both on; for example, video on with audio
        // off seeds false.
        enabledToggle.setValue(getItem().videoEnabled && getItem().audioEnabled);
        // the enabled and pending toggles mirror each other inverted
        addDisposable(enabledToggle.toFlowable()
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(pendingToggle.asConsumer()));
        addDisposable(pendingToggle.toFlowable()
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(enabledToggle.asConsumer()));
        // skip(1) drops the first emission so the value seeded above is not written back; the 500
        // ms debounce on the main thread collapses a quick on-off-on sequence into a single write
        // of the last value.
        addDisposable(enabledToggle.toFlowable()
                .skip(1L)
                .debounce(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(enabled -> {
                    final ProgramMediaSettings.Builder builder = new ProgramMediaSettings.Builder(getItem());
                    builder.setVideoEnabled(enabled);
                    // Audio is set on whichever way video goes, so after this write the seed rule
                    // above would read back just the video flag.
                    builder.setAudioEnabled(true);
                    return builder.build();
                })
                .subscribe(changedMedia -> setItem(changedMedia)));
    }

    @CheckResult
    @Override
    protected ProgramMediaSettings.Builder newBuilder(@NonNull final ProgramMediaSettings item) {
        return new ProgramMediaSettings.Builder(item);
    }
}
