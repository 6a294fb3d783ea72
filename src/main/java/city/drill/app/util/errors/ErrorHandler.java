package city.drill.app.util.errors;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.snackbar.CustomSnackbar;
import city.drill.app.general.messagedialog.ui.fragment.BaseMessageDialogFragment;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.ui.fragment.common.utils.DialogUtils;

import timber.log.Timber;

public class ErrorHandler {

  static ErrorPolicy policy;

  /**
   * Every handle call depends on setPolicy having been called first.
   */
  private static void checkInitialized() {
    if (policy == null) {
      throw new IllegalStateException(
          "Handle problem utilities are not properly initialized. Make sure to call the setup "
              + "method in your Application.onCreate");
    }
  }

  /**
   * Handles the error.
   * <p>
   * Logs the error; unless the policy silences the level, shows it; performs the action if it
   * was provided.
   *
   * @param ex the error
   * @param message the error message
   * @param level the error level
   * @param action the action to perform
   * @param view the view to show the message on
   * @param fragment the fragment
   */
  public static void handleError(final Throwable ex, final CharSequence message,
      final ErrorLevel level, final Runnable action, final View view,
      final CommonDialogFragment fragment) {
    checkInitialized();
    showError(ex, message, level, action, policy.isLevelSilenced(level), view, fragment);
  }

  /**
   * Always logs first. When silenced, nothing is shown but the action still runs, so callers can
   * count on it running.
   */
  public static void showError(final Throwable ex, final CharSequence message,
      final ErrorLevel level, final Runnable action, final boolean silence, final View view,
      final CommonDialogFragment fragment) {
    if (ex != null) {
      Timber.e(ex, message != null ? message.toString() : null);
    } else {
      Timber.e(message != null ? message.toString() : null);
    }
    if (!silence) {
      CharSequence finalMessage = message;
      // An empty message falls back to the exception's own message.
      if (TextUtils.isEmpty(message) && ex != null) {
        finalMessage = ex.getMessage();
      }
      switch (level) {
        case VERBOSE:
          CustomSnackbar.showText(view, finalMessage);
          if (action != null) {
            action.run();
          }
          break;

        case NORMAL:
          CustomSnackbar.showText(view, finalMessage);
          if (action != null) {
            action.run();
          }
          break;
        // CRITICAL requires a non-null fragment. The dialog is deferred until the fragment is
        // resumed, and the action runs when the dialog is dismissed, not right away.
        case CRITICAL: {
          final CharSequence dialogMessage = finalMessage;
          fragment.runWhenResumed(() -> {
            MessageDialogFragment.MessageDialogBuilder builder =
                new MessageDialogFragment.OkMessageDialogBuilder();
            builder.setTitle(MessageAccessor.getSpannedMessage(PromptId.ERROR_GENERAL_TITLE));
            BaseMessageDialogFragment dialogFragment = builder
                .setAnalyticsIdentifier("ERROR")
                .setMessage(
                    dialogMessage)
                .build();
            DialogUtils.callActionOnDismiss(dialogFragment, action);
            dialogFragment.show(fragment.getParentFragmentManager(), "ERROR");
          });
          break;
        }
      }
    } else {
      if (action != null) {
        action.run();
      }
    }
  }

  /**
   * Handles message.
   * <p>
   * Logs the message, then shows it unless the policy silences the mode.
   *
   * @param message the message
   * @param messageMode the message mode
   * @param view the view to show the message on
   * @param fm the fragment manager
   */
  public static void handleMessage(final CharSequence message,
      final MessageMode messageMode, final View view, final FragmentManager fm) {
    checkInitialized();
    showMessage(message, messageMode, policy.isMessageSilenced(messageMode), view, fm);
  }

  /**
   * A messageMode with no case is only logged.
   */
  public static void showMessage(final CharSequence message, final MessageMode messageMode,
      final boolean silence, final View view, final FragmentManager fm) {
    Timber.w(message == null ? null : message.toString());
    if (!silence) {
      switch (messageMode) {
        case NORMAL:
          CustomSnackbar.showText(view, message);
          break;
      }
    }
  }

  /**
   * Sets policy for handling errors and messages.
   */
  public static void setPolicy(final ErrorPolicy policy) {
    ErrorHandler.policy = policy;
  }
}
