/*
 * Broadcast receiver that takes the referrer extra from an install-referrer broadcast, reports it
 * to analytics, and writes it into an injected string Preference. Injection happens on the first
 * onReceive, through the application component found via ServiceLookup. Intents with the wrong
 * action or an empty referrer are logged and dropped.
 */
package city.drill.app.general.installrererrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import city.drill.app.ApplicationComponent;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.di.qualifiers.InstallReferrer;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import timber.log.Timber;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @InstallReferrer
    Preference<String> referrerRelay;

    /**
     * Per-instance flag. It stays false when the component lookup fails, so a later onReceive on
     * the same object tries again.
     */
    boolean injected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!injected) {
            ApplicationComponent applicationComponent = ((ApplicationComponent) ServiceLookup.getService(context.getApplicationContext()));
            if (applicationComponent == null) {
                Timber.e("InstallReferrerReceiver: application component is null");
                // Without the component, referrerRelay would stay unset, so the broadcast is
                // dropped before that field is used.
                return;
            }
            applicationComponent.getInstallReferrerComponent()
                    .create()
                    .j(this);
            injected = true;
        }
        // Checked after injection, so even a null intent completes the one-time injection.
        if (intent == null) {
            Timber.w("InstallReferrerReceiver: received null intent");
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        // Requires both the exact action and a non-empty extra; for example, the right action with
        // referrer "" is rejected.
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || TextUtils.isEmpty(referrer)) {
            Timber.w("InstallReferrerReceiver: received unexpected intent without " +
                    "referrer extra");
            return;
        }
        Timber.d("onReceive() referrer=%s", referrer);
        Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.INSTALL_REFERRER_RECEIVED, referrer);
        // Written after the analytics event; the Preference keeps the value for its other readers.
        referrerRelay.set(referrer);
    }
}
