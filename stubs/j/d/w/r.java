// Stand-in for io.requery.sql.EntityDataStore (requery), under the minified name the app uses; a real
// EntityDataStore, also seen as the minified BlockingEntityStore.
package j.d.w;

public class r<T> extends io.requery.sql.EntityDataStore<T> implements j.d.a<T> {
    public r(io.requery.sql.Configuration configuration) {
        super(j.d.r.a.real(configuration));
    }
}
