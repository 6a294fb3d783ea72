/*
 * Non-dismissible lesson settings dialog that binds a LessonSettingsPresenter to its layout, logs
 * theme changes, shows help messages and forwards speech-settings commands to a
 * LearningProgramMenu. Its three dependency fields are filled through Injectable or
 * LessonSettingsFragmentInjector before onViewCreated. onViewCreated registers EventHandlers and
 * runs setupViews to wire the bindings. handleAction2 routes actions, and EventHandlers answers
 * notification and close requests.
 */
package city.drill.app.lesson.settings.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.action.model.Action;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.settings.menu.CloseSettings;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.databinding.FragmentLessonSettingsBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences.Preference;

import io.reactivex.Maybe;

public class LessonSettingsFragment
        extends CommonFragmentWithViewModel<LessonSettingsPresenter> {
    /**
     * Set in onCreateView; setupViews relies on it already being there.
     */
    FragmentLessonSettingsBinding binding;
    LessonSettingsPresenter settingsViewModel;

    LearningProgramMenu intentLauncher;
    Preference<AppearanceTheme> settingsItemsProvider;

    /**
     * The close handler prefixes its analytics label with getDialogTag().
     */
    public LessonSettingsFragment() {
        setDialogTag("LessonSettings");
        setDismissible(false);
        setSkipTracking(false);
    }

    private void setupViews(View rootView, Bundle savedInstanceState) {
        binding.setViewModel(this.settingsViewModel);

        // buffer(2, 1) pairs each theme value with the next one. asObservable emits the current
        // value first, so values A, B, C yield [A, B] and then [B, C]. Each pair is logged as the
        // old and new values of a Theme change.
        addSubscription(this.settingsItemsProvider
                .asObservable()
                .buffer(2, 1)
                .subscribe(list ->
                        Analytics.trackScreenEvent(EventCategory.PROGRAM,
                                EventAction.SETTINGS_CHANGE,
                                new SettingChangeEvent(
                                        "Theme",
                                        list.get(0),
                                        list.get(1)
                                )
                        )
                ));

        // Ties intentLauncher.loadingState to settingsViewModel.isLoading; as with the theme
        // stream, the subscription is handed to addSubscription.
        addSubscription(this.intentLauncher.loadingState.g()
                .subscribe(this.settingsViewModel.isLoading.d()));
    }

    /**
     * The component must implement Injectable, or the cast throws a ClassCastException.
     */
    @Override
    protected void injectComponent(ActivityComponent component) {
        ((LessonSettingsFragment.Injectable) component).inject(this);
    }

    @Override
    public LessonSettingsPresenter getViewModel() {
        return this.settingsViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded. The layout is inflated with attachToParent set to false
        // because Android attaches a fragment's returned view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = FragmentLessonSettingsBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    /**
     * Sends the message as a request; EventHandlers.handle(ShowNotificationMessageRequest) turns
     * it into a dialog on this fragment.
     */
    void showHelp(MessageType messageType) {
        request(new ShowNotificationMessageRequest(
                MessageAccessor.getSpannedMessage(messageType)));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new EventHandlers is registered each time the view is created, before the base setup
        // and before setupViews.
        getEventBus().register(new EventHandlers());
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    @Override
    public boolean handleAction2(Action action) {
        timber.log.Timber.d("handleAction: %1$s", action);

        // The base handler always runs first. Its result is returned unless one of the cases below
        // claims the action.
        boolean result = super.handleAction2(action);

        if (action.getActionType() instanceof LessonSettingsPresenter.SettingsAction) {
            switch ((LessonSettingsPresenter.SettingsAction) action.getActionType()) {
                case SHOW_HELP:
                    // The extra data must be a MessageType, or the cast throws.
                    showHelp((MessageType) action.getExtraData().getValue());
                    return true;
            }
        } else if (action.getActionType() instanceof LessonPresenter2.PresenterCommand) {
            switch ((LessonPresenter2.PresenterCommand) action.getActionType()) {
                // These three commands go to intentLauncher together with the action's arguments;
                // other commands fall through to the base result.
                case SETTINGS_GOOGLE_APP:
                case SETTINGS_SPEECH_RECOGNITION:
                case SETTINGS_TEXT_TO_SPEECH:
                    intentLauncher.requestAction(action.getActionType(),
                            (Object[]) action.getExtraData().getArguments());
                    return true;
            }
        }

        return result;
    }

    public interface Injectable {
        void inject(LessonSettingsFragment fragment);
    }

    class EventHandlers {
        @ActionMethod()
        public Maybe<Boolean> handle(ShowNotificationMessageRequest request) {
            return ShowNotificationMessageRequest.showDialog(request, LessonSettingsFragment.this);
        }

        @ActionMethod()
        public Maybe<Boolean> handle(CloseSettings event) {
            // Deferred, so the click is tracked and the dialog dismissed only when the Maybe is
            // subscribed.
            return Maybe.fromCallable(() -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION,
                        EventAction.BUTTON_CLICK,
                        LessonSettingsFragment.this.getDialogTag() + ".Close");
                LessonSettingsFragment.this.dismiss();
                return Boolean.TRUE;
            });
        }
    }
}
