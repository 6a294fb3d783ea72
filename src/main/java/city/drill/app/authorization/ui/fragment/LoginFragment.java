/*
 * Runs the login screen: it binds the login view model, shows errors and status dialogs, and reads
 * a key, email, force flag and target application part from the launching intent's URI. The chosen
 * part is pushed on ActivePartStack before the view model's onLoginResult is called. On a
 * LoginCompletedEvent or KeepLoginEvent, a handler peeks that stack, starts the part's main action
 * and finishes the activity. A completed login saves the token and language preferences first.
 */
package city.drill.app.authorization.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.FragmentLoginBinding;
import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.auth.ui.viewmodel.LoginViewModel;
import city.drill.app.auth.event.KeepLoginEvent;
import city.drill.app.auth.event.LoginCompletedEvent;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;
import city.drill.app.util.StringUtils;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Maybe;

import timber.log.Timber;

public class LoginFragment extends CommonFragmentWithViewModel<LoginViewModel> {
    /**
     * LoginFragmentInjector sets this field along with accessToken and language, and all three
     * must be in place before setupView runs.
     */
    LoginViewModel presenter;
    @AccessToken
    Preference<String> accessToken;

    @Language
    Preference<String> language;

    FragmentLoginBinding binding;

    public static Intent createIntent(AppPart appPart, Context context) {
        // The action joins the package name, the part's string form and MAIN with dots. For
        // example, package p and part SPEAK give p.SPEAK.MAIN.
        return new Intent()
          .setAction(context.getPackageName() + "." + appPart + ".MAIN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass result is ignored; the view comes from the binding, which setupView later
    // needs for setModel.
    super.onCreateView(inflater, container, savedInstanceState);

    binding = FragmentLoginBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  /**
   * The cast succeeds only for components that implement Injector, as LoginActivityComponent does.
   */
  @Override
  protected void inject(ActivityComponent activityComponent) {
    ((Injector) activityComponent).inject(this);
  }

  @Override
  public LoginViewModel getViewModel() {
    return presenter;
  }

  public void showError(Throwable error, CharSequence helpMessage, ErrorLevel errorLevel, Runnable closeAction) {
    ErrorHandler.handleError(error, helpMessage, errorLevel, closeAction, getView(), this);
  }

  @Override
  public void a1(View view, Bundle savedInstanceState) {
    super.a1(view, savedInstanceState);

    setupView(view, savedInstanceState);
  }

  private void setupView(View view, Bundle savedInstanceState) {
    getEventBus().register(new ResultHandler());
    getEventBus().register(new LoginEventHandler());

    binding.setModel(presenter);

    bindModel(presenter);

    // Each error the view model emits is shown at VERBOSE level with no help text or close action,
    // and is then cleared in the view model.
    addSubscription(getViewModel().closeStoreCompletable()
      .doOnNext(error -> showError(error, null, ErrorLevel.VERBOSE, null))
      .subscribe(error -> getViewModel().clearErrors()));

    reinitFromIntent(requireActivity().getIntent());
  }

  public boolean hasAccessToken() {
    // Returns false for both an empty and a null stored token, because TextUtils.isEmpty treats
    // them alike.
    return !TextUtils.isEmpty(accessToken.get());
  }

  public void reinitFromIntent(Intent intent) {
    Timber.d("reinitFromIntent: started");
    // An intent without a data URI leaves the state untouched and does not notify the view model.
    if (intent != null && intent.getData() != null) {
      Uri uri = intent.getData();
      AppPart appPart = ActivePartStack.peek();

      String key = "";
      String email = "";
      boolean force = false;
      if (uri != null) {
        Timber.d("setUri: uri %1$s", uri.toString());
        key = StringUtils.nullToEmpty(uri.getQueryParameter("key"));
        email = StringUtils.nullToEmpty(uri.getQueryParameter("email"));
        force = uri.getBooleanQueryParameter("force", false);
        String path = uri.getPath();
        // Example: the path /a/READ gives appId READ. A path with no slash gives null, and a path
        // ending in a slash gives an empty appId, which valueOf rejects.
        int lastIndexOfSlash = path.lastIndexOf('/');
        appPart = null;
        // The last path segment names the application part to open
        String appId = lastIndexOfSlash == -1 ? null
          : path.substring(lastIndexOfSlash + 1);
        if (appId != null) {
          try {
            appPart = AppPart.valueOf(appId);
          } catch (Exception ex) {
            Timber.e(ex, "Can't parse application id " + appId);
            // Ignored
          }
        }
        // A missing or unparsable part falls back to SPEAK, so a part is always pushed.
        if (appPart == null)
          appPart = AppPart.SPEAK;

        // The part is pushed here so that the login event handlers, which peek the stack, open
        // this part.
        ActivePartStack.push(appPart);
      }
      presenter.onLoginResult(key, email, appPart, hasAccessToken(), force);
    }
  }

  public interface Injector {
    void inject(LoginFragment speakFragment);
  }

  class ResultHandler {
    @ActionMethod
    public Maybe<Boolean> handle(ShowNotificationMessageRequest request) {
      return ShowNotificationMessageRequest.showDialog(request, LoginFragment.this);
    }

    @ActionMethod
    public Maybe<Boolean> handle(HandleDataStatusRequest request) {
      // An internal server error keeps its status but gets the failed-to-login message type; any
      // other status passes through unchanged.
      return ResultUtils.handleStatus(request.dataStatus.hasSameCode(DataStatus.INTERNAL_SERVER_ERROR) ?
        request.dataStatus.withMessageType(PromptId.ERROR_STATUS_FAILED_TO_LOGIN) : request.dataStatus, request.errorMessage, true, LoginFragment.this).toMaybe();
    }
  }

  class LoginEventHandler {
    @RequestMethod
    public void handle(LoginCompletedEvent event) {
      runAction(() -> {
        // A null token or language is stored as an empty string, which hasAccessToken later
        // reports as no token.
        accessToken.set(StringUtils.nullToEmpty(event.authorizationToken));
        language.set(StringUtils.nullToEmpty(event.language));

        requireActivity().startActivity(createIntent(ActivePartStack.peek(), requireActivity()));

        requireActivity().finish();
      });
    }

    @RequestMethod
    public void handle(KeepLoginEvent event) {
      // Unlike a completed login, keeping the login changes no preferences before leaving.
      runAction(() -> {
        requireActivity().startActivity(createIntent(ActivePartStack.peek(), requireActivity()));

        requireActivity().finish();
      });
    }
  }

}
