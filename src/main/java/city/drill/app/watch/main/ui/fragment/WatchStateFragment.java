/*
 * Retained state fragment for the watch screen that owns the WatchStateComponent and answers two
 * event-bus requests: choosing a learning unit and picking a local video file. getComponent builds
 * the component once, injects the fragment, registers a ResultHandler on the event bus and then
 * attaches the router's event bus, so the injected fields are valid only after that first call.
 * The file pick chains the resumed state, a runtime storage permission and an activity result
 * keyed by request code 100 into one Maybe, and turns failures into error requests on the router.
 */
package city.drill.app.watch.main.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.learning.main.ui.fragment.BaseStateFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.features.watch.media.data.list.request.StringListRequest;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.ResultCallback;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.Lazy;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class WatchStateFragment extends BaseStateFragment {
  /**
   * Dagger's Lazy returns the same instance on every get(), so getMainRouter, onDestroy and the
   * file-pick error handling all act on one presenter.
   */
  @Inject Lazy<RegistrationSetupPresenter> presenterProvider;

  /**
   * Chooses between the watch and shell invitation prompts in getLearningSettings.
   */
  @Inject @StandaloneActivity boolean standalone;

  /**
   * When true, learning-unit requests complete empty instead of starting a selection.
   */
  @Inject boolean hasLearningUnit;

  /**
   * Null until getComponent runs; a non-null value means injection and event-bus registration are
   * already done.
   */
  private WatchStateComponent component;

  public static WatchStateFragment newInstance(CommonFragmentActivity activity) {
    return FragmentUtils.getOrAddFragment(WatchStateFragment.class, activity.getSupportFragmentManager());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Left empty because this fragment is injected through getComponent rather than through the
   * activity component.
   */
  @Override protected void injectComponent(ActivityComponent component) {

  }

  @Override public RegistrationSetupPresenter getMainRouter() {
    return presenterProvider.get();
  }

  /**
   * Shuts the router down before the base class tears down; getMainRouter needs presenterProvider,
   * which is set only after getComponent has injected the fragment.
   */
  @Override public void onDestroy() {
    getMainRouter().shutdown();
    super.onDestroy();
  }

  /**
   * Registered on the event bus by getComponent; its two handle methods differ only in the request
   * type they accept.
   */
  class ResultHandler {
    @ActionMethod public Maybe<Optional<IdentifiedLessonSettings>> handle(
        PickLearningUnitRequest<IdentifiedLessonSettings> request) {
      // Example: hasLearningUnit true yields Maybe.empty(); false delegates to fetchLearningUnit
      // with the selection prompt and IdentifiedLessonSettings as the expected type.
      return hasLearningUnit ? Maybe.empty() : fetchLearningUnit(
          PromptId.SETTINGS_WATCH_LEARNING_UNIT_SELECTION_ADDRESS, IdentifiedLessonSettings.class);
    }

    @ActionMethod public Maybe<Optional<String>> handle(StringListRequest request) {
      // subscribeOn makes the subscription to the pick chain happen on the Android main thread.
      return pickVideoFile().subscribeOn(AndroidSchedulers.mainThread());
    }
  }

  // Asks for storage read permission, then lets the user pick a video file.
  Maybe<Optional<String>> pickVideoFile() {
    // The chain is handed to getEventBus().waitReady; inside it, the first true from
    // resumedState() must arrive before RxPermissions asks for READ_EXTERNAL_STORAGE, and only the
    // first permission result decides the branch.
    return getEventBus().waitReady(resumedState().filter(r -> r).firstOrError()
        .flatMap(__ -> new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).firstOrError())
        .<Optional<String>>flatMap(result -> {
          // Granted: any error from the pick is logged and turned into a CRITICAL
          // HandleErrorRequest on the router, NoFileSelectedException selecting the
          // unsupported-selection message and every other error the generic file-selection
          // message; the router's reply is then mapped to Optional.empty().
          if (result) {
            // The activity-result listener is registered before the chooser is launched, so the
            // result cannot arrive before anything is listening.
            return Single.<Optional<String>>create(s -> {
              ResultCallback l = (resultCode, data) -> {
                // Outcomes: RESULT_OK with a resolvable Uri gives Optional.of(path); RESULT_OK
                // with no data or an unresolved path gives NoFileSelectedException; any other
                // result code, such as a cancel, gives Optional.empty() without an error.
                if (resultCode == Activity.RESULT_OK) {
                  String path = null;
                  if (data != null) {
                    final Uri uri = data.getData();
                    timber.log.Timber.d("pickMediaFile: Uri = %s", uri);
                    try {
                      path = com.ipaulpro.afilechooser.utils.FileUtils.getPath(requireActivity(), uri);
                    } catch (Exception e) {
                      timber.log.Timber.e(e, "File select error");
                      // The error ends the Single here, so the null-path check is skipped.
                      s.onError(e);
                      return;
                    }
                  }
                  if (path == null) {
                    s.onError(new NoFileSelectedException());
                  } else {
                    s.onSuccess(Optional.of(path));
                  }
                } else {
                  s.onSuccess(Optional.empty());
                }
              };
              // Request code 100 must match the one passed to startActivityForResult below;
              // disposing the Single removes the listener through the cancellable.
              registerActivityResultListener(100, l);
              s.setCancellable(() -> unregisterActivityResultListener(100, l));
              Intent getContentIntent = com.ipaulpro.afilechooser.utils.FileUtils.createGetContentIntent();
              // Restricts the chooser to video MIME types and, through EXTRA_LOCAL_ONLY, to
              // content on the device.
              getContentIntent.setType("video/*");
              getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
              Intent intent = Intent.createChooser(getContentIntent,
                  MessageAccessor.getSpannedMessage(PromptId.ACTION_SELECT_MEDIA_FILE_TITLE));
              try {
                startActivityForResult(intent, 100);
              } catch (ActivityNotFoundException anf) {
                // Raised when no activity can handle the chooser intent; the error reaches the
                // handler below and gets the generic file-selection message.
                s.onError(new RuntimeException("Unexpected"));
              }
            }).doOnError(timber.log.Timber::e).onErrorResumeNext(
                error -> getMainRouter().request(new HandleErrorRequest(error, MessageAccessor.getSpannedMessage(
                    error instanceof NoFileSelectedException ? PromptId.ERROR_STATUS_UNSUPPORTED_FILE_SELECTION_ERROR
                        : PromptId.ERROR_STATUS_FILE_SELECTION_ERROR), false, ErrorLevel.CRITICAL))
                    .map(b -> Optional.empty()));
          } else {
            // Denied: no chooser is launched; the router gets a CRITICAL error request with the
            // missing-permission message, and the chain yields Optional.empty().
            return getMainRouter().request(
                new HandleErrorRequest(null, MessageAccessor.getSpannedMessage(
                    PromptId.ERROR_STATUS_INSUFFICIENT_PERMISSION_READ_EXTERNAL_STORAGE), false,
                    ErrorLevel.CRITICAL)).map(b -> Optional.empty());
          }
        }).toMaybe());
  }

  /**
   * Marks a RESULT_OK pick whose path could not be resolved, so the error handler can choose a
   * distinct message.
   */
  static class NoFileSelectedException extends Exception {
  }

  @Override protected MessageType getLearningSettings() {
    // standalone true yields the watch invitation prompt, false the shell one.
    return standalone ? PromptId.ACTION_WATCH_USER_INVITATION_TEXT
        : PromptId.ACTION_SHELL_USER_INVITATION_TEXT;
  }

  public WatchStateComponent getComponent(ApplicationComponent applicationComponent) {
    // The setup runs once per fragment instance; later calls return the cached component.
    if (component == null) {
      WatchStateComponent.Builder builder =
          applicationComponent.watchStateComponentBuilder();
      // The module keeps this fragment so that provideBilling can bind RxBilling to its lifecycle.
      builder.module(new WatchStateModule(this));
      component = builder.build();
      // Injection must come before getMainRouter below, because presenterProvider is one of the
      // injected fields.
      component.inject(this);
      getEventBus().register(new ResultHandler());
      // The presenter is obtained on the computation scheduler, and its event bus is attached to
      // this fragment's bus on the main thread.
      bindSingle(Single.fromCallable(() -> getMainRouter()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()),
          s -> getEventBus().attach(s.getEventBus()));
    }
    return component;
  }

  public interface Callback {
    /**
     * Implemented by WatchStateComponent, which is what lets getComponent call inject(this) on it.
     */
    void inject(WatchStateFragment app);
  }
}
