// Stand-in for io.requery.sql.Configuration (requery), under the minified name the app uses (see j.d.r.a).
package j.d.w;

public interface l_2 extends io.requery.sql.Configuration {
}
