/*
 * DAO for Video rows keyed by an Integer id, with one extra lookup by the string identifier stored
 * in the idVideo column.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.items.Video;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class VideoDAO extends BaseDaoImpl<Video, Integer> {
    public VideoDAO(ConnectionSource connectionSource,
            Class<Video> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Video> getAllVideos() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns the first row whose idVideo column matches videoId under SQL LIKE, or null when none
     * does; with several matches, row order decides which one is returned.
     */
    public Video getVideo(String videoId) throws SQLException {
        QueryBuilder<Video, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("idVideo", videoId);
        PreparedQuery<Video> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }
}
