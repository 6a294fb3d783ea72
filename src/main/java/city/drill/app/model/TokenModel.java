/*
 * Keeps the stored billing token in tokenHolder and writes billing session updates back to the
 * store. Construction blocks on the store to load the last stored token and seeds tokenUpdates
 * from it. Every later value set on tokenUpdates is saved on an IO thread under the data store
 * lock, with loadingState2 raised, and the saved token is pushed back into tokenHolder. An error
 * ends the chain, releasing the lock and lowering the flag.
 */
package city.drill.app.model;

import city.drill.app.data.api.model.BillingSession;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.binding.ObservableValue;
import city.drill.app.store.entity.SessionInfo;
import city.drill.app.store.entity.Token2;
import city.drill.app.token.dto.TokenDtoMapper;
import city.drill.app.util.Pair;

import io.requery.rx.RxResult;
import io.requery.rx.SingleEntityStore;

import java.util.concurrent.locks.Lock;

import rx.Observable;
import rx.Single;

import timber.log.Timber;

@ApplicationScope
public class TokenModel extends LoadingModel<Void> {
    /**
     * Holds the current stored token, or null when none exists. SessionModel reads this same
     * holder.
     */
    public ObservableValue<Token2> tokenHolder  = new ObservableValue<>();

    /**
     * Setting a BillingSession here saves it, and a null value clears the stored data.
     */
    public ObservableValue<BillingSession> tokenUpdates = new ObservableValue<>();
    Lock   dataStoreLock;

    SingleEntityStore<Object> dataStoreClient;

    public TokenModel(
            SingleEntityStore<Object> dataStoreClient,
            @DataStoreLock Lock lock) {

        this.dataStoreClient = dataStoreClient;
        this.dataStoreLock = lock;

        bindActions();
    }

    /**
     * Runs on the constructing thread and blocks there on the store reads, so the last stored
     * Token2, or null, fills tokenHolder.
     */
    void bindActions() {
        ((ObservableValue) tokenHolder).setValue(((RxResult) dataStoreClient.select(Token2.class).get()).toObservable().toBlocking().lastOrDefault(null));

        // Seeds tokenUpdates with the held token's DTO form, or null when no token is stored.
        tokenUpdates.setValue(tokenHolder.toObservable().first()
                .filter(token -> token != null)
                .map(token -> TokenDtoMapper.toDto(token))
                .toBlocking().lastOrDefault(null));

        // Each later update decides whether to replace the stored data: a null held token, a null
        // update or a differing token value means the sessions and tokens are deleted first.
        // Example: held value A and update B clear both tables and save a new token, while update
        // A again changes the held token in place.
        tokenUpdates.toObservable()
                        .skip(1)
                        .onBackpressureBuffer()
                        .observeOn(rx.schedulers.Schedulers.io(), 1)
                        .doOnNext(update -> loadingState2.setValue(true))
                        .doOnNext(update -> Timber.d("tokenBinding: update thread %s", Thread.currentThread().getName()))
                        .doOnNext(update -> dataStoreLock.lock())
                        // Second value tells whether the stored data has to be replaced
                        .map(update -> Pair.of(update, tokenHolder.getValue() == null ||
                                update == null ||
                                !update.getTokenValue().equals(tokenHolder.getValue().getTokenValue())))
                        .flatMap(update ->
                         ((Boolean) update.second).booleanValue() ?
                            Single.concat(
                                        ((io.requery.rx.RxScalar<?>) dataStoreClient.delete(SessionInfo.class).get()).toSingle(),
                                        ((io.requery.rx.RxScalar<?>) dataStoreClient.delete(Token2.class).get()).toSingle(),
                                        Single.just(update))
                                .last()
                            .doOnNext(o -> Timber.d("Token removed from data store"))
                            .map(new PassThroughFunc<>(update)) :
                        Observable.just(update)
                        )
                        .map(update -> {
                            // A null update yields no token, so nothing is saved and tokenHolder
                            // becomes null.
                            Token2 updatedToken = null;
                            if(update.first != null) {
                            // A fresh Token2 has id 0, which the next step inserts; the held token
                            // keeps its id and is updated.
                            updatedToken = (Boolean) update.second ? new Token2() : tokenHolder.getValue();
                                TokenDtoMapper.copyFromDto((BillingSession) update.first, updatedToken);
                            }
                            return updatedToken;
                        })
                        // New tokens are inserted, known ones updated
                        .flatMap(token -> token == null ? Observable.just(token)
                                : token.getId() == 0L ? dataStoreClient.insert(token).toObservable() : dataStoreClient.update(token).toObservable())
                        .doOnNext(token -> Timber.d("Saved token %s", token))
                        .doOnNext(tokenHolder.asAction())
                        .doOnNext(token -> Timber.d("tokenBinding: update thread %s", Thread.currentThread().getName()))
                        .doOnNext(token -> dataStoreLock.unlock())
                        .doOnNext(token -> loadingState2.setValue(false))
                        // A failed write releases the lock and the loading flag too
                        .doOnError(error -> dataStoreLock.unlock())
                        .doOnError(error -> loadingState2.setValue(false))
                        .subscribe(token -> Timber.d("Token saved to data store"));
    }
}
