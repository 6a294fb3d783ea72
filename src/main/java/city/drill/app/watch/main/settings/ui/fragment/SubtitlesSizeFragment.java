/*
 * Dialog that lets the user adjust the subtitle size through a seek bar bound to the presenter,
 * saving it to a stored preference only on OK. On view creation it registers a click handler on
 * the event bus and seeds the presenter from saved state or the preference. The presenter then
 * holds the working value, and onSaveInstanceState copies it out. Cancel dismisses without writing
 * it back, while OK copies it into the preference first.
 */
package city.drill.app.watch.main.settings.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.tariff.checkout.event.CancelClickedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.bus.RequestMethod;
import city.drill.app.databinding.SeekBarBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment2;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.util.r2.Analytics;
import city.drill.app.watch.main.settings.di.qualifiers.SubtitlesSize;
import city.drill.app.settings.watch.SubtitlesSettingsPresenter;

import com.f2prateek.rx.preferences2.Preference;

public class SubtitlesSizeFragment extends ClosableDialogFragment2<SeekBarBinding, SubtitlesSettingsPresenter> {

    SubtitlesSettingsPresenter presenter;
    /**
     * Persisted subtitle size, read when the dialog opens fresh and written only by the OK
     * handler.
     */
    @SubtitlesSize Preference<Integer> subtitlesSizeSetting;

    public SubtitlesSizeFragment() {
        super("Watch.SubtitlesSize");
        setCancelOnOutside(false);
        setHandlesOrientation(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((SubtitlesSizeFragment.Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_watch_subtitles_size;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current, possibly unsaved value under EXTRA_DATA, so a recreated dialog
        // restores the edit instead of the preference value.
        outState.putInt("EXTRA_DATA", presenter.getSubtitlesSize());
    }

    @Override
    public SubtitlesSettingsPresenter getViewModel() {
        return presenter;
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        // Registered on each view creation; the handler's methods react to the dialog's Cancel and
        // OK events.
        getEventBus().register(new ButtonClickHandler());

        final boolean fromSave = savedInstanceState != null;
        // While an orientation change is in progress the presenter keeps whatever value it holds.
        // Otherwise saved state wins over the preference, and 30 is used if the bundle lacks
        // EXTRA_DATA.
        if (!isOrientationChanging()) {
            if (fromSave)
                getViewModel().setSubtitlesSize(savedInstanceState.getInt("EXTRA_DATA", 30));
            else
                getViewModel().setSubtitlesSize(subtitlesSizeSetting.get());
        }
        // Binds the layout to the presenter only after its size has been seeded.
        getBinding().setDataItem(presenter);
    }

    public interface Injector {
        void inject(SubtitlesSizeFragment fragment);
    }

    class ButtonClickHandler {

        @RequestMethod
        public void handle(CancelClickedEvent event) {
            // Logs the click under the dialog tag plus ".Cancel"; the preference keeps its old
            // value.
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Cancel");
            dismiss();
        }

        @RequestMethod
        public void handle(OkClickedEvent event) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok");
            // Copies the presenter's value into the preference before dismissing; this is the only
            // place the size is saved.
            subtitlesSizeSetting.set(presenter.getSubtitlesSize());
            dismiss();
        }
    }
}
