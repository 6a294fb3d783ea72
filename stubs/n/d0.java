// Stand-in for okio.Sink (Okio 1.x), under the minified name the app uses; a real okio.Sink.
package n;

public interface d0 extends okio.Sink {
}
