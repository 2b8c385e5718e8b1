/*
 * Maps VideoChannel objects to rows of the VIDEO_CHANNEL_ENTITY table and back. Properties gives
 * each field a column index and name, and that index order is used throughout: the CREATE
 * statement, the 1-based bind positions, which are index plus one, and cursor reads at offset plus
 * index. Inserts bind all six values, then the generated row id is written into the entity's pcid,
 * which is the primary key.
 */
package toutiao.yiimuu.appone.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import toutiao.yiimuu.appone.ad3.VideoChannel;

public class VideoChannelEntityDao extends AbstractDao<VideoChannel, Long> {

    public static final String TABLENAME = "VIDEO_CHANNEL_ENTITY";

    /**
     * Properties of entity VideoChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key, stored in the _id column; the other indexes must keep
         * matching the column order in createTable.
         */
        public final static Property pcid = new Property(0, long.class, "pcid", true, "_id");
        public final static Property channel = new Property(1, String.class, "channel", false, "CHANNEL");
        public final static Property cateName = new Property(2, String.class, "cateName", false, "CATE_NAME");
        public final static Property shortName = new Property(3, String.class, "shortName", false, "SHORT_NAME");
        public final static Property remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property isSelect = new Property(5, boolean.class, "isSelect", false, "IS_SELECT");
    }


    public VideoChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CHANNEL_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: pcid
                "\"CHANNEL\" TEXT," + // 1: channel
                "\"CATE_NAME\" TEXT," + // 2: cateName
                "\"SHORT_NAME\" TEXT," + // 3: shortName
                "\"REMARK\" TEXT," + // 4: remark
                "\"IS_SELECT\" INTEGER NOT NULL );"); // 5: isSelect
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CHANNEL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoChannel entity) {
        // Clearing first matters because statements can be reused: a null string is simply not
        // bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        // pcid is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(1, entity.getPcid());

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(3, cateName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        // The boolean becomes 1 or 0 to fit the NOT NULL INTEGER column; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(6, entity.getIsSelect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoChannel entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; a change to
        // the columns has to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPcid());

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(3, cateName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        stmt.bindLong(6, entity.getIsSelect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset plus 0; with
        // offset 3 it would come from cursor column 3.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public VideoChannel readEntity(Cursor cursor, int offset) {
        // offset lets the entity's six columns start anywhere in the cursor row; nullable text
        // columns are checked with isNull so a NULL stays null.
        VideoChannel entity = new VideoChannel( //
                cursor.getLong(offset + 0), // pcid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channel
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cateName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
                cursor.getShort(offset + 5) != 0 // isSelect
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, VideoChannel entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor call above.
        entity.setPcid(cursor.getLong(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelect(cursor.getShort(offset + 5) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoChannel entity, long rowId) {
        // Copies the database row id into pcid, so after insert the object carries its new primary
        // key; for example rowId 42 leaves pcid at 42 and returns 42.
        entity.setPcid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(VideoChannel entity) {
        // A null entity yields a null key instead of throwing.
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
    public boolean hasKey(VideoChannel entity) {
        // Every call throws, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
