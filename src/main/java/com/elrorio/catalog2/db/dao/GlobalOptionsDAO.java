/*
 * DAO for GlobalOptions rows keyed by an Integer id; its one added method returns every stored
 * row.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptions, Integer> {
    public GlobalOptionsDAO(ConnectionSource connectionSource,
            Class<GlobalOptions> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row, as an empty list and not null when the table is empty.
     */
    public List<GlobalOptions> getAllGlobalOptions() throws SQLException {
        return queryForAll();
    }
}
