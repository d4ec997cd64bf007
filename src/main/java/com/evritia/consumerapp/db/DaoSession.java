/*
 * Builds one unit of work over the database. For each of the seven DAO types it clones the config
 * that DaoMaster registered, gives the clone its own identity scope, creates the DAO on it and
 * registers that DAO under its entity class. The getters then hand out those DAOs. Because the
 * configs are cloned, cached entities are not shared between two sessions made from the same
 * master.
 */
package com.evritia.consumerapp.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each one holds this session's identity scope for
     * its entity type.
     */
    private final DaoConfig imagesUriDaoConfig;
    private final DaoConfig getShortageDaoConfig;
    private final DaoConfig getShortagePresDaoConfig;
    private final DaoConfig oldPresDaoConfig;
    private final DaoConfig profileDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig oldPresListDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and returned by the getters below.
     */
    private final ImagesUriDao imagesUriDao;
    private final GetShortageDao getShortageDao;
    private final GetShortagePresDao getShortagePresDao;
    private final OLDPresDao oldPresDao;
    private final ProfileDao profileDao;
    private final NotificationDao notificationDao;
    private final OLDPresListDao oldPresListDao;

    /**
     * Every one of the seven DAO classes must be a key in daoConfigMap. A missing one makes get
     * return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off the master's shared config, so two
        // sessions never see each other's cached entities.
        imagesUriDaoConfig = daoConfigMap.get(ImagesUriDao.class).clone();
        // IdentityScopeType.Session sets up a cache of loaded entities. None sets up no cache, so
        // each load builds a fresh object.
        imagesUriDaoConfig.initIdentityScope(type);

        getShortageDaoConfig = daoConfigMap.get(GetShortageDao.class).clone();
        getShortageDaoConfig.initIdentityScope(type);

        getShortagePresDaoConfig = daoConfigMap.get(GetShortagePresDao.class).clone();
        getShortagePresDaoConfig.initIdentityScope(type);

        oldPresDaoConfig = daoConfigMap.get(OLDPresDao.class).clone();
        oldPresDaoConfig.initIdentityScope(type);

        profileDaoConfig = daoConfigMap.get(ProfileDao.class).clone();
        profileDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        oldPresListDaoConfig = daoConfigMap.get(OLDPresListDao.class).clone();
        oldPresListDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs are prepared. Each DAO receives this session.
        imagesUriDao = new ImagesUriDao(imagesUriDaoConfig, this);
        getShortageDao = new GetShortageDao(getShortageDaoConfig, this);
        getShortagePresDao = new GetShortagePresDao(getShortagePresDaoConfig, this);
        oldPresDao = new OLDPresDao(oldPresDaoConfig, this);
        profileDao = new ProfileDao(profileDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        oldPresListDao = new OLDPresListDao(oldPresListDaoConfig, this);

        // Maps an entity class to its DAO so the session's generic methods find the right DAO. The
        // entity and DAO names differ: ShortageRecord goes to GetShortageDao and
        // ShortagePresRecord to GetShortagePresDao.
        registerDao(ImageUri.class, imagesUriDao);
        registerDao(ShortageRecord.class, getShortageDao);
        registerDao(ShortagePresRecord.class, getShortagePresDao);
        registerDao(OldPres.class, oldPresDao);
        registerDao(Profile.class, profileDao);
        registerDao(Notification.class, notificationDao);
        registerDao(OldPresList.class, oldPresListDao);
    }

    public GetShortageDao getShortageDao() {
        return getShortageDao;
    }

    public GetShortagePresDao getShortagePresDao() {
        return getShortagePresDao;
    }

    public ImagesUriDao getImagesUriDao() {
        return imagesUriDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public OLDPresDao getOldPresDao() {
        return oldPresDao;
    }

    public OLDPresListDao getOldPresListDao() {
        return oldPresListDao;
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

}
