/*
 * Maps UserEntity objects to rows of the USERS_ENTITY table for greenDAO. createTable and
 * dropTable run the DDL, bindValues copies id and userid into statement parameters 1 and 2, and
 * readKey and readEntity read cursor columns offset and offset+1. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity. Property ordinals, DDL column
 * order, bind indexes and cursor offsets must all agree, so any change has to touch every one of
 * them.
 */
package toutiao.yiimuu.appone.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import toutiao.yiimuu.appone.ad3.UserEntity;

/**
 * DAO for UserEntity rows in USERS_ENTITY. The Long key is id, stored in the "_id" column.
 */
public class UsersEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * The same name is quoted literally in the createTable and dropTable SQL, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "USERS_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie this property to cursor offset+0 and to bind
         * index 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userid = new Property(1, String.class, "userid", false, "USERID");
    }


    public UsersEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "USERS_ENTITY" (...),
        // so running it on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, an insert that leaves _id unbound gets a key from SQLite, and
        // updateKeyAfterInsert then copies that key into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" TEXT);"); // 1: userid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Statements are reused, so without clearing, a null userid would leave the previous
        // entity's value bound in parameter 2.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so NULL is inserted and SQLite assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement one above, or the two paths would
     * write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor; with offset 0, _id
        // is read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and NULL columns become null rather than 0 or
        // "".
        UserEntity entity = new UserEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the SQLite rowId equals the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserEntity entity) {
        // The entity must be non-null here. A new entity reports no key until updateKeyAfterInsert
        // sets its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
