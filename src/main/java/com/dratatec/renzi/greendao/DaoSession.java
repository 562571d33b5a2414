/*
 * Gives one session its own DAO for each of the three tables. For each table it copies the config
 * from the master's map and sets up that copy's identity scope. It then builds the DAO on the copy
 * and registers it under its entity class, so the session's generic methods can find the right
 * DAO.
 */
package com.dratatec.renzi.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import com.dratatec.renzi.greendao.bean.CompanyScale;
import com.dratatec.renzi.greendao.bean.Region;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig companyIndustryDaoConfig;
    private final DaoConfig companyScaleDaoConfig;
    private final DaoConfig regionDaoConfig;

    private final CompanyIndustryDao companyIndustryDao;
    private final CompanyScaleDao companyScaleDao;
    private final RegionDao regionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones so that the identity scope set up here belongs to this session alone; for an
        // unregistered DAO class, daoConfigMap.get returns null and clone then throws
        // NullPointerException.
        companyIndustryDaoConfig = daoConfigMap.get(CompanyIndustryDao.class).clone();
        companyIndustryDaoConfig.initIdentityScope(type);

        companyScaleDaoConfig = daoConfigMap.get(CompanyScaleDao.class).clone();
        companyScaleDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        // The configs are prepared first because each DAO takes its config when it is constructed.
        companyIndustryDao = new CompanyIndustryDao(companyIndustryDaoConfig, this);
        companyScaleDao = new CompanyScaleDao(companyScaleDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);

        // Maps each entity class to its DAO so that session calls given only an entity reach the
        // matching table.
        registerDao(CompanyIndustry.class, companyIndustryDao);
        registerDao(CompanyScale.class, companyScaleDao);
        registerDao(Region.class, regionDao);
    }

    public CompanyIndustryDao getCompanyIndustryDao() {
        return companyIndustryDao;
    }

    public CompanyScaleDao getCompanyScaleDao() {
        return companyScaleDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

}
