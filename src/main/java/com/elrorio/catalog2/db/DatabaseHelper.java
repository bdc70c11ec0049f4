/*
 * Opens the app's SQLite database through ORMLite, creating twelve entity tables when the file is
 * first made and rebuilding them when the version changes. Each DAO getter builds its DAO on the
 * helper's connection source the first time it is asked for and returns that same instance
 * afterwards. close() clears every cached DAO, so the next getter call builds a fresh one. Callers
 * take DAOs from one helper instance and run their queries through them, while the helper owns the
 * schema.
 */
package com.elrorio.catalog2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elrorio.catalog2.db.dao.ButtonStyleDAO;
import com.elrorio.catalog2.db.dao.GlobalOptionsDAO;
import com.elrorio.catalog2.db.dao.ImageDAO;
import com.elrorio.catalog2.db.dao.NavigationDAO;
import com.elrorio.catalog2.db.dao.NavigationItemDAO;
import com.elrorio.catalog2.db.dao.PageContentDAO;
import com.elrorio.catalog2.db.dao.ScreenDAO;
import com.elrorio.catalog2.db.dao.SoundDAO;
import com.elrorio.catalog2.db.dao.TabContentDAO;
import com.elrorio.catalog2.db.dao.TabItemDAO;
import com.elrorio.catalog2.db.dao.TextOptionsDAO;
import com.elrorio.catalog2.db.dao.VideoDAO;
import com.elrorio.catalog2.db.tables.elements.NavigationItem;
import com.elrorio.catalog2.db.tables.elements.PageContent;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.elements.TabItemContent;
import com.elrorio.catalog2.db.tables.items.Image;
import com.elrorio.catalog2.db.tables.items.Sound;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.ButtonStyle;
import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Navigation;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Name of the database file; changing it opens a different, empty file instead of carrying the
     * old data over.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this above the version stored on the device makes the framework call onUpgrade,
     * which drops every table and its data.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Cached DAOs, one per entity; each stays null until its getter first runs and is reset to
     * null by close().
     */
    private TabItemDAO tabDao = null;
    private PageContentDAO contentDao = null;
    private GlobalOptionsDAO globalOptions;
    private NavigationDAO navigationDao;
    private NavigationItemDAO navigationItemDao;
    private ScreenDAO screenDao;
    private SoundDAO soundDao;
    private TabContentDAO tabContentDao;
    private TextOptionsDAO textOptionsDao;
    private VideoDAO videoDao;
    private ImageDAO imageDao;
    private ButtonStyleDAO buttonStyleDAO;

    /**
     * A null cursor factory makes the framework use its default cursor.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not exist yet; each createTable derives its table from the
     * entity class's ORMLite annotations.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // A new entity needs its class added here, in onUpgrade's drop list and, if it gets a
            // cached DAO, in close().
            TableUtils.createTable(connectionSource, Sound.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, PageContent.class);
            TableUtils.createTable(connectionSource, Navigation.class);
            TableUtils.createTable(connectionSource, NavigationItem.class);
            TableUtils.createTable(connectionSource, Screen.class);
            TableUtils.createTable(connectionSource, TextOptions.class);
            TableUtils.createTable(connectionSource, GlobalOptions.class);
            TableUtils.createTable(connectionSource, TabItem.class);
            TableUtils.createTable(connectionSource, TabItemContent.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, ButtonStyle.class);
        } catch (SQLException e) {
            // The error is logged and rethrown unchecked because the callback cannot throw
            // SQLException, and the database cannot be used without its tables.
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    /**
     * The migration is destructive: for any pair of oldVer and newVer, every table is dropped and
     * recreated, so all stored rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
            ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // The true flag ignores errors while dropping, so a table that is absent does not stop
            // the remaining drops.
            TableUtils.dropTable(connectionSource, TabItem.class, true);
            TableUtils.dropTable(connectionSource, PageContent.class, true);
            TableUtils.dropTable(connectionSource, Navigation.class, true);
            TableUtils.dropTable(connectionSource, NavigationItem.class, true);
            TableUtils.dropTable(connectionSource, Screen.class, true);
            TableUtils.dropTable(connectionSource, Sound.class, true);
            TableUtils.dropTable(connectionSource, TabItemContent.class, true);
            TableUtils.dropTable(connectionSource, TextOptions.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptions.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, ButtonStyle.class, true);

            // Recreates the tables with the current schema; without this call the database would
            // be left with no tables.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // Rethrown unchecked like in onCreate, so a failed migration surfaces instead of
            // leaving a half-dropped schema unnoticed.
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the DAO lazily on the first call and returns the same instance until close(). Every
     * getter below follows this pattern, and their SQLException comes from building the DAO.
     */
    public ButtonStyleDAO getButtonStyleDao() throws SQLException {
        if (buttonStyleDAO == null) {
            buttonStyleDAO = new ButtonStyleDAO(getConnectionSource(), ButtonStyle.class);
        }
        return buttonStyleDAO;
    }

    public TabItemDAO getTabItemDao() throws SQLException {
        if (tabDao == null) {
            tabDao = new TabItemDAO(getConnectionSource(), TabItem.class);
        }
        return tabDao;
    }

    public PageContentDAO getPageContentDao() throws SQLException {
        if (contentDao == null) {
            contentDao = new PageContentDAO(getConnectionSource(), PageContent.class);
        }
        return contentDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptions == null) {
            globalOptions = new GlobalOptionsDAO(getConnectionSource(), GlobalOptions.class);
        }
        return globalOptions;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDao == null) {
            navigationDao = new NavigationDAO(getConnectionSource(), Navigation.class);
        }
        return navigationDao;
    }

    public NavigationItemDAO getNavigationItemDao() throws SQLException {
        if (navigationItemDao == null) {
            navigationItemDao = new NavigationItemDAO(getConnectionSource(), NavigationItem.class);
        }
        return navigationItemDao;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDao == null) {
            screenDao = new ScreenDAO(getConnectionSource(), Screen.class);
        }
        return screenDao;
    }

    public SoundDAO getSoundDao() throws SQLException {
        if (soundDao == null) {
            soundDao = new SoundDAO(getConnectionSource(), Sound.class);
        }
        return soundDao;
    }

    public TabContentDAO getTabContentsDao() throws SQLException {
        if (tabContentDao == null) {
            tabContentDao = new TabContentDAO(getConnectionSource(), TabItemContent.class);
        }
        return tabContentDao;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDao == null) {
            textOptionsDao = new TextOptionsDAO(getConnectionSource(), TextOptions.class);
        }
        return textOptionsDao;
    }

    public VideoDAO getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = new VideoDAO(getConnectionSource(), Video.class);
        }
        return videoDao;
    }

    public ImageDAO getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = new ImageDAO(getConnectionSource(), Image.class);
        }
        return imageDao;
    }

    /**
     * super.close() shuts the connection source that the cached DAOs were built on. Clearing all
     * twelve fields afterwards makes any later getter build new DAOs instead of returning ones
     * tied to the closed source.
     */
    @Override
    public void close() {
        super.close();
        tabDao = null;
        tabContentDao = null;
        contentDao = null;
        globalOptions = null;
        navigationDao = null;
        navigationItemDao = null;
        screenDao = null;
        soundDao = null;
        textOptionsDao = null;
        videoDao = null;
        imageDao = null;
        buttonStyleDAO = null;
    }
}
