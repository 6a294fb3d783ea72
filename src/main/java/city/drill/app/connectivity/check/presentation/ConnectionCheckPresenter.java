/*
 * Turns the view model's reachability results into the connection dialog text. A true result shows
 * the available message. A false one is pushed into checkNowSubject, which starts a per-second
 * countdown: each tick writes a plural message to statusText, and at zero retryCheck runs. Every
 * false result restarts the countdown, and it stops early once the inherited loading state turns
 * true. Links inside the countdown text are converted through urlHandler, so tapping one reaches
 * handleAction and starts a check at once.
 */
package city.drill.app.connectivity.check.presentation;

import android.text.Spanned;

import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class ConnectionCheckPresenter extends CloseDialogViewModel {
    public final ConnectionCheckViewModel viewModel;
    /**
     * This field hides the inherited statusText; the constructor copies the inherited one's
     * non-empty values into it, so views bound here see both sources.
     */
    public CharSequenceObservable statusText = new CharSequenceObservable();
    /**
     * Every value pushed here restarts the countdown, because switchMap drops the previous timer.
     */
    public final rx.subjects.PublishSubject<Boolean> checkNowSubject = rx.subjects.PublishSubject.create();
    ConnectionUrlHandler urlHandler = new ConnectionUrlHandler(this::handleAction);

    public ConnectionCheckPresenter(final ConnectionCheckViewModel connectionViewModel) {
        viewModel = connectionViewModel;
        bindActions();
    }

    private void bindActions() {
        addChild(viewModel);
        bindChildren();
        dismissClicks.setValue(MessageAccessor.getMessage(PromptId.ACTION_INTERNET_STATUS_CHECK_TITLE));
        // The not-available text stays until the first result or countdown tick replaces it.
        statusText.setValue(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_CONNECTION_NOT_AVAILABLE));
        addSubscription(
                viewModel.internetStatusSubject.filter(IdentityBooleanFunc.INSTANCE)
                        .map((v) -> MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_CONNECTION_AVAILABLE))
                        .subscribe(statusText.asAction())
        );
        // Only false results start or restart the countdown.
        addSubscription(
                viewModel.internetStatusSubject.filter((hasInternet) -> !hasInternet).subscribe(checkNowSubject));
        // counts down from 30 once per second until the next automatic check
        rx.Observable<Integer> countToNextCheck = checkNowSubject
                .switchMap((b) -> {
                    // The first tick fires at once, and take(31) keeps ticks 0 to 30, which the
                    // map turns into 30 down to 0. The first true value of the loading state ends
                    // the timer early.
                    return rx.Observable.interval(0L, 1L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                            .take(31)
                            .takeUntil(loadingState2
                                    .toObservable()
                                    .filter(BooleanStatusFunc.INSTANCE)
                            );
                })
                .map((tick) -> {
                    return (int) (30 - tick);
                })
                .share();
        addSubscription(countToNextCheck
                .map(
                        (nextUpdateSeconds) -> {
                            Spanned message = MessageAccessor.getSpannedPlural(PromptId.STATUS_INTERNET_CONNECTION_NOT_AVAILABLE_NEXT_CHECK_IN, nextUpdateSeconds, nextUpdateSeconds);
                            return RichTextUtils.replaceTrackingSpans(message, this.urlHandler);
                        }
                )
                .subscribe(statusText.asAction())
        );
        addSubscription(countToNextCheck
                .filter((Integer seconds) -> {
                    // At zero a check is requested, unless one is already loading.
                    return seconds == 0 && !loadingState2.getValue();
                })
                .subscribe(
                        (__) -> {
                            retryCheck();
                        }
                )
        );

        // Empty texts are dropped so they do not blank the current message.
        addSubscription(super.statusText.toObservable()
                .filter(s -> !StringUtils.isEmpty(s))
                .subscribe(statusText.asAction())
        );
    }

    public void retryCheck() {
        viewModel.requestCheck();
    }

    /**
     * Receives the action parsed from a tapped link; CHECK_NOW requests a check immediately
     * instead of waiting for the countdown.
     */
    public void handleAction(final ConnectionAction value) {
        timber.log.Timber.d("handleAction: %1$s", value);
        switch (value) {
            case CHECK_NOW:
                retryCheck();
                break;
        }
    }

    static Boolean passThrough(Boolean v) {
        return v;
    }

    static Boolean passThroughLoading(Boolean v) {
        return v;
    }

    enum ConnectionAction {
        CHECK_NOW("checkNow/");

        String mUrlPrefix;

        ConnectionAction(String urlPrefix) {
            mUrlPrefix = urlPrefix;
        }

        /**
         * Returns the first action whose prefix starts url, or null when none matches; e.g.
         * "checkNow/x" gives CHECK_NOW.
         */
        public static ConnectionAction fromUrl(String url) {
            for (final ConnectionAction action : values()) {
                if (url.startsWith(action.getUrlPrefix())) {
                    return action;
                }
            }
            return null;
        }

        String getUrlPrefix() {
            return mUrlPrefix;
        }
    }

    /**
     * Span converter that parses link URLs with ConnectionAction.fromUrl and hands the result to
     * the given callback.
     */
    class ConnectionUrlHandler extends RichTextUtils.ActionSpanConverter<ConnectionCheckPresenter.ConnectionAction> {
        public ConnectionUrlHandler(final rx.functions.Action1<ConnectionAction> connectionActionBi) {
            super(ConnectionCheckPresenter.ConnectionAction::fromUrl, connectionActionBi);
        }
    }
}
