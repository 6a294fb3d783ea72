// Stand-in for fr.bmartel.speedtest.SpeedTestReport (JSpeedTest), under the minified name the app uses; wraps the real report.
package h.a.b;

import fr.bmartel.speedtest.SpeedTestReport;

public class c {
    /** The real report this stands for. */
    public final SpeedTestReport real;

    public c(SpeedTestReport real) {
        this.real = real;
    }

    /** getTransferRateBit(), in bits per second. */
    public Double b() {
        return real.getTransferRateBit().doubleValue();
    }

    @Override
    public String toString() {
        return "SpeedTestReport{progress=" + real.getProgressPercent() + "%, rate=" + b() + " bit/s}";
    }
}
