// Stand-in for an Okio-package helper of the app's build (not Okio 1.x API): a progress listener that is told the
// bytes moved so far and the percentage of the expected total.
package n;

public interface v {
    void a(long bytes, int percent);
}
