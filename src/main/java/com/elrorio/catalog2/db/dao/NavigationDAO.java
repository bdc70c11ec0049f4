/*
 * DAO for Navigation rows keyed by an Integer id; its one added method returns every stored row.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.screens.Navigation;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NavigationDAO extends BaseDaoImpl<Navigation, Integer> {
    public NavigationDAO(ConnectionSource connectionSource,
            Class<Navigation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row, as an empty list when the table has none.
     */
    public List<Navigation> getAllNavigations() throws SQLException {
        return queryForAll();
    }
}
