package city.drill.app.model;

import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.binding.ObservableValue;
import city.drill.app.store.entity.SessionInfo;
import city.drill.app.store.entity.Token2;
import city.drill.app.util.Pair;

import j.d.v.e_2;

import java.sql.Timestamp;
import java.util.concurrent.locks.Lock;

import p.u.a;

import q.a.c;

@ApplicationScope
public class SessionModel extends LoadingModel<RecognitionSession> {
    ObservableValue<Token2> sessionTokenHolder;
    e_2<Object> sessionStore;
    Lock storeLock;

    public SessionModel(
            TokenModel tokenBasedUserState,
            e_2<Object> sessionStore,
            @DataStoreLock Lock dataStoreLock) {

        this.sessionTokenHolder = tokenBasedUserState.tokenHolder;
        this.sessionStore = sessionStore;
        this.storeLock = dataStoreLock;

        bindActions();
    }

    public void recordSession(RecognitionSession session) {
        super.loadData2(session, "");
    }

    void bindActions() {
        // Every recorded session is added to the current token, which is then persisted under the data store lock

        addSubscription(
                this.dataSubject
                        .n0(session -> Pair.of(session, sessionTokenHolder.getValue()))
                        .A0()
                        .y0(a.c(), 1)
                        // Wait until the awaiting state is cleared
                        .H(pair -> awaitingState.toObservable().Q(busy -> !busy))
                        .Q(pair -> ((Token2) pair.second).equals(sessionTokenHolder.getValue()))
                        .M(pair -> loadingState2.setValue(true))
                        .M(pair -> storeLock.lock())
                        .M(pair -> c.a("sessionManagement: thread %s", Thread.currentThread().getName()))
                        .n0(pair -> (RecognitionSession) pair.first)
                        .n0(session -> {
                            SessionInfo sessionInfo = new SessionInfo();
                            sessionInfo.setStart(new Timestamp(session.start.getTime()));
                            sessionInfo.setEnd(new Timestamp(session.end.getTime()));
                            sessionInfo.setBillingSessionCount(session.billingSessionCount);
                            sessionInfo.setHasErrors(session.hasErrors);
                            return sessionInfo;
                        })
                        .T(sessionInfo -> {
                            Token2 token = sessionTokenHolder.getValue();
                            // For example, 3 used plus a session with 2 billing sessions gives 5.
                            token.setUsedBillingSessionsCount(  token.getUsedBillingSessionsCount()
                                                                + sessionInfo.getBillingSessionCount());
                            sessionInfo.setToken(token);
                            token.getSessions().add(sessionInfo);


                            return sessionStore.h(token).i();
                        })
                        .M(update -> c.a("sessionManagement: thread %s", Thread.currentThread().getName()))
                        .M(update -> storeLock.unlock())
                        .M(update -> loadingState2.setValue(false))
                        .U0(update -> c.a("Recognition session information saved to data store"))
        );
    }
}
