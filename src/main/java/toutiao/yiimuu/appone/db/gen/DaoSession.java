/*
 * Builds one DAO per table for a single session from the configs DaoMaster registered, and maps
 * each entity class to its DAO so the base session's generic calls reach the right table. Each DAO
 * config is cloned before its identity scope is set, so the scope belongs to this session alone
 * and the master's shared map is not changed.
 */
package toutiao.yiimuu.appone.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.ad3.UserEntity;
import toutiao.yiimuu.appone.ad3.VideoChannel;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final UsersEntityDao usersEntityDao;

    private final DaoConfig videoChannelDaoConfig;
    private final VideoChannelEntityDao videoChannelEntityDao;

    private final DaoConfig channelDaoConfig;
    private final ChannelEntityDao channelEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // All three DAO classes must be in the map; a missing one makes get return null and clone
        // throw a NullPointerException.
        userDaoConfig = daoConfigMap.get(UsersEntityDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        videoChannelDaoConfig = daoConfigMap.get(VideoChannelEntityDao.class).clone();
        videoChannelDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs carry an identity scope, and each receives
        // this session as its owner.
        usersEntityDao = new UsersEntityDao(userDaoConfig, this);
        videoChannelEntityDao = new VideoChannelEntityDao(videoChannelDaoConfig, this);
        channelEntityDao = new ChannelEntityDao(channelDaoConfig, this);
        // Registration keys are entity classes, so passing a UserEntity, VideoChannel or
        // ChannelEntity to the session's generic methods selects the matching DAO.
        registerDao(UserEntity.class, usersEntityDao);
        registerDao(VideoChannel.class, videoChannelEntityDao);
        registerDao(ChannelEntity.class, channelEntityDao);
    }

    public VideoChannelEntityDao getVideoChannelEntityDao() {
        return videoChannelEntityDao;
    }

    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }
}
