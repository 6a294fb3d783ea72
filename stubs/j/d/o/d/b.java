// Stand-in for io.requery.android.sqlcipher.SqlCipherDatabaseSource (requery-android), under the minified name the
// app uses. SQLCipher is not served: the database is Android's plain SQLite and the password is not used.
package j.d.o.d;

import android.content.Context;

public class b extends j.d.o.e.e_2 {
    public b(Context context, io.requery.meta.EntityModel model, String name, String password, int version) {
        super(context, model, name, version);
    }
}
