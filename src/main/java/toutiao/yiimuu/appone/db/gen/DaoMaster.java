/*
 * Sets up the greenDAO schema, version 3, for three entity tables. It creates or drops all of them
 * together, registers one DAO config per table, and hands those configs to each new DaoSession.
 * OpenHelper opens the database file and builds the tables when the file is first created.
 */
package toutiao.yiimuu.appone.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Creates the tables in registration order; with ifNotExists false, a table that already
     * exists makes execSQL fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UsersEntityDao.createTable(db, ifNotExists);
        VideoChannelEntityDao.createTable(db, ifNotExists);
        ChannelEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UsersEntityDao.dropTable(db, ifExists);
        VideoChannelEntityDao.dropTable(db, ifExists);
        ChannelEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // 3 is the schema version; OpenHelper passes the same number when it opens the file.
        super(db, 3);
        registerDaoClass(UsersEntityDao.class);
        registerDaoClass(VideoChannelEntityDao.class);
        registerDaoClass(ChannelEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Sessions get a session-wide identity scope unless a type is given, as in the overload
        // below.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 3);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // Passing false means this runs only on a database without these tables, since an
            // existing table would make the CREATE fail.
            createAllTables(db, false);
        }
    }

}
