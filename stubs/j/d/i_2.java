// Stand-in for io.requery.ReferentialAction (requery), under the minified name the app uses: the constants the app uses,
// converting to the real enum.
package j.d;

public enum i_2 {
    CASCADE, NO_ACTION;

    public io.requery.ReferentialAction real() {
        return io.requery.ReferentialAction.valueOf(name());
    }
}
