// Stand-in for io.requery.android.sqlcipher.SqlCipherDatabaseSource (requery-android, an AAR that plain Maven
// cannot use), under its real name. SQLCipher is not served: the database is Android's plain SQLite and the
// password is not used.
package io.requery.android.sqlcipher;

import android.content.Context;

public class SqlCipherDatabaseSource extends io.requery.android.sqlite.DatabaseSource {
    public SqlCipherDatabaseSource(Context context, io.requery.meta.EntityModel model, String name, String password, int version) {
        super(context, model, name, version);
    }
}
