/*
 * Answers each status request with a successful true result after a fixed pause. Each request from
 * getRequests is held for three seconds, paired with Result2.success(true) and delivered on the
 * Android main thread to dataObserver. getWelcomeStatus starts a load through loadData3 with a new
 * params object and the STATUS_WELCOME message.
 */
package city.drill.app.welcome;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class WelcomeStatusSource extends BaseViewModel<Object, Boolean> {

    public WelcomeStatusSource(Moshi schedulerProvider, KeyedCrypto crypto, @ForApplication Context context) {
        super(schedulerProvider, crypto, context);
        bindActions();
    }

    private void bindActions() {
        addDisposable(getRequests()
            .delay(3L, TimeUnit.SECONDS)
            .map(r -> Pair.of(r, Result2.success(true)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(dataObserver()));
    }

    @Override
    public Single<Result2<Boolean>> loadData3(Object params) {
        return load(params, MessageAccessor.getMessage(PromptId.STATUS_WELCOME));
    }

    public Single<Result2<Boolean>> getWelcomeStatus() {
        // A fresh Object is made on each call, so no two calls share params.
        return loadData3(new Object());
    }
}
