/*
 * Process-wide singleton over one greenDAO session on topnews.db, opened writable in the
 * constructor. Channel reads are ordered by sortId. mergeChannels appends server channels not yet
 * stored by name after the stored ones and returns the selected list. updateChannels writes a
 * whole list back in one transaction.
 */
package toutiao.yiimuu.appone.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.db.gen.ChannelEntityDao;
import toutiao.yiimuu.appone.db.gen.DaoMaster;
import toutiao.yiimuu.appone.db.gen.DaoSession;

/**
 * One greenDAO session over the app database; keeps the user's news channels (choice and order).
 */
public class DbManager {
    private static final String DB_NAME = "topnews.db";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built manager.
     */
    private static volatile DbManager instance;

    private final DaoSession daoSession;
    private final Context appContext;

    private DbManager(Context context) {
        appContext = context.getApplicationContext();
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Any schema version change drops every table and recreates them, so stored
                // channels are lost on upgrade.
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DbManager getInstance(Context context) {
        // A different application context replaces the manager. The second check under the lock
        // stops two threads from both building one.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            synchronized (DbManager.class) {
                if (instance == null || instance.appContext != context.getApplicationContext()) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The selected (or the other) channels, in their stored order.
     */
    public List<ChannelEntity> queryChannels(boolean selected) {
        return daoSession.getChannelEntityDao().queryBuilder()
                .where(ChannelEntityDao.Properties.isSelect.eq(selected))
                .orderAsc(ChannelEntityDao.Properties.sortId)
                .list();
    }

    public List<ChannelEntity> queryAllChannels() {
        return daoSession.getChannelEntityDao().queryBuilder()
                .orderAsc(ChannelEntityDao.Properties.sortId)
                .list();
    }

    public void updateChannels(List<ChannelEntity> channels) {
        // insertOrReplace keys on pcid, so entities with pcid set overwrite their rows, all in one
        // transaction.
        daoSession.getChannelEntityDao().insertOrReplaceInTx(channels);
    }

    /**
     * Stores the server's channels the database does not hold yet (by cateName) as selected, after
     * the stored ones, and returns the selected channels in the user's order.
     */
    public List<ChannelEntity> mergeChannels(List<? extends ChannelEntity> serverChannels) {
        ChannelEntityDao dao = daoSession.getChannelEntityDao();
        // New channels number on from the row count. For example, 5 stored rows give sortIds 5, 6
        // and so on to the new ones.
        int sortId = (int) dao.count();
        for (ChannelEntity channel : serverChannels) {
            // One count query per server channel. A name already stored keeps its row, its
            // selection and its order.
            if (dao.queryBuilder().where(ChannelEntityDao.Properties.cateName.eq(channel.getCateName())).count() == 0) {
                channel.setIsSelect(true);
                channel.setSortId(sortId++);
                dao.insertOrReplace(channel);
            }
        }
        return queryChannels(true);
    }
}
