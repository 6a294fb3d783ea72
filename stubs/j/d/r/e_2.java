// Stand-in for io.requery.meta.Cardinality (requery), under the minified name the app uses: the constants the app uses,
// converting to the real enum.
package j.d.r;

public enum e_2 {
    ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY;

    public io.requery.meta.Cardinality real() {
        return io.requery.meta.Cardinality.valueOf(name());
    }
}
