/*
 * Fetches the invitation code from the API and exposes it as a Result2 of String. Each request
 * from requests() calls getInvitationCode and maps the reply through mapApiResult to the
 * normalized code, with a description of the operation. The result is paired with its request and
 * passed to getResultObserver. loadData starts such a load with a loading status message.
 */
package city.drill.app.invitation;

import city.drill.app.data.model.util.Result2;
import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.ApiService;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

@RetainedFragmentScope
public class InvitationCodePresenter extends ApiBackedViewModel<Object, String> {

    public InvitationCodePresenter(ApiRegistry repository, Moshi schedulers, KeyedCrypto resultMapper,
                                   @ForApplication Context context) {
        super(repository, schedulers, resultMapper, context);
        bindActions();
    }

    private void bindActions() {
        // onBackpressureBuffer holds requests in a buffer when downstream lags, so none are
        // dropped or rejected.
        addDisposable(requests().onBackpressureBuffer()
            .flatMapSingle(arg -> ((ApiService) createService(ApiService.class)).getInvitationCode()
                        .compose(mapApiResult(getContext().getString(Strings.operation_get_invitation_code_information),
                                code -> StringUtils.normalize(code.code)))
                        .map(result -> Pair.of(arg, result))
            )
            .subscribe(getResultObserver())
        );
    }


    @Override
    public Single<Result2<String>> loadData(Object request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_INVITATION_CODE));
    }

    /**
     * Same as loadInvitationCode: both pass a fresh Object to loadData.
     */
    public Single<Result2<String>> getInvitationCodeResult() {
        return loadData(new Object());
    }

    // ---- The name the lesson presenter uses for the members above. ----

    /** Loads the invitation code. */
    public Single<Result2<String>> loadInvitationCode() {
        return loadData(new Object());
    }
}
