/*
 * DAO for Sound rows keyed by an Integer id, with one extra lookup by the string identifier stored
 * in the idSound column.
 */
package com.elrorio.catalog2.db.dao;

import com.elrorio.catalog2.db.tables.items.Sound;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SoundDAO extends BaseDaoImpl<Sound, Integer> {
    public SoundDAO(ConnectionSource connectionSource,
            Class<Sound> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Sound> getAllSounds() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns the first row whose idSound column matches soundID under SQL LIKE, or null when none
     * does; with several matches, row order decides which one is returned.
     */
    public Sound getSound(String soundID) throws SQLException {
        QueryBuilder<Sound, Integer> fbuilder = queryBuilder();
        fbuilder.where().like("idSound", soundID);
        PreparedQuery<Sound> fquery = fbuilder.prepare();
        return queryForFirst(fquery);
    }
}
