// Stand-in for com.squareup.moshi.JsonAdapter under the half-restored name f.g.a.JsonAdapter; the same type as the
// minified f.g.a.j_2 (it extends it, and its Factory is a j_2.e_2).
package f.g.a;

public abstract class JsonAdapter<T> extends j_2<T> {
    /** JsonAdapter.Factory. */
    public interface Factory extends j_2.e_2 {
    }
}
