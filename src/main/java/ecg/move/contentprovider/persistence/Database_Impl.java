/*
 * Room database over three tables (openid, versions and legacy_token) that builds the SQLite open
 * helper and hands out one lazily created DAO per table family. Each DAO accessor uses
 * double-checked locking on this instance, so concurrent callers share a single DAO object. The
 * DAO implementations receive this database, and clearAllTables empties all three tables.
 */
package ecg.move.contentprovider.persistence;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import ecg.move.contentprovider.persistence.dao.LegacyTokenDAO;
import ecg.move.contentprovider.persistence.dao.OpenIdDaoImpl;
import ecg.move.contentprovider.persistence.dao.OpenIdDAO;
import ecg.move.contentprovider.persistence.dao.VersionDaoImpl;
import ecg.move.contentprovider.persistence.dao.VersionDAO;
import ecg.move.contentprovider.persistence.dao.LegacyTokenDaoImpl;

import java.util.HashMap;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Holds the OpenIdDAO returned by openIdDAO. It is volatile so the unlocked first check sees a
     * fully constructed object.
     */
    private volatile OpenIdDAO versionDao;

    /**
     * Holds the VersionDAO returned by versionDAO.
     */
    private volatile VersionDAO legacyTokenDao;

    /**
     * Holds the LegacyTokenDAO returned by legacyTokenDAO.
     */
    private volatile LegacyTokenDAO openIdDao;

    @Override
    public LegacyTokenDAO legacyTokenDAO() {
        if (this.openIdDao != null) {
            return this.openIdDao;
        } else {
            synchronized(this) {
                // This second null check inside the lock stops two threads that both saw null from
                // each building a DAO.
                if(this.openIdDao == null) {
                    this.openIdDao = new LegacyTokenDaoImpl(this);
                }
                return this.openIdDao;
            }
        }
    }

    @Override
    public OpenIdDAO openIdDAO() {
        if (this.versionDao != null) {
            return this.versionDao;
        } else {
            synchronized(this) {
                if(this.versionDao == null) {
                    this.versionDao = new OpenIdDaoImpl(this);
                }
                return this.versionDao;
            }
        }
    }

    @Override
    public VersionDAO versionDAO() {
        if (this.legacyTokenDao != null) {
            return this.legacyTokenDao;
        } else {
            synchronized(this) {
                if(this.legacyTokenDao == null) {
                    this.legacyTokenDao = new VersionDaoImpl(this);
                }
                return this.legacyTokenDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        final androidx.sqlite.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // All three deletes run in one transaction, so a failure part way through leaves no table
        // half cleared.
        runInTransaction(() -> { _db.execSQL("DELETE FROM `openid`"); _db.execSQL("DELETE FROM `versions`"); _db.execSQL("DELETE FROM `legacy_token`"); });
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Change notifications are tracked for exactly these three tables; no shadow tables or
        // views exist, hence the empty maps.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "openid","versions","legacy_token");
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new DatabaseOpenDelegate(this, 4), "3520a7142d3c6a707988df3cd9b86b43", "fc178e439434c600b92b019bde087ffb");
        // The configuration's factory builds the helper with the database name and Room's open
        // callback attached, so the callback runs whenever the database is opened.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _config = _builder.build();
        return configuration.sqliteOpenHelperFactory.create(_config);
    }
}
