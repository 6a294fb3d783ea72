// Stand-in for fr.bmartel.speedtest.inter.ISpeedTestListener (JSpeedTest), under the minified name the app uses; extends the real interface.
package h.a.b.f;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public interface a extends ISpeedTestListener {
    /** onProgress(float, SpeedTestReport). */
    void a(float percent, h.a.b.c report);

    /** onCompletion(SpeedTestReport). */
    void b(h.a.b.c report);

    /** onError(SpeedTestError, String). */
    void c(h.a.b.g.c error, String errorMessage);

    @Override
    default void onProgress(float percent, SpeedTestReport report) {
        a(percent, new h.a.b.c(report));
    }

    @Override
    default void onCompletion(SpeedTestReport report) {
        b(new h.a.b.c(report));
    }

    @Override
    default void onError(SpeedTestError error, String errorMessage) {
        c(h.a.b.g.c.valueOf(error.name()), errorMessage);
    }
}
