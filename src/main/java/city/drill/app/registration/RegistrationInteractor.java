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

import f.g.a.y;

import j.c.d0;
import j.c.i_2;
import j.c.n0.o_2;
import j.c.n_2;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public abstract class RegistrationInteractor extends ApiBackedViewModel<RegistrationRequest, LanguageToken> {

    // Attaches the IP info to the request when it could be fetched, otherwise keeps the request unchanged
    private final o_2<RegistrationRequest, d0<Pair<RegistrationRequest, Result<LanguageToken>>>> ipInfoRequest = value ->
            ((ApiService) createService(ApiService.class)).getIpInfo()
                    .h(DownloadTransforms.retryOnResultError(2))
                    .F(ipInfoResponse -> n_2.O(
                            d0.M(ipInfoResponse)
                                    .E(ApiResultFunctions::isSuccessful2)
                                    .K(Result::response)
                                    .K(Response::body)
                                    .K(value::withIpInfo),
                            d0.M(ipInfoResponse)
                                    .E(PredicateFactory.negateSingle(ApiResultFunctions::isSuccessful2))
                                    .K(ApiResultFunctions.outcomeMapper(getContext().getString(Strings.operation_get_ip_info), getContext()))
                                    .K(new KeepRequestFunction(value)))
                            .w0())
                    .F(requestValue -> requestIpInfo(requestValue).h(DownloadTransforms.retryOnResultError(1)))
                    .d0(j.c.t0.a.b())
                    .N(result -> Pair.of(value, result));

    /**
     * bindActions runs in the constructor, so the subclass's requestIpInfo may run before the
     * subclass fields are set.
     */
    public RegistrationInteractor(ApiRegistry apiRegistry, y gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(apiRegistry, gson, keyedCrypto, context);

        bindActions();
    }

    private void bindActions() {
        // The stream is shared through u1 so both branches below see one request per item, with
        // results handled on the main thread.
        i_2<Pair<RegistrationRequest, Result<LanguageToken>>> connected = getRequests()
                .H0(ipInfoRequest)
                .b1(j.c.j0.c.a.c())
                .u1();

        addDisposable(
                connected.t0(ApiResultFunctions.successPairPredicate())
                        .H0(value ->
                                d0.M(value.second)
                                        .N(Result::response)
                                        .N(Response::body)
                                        .N(Result2::success)
                                        .N(languageToken -> Pair.of(value.first, languageToken)))
                        .y1(dataObserver()));

        // Failed pairs are mapped to an outcome naming the register operation, with no extra
        // detail.
        addDisposable(connected.t0(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
                .T0(ApiResultFunctions.<RegistrationRequest, LanguageToken, LanguageToken>pairOutcomeMapper(
                        getContext().getString(Strings.operation_register),
                        null,
                        getContext()))
                .y1(dataObserver()));
    }

    public d0<Result2<LanguageToken>> register(String language, String languageToLearn, String learningUnitId, String invitationCode, String installReferrer) {

        final RegistrationRequest.Builder builder = new RegistrationRequest.Builder();

        builder.setLanguage(language);
        builder.setLanguageToLearn(languageToLearn);
        builder.setLearningUnitId(learningUnitId);
        builder.setInvitationCode(invitationCode);
        builder.setInstallReferrer(installReferrer);
        // A device ID and device info are made at each call, not passed in by the caller.
        builder.setDeviceId(DeviceId.generateDeviceId(getContext()));
        builder.setDeviceInfo(DeviceInfo.fromContext(getContext()));

        return loadData3(builder.build());
    }

    protected abstract d0<Result<LanguageToken>> requestIpInfo(RegistrationRequest request);

    @Override
    public d0<Result2<LanguageToken>> loadData3(RegistrationRequest request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_REGISTERING));
    }
}
