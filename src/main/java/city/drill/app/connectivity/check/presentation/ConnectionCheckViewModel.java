/*
 * Runs reachability checks and publishes each result in internetStatusSubject, which replays the
 * latest value to new subscribers.
 */
package city.drill.app.connectivity.check.presentation;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.model.LoadingModel;
import city.drill.app.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class ConnectionCheckViewModel extends LoadingModel<Boolean> {
    public final BehaviorSubject<Boolean> internetStatusSubject = BehaviorSubject.create();

    public ConnectionCheckViewModel() {
        bindActions();
    }

    public void requestCheck() {
        loadData2(true, MessageAccessor.getMessage(PromptId.STATUS_CHECKING_INTERNET_CONNECTION));
    }

    void bindActions() {
        // Each request races the blocking hasInternetAccess call on the io scheduler against a
        // false emitted after 5 seconds. amb keeps whichever emits first, so a check slower than 5
        // seconds reports no internet. flatMap lets overlapping requests run side by side.
        addSubscription(requestSubject.flatMap((__) -> {
            return rx.Observable.amb(rx.Observable
                            .fromCallable(() -> {
                                return NetworkUtils.hasInternetAccess();
                            })
                            .subscribeOn(rx.schedulers.Schedulers.io())
                    , rx.Observable.just(false)
                            .delay(5, TimeUnit.SECONDS)
                            .doOnNext(__2 -> Timber.d("5 seconds elapsed"))
            );
        })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((hasInternet) -> {
                    // The loading flag is cleared on the main thread for every result, true or
                    // false.
                    loadingState2.setValue(false);
                })
                .share()
                .subscribe(internetStatusSubject));
    }
}
