/*
 * DAO for PageContent rows keyed by an Integer id, returning either all rows or the rows whose
 * screen column holds a given screen id.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.elements.PageContent;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class PageContentDAO extends BaseDaoImpl<PageContent, Integer> {
    public PageContentDAO(ConnectionSource connectionSource,
            Class<PageContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<PageContent> getAllPageContents() throws SQLException {
        return queryForAll();
    }

    /**
     * Lists the rows whose screen column matches screenId under SQL LIKE, in the database's row
     * order; the list is empty when the screen has no content.
     */
    public List<PageContent> getPageContents(int screenId) throws SQLException {
        QueryBuilder<PageContent, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("screen", screenId);
        PreparedQuery<PageContent> fquery = fbuilder.prepare();
        return query(fquery);
    }
}
