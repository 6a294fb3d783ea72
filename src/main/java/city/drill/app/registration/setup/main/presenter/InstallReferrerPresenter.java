/*
 * Fetches the app's install referrer, saves its raw text and extracts the invitation code from its
 * query string, returning the code as a Result2. Requests handed to the inherited load() flow
 * through the stream built in bindActions. That stream pairs each code with its request for the
 * data observer. A failure or an absent referrer ends as a result with status UNKNOWN rather than
 * an error.
 */
package city.drill.app.registration.setup.main.presenter;

import android.content.Context;
import android.net.Uri;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InstallReferrer;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.general.installrererrer.InstallReferrerHelper;
import city.drill.app.util.ErrorHandler;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.rx.RxOperators;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;

import timber.log.Timber;

@RetainedFragmentScope
public class InstallReferrerPresenter extends BaseViewModel<Object, String> {
    private final Preference<String> installReferrerSource;


    public InstallReferrerPresenter(@InstallReferrer Preference<String> installReferrerSource, Moshi schedulers, ErrorHandler errorHandler, @ForApplication Context context) {
        super(schedulers, errorHandler, context);
        this.installReferrerSource = installReferrerSource;

        bindActions();
    }

    private void bindActions() {
        // flatMapSingle runs with delayErrors false and maxConcurrency 1, so requests are handled
        // one at a time in arrival order, while onBackpressureBuffer holds the ones still waiting.
        addDisposable(requests()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle(i -> InstallReferrerHelper.retrieveInstallReferrer(getContext())
                        .retry(RxOperators.retryOnError(2))
                        .doOnSuccess(s -> Analytics.trackScreenEvent(
                                EventCategory.PROGRAM,
                                EventAction.INSTALL_REFERRER_RECEIVED,
                                s))
                        .doOnSuccess(installReferrerSource.asConsumer())
                        .map(s -> {
                            // The referrer arrives URL-encoded; its query string carries the invitation code.
                            Timber.d("Loaded referrer: %s", s);
                            // Example: "invitationCode%3DAB12%26src%3Dx" decodes to
                            // "invitationCode=AB12&src=x", which becomes the URI's query, so
                            // getQueryParameter returns "AB12".
                            String referrer = Uri.decode(s);
                            Timber.d("Loaded decoded referrer: %s", referrer);
                            Uri uri = new Uri.Builder().encodedQuery(referrer).build();
                            // If normalize yields null, RxJava 2 treats that as an error. That
                            // error and any earlier failure go to errorObserverAction, become an
                            // empty Maybe and then Result2.ofStatus(UNKNOWN), so the outer stream
                            // never errors and keeps serving requests.
                            return StringUtils.normalize(uri.getQueryParameter("invitationCode"));
                        })
                        .doOnSuccess(invitationCode -> Timber.d("Loaded invitation code: %s", invitationCode))
                        .map(Result2::success)
                        .doOnError(errorObserverAction())
                        .onErrorResumeNext(Maybe.empty())
                        .toSingle(Result2.ofStatus(DataStatus.UNKNOWN))
                        .map(result -> Pair.of(i, result))
                        , false, 1)
                .subscribe(dataObserver())
        );
    }

    @Override
    public Single<Result2<String>> loadData(Object request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_INVITATION_CODE));
    }

    /**
     * Returns the raw, still-encoded referrer that the stream saved before decoding, not the
     * extracted code; before any successful load it returns the preference's default.
     */
    public String getInstallReferrer() {
        return installReferrerSource.get();
    }

    public Single<Result2<String>> loadInvitationCodeResult() {
        // The request carries no data, so a fresh Object is passed on each call.
        return this.loadData(new Object());
    }
}
