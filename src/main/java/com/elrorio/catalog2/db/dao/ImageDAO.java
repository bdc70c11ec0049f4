/*
 * DAO for Image rows keyed by an Integer id, with queries for all images or for those whose
 * TabItem or Screen column holds a given id.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.items.Image;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ImageDAO extends BaseDaoImpl<Image, Integer> {
    public ImageDAO(ConnectionSource connectionSource,
            Class<Image> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Image> getAllImages() throws SQLException {
        return queryForAll();
    }

    /**
     * Lists the images whose TabItem column matches tabItemId under SQL LIKE; the list is empty
     * when none match.
     */
    public List<Image> getImagesFromTab(int tabItemId) throws SQLException {
        QueryBuilder<Image, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("TabItem", tabItemId);
        PreparedQuery<Image> fquery = fbuilder.prepare();
        return query(fquery);
    }

    /**
     * Same query as getImagesFromTab but on the Screen column, so it returns the images tied to
     * screenId, or an empty list.
     */
    public List<Image> getImagesFromScreen(int screenId) throws SQLException {
        QueryBuilder<Image, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("Screen", screenId);
        PreparedQuery<Image> fquery = fbuilder.prepare();
        return query(fquery);
    }
}
