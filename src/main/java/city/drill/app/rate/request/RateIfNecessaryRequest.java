/*
 * Decides whether to send the user to the store listing to rate the app, driven by a persisted
 * "already requested" preference. rateIfNecessary may show a confirmation prompt through the
 * fragment, and openPlayStore opens the listing. The returned Maybe completes only after the
 * fragment comes back to the foreground.
 */
package city.drill.app.rate.request;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.actions.PromptId;
import city.drill.app.bus.ActionRequest;
import city.drill.app.general.rate.di.qualifiers.RateAppRequested;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.ui.fragment.common.CommonFragment;

import com.f2prateek.rx.preferences.Preference;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class RateIfNecessaryRequest extends ActionRequest<Boolean> {

    /**
     * Result trace: preference already true gives true at once; preference false with askFirst
     * false gives false and nothing is shown. With askFirst true, any answer to the prompt sets
     * the preference, so the user is never asked twice. A confirmed answer opens the store and
     * gives true, and any other answer is filtered out so defaultIfEmpty gives false.
     */
    public static Maybe<Boolean> rateIfNecessary(RateIfNecessaryRequest request, @RateAppRequested Preference<Boolean> requestedPreference, boolean askFirst, CommonFragment fragment) {
        return requestedPreference.get()
                ? Maybe.just(true)
                : askFirst
                    ? fragment.request(new ShowConfirmationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_RATE_MESSAGE)))
                        .doOnSuccess(answer -> requestedPreference.set(true))
                        .map(ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED::equals)
                        .filter(PredicateFactory.identityPredicate())
                        .flatMap(confirmed -> openPlayStore(fragment).andThen(Maybe.just(true)))
                        .defaultIfEmpty(false)
                    : Maybe.just(false);
    }

    /**
     * The action runs on the main thread, because it starts an activity. The following andThen
     * waits for the fragment's resumed state to emit true again after skipping its first emission,
     * so the Completable ends when the user comes back from the store.
     */
    static Completable openPlayStore(CommonFragment fragment) {
        return Completable.fromAction(
                () -> {
                    final Context context = fragment.requireActivity();
                    // The market: scheme needs an installed store app; the package name comes from
                    // the running context, so the listing always matches this build.
                    final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // If no activity handles market: URIs, the same listing is opened as a web
                    // page, so the user still reaches it.
                    try {
                        fragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app installed: fall back to the web page
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .andThen(fragment.resumedState().skip(1L).filter(PredicateFactory.identityPredicate()).firstElement().ignoreElement());
    }

    @Override
    public String toString() {
        return "RateIfNecessaryRequest{" +
                '}';
    }
}
