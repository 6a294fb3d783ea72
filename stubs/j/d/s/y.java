// Stand-in for io.requery.proxy.PropertyState (requery), under the minified name the app uses: the constants the app uses,
// converting to the real enum.
package j.d.s;

public enum y {
    FETCH, LOADED, MODIFIED;

    public io.requery.proxy.PropertyState real() {
        return io.requery.proxy.PropertyState.valueOf(name());
    }
}
