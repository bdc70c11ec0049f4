/*
 * DAO for TabItemContent rows keyed by an Integer id, returning either all rows or the rows whose
 * tab column holds a given tab id.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.elements.TabItemContent;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TabContentDAO extends BaseDaoImpl<TabItemContent, Integer> {
    public TabContentDAO(ConnectionSource connectionSource, Class<TabItemContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TabItemContent> getAllTabContents() throws SQLException {
        return queryForAll();
    }

    /**
     * Lists the rows whose tab column matches tabId under SQL LIKE, in the database's row order;
     * the list is empty when nothing is linked to that tab.
     */
    public List<TabItemContent> getTabItemContents(int tabId) throws SQLException {
        QueryBuilder<TabItemContent, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("tab", tabId);
        PreparedQuery<TabItemContent> fquery = fbuilder.prepare();
        return query(fquery);
    }
}
