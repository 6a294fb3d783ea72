package city.drill.app.connectivity.check.presentation;

import android.text.Spanned;

import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * Dialog that shows internet status and, while offline, counts down to an automatic recheck.
 */
public class ConnectionCheckPresenter extends CloseDialogViewModel {
    public final ConnectionCheckViewModel viewModel;
    public CharSequenceObservable statusText = new CharSequenceObservable();
    public final p.w.b<Boolean> checkNowSubject = p.w.b.q1();
    ConnectionUrlHandler urlHandler = new ConnectionUrlHandler(this::handleAction);

    public ConnectionCheckPresenter(final ConnectionCheckViewModel connectionViewModel) {
        viewModel = connectionViewModel;
        bindActions();
    }

    private void bindActions() {
        addChild(viewModel);
        bindChildren();
        dismissClicks.setValue(MessageAccessor.getMessage(PromptId.ACTION_INTERNET_STATUS_CHECK_TITLE));
        // Starts in the not-available text until the first check result arrives.
        statusText.setValue(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_CONNECTION_NOT_AVAILABLE));
        addSubscription(
                viewModel.internetStatusSubject.Q(IdentityBooleanFunc.INSTANCE)
                        .n0((v) -> MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_CONNECTION_AVAILABLE))
                        .U0(statusText.asAction())
        );
        addSubscription(
                viewModel.internetStatusSubject.Q((hasInternet) -> !hasInternet).R0(checkNowSubject));
        // counts down from 30 once per second until the next automatic check
        p.f_2<Integer> countToNextCheck = checkNowSubject
                .Z0((b) -> {
                    // 31 ticks (0 through 30) give the values 30 down to 0. The sequence stops
                    // early as soon as loading becomes true.
                    return p.f_2.e0(0L, 1L, TimeUnit.SECONDS, p.n.b.a.c())
                            .b1(31)
                            .d1(loadingState2
                                    .toObservable()
                                    .Q(BooleanStatusFunc.INSTANCE)
                            );
                })
                .n0((tick) -> {
                    return (int) (30 - tick);
                })
                .L0();
        addSubscription(countToNextCheck
                .n0(
                        (nextUpdateSeconds) -> {
                            Spanned message = MessageAccessor.getSpannedPlural(PromptId.STATUS_INTERNET_CONNECTION_NOT_AVAILABLE_NEXT_CHECK_IN, nextUpdateSeconds, nextUpdateSeconds);
                            return RichTextUtils.replaceTrackingSpans(message, this.urlHandler);
                        }
                )
                .U0(statusText.asAction())
        );
        addSubscription(countToNextCheck
                .Q((Integer seconds) -> {
                    // Retries only at zero, and only if a check is not already running.
                    return seconds == 0 && !loadingState2.getValue();
                })
                .U0(
                        (__) -> {
                            retryCheck();
                        }
                )
        );

        // Empty status messages are skipped so they don't wipe the current text.
        addSubscription(super.statusText.toObservable()
                .Q(s -> !StringUtils.isEmpty(s))
                .U0(statusText.asAction())
        );
    }

    public void retryCheck() {
        viewModel.requestCheck();
    }

    public void handleAction(final ConnectionAction value) {
        q.a.c.a("handleAction: %1$s", value);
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
         * Returns the first action whose prefix starts the url, or null when none matches.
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

    class ConnectionUrlHandler extends RichTextUtils.ActionSpanConverter<ConnectionCheckPresenter.ConnectionAction> {
        public ConnectionUrlHandler(final p.p.b<ConnectionAction> connectionActionBi) {
            super(ConnectionCheckPresenter.ConnectionAction::fromUrl, connectionActionBi);
        }
    }
}
