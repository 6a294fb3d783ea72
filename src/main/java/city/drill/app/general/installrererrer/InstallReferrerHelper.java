/*
 * Wraps the install-referrer client's callbacks in an RxJava Maybe that reads the referrer string
 * once per subscription. On subscribe, the client is created and given a listener. The listener's
 * a method turns the response code into the outcome: success with the referrer passed through
 * StringUtils.orEmpty, completion when the feature is not supported, or an error. A cancellable
 * registered at the end handles cleanup.
 */
package city.drill.app.general.installrererrer;

import android.content.Context;
import android.os.RemoteException;

import city.drill.app.util.StringUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.reactivex.Maybe;

import timber.log.Timber;

public class InstallReferrerHelper {

    public static Maybe<String> retrieveInstallReferrer(Context context) {
        return Maybe.create(emitter -> {
            InstallReferrerClient referrerClient = InstallReferrerClient.d(context).a();
            referrerClient.e(new InstallReferrerStateListener() {
                @Override
                public void a(int responseCode) {
                    // The handled codes end the Maybe in different ways, so a subscriber can tell
                    // "not supported" (empty completion) from "unavailable"
                    // (NotAvailableException).
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established
                            Timber.d("retrieveInstallReferrer: connection established");
                            try {
                                ReferrerDetails response = referrerClient.b();

                                emitter.onSuccess(StringUtils.orEmpty(response.a()));
                            } catch (RemoteException e) {
                                Timber.e(e);
                                emitter.onError(e);
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Timber.w("retrieveInstallReferrer: API not available");
                            emitter.onComplete();
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Timber.w("retrieveInstallReferrer: service unavailable");
                            emitter.onError(new NotAvailableException("Not available"));
                            break;
                    }

                }

                @Override
                public void b() {
                    // nothing to do
                }
            });

            // RxJava runs this when the Maybe is disposed, and also after onSuccess, onComplete or
            // onError.
            emitter.setCancellable(() -> {
                if (referrerClient.c()) {
                    referrerClient.a();
                }
            });
        });
    }

    /**
     * Error for the SERVICE_UNAVAILABLE code. Subscribers in this package can test for it to
     * handle that case apart from a RemoteException.
     */
    static class NotAvailableException extends Exception {
        public NotAvailableException(String s) {
            super(s);
        }
    }

}
