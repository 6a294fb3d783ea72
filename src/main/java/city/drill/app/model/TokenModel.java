package city.drill.app.model;

import city.drill.app.data.api.model.BillingSession;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.binding.ObservableValue;
import city.drill.app.store.entity.SessionInfo;
import city.drill.app.store.entity.Token2;
import city.drill.app.token.dto.TokenDtoMapper;
import city.drill.app.util.Pair;

import j.d.v.b;
import j.d.v.e_2;

import java.util.concurrent.locks.Lock;

import p.f_2;
import p.j_2;

import q.a.c;

@ApplicationScope
public class TokenModel extends LoadingModel<Void> {
    public ObservableValue<Token2> tokenHolder  = new ObservableValue<>();

    public ObservableValue<BillingSession> tokenUpdates = new ObservableValue<>();
    Lock   dataStoreLock;

    e_2<Object> dataStoreClient;

    public TokenModel(
            e_2<Object> dataStoreClient,
            @DataStoreLock Lock lock) {

        this.dataStoreClient = dataStoreClient;
        this.dataStoreLock = lock;

        bindActions();
    }

    /**
     * Reads the stored token synchronously at start-up; null when the store has none.
     */
    void bindActions() {
        ((ObservableValue) tokenHolder).setValue(((b) dataStoreClient.b(Token2.class).get()).b().i1().g(null));

        tokenUpdates.setValue(tokenHolder.toObservable().R()
                .Q(token -> token != null)
                .n0(token -> TokenDtoMapper.toDto(token))
                .i1().g(null));

        // The first value is skipped and updates are handled one at a time on a worker, so the
        // lock is held by a single update at once.
        tokenUpdates.toObservable()
                        .O0(1)
                        .A0()
                        .y0(p.u.a.c(), 1)
                        .M(update -> loadingState2.setValue(true))
                        .M(update -> c.a("tokenBinding: update thread %s", Thread.currentThread().getName()))
                        .M(update -> dataStoreLock.lock())
                        // Second value tells whether the stored data has to be replaced
                        .n0(update -> Pair.of(update, tokenHolder.getValue() == null ||
                                update == null ||
                                !update.getTokenValue().equals(tokenHolder.getValue().getTokenValue())))
                        .T(update ->
                         ((Boolean) update.second).booleanValue() ?
                            j_2.b(
                                        ((j.d.v.c<?>) dataStoreClient.a(SessionInfo.class).get()).a(),
                                        ((j.d.v.c<?>) dataStoreClient.a(Token2.class).get()).a(),
                                        j_2.e(update))
                                .k0()
                            .M(o -> c.a("Token removed from data store"))
                            .n0(new PassThroughFunc<>(update)) :
                        f_2.g0(update)
                        )
                        .n0(update -> {
                            Token2 updatedToken = null;
                            // A null update yields a null token, which passes through unsaved.
                            if(update.first != null) {
                            updatedToken = (Boolean) update.second ? new Token2() : tokenHolder.getValue();
                                TokenDtoMapper.copyFromDto((BillingSession) update.first, updatedToken);
                            }
                            return updatedToken;
                        })
                        // New tokens are inserted, known ones updated
                        .T(token -> token == null ? f_2.g0(token)
                                : token.getId() == 0L ? dataStoreClient.g(token).i() : dataStoreClient.h(token).i())
                        .M(token -> c.a("Saved token %s", token))
                        .M(tokenHolder.asAction())
                        .M(token -> c.a("tokenBinding: update thread %s", Thread.currentThread().getName()))
                        .M(token -> dataStoreLock.unlock())
                        .M(token -> loadingState2.setValue(false))
                        .U0(token -> c.a("Token saved to data store"));
    }
}
