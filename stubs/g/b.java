// Stand-in for dagger.MembersInjector (Dagger 2), under the minified name the app uses; j(T) is injectMembers(T).
package g;

public interface b<T> extends dagger.MembersInjector<T> {
    void j(T instance);

    @Override
    default void injectMembers(T instance) {
        j(instance);
    }
}
