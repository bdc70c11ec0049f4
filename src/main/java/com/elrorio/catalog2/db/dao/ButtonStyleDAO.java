/*
 * DAO for ButtonStyle rows keyed by an Integer id, with one extra lookup by the style's string
 * identifier.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.options.ButtonStyle;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ButtonStyleDAO extends BaseDaoImpl<ButtonStyle, Integer> {
    public ButtonStyleDAO(ConnectionSource connectionSource,
            Class<ButtonStyle> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first row whose styleID column matches styleId under SQL LIKE, or null when none
     * does; with several matches, the database's row order decides which row comes back.
     */
    public ButtonStyle getButtonStyle(String styleId) throws SQLException {
        QueryBuilder<ButtonStyle, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("styleID", styleId);
        PreparedQuery<ButtonStyle> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }
}
