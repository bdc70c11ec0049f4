/*
 * DAO for TabItem rows keyed by an Integer id, with a lookup of one tab by its string identifier
 * and a query for the tabs whose screen column holds a given screen id.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TabItemDAO extends BaseDaoImpl<TabItem, Integer> {
    public TabItemDAO(ConnectionSource connectionSource,
            Class<TabItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TabItem> getAllTabItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns the first row whose idTabItem column matches tabID under SQL LIKE, or null when none
     * does; with several matches, row order decides which one is returned.
     */
    public TabItem getTab(String tabID) throws SQLException {
        QueryBuilder<TabItem, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("idTabItem", tabID);
        PreparedQuery<TabItem> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }

    /**
     * Lists the tabs whose screen column matches screenId under SQL LIKE, in the database's row
     * order, or an empty list when the screen has none.
     */
    public List<TabItem> getTabsFromScreen(
            int screenId) throws SQLException {
        QueryBuilder<TabItem, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("screen", screenId);
        PreparedQuery<TabItem> fquery = fbuilder.prepare();
        return query(fquery);
    }
}
