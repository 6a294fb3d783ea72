/*
 * Turns values and streams into Result2 objects and reacts to their statuses. Mappers wrap each
 * value with a fixed status and message, in RxJava 1 (Func1, Observable.Transformer) and RxJava 2
 * (Function, FlowableTransformer) forms. mergeStatuses, mergeStatusesObservable and accumulate
 * fold a stream of results into one and cut upstream off at given statuses. handleStatus turns a
 * non-OK status into requests through Requester, such as logout, payment or invite prompts, a web
 * page or app installs. Links in status messages are routed back as HandleDataWrapperActionRequest
 * through convertActions and ActionType.
 */
package city.drill.app.data.model.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import city.drill.app.training.presenter.lesson.steps.in.GetUserRegisteredStatus;
import city.drill.app.speech.apps.SpeechApp;
import city.drill.app.item.request.LogoutRequest;
import city.drill.app.bus.Requester;
import city.drill.app.k0.e.a.a.request.HandleDataWrapperActionRequest;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.menu.viewmodel.request.RegistrationRequest;
import city.drill.app.training.request.GetDeviceIdRequest;
import city.drill.app.training.request.InviteUserRequest;
import city.drill.app.training.request.TrainingPaymentRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.UrlOpener;
import city.drill.app.util.ValueHolder;
import city.drill.app.util.errors.ErrorLevel;

import io.reactivex.Single;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ResultUtils
{
  /**
   * RxJava 1 fold that stops after the first OK or AUTH_PROBLEMS result, which is still folded in,
   * and emits one result, or nothing for an empty stream. The first non-OK status sticks while
   * data always comes from the newest result. Example: LOCAL then OK gives the OK result's data
   * with status LOCAL.
   */
  public static <T> Observable.Transformer<Result2<T>, Result2<T>> mergeStatuses()
  {
    return upstream -> upstream
        .takeUntil(result -> result.hasStatus(DataStatus.OK, DataStatus.AUTH_PROBLEMS))
        .collect(
            () -> new ValueHolder<Result2<T>>(null),
            (holder, result ) ->
            {
              DataStatus fromHolder = holder.hasValue() ? holder.getValue().getStatus() : null;
              DataStatus merged = fromHolder == null || fromHolder == DataStatus.OK ? result.getStatus() : fromHolder;
              holder.setValue(Result2.<T>ofDataWithStatus(result.getData(), merged));
            }
        )
        .flatMap(holder -> holder.hasValue() ? Observable.just(holder.getValue()) : Observable.empty())
    ;
  }

  /**
   * Same fold for RxJava 2. Here collect yields a Single, so filter turns an empty holder into an
   * empty Maybe before converting back to a Flowable.
   */
  public static <T> FlowableTransformer<Result2<T>, Result2<T>> mergeStatusesObservable()
  {
    return upstream -> upstream
        .takeUntil(result -> { return result.hasStatus(DataStatus.OK, DataStatus.AUTH_PROBLEMS); })
        .collect(
            () -> new ValueHolder<Result2<T>>(null),
            (holder, result) ->
            {
              DataStatus fromHolder = holder.hasValue() ? holder.getValue().getStatus() : null;
              DataStatus merged = fromHolder == null || fromHolder == DataStatus.OK ? result.getStatus() : fromHolder;
              holder.setValue(Result2.<T>ofDataWithStatus(result.getData(), merged));
            }
        )
        .filter(ValueHolder::hasValue)
        .map(ValueHolder::getValue)
        .toFlowable();
  }

  /**
   * Only Spanned text can carry spans to convert. Plain strings and null are returned as given.
   */
  public static CharSequence convertActions(CharSequence text, rx.functions.Action1<ActionType> actionHandler)
  {
    CharSequence result = text;
    if (text != null && text instanceof Spanned)
    {
      ActionSpanConverter converter = new ActionSpanConverter(actionHandler);
      // The converter pairs ActionType.fromUrl with actionHandler.
      result = RichTextUtils.replaceTrackingSpans((Spanned) text, converter);
    }
    return result;
  }

  /**
   * Every value, null included, gets a new result with the same status and message. toResultMapper
   * below does the same as an RxJava 2 Function.
   */
  public static <T> rx.functions.Func1<T, Result2<T>> toResultTransformer(final DataStatus status, final String errorMessage)
  {
    return data ->
    {
      Result2.ResultBuilder<T> resultBuilder = new Result2.ResultBuilder<>();
      resultBuilder.setData(data);
      resultBuilder.setErrorMessage(errorMessage);
      resultBuilder.setStatus(status);
      Result2<T> result = resultBuilder.build();
      return result;
    };
  }

  public static <T> FlowableTransformer<Result2<T>, Result2<List<T>>> collectList()
  {
    // The seed list is created once per call and shared by every subscription. ListAccumulator
    // appends to a copy, so each subscription starts from an empty list and items stay in arrival
    // order.
    return accumulate(
        Result2.success(new ArrayList<T>()),
        ListAccumulator.INSTANCE
    );
  }

  public static <T> Function<T, Result2<T>> toResultMapper(final DataStatus status, final String errorMessage)
  {
    return new Function<T, Result2<T>>()
    {
      @Override
      public Result2<T> apply(T data)
      {
        Result2.ResultBuilder<T> resultBuilder = new Result2.ResultBuilder<>();
        resultBuilder.setData(data);
        resultBuilder.setErrorMessage(errorMessage);
        resultBuilder.setStatus(status);
        Result2<T> result = resultBuilder.build();
        return result;
      }
    };
  }

  /**
   * Folds results into one. The first non-OK status sticks, and after it upstream is cut off. Data
   * from non-OK results is not added. Emits initialValue when upstream is empty. The seed is
   * shared by every subscription, so the accumulator must not modify it.
   */
  public static <T, R> FlowableTransformer<Result2<T>, Result2<R>> accumulate(Result2<R> initialValue, final io.reactivex.functions.BiFunction<T, R, R> accumulator)
  {
    // takeUntil passes the first non-OK result downstream before stopping, so its status still
    // reaches the fold.
    return upstream -> upstream
        .takeUntil(result -> !result.isOk())
        .scan(
            initialValue,
            (ai, acc) ->
            {
              // ai is the running result and acc the incoming one. Example: seed OK [] with OK a,
              // OK b, then a non-OK result gives OK [a], then OK [a, b], then [a, b] with the
              // non-OK status. A non-OK seed keeps its status to the end, yet OK items still add
              // their data.
              DataStatus statusAcc = ai.getStatus();
              DataStatus statusAi = statusAcc == DataStatus.OK ? acc.getStatus() : statusAcc;
              R dataAcc = ai.getData();
              return Result2.ofDataWithStatus(
                  acc.isOk() ? accumulator.apply(acc.getData(), dataAcc) : dataAcc,
                  statusAi
              );
            }
        )
        .last(initialValue)
        .toFlowable();
  }

  /** Wraps each value as an OK result. */
  public static <T> rx.functions.Func1<T, Result2<T>> getOkResultTransformer()
  {
    return toStatusResultTransformer(DataStatus.OK);
  }

  public static <T> rx.functions.Func1<T, Result2<T>> toStatusResultTransformer(DataStatus status)
  {
    return toResultTransformer(status, null);
  }

  /**
   * Returns null when the status has no message type, since convertActions passes null through.
   */
  public static CharSequence statusMessage(
      DataStatus status,
      rx.functions.Action1<ActionType> actionHandler
  )
  {
    return convertActions(
        status.hasMessageType() ? status.getMessage() : null,
        actionHandler);
  }

  public static <T> Function<T, Result2<T>> toStatusResultMapper(DataStatus status)
  {
    return toResultMapper(status, null);
  }

  public static <T> rx.functions.Func1<T, Result2<T>> toOkResultTransformer()
  {
    return ResultUtils.toStatusResultTransformer(DataStatus.OK);
  }

  public static <T> Function<T, Result2<T>> toOkResultMapper()
  {
    return toStatusResultMapper(DataStatus.OK);
  }

  /**
   * Opens the store page of the matching speech app. REGISTER and PAY are only logged here.
   */
  public static void handleAction(ActionType action, Context context)
  {
    timber.log.Timber.d("handleAction: %s", action);
    switch (action)
    {
      case INSTALL_RECOGNITION_APP:
      {
        UrlOpener.openUrl(SpeechApp.RECOGNITION.getMarketUrl(), context);
        break;
      }
      case INSTALL_TTS_APP:
      {
        UrlOpener.openUrl(SpeechApp.TEXT_TO_SPEECH.getMarketUrl(), context);
        break;
      }
    }
  }

  /**
   * LOCAL is not OK, so a local result is neither successful nor valid.
   */
  public static <T> Result2<T> localResult(T data)
  {
    return Result2.ofDataWithStatus(data, DataStatus.LOCAL);
  }

  /**
   * Emits false for OK and when handling is skipped. Otherwise the first matching branch below
   * sets the result, mostly true once its dialog or page completes.
   */
  public static Single<Boolean> handleStatus(
      DataStatus status,
      String errorMessage,
      boolean allowStatusHandling,
      Requester requester
  )
  {
    Single<Boolean> result = Single.just(false);
    DataStatus statusEnum = status;
    if (statusEnum != DataStatus.OK)
    {
      // The error text is reported at VERBOSE level before any branch and regardless of
      // allowStatusHandling. An empty or null message is not sent.
      if (!TextUtils.isEmpty(errorMessage))
      {
        requester.requestIgnoreResult(
            new HandleErrorRequest(null, errorMessage, false, ErrorLevel.VERBOSE)
        );
      }
      // With handling disabled or no message type, nothing is shown and the result stays false.
      // Every later branch therefore sees a status with a message type, so reading getMessage
      // there is covered.
      if (!allowStatusHandling || !status.hasMessageType())
      {
      }
      else if (ArrayUtils.contains(statusEnum, DataStatus.AUTH_PROBLEMS))
      {
        // The result is whatever the logout request emits, not a fixed true.
        result = requester
            .request(new LogoutRequest(false))
          ;
      }
      else if (ArrayUtils.contains(statusEnum, DataStatus.LESSON_TIME_LIMIT_REACHED))
      {
        // Confirming asks for payment, and any other answer only closes the dialog. Either way the
        // result is true.
        result = requester
            .request(new ShowConfirmationMessageRequest(
                null,
                statusMessage(status, (ActionType action)
                    -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_OTHER_PACKAGES),
                MessageAccessor.getMessage(PromptId.ACTION_OK)
            ))
            .doOnSuccess(confirmation -> {
              if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new TrainingPaymentRequest()
                );
              }
            })
            .map(confirmation -> {
              return true;
            });
      }
      else if (ArrayUtils.contains(statusEnum, DataStatus.LESSON_TIME_LIMIT_REACHED_TRIAL))
      {
        // Confirming asks for payment and declining sends an invite for the payment-required case.
        // Other answers do neither.
        result = requester
            .request(new ShowConfirmationMessageRequest(
                null,
                statusMessage(status, (ActionType action)
                    -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_PAY),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_INVITE)
            ))
            .doOnSuccess(confirmation -> {
              if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new TrainingPaymentRequest()
                );
              }
              else if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.NOT_CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new InviteUserRequest(InviteUserRequest.RequestType.PAYMENT_REQUIRED)
                );
              }
            })
            .map(confirmation -> {
              return true;
            });
      }
      else if (statusEnum.hasSameCode(DataStatus.PAYMENT_PROBLEMS))
      {
        // Uses the same prompts and follow-ups as the trial branch, but matches by code and
        // converts the message directly.
        result = requester
            .request(new ShowConfirmationMessageRequest(
                null,
                convertActions(status.getMessage(), action -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_PAY),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_INVITE)
            ))
            .doOnSuccess(confirmation -> {
              if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new TrainingPaymentRequest()
                );
              }
              else if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.NOT_CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new InviteUserRequest(InviteUserRequest.RequestType.PAYMENT_REQUIRED)
                );
              }
            })
            .map(confirmation -> {
              return true;
            });
      }
      else if (statusEnum.hasSameCode(DataStatus.TARIFF_UPDATED))
      {
        // Continuing does nothing further; only confirming asks for payment.
        result = requester
            .request(new ShowConfirmationMessageRequest(
                null,
                convertActions(status.getMessage(), action -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_PAY),
                MessageAccessor.getMessage(PromptId.ACTION_COMMON_CONTINUE)
            ))
            .doOnSuccess(confirmation -> {
              if (confirmation == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
              {
                requester.requestIgnoreResult(
                    new TrainingPaymentRequest()
                );
              }
            })
            .map(confirmation -> {
              return true;
            });
      }
      else if (ArrayUtils.contains(statusEnum, DataStatus.PREMIUM_RECOGNITION_PAYMENT_PROBLEMS))
      {
        // Waits for both the registration flag and the device id, then builds the URL prompt from
        // the device id. zip yields a Single of a Single, which ObservableIdentity flattens.
        result = Single.zip(
            requester.request(new GetUserRegisteredStatus()),
            requester.request(new GetDeviceIdRequest()),
            (isRegistered, deviceId) ->
            {
              String url = MessageAccessor.getMessage(
                  PromptId.SETTINGS_ERROR_STATUS_PREMIUM_RECOGNITION_PAYMENT_PROBLEMS_URL,
                  deviceId
              );
              // Registered users, or a prompt with an empty URL, get the fill-balance
              // notification, which asks for payment if confirmed and emits true either way.
              // Everyone else gets the web page.
              return isRegistered || StringUtils.isEmpty(url) ?
                  requester
                      .request(new ShowNotificationMessageRequest(
                          statusMessage(
                              status,
                              action -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))
                          ),
                          MessageAccessor.getMessage(PromptId.ACTION_FILL_BALANCE)
                      ))
                      .filter(confirmed -> confirmed)
                      .doOnSuccess(confirmed -> requester.requestIgnoreResult(
                          new TrainingPaymentRequest()
                      ))
                      .toSingle(true) :
                  requester
                      .request(new ShowWebPageRequest(url, false, false))
                      .map(pageResult -> true)
              ;
            })
            .flatMap(ObservableIdentity.INSTANCE);
      }
      else if (statusEnum.hasSameCode(DataStatus.REGISTRATION_REQUIRED))
      {
        // Confirming starts registration, and toSingle(true) makes a dismissed notification still
        // emit true.
        result = requester
            .request(new ShowNotificationMessageRequest(statusMessage(status, action -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action)))))
            .filter(confirmed -> confirmed)
            .doOnSuccess(confirmed -> requester.requestIgnoreResult(new RegistrationRequest()))
            .toSingle(true);
        ;
      }
      else if (statusEnum.hasSameCode(DataStatus.RECOGNITION_APP_MISSING))
      {
        // When confirmed, the install action runs through HandleDataWrapperActionRequest and its
        // answer becomes the result. A dismissed notification gives true.
        result = requester
            .request(new ShowNotificationMessageRequest(
                statusMessage(status, (ActionType action)
                    -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))
                ),
                MessageAccessor.getMessage(PromptId.ACTION_INSTALL_GOOGLE_APP)))
            .filter(confirmed -> confirmed)
            .flatMapSingleElement(confirmed -> requester.request(new HandleDataWrapperActionRequest(ActionType.INSTALL_RECOGNITION_APP)))
            .toSingle(true);
        ;
      }
      else if (statusEnum.hasSameCode(DataStatus.TEXT_TO_SPEECH_APP_MISSING))
      {
        // Same as the recognition branch, for the text-to-speech app.
        result = requester
            .request(new ShowNotificationMessageRequest(
                statusMessage(status, (ActionType action)
                    -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action))
                ),
                MessageAccessor.getMessage(PromptId.ACTION_INSTALL_GOOGLE_APP)))
            .filter(confirmed -> confirmed)
            .flatMapSingleElement(confirmed -> requester.request(new HandleDataWrapperActionRequest(ActionType.INSTALL_TTS_APP)))
            .toSingle(true);
        ;
      }
      else
      {
        // Any other status only shows its message and emits true once the notification request
        // emits.
        result = requester
            .request(new ShowNotificationMessageRequest(
                statusMessage(status, action -> requester.requestIgnoreResult(new HandleDataWrapperActionRequest(action)))
            ))
            .map(confirmed -> {
              return true;
            });
      }
    }

    return result;
  }

  /**
   * Lists the actions that links in status messages can trigger, each keyed by a URL prefix.
   */
  public enum ActionType
  {
    REGISTER("register"),
    PAY("pay"),
    INSTALL_RECOGNITION_APP("install_recognition_app"),
    INSTALL_TTS_APP("install_tts_app");

    ActionType(String urlPrefix)
    {
      this.urlPrefix = urlPrefix;
    }

    /**
     * Returns the first type in declaration order whose prefix starts url, or null when none does.
     * For example, "pay?x" gives PAY.
     */
    public static ActionType fromUrl(String url)
    {
      ActionType result = null;
      for (ActionType commandType : ActionType.values())
      {
        if (url.startsWith(commandType.getUrlPrefix()))
        {
          result = commandType;
          break;
        }
      }
      return result;
    }

    String urlPrefix;

    String getUrlPrefix()
    {
      return urlPrefix;
    }
  }

  /**
   * Resolves span URLs with ActionType.fromUrl, so a URL matching no prefix resolves to null.
   */
  public static class ActionSpanConverter extends RichTextUtils.ActionSpanConverter<ActionType>
  {
    ActionSpanConverter(rx.functions.Action1<ActionType> actionHandler)
    {
      super(url -> ActionType.fromUrl(url), actionHandler);
    }
  }
}
