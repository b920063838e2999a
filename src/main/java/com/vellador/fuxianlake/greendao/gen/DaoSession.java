/*
 * Holds the greenDAO data-access object for MusicAudio entities in one database session. The
 * constructor copies the shared MusicAudioDao configuration, gives it an identity scope of the
 * requested type, builds the DAO on it and registers it under the entity class so generic session
 * calls find it; clear empties that scope.
 */
package com.vellador.fuxianlake.greendao.gen;

import com.vellador.fuxianlake.dbentity.MusicAudio;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig musicAudioDaoConfig;

    private final MusicAudioDao musicAudioDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope stays separate from the shared map entry and
        // from other sessions.
        musicAudioDaoConfig = daoConfigMap.get(MusicAudioDao.class).clone();
        musicAudioDaoConfig.initIdentityScope(type);

        musicAudioDao = new MusicAudioDao(musicAudioDaoConfig, this);

        registerDao(MusicAudio.class, musicAudioDao);
    }

    public void clear() {
        musicAudioDaoConfig.getIdentityScope().clear();
    }

    public MusicAudioDao getMusicAudioDao() {
        return musicAudioDao;
    }

}
