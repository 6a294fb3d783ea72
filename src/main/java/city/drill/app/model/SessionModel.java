/*
 * Saves each recorded recognition session against the current token. recordSession pushes a
 * session into dataSubject. The chain in bindActions pairs it with the token held at that moment,
 * handles it on an IO thread one at a time, waits until awaitingState is false, and drops it if
 * the token has changed meanwhile. Otherwise, under the data store lock, it adds the session's
 * billing count and a SessionInfo row to the token and updates the token in the store, raising
 * loadingState2 for the duration.
 */
package city.drill.app.model;

import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.binding.ObservableValue;
import city.drill.app.store.entity.SessionInfo;
import city.drill.app.store.entity.Token2;
import city.drill.app.util.Pair;

import io.requery.rx.SingleEntityStore;

import java.sql.Timestamp;
import java.util.concurrent.locks.Lock;

import rx.schedulers.Schedulers;

import timber.log.Timber;

@ApplicationScope
public class SessionModel extends LoadingModel<RecognitionSession> {
    /**
     * This is TokenModel's own holder, not a copy, so a token saved there is seen here.
     */
    ObservableValue<Token2> sessionTokenHolder;
    SingleEntityStore<Object> sessionStore;
    Lock storeLock;

    public SessionModel(
            TokenModel tokenBasedUserState,
            SingleEntityStore<Object> sessionStore,
            @DataStoreLock Lock dataStoreLock) {

        this.sessionTokenHolder = tokenBasedUserState.tokenHolder;
        this.sessionStore = sessionStore;
        this.storeLock = dataStoreLock;

        bindActions();
    }

    /**
     * The empty message clears statusText while loadData2 raises loadingState2.
     */
    public void recordSession(RecognitionSession session) {
        super.loadData2(session, "");
    }

    /**
     * The chain ends at its first error, after which recorded sessions are no longer saved.
     */
    void bindActions() {
        // Every recorded session is added to the current token, which is then persisted under the data store lock

        addSubscription(
                this.dataSubject
                        .map(session -> Pair.of(session, sessionTokenHolder.getValue()))
                        .onBackpressureBuffer()
                        .observeOn(Schedulers.io(), 1)
                        // Wait until the awaiting state is cleared
                        .delay(pair -> awaitingState.toObservable().filter(busy -> !busy))
                        .filter(pair -> ((Token2) pair.second).equals(sessionTokenHolder.getValue()))
                        .doOnNext(pair -> loadingState2.setValue(true))
                        .doOnNext(pair -> storeLock.lock())
                        .doOnNext(pair -> Timber.d("sessionManagement: thread %s", Thread.currentThread().getName()))
                        .map(pair -> (RecognitionSession) pair.first)
                        .map(session -> {
                            // Start and end are copied as new Timestamps from their millisecond
                            // values.
                            SessionInfo sessionInfo = new SessionInfo();
                            sessionInfo.setStart(new Timestamp(session.start.getTime()));
                            sessionInfo.setEnd(new Timestamp(session.end.getTime()));
                            sessionInfo.setBillingSessionCount(session.billingSessionCount);
                            sessionInfo.setHasErrors(session.hasErrors);
                            return sessionInfo;
                        })
                        .flatMap(sessionInfo -> {
                            // Reads the holder again rather than the paired token, because the
                            // filter above already checked that they are equal. Example: 3 used
                            // billing sessions plus a session count of 2 gives 5.
                            Token2 token = sessionTokenHolder.getValue();
                            token.setUsedBillingSessionsCount(  token.getUsedBillingSessionsCount()
                                                                + sessionInfo.getBillingSessionCount());
                            sessionInfo.setToken(token);
                            // The link is set on both sides before the update.
                            token.getSessions().add(sessionInfo);


                            // The lock is released and loadingState2 lowered only once this update
                            // emits or fails.
                            return sessionStore.update(token).toObservable();
                        })
                        .doOnNext(update -> Timber.d("sessionManagement: thread %s", Thread.currentThread().getName()))
                        .doOnNext(update -> storeLock.unlock())
                        .doOnNext(update -> loadingState2.setValue(false))
                        // A failed write releases the lock and the loading flag too
                        .doOnError(error -> storeLock.unlock())
                        .doOnError(error -> loadingState2.setValue(false))
                        .subscribe(update -> Timber.d("Recognition session information saved to data store"))
        );
    }
}
