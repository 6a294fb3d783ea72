// Stand-in for javax.inject.Provider under the half-restored name k.a.Provider; the same type as k.a.a.
package k.a;

public interface Provider<T> extends a<T> {
}
