/*
 * View model that registers an anonymous user. register builds a RegistrationRequest and pushes it
 * through the base class's load pipeline; each request from getRequests then goes through
 * ipInfoRequest. That chain fetches IP info with retries and adds it to the request on success or
 * keeps the request on failure, then calls the subclass's requestIpInfo. The result is paired with
 * the request as first given, not the one with IP info. bindActions splits the shared stream into
 * success and failure branches that both feed dataObserver.
 */
package city.drill.app.registration;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiResultFunctions;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.DeviceInfo;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.util.DeviceId;
import city.drill.app.util.DownloadTransforms;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public abstract class RegistrationInteractor extends ApiBackedViewModel<RegistrationRequest, LanguageToken> {

    // Attaches the IP info to the request when it could be fetched, otherwise keeps the request unchanged
    private final Function<RegistrationRequest, Single<Pair<RegistrationRequest, Result<LanguageToken>>>> ipInfoRequest = value ->
            ((ApiService) createService(ApiService.class)).getIpInfo()
                    .compose(DownloadTransforms.retryOnResultError(2))
                    .flatMap(ipInfoResponse -> Maybe.mergeArray(
                            Single.just(ipInfoResponse)
                                    .filter(ApiResultFunctions::isSuccessful2)
                                    .map(Result::response)
                                    .map(Response::body)
                                    .map(value::withIpInfo),
                            Single.just(ipInfoResponse)
                                    .filter(PredicateFactory.negateSingle(ApiResultFunctions::isSuccessful2))
                                    .map(ApiResultFunctions.outcomeMapper(getContext().getString(Strings.operation_get_ip_info), getContext()))
                                    .map(new KeepRequestFunction(value)))
                            .firstOrError())
                    .flatMap(requestValue -> requestIpInfo(requestValue).compose(DownloadTransforms.retryOnResultError(1)))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(result -> Pair.of(value, result));

    /**
     * bindActions runs after the field initializers, so ipInfoRequest is already set when the
     * stream is wired; requestIpInfo is only called later, when a request arrives.
     */
    public RegistrationInteractor(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(apiRegistry, gson, keyedCrypto, context);

        bindActions();
    }

    private void bindActions() {
        // share() gives both branches one upstream subscription, so each request runs
        // ipInfoRequest and its network calls once, not once per branch.
        Flowable<Pair<RegistrationRequest, Result<LanguageToken>>> connected = getRequests()
                .flatMapSingle(ipInfoRequest)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .share();

        // Success branch: takes the response body from the pair's Result, wraps it in
        // Result2.success and pairs it again with the original request for the data observer.
        addDisposable(
                connected.filter(ApiResultFunctions.successPairPredicate())
                        .flatMapSingle(value ->
                                Single.just(value.second)
                                        .map(Result::response)
                                        .map(Response::body)
                                        .map(Result2::success)
                                        .map(languageToken -> Pair.of(value.first, languageToken)))
                        .subscribe(dataObserver()));

        // Failure branch: the same pairs with an unsuccessful Result are mapped by
        // pairOutcomeMapper, labelled with the register operation name, with null as its second
        // argument.
        addDisposable(connected.filter(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
                .map(ApiResultFunctions.<RegistrationRequest, LanguageToken, LanguageToken>pairOutcomeMapper(
                        getContext().getString(Strings.operation_register),
                        null,
                        getContext()))
                .subscribe(dataObserver()));
    }

    /**
     * Only the given values plus the device id and device info are set here; ipInfo is added later
     * by ipInfoRequest, and applicationId stays null unless withApplicationId is used.
     */
    public Single<Result2<LanguageToken>> register(String language, String languageToLearn, String learningUnitId, String invitationCode, String installReferrer) {

        final RegistrationRequest.Builder builder = new RegistrationRequest.Builder();

        builder.setLanguage(language);
        builder.setLanguageToLearn(languageToLearn);
        builder.setLearningUnitId(learningUnitId);
        builder.setInvitationCode(invitationCode);
        builder.setInstallReferrer(installReferrer);
        builder.setDeviceId(DeviceId.generateDeviceId(getContext()));
        builder.setDeviceInfo(DeviceInfo.fromContext(getContext()));

        return loadData3(builder.build());
    }

    /**
     * Does the actual request for each (possibly IP-enriched) registration request; its Result
     * becomes the pair's second value and decides which branch in bindActions handles it.
     */
    protected abstract Single<Result<LanguageToken>> requestIpInfo(RegistrationRequest request);

    @Override
    public Single<Result2<LanguageToken>> loadData3(RegistrationRequest request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_REGISTERING));
    }
}
