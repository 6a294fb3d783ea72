// Stand-in for io.requery.meta.EntityModel (requery), under the minified name the app uses (see j.d.r.a).
package j.d.r;

public interface g_2 extends io.requery.meta.EntityModel {
}
