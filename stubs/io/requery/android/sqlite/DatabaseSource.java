// Stand-in for io.requery.android.sqlite.DatabaseSource (requery-android, an AAR that plain Maven cannot use),
// under its real name: an SQLiteOpenHelper that gives requery 1.6.0 Android's own SQLite through a minimal JDBC
// view (Jdbc).
package io.requery.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Connection;

public class DatabaseSource extends SQLiteOpenHelper implements io.requery.sql.ConnectionProvider {
    private final io.requery.meta.EntityModel model;
    private io.requery.sql.TableCreationMode mode = io.requery.sql.TableCreationMode.CREATE_NOT_EXISTS;
    private io.requery.sql.Configuration configuration;
    private SQLiteDatabase opening;

    public DatabaseSource(Context context, io.requery.meta.EntityModel model, String name, int version) {
        super(context, name, null, version);
        this.model = model;
    }

    public synchronized io.requery.sql.Configuration getConfiguration() {
        if (configuration == null) {
            configuration = new io.requery.sql.ConfigurationBuilder(this, model)
                    .setPlatform(new io.requery.sql.platform.SQLite())
                    // Rows per batch: requery's batch insert takes this many entities a round, so 0 would never end.
                    .setBatchUpdateSize(64)
                    .setStatementCacheSize(0)
                    .setQuoteTableNames(true)
                    .setQuoteColumnNames(true)
                    .build();
        }
        return configuration;
    }

    public void setTableCreationMode(io.requery.sql.TableCreationMode mode) {
        this.mode = mode;
    }

    @Override
    public synchronized Connection getConnection() {
        return Jdbc.connection(opening != null ? opening : getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db, io.requery.sql.TableCreationMode.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables that do not exist yet are created, unless the mode is DROP_CREATE, so
        // columns added to the model never reach an existing table; requery-android's own upgrade
        // path also adds missing columns to existing tables.
        createTables(db, mode == io.requery.sql.TableCreationMode.DROP_CREATE
                ? mode : io.requery.sql.TableCreationMode.CREATE_NOT_EXISTS);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    private synchronized void createTables(SQLiteDatabase db, io.requery.sql.TableCreationMode creationMode) {
        opening = db;
        try {
            getConfiguration();
            new io.requery.sql.SchemaModifier(configuration).createTables(Jdbc.connection(db), creationMode, true);
        } finally {
            opening = null;
        }
    }

    /**
     * The least of java.sql that requery's SQLite platform uses, over an SQLiteDatabase: connections,
     * (prepared) statements with typed bound values, generated keys, and cursor-backed result sets.
     */
    static final class Jdbc {
        private Jdbc() {
        }

        static Connection connection(SQLiteDatabase db) {
            boolean[] autoCommit = {true};
            return proxy(Connection.class, (self, m, args) -> {
                switch (m.getName()) {
                    case "createStatement":
                        return statement(db, (Connection) self, null);
                    case "prepareStatement":
                        return statement(db, (Connection) self, (String) args[0]);
                    case "getMetaData":
                        return metaData((Connection) self);
                    case "setAutoCommit":
                        boolean on = (Boolean) args[0];
                        if (!on && autoCommit[0]) db.beginTransaction();
                        if (on && !autoCommit[0] && db.inTransaction()) {
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                        autoCommit[0] = on;
                        return null;
                    case "getAutoCommit":
                        return autoCommit[0];
                    case "commit":
                        if (db.inTransaction()) {
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                        if (!autoCommit[0]) db.beginTransaction();
                        return null;
                    case "rollback":
                        if (db.inTransaction()) db.endTransaction();
                        if (!autoCommit[0]) db.beginTransaction();
                        return null;
                    case "getTransactionIsolation":
                        return Connection.TRANSACTION_SERIALIZABLE;
                    case "isClosed":
                        return !db.isOpen();
                    case "isReadOnly":
                        return db.isReadOnly();
                    default:
                        // Any other Connection call, close among them, does nothing here, so the
                        // SQLiteDatabase stays open and isClosed follows only db.isOpen(), where a
                        // JDBC connection would be released on close.
                        return null;
                }
            });
        }

        static java.sql.DatabaseMetaData metaData(Connection connection) {
            return proxy(java.sql.DatabaseMetaData.class, (self, m, args) -> {
                switch (m.getName()) {
                    case "getConnection":
                        return connection;
                    case "getDatabaseProductName":
                        return "SQLite";
                    case "getDatabaseProductVersion":
                        // A fixed version string, whatever SQLite the device actually runs, where
                        // a JDBC driver reports the real engine version.
                        return "3.22.0";
                    case "getIdentifierQuoteString":
                        return "\"";
                    case "supportsTransactions":
                    case "supportsGetGeneratedKeys":
                    case "supportsTransactionIsolationLevel":
                        return true;
                    case "getDefaultTransactionIsolation":
                        return Connection.TRANSACTION_SERIALIZABLE;
                    default:
                        return null;
                }
            });
        }

        static java.sql.PreparedStatement statement(SQLiteDatabase db, Connection connection, String prepared) {
            java.util.Map<Integer, Object> values = new java.util.TreeMap<>();
            Object[] last = new Object[2]; // [0] result set, [1] update count or generated key
            return proxy(java.sql.PreparedStatement.class, (self, m, args) -> {
                String name = m.getName();
                if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
                    Object value = args[1];
                    if (name.equals("setNull")) value = null;
                    else if (value instanceof java.util.Date) value = ((java.util.Date) value).getTime();
                    else if (value instanceof Boolean) value = (Boolean) value ? 1L : 0L;
                    // Values are kept sorted by index but bound by their order, not their index,
                    // so a gap shifts them: setting only parameters 1 and 3 binds the second value
                    // at position 2, unlike JDBC, which binds each value at its own index.
                    values.put((Integer) args[0], value);
                    return null;
                }
                String sql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : prepared;
                switch (name) {
                    case "clearParameters":
                        values.clear();
                        return null;
                    case "executeQuery":
                        last[0] = resultSet(query(db, sql, values.values().toArray()), (java.sql.Statement) self);
                        return last[0];
                    case "executeUpdate":
                    case "execute":
                    case "executeLargeUpdate": {
                        String head = sql.trim().toLowerCase(java.util.Locale.ROOT);
                        if (head.startsWith("select") || head.startsWith("pragma")) {
                            last[0] = resultSet(query(db, sql, values.values().toArray()), (java.sql.Statement) self);
                            return name.equals("execute") ? Boolean.TRUE : (Object) 0;
                        }
                        android.database.sqlite.SQLiteStatement statement = db.compileStatement(sql);
                        try {
                            bind(statement, values.values().toArray());
                            long count;
                            if (head.startsWith("insert")) {
                                long row = statement.executeInsert();
                                last[1] = row;
                                count = row == -1 ? 0 : 1;
                            } else if (head.startsWith("update") || head.startsWith("delete")) {
                                count = statement.executeUpdateDelete();
                            } else {
                                statement.execute();
                                count = 0;
                            }
                            last[0] = null;
                            if (name.equals("execute")) return Boolean.FALSE;
                            return name.equals("executeLargeUpdate") ? (Object) count : (Object) (int) count;
                        } finally {
                            statement.close();
                        }
                    }
                    case "getGeneratedKeys": {
                        android.database.MatrixCursor keys = new android.database.MatrixCursor(new String[]{"rowid"});
                        if (last[1] != null && (Long) last[1] != -1) keys.addRow(new Object[]{last[1]});
                        return resultSet(keys, (java.sql.Statement) self);
                    }
                    case "getResultSet":
                        return last[0];
                    case "getUpdateCount":
                        // Always -1, even right after an update, where JDBC gives the update count
                        // of the last statement when it produced no result set.
                        return -1;
                    case "getConnection":
                        return connection;
                    case "executeBatch":
                        // addBatch falls to the default and is ignored, and executeBatch runs
                        // nothing and answers an empty array, where JDBC queues each added command
                        // and runs the queue here, giving one count per command.
                        return new int[0];
                    case "isClosed":
                        return false;
                    default:
                        return null;
                }
            });
        }

        static android.database.Cursor query(SQLiteDatabase db, String sql, Object[] args) {
            return db.rawQueryWithFactory((database, driver, table, query) -> {
                bind(query, args);
                return new android.database.sqlite.SQLiteCursor(driver, table, query);
            }, sql, null, null);
        }

        static void bind(android.database.sqlite.SQLiteProgram program, Object[] args) {
            for (int i = 0; i < args.length; i++) {
                Object value = args[i];
                if (value == null) program.bindNull(i + 1);
                else if (value instanceof byte[]) program.bindBlob(i + 1, (byte[]) value);
                else if (value instanceof Double || value instanceof Float) program.bindDouble(i + 1, ((Number) value).doubleValue());
                else if (value instanceof Number) program.bindLong(i + 1, ((Number) value).longValue());
                else program.bindString(i + 1, value.toString());
            }
        }

        static java.sql.ResultSet resultSet(android.database.Cursor cursor, java.sql.Statement statement) {
            boolean[] wasNull = {false};
            return proxy(java.sql.ResultSet.class, (self, m, args) -> {
                String name = m.getName();
                if (name.startsWith("get") && args != null && args.length >= 1
                        && (args[0] instanceof Integer || args[0] instanceof String) && !name.equals("getObject")
                        || name.equals("getObject") && args != null) {
                    int column = args[0] instanceof Integer ? (Integer) args[0] - 1 : column(cursor, (String) args[0]);
                    wasNull[0] = cursor.isNull(column);
                    Class<?> type = name.equals("getObject") && args.length > 1 ? (Class<?>) args[1] : m.getReturnType();
                    return read(cursor, column, wasNull[0], name, type);
                }
                switch (name) {
                    case "next":
                        return cursor.moveToNext();
                    case "wasNull":
                        return wasNull[0];
                    case "close":
                        cursor.close();
                        return null;
                    case "isClosed":
                        return cursor.isClosed();
                    case "findColumn":
                        return column(cursor, (String) args[0]) + 1;
                    case "getStatement":
                        return statement;
                    case "getType":
                        return java.sql.ResultSet.TYPE_FORWARD_ONLY;
                    case "getMetaData":
                        return proxy(java.sql.ResultSetMetaData.class, (meta, mm, margs) -> {
                            switch (mm.getName()) {
                                case "getColumnCount":
                                    return cursor.getColumnCount();
                                case "getColumnName":
                                case "getColumnLabel":
                                    return cursor.getColumnName((Integer) margs[0] - 1);
                                default:
                                    return null;
                            }
                        });
                    default:
                        return null;
                }
            });
        }

        /** A column by name; the generated-keys result has one column whatever the key is called. */
        static int column(android.database.Cursor cursor, String name) {
            int index = cursor.getColumnIndex(name);
            return index < 0 && cursor.getColumnCount() == 1 ? 0 : cursor.getColumnIndexOrThrow(name);
        }

        static Object read(android.database.Cursor cursor, int column, boolean isNull, String name, Class<?> type) {
            if (isNull) return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
            if (type == String.class) return cursor.getString(column);
            if (type == long.class || type == Long.class) return cursor.getLong(column);
            if (type == int.class || type == Integer.class) return cursor.getInt(column);
            if (type == short.class || type == Short.class) return cursor.getShort(column);
            if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(column);
            if (type == double.class || type == Double.class) return cursor.getDouble(column);
            if (type == float.class || type == Float.class) return cursor.getFloat(column);
            if (type == boolean.class || type == Boolean.class) return cursor.getLong(column) != 0;
            if (type == byte[].class) return cursor.getBlob(column);
            if (type == java.sql.Timestamp.class) return new java.sql.Timestamp(cursor.getLong(column));
            if (type == java.sql.Date.class) return new java.sql.Date(cursor.getLong(column));
            if (type == java.sql.Time.class) return new java.sql.Time(cursor.getLong(column));
            if (type == java.math.BigDecimal.class) return new java.math.BigDecimal(cursor.getString(column));
            switch (cursor.getType(column)) {
                case android.database.Cursor.FIELD_TYPE_INTEGER:
                    return cursor.getLong(column);
                case android.database.Cursor.FIELD_TYPE_FLOAT:
                    return cursor.getDouble(column);
                case android.database.Cursor.FIELD_TYPE_BLOB:
                    return cursor.getBlob(column);
                default:
                    return cursor.getString(column);
            }
        }

        interface Handler {
            Object handle(Object self, java.lang.reflect.Method method, Object[] args) throws Exception;
        }

        /** A java.sql interface whose named methods the handler serves; others answer a neutral value. */
        @SuppressWarnings("unchecked")
        static <T> T proxy(Class<T> type, Handler handler) {
            return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (self, method, args) -> {
                        switch (method.getName()) {
                            case "equals":
                                return self == args[0];
                            case "hashCode":
                                return System.identityHashCode(self);
                            case "toString":
                                return type.getSimpleName() + "@sqlite";
                            case "unwrap":
                                return self;
                            case "isWrapperFor":
                                return false;
                            default:
                                break;
                        }
                        Object result = handler.handle(self, method, args);
                        Class<?> r = method.getReturnType();
                        if (result == null && r.isPrimitive() && r != void.class) {
                            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L
                                    : r == double.class ? (Object) 0d : r == float.class ? (Object) 0f : (Object) 0;
                        }
                        return result;
                    });
        }
    }
}
