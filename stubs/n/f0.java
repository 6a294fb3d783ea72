// Stand-in for okio.Source (Okio 1.x), under the minified name; a real okio.Source. Kept only because
// KeyedCrypto imports it and n.i0 and n.x implement it; the rest of the code names okio.Source.
package n;

public interface f0 extends okio.Source {
}
