// Stand-in for okio.Sink (Okio 1.x), under the minified name; a real okio.Sink. Kept only because KeyedCrypto
// imports it and n.h0 and n.w implement it; the rest of the code names okio.Sink.
package n;

public interface d0 extends okio.Sink {
}
