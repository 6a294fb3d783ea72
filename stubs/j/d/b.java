// Stand-in for io.requery.CascadeAction (requery), under the minified name the app uses: the constants the app uses,
// converting to the real enum.
package j.d;

public enum b {
    SAVE, DELETE;

    public io.requery.CascadeAction real() {
        return io.requery.CascadeAction.valueOf(name());
    }
}
