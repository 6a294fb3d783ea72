// Stand-in for fr.bmartel.speedtest.model.SpeedTestError (JSpeedTest), under the minified name the app uses: the same constants.
package h.a.b.g;

public enum c {
    INVALID_HTTP_RESPONSE, SOCKET_ERROR, SOCKET_TIMEOUT, CONNECTION_ERROR, MALFORMED_URI, UNSUPPORTED_PROTOCOL
}
