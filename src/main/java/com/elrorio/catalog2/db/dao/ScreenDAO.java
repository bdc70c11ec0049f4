/*
 * DAO for Screen rows keyed by an Integer id, with one extra lookup by the screen's string
 * identifier in the idScreen column.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ScreenDAO extends BaseDaoImpl<Screen, Integer> {
    public ScreenDAO(ConnectionSource connectionSource,
            Class<Screen> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Screen> getAllScreens() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns the first row whose idScreen column matches idScreen under SQL LIKE, or null when
     * none matches; with several matches, row order decides which one is returned.
     */
    public Screen getScreen(String idScreen) throws SQLException {
        QueryBuilder<Screen, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("idScreen", idScreen);
        PreparedQuery<Screen> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }
}
