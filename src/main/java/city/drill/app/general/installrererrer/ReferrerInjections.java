/*
 * Setter that writes InstallReferrerReceiver's package-private referrerRelay field, giving
 * injection code in this package a way to supply that Preference.
 */
package city.drill.app.general.installrererrer;

import com.f2prateek.rx.preferences2.Preference;

public final class ReferrerInjections {
    public static void injectReferrer(InstallReferrerReceiver receiver,
                                      Preference<String> relay) {
        receiver.referrerRelay = relay;
    }
}
