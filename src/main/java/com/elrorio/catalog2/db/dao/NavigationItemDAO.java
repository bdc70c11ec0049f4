/*
 * DAO for NavigationItem rows keyed by an Integer id; its one added method returns every stored
 * row.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.elements.NavigationItem;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NavigationItemDAO extends BaseDaoImpl<NavigationItem, Integer> {
    public NavigationItemDAO(ConnectionSource connectionSource,
            Class<NavigationItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row, as an empty list when the table has none.
     */
    public List<NavigationItem> getAllNavigationItems() throws SQLException {
        return queryForAll();
    }
}
