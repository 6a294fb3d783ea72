package city.drill.app.connectivity.check.presentation;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.model.LoadingModel;
import city.drill.app.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

import p.w.a;

import q.a.c;

/**
 * Checks internet access on request; a 5 second fallback emits false if the check has not
 * answered.
 */
public class ConnectionCheckViewModel extends LoadingModel<Boolean> {
    public final a<Boolean> internetStatusSubject = a.q1();

    public ConnectionCheckViewModel() {
        bindActions();
    }

    public void requestCheck() {
        loadData2(true, MessageAccessor.getMessage(PromptId.STATUS_CHECKING_INTERNET_CONNECTION));
    }

    void bindActions() {
        // Each request races the real check against the delayed false value, and the first
        // emission wins. The network call runs off the main thread.
        addSubscription(requestSubject.T((__) -> {
            return p.f_2.a(p.f_2
                            .b0(() -> {
                                return NetworkUtils.hasInternetAccess();
                            })
                            .W0(p.u.a.c())
                    , p.f_2.g0(false)
                            .F(5, TimeUnit.SECONDS)
                            .M(__2 -> c.a("5 seconds elapsed"))
            );
        })
                .x0(p.n.b.a.c())
                .M((hasInternet) -> {
                    // Loading is cleared on the main thread before the result reaches
                    // internetStatusSubject.
                    loadingState2.setValue(false);
                })
                .L0()
                .R0(internetStatusSubject));
    }
}
