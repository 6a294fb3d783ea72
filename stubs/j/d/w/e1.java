// Stand-in for io.requery.sql.TableCreationMode (requery), under the minified name the app uses: the constants the app uses,
// converting to the real enum.
package j.d.w;

public enum e1 {
    DROP_CREATE;

    public io.requery.sql.TableCreationMode real() {
        return io.requery.sql.TableCreationMode.valueOf(name());
    }
}
