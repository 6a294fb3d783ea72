/*
 * Base for settings screens that turns settings-menu events into actions: a help dialog, system
 * settings screens, or closing the screen. onViewCreated registers SettingsEventHandler, and each
 * of its methods returns a Maybe that does the work only when subscribed to. Failures to open the
 * speech recognition or recognition-app settings pages are reported through ErrorHandler as
 * critical errors, and each of these Maybes then emits true.
 */
package city.drill.app.general.learning.settings.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.settings.menu.CloseSettings;
import city.drill.app.settings.menu.ShowGoogleAppSettings;
import city.drill.app.settings.menu.ShowSettingsHelp;
import city.drill.app.settings.menu.ShowSpeechRecognitionSettings;
import city.drill.app.settings.menu.ShowTextToSpeechSettings;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.general.messagedialog.ui.fragment.PersistentMessageDialogFragment;
import city.drill.app.speech.apps.SpeechApp;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;
import city.drill.app.util.PackageUtils;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.permissions.PermissionUtils;
import city.drill.app.util.speech.SpeechRecognitionUtils;

import io.reactivex.Maybe;

public abstract class BaseSettingsFragment<MODEL extends SettingsPresenter> extends CommonFragmentWithViewModel<MODEL> {


    public BaseSettingsFragment() {
        setSkipTracking(false);
    }



    public void showErrorDialog(Throwable throwable, CharSequence errorMessage, ErrorLevel level, Runnable onDismiss) {
        // Sends the current view and this fragment to ErrorHandler; callers in this class pass
        // null for onDismiss, and openSpeechRecognitionSettings also passes a null throwable.
        ErrorHandler.handleError(throwable, errorMessage, level, onDismiss, getView(), this);
    }

    public Maybe<Boolean> openGoogleAppSettings(){
        timber.log.Timber.d("openGoogleAppSettings");

        return Maybe.fromCallable(() -> {
            try {
                // Opens the system app-details page for the recognition app's package; any
                // exception from building or starting the intent is caught below.
                startActivity(PackageUtils.appDetailsIntent(requireActivity(), SpeechApp.RECOGNITION.getPackageName()));
            } catch (Exception e) {
                showErrorDialog(e, MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_OPEN_GOOGLE_APP_SETTINGS), ErrorLevel.CRITICAL, null);
            }
            return true;
        });
    }

    public Maybe<Boolean> openSpeechRecognitionSettings(){
        timber.log.Timber.d("openSpeechRecognitionSettings");

        return Maybe.fromCallable(() -> {
            // A false return means the voice search settings could not be opened, so a critical
            // error is shown and true is still emitted.
            if (!SpeechRecognitionUtils.openVoiceSearchSettings(requireActivity())){
                showErrorDialog(null, MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_OPEN_SPEECH_RECOGNITION_SETTINGS), ErrorLevel.CRITICAL, null);
            }
            return true;
        });
    }

    public Maybe<Boolean> openPermissionSettings(){
       return Maybe.fromCallable(() -> {
            // Exceptions are not caught here, so a failure reaches the subscriber as a Maybe error
            // instead of an error dialog.
            PermissionUtils.openAppSettings(requireActivity());
            return true;
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The handler is registered before the base class's onViewCreated runs.
        getEventDispatcher().register(new SettingsEventHandler());

        super.onViewCreated(view, savedInstanceState);
    }

    class SettingsEventHandler {
        @ActionMethod
        public Maybe<Boolean> handle(ShowSettingsHelp event) {
            return showHelpDialog(event.helpMessage);
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowSpeechRecognitionSettings event) {
            return openSpeechRecognitionSettings();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowTextToSpeechSettings event) {
            // Text-to-speech requests are answered by opening the app's permission settings page.
            return openPermissionSettings();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowGoogleAppSettings event) {
            return openGoogleAppSettings();
        }

        @ActionMethod
        public Maybe<Boolean> handle(CloseSettings event) {
            return Maybe.fromCallable(() -> {
                dismiss();
                return true;
            });
        }
    }



    public Maybe<Boolean> showHelpDialog(MessageType helpMessage) {
        // The dialog tag is "HELP." plus the message's string form, so showing the same help
        // message twice uses the same tag.
        String tag = helpMessage.toString();
        return showDialogWithListener(PersistentMessageDialogFragment.class, "HELP." + tag, fragment -> fragment
                .setAnalyticsIdentifier("HELP." + helpMessage.toString())
                .setMessage(MessageAccessor.getSpannedMessage(helpMessage))
                .setOkButton(MessageAccessor.getMessage(PromptId.ACTION_OK), (dialog, which) -> fragment.resetResult())
        );
    }

}
