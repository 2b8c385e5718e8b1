/*
 * greenDAO mapping between ChannelEntity and the CHANNEL_ENTITY table. Properties name each column
 * with its position, and createTable and dropTable run the DDL. The two bindValues methods fill
 * insert statements in that column order, and the read methods build or refill entities from a
 * cursor at the same offsets. After an insert, updateKeyAfterInsert writes the new row id into
 * pcid, which getKey and hasKey then report. The column order must match across the DDL, the binds
 * and the reads.
 */
package toutiao.yiimuu.appone.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import toutiao.yiimuu.appone.ad3.ChannelEntity;

/**
 * DAO for ChannelEntity rows in CHANNEL_ENTITY. The Long key is pcid, stored in the "_id"
 * column.
 */
public class ChannelEntityDao extends AbstractDao<ChannelEntity, Long> {

    public static final String TABLENAME = "CHANNEL_ENTITY";

    /**
     * Properties of entity ChannelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: pcid maps to _id, the INTEGER PRIMARY KEY column.
         */
        public final static Property pcid = new Property(0, Long.class, "pcid", true, "_id");
        public final static Property cateName = new Property(1, String.class, "cateName", false, "CATE_NAME");
        public final static Property remark = new Property(2, String.class, "remark", false, "REMARK");
        /**
         * The boolean is stored as INTEGER 0 or 1.
         */
        public final static Property isSelect = new Property(3, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property sortId = new Property(4, int.class, "sortId", false, "SORT_ID");
    }


    public ChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pcid
                "\"CATE_NAME\" TEXT," + // 1: cateName
                "\"REMARK\" TEXT," + // 2: remark
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 3: isSelect
                "\"SORT_ID\" INTEGER NOT NULL );"); // 4: sortId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelEntity entity) {
        // Clearing first makes any column skipped below NULL, rather than a value left over from
        // the previous entity.
        stmt.clearBindings();

        Long pcid = entity.getPcid();
        if (pcid != null) {
            // Bind indexes are 1-based and follow the column order. A null pcid leaves _id NULL,
            // so SQLite assigns the next AUTOINCREMENT id.
            stmt.bindLong(1, pcid);
        }

        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(2, cateName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        // true binds 1 and false binds 0; the NOT NULL columns always get a value.
        stmt.bindLong(4, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(5, entity.getSortId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelEntity entity) {
        // Same binding for the SQLiteStatement path; both overloads must stay in step with the
        // column order.
        stmt.clearBindings();

        Long pcid = entity.getPcid();
        if (pcid != null) {
            stmt.bindLong(1, pcid);
        }

        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(2, cateName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        stmt.bindLong(4, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(5, entity.getSortId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChannelEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first. IS_SELECT reads any non-zero value as
        // true.
        ChannelEntity entity = new ChannelEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pcid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
                cursor.getShort(offset + 3) != 0, // isSelect
                cursor.getInt(offset + 4) // sortId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChannelEntity entity, int offset) {
        // Refills an existing entity in place, with the same offsets and conversions as the
        // constructor path.
        entity.setPcid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSelect(cursor.getShort(offset + 3) != 0);
        entity.setSortId(cursor.getInt(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChannelEntity entity, long rowId) {
        // The insert's rowId becomes pcid, so the same entity can later be updated or deleted by
        // key.
        entity.setPcid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChannelEntity entity) {
        if (entity != null) {
            return entity.getPcid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ChannelEntity entity) {
        // False until the entity has been inserted, when pcid was left null.
        return entity.getPcid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place by key.
        return true;
    }

}
