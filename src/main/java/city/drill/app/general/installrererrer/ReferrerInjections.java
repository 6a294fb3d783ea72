package city.drill.app.general.installrererrer;

import f.c.a.b.g_2;

public final class ReferrerInjections {
    public static void injectReferrer(InstallReferrerReceiver receiver,
                                      g_2<String> relay) {
        receiver.referrerRelay = relay;
    }
}
