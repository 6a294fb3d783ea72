// Stand-in for dagger.internal.Factory under the half-restored name g.c.Factory; the same type as g.c.c.
package g.c;

public interface Factory<T> extends c<T>, k.a.Provider<T> {
}
