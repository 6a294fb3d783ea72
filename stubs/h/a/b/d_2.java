// Stand-in for fr.bmartel.speedtest.SpeedTestSocket (JSpeedTest), under the minified name the app uses; extends the real class.
package h.a.b;

import fr.bmartel.speedtest.SpeedTestSocket;

public class d_2 extends SpeedTestSocket {
    /** addSpeedTestListener(ISpeedTestListener). */
    public void m(h.a.b.f.a listener) {
        addSpeedTestListener(listener);
    }

    /** forceStopTask(). */
    public void n() {
        forceStopTask();
    }

    /** removeSpeedTestListener(ISpeedTestListener). */
    public void q(h.a.b.f.a listener) {
        removeSpeedTestListener(listener);
    }

    /** startUpload(String uri, int fileSizeOctet, int reportInterval). */
    public void t(String uri, int fileSizeOctet, int reportInterval) {
        startUpload(uri, fileSizeOctet, reportInterval);
    }
}
