/*
 * DAO for TextOptions rows keyed by an Integer id, with a lookup of a single row through its id
 * column.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptions, Integer> {
    public TextOptionsDAO(ConnectionSource connectionSource,
            Class<TextOptions> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TextOptions> getAllTextOptions() throws SQLException {
        return queryForAll();
    }

    /**
     * Builds a query on the id column instead of using the primary-key lookup, and returns the
     * first matching row, or null when no row has that id.
     */
    public TextOptions getTextOptions(int id) throws SQLException {
        QueryBuilder<TextOptions, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("id", id);
        PreparedQuery<TextOptions> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }
}
