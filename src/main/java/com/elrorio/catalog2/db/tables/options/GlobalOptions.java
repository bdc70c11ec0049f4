/*
 * Keeps a splash value, set by the constructor, and a foreign TextOptions row for the player text,
 * which is attached through setPlayer_text. getPlayerText fetches that row again by id through the
 * shared helper, so the full text settings are returned.
 */
package com.elrorio.catalog2.db.tables.options;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class GlobalOptions {

    public static final String NAME_FIELD_PLAYER_TEXT = "player_text";
    public static final String NAME_FIELD_SPLASH = "splash";

    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_SPLASH, dataType = DataType.STRING)
    private String splash;


    @DatabaseField(columnName = NAME_FIELD_PLAYER_TEXT, foreign = true)
    private TextOptions playerText;

    public GlobalOptions() {

    }

    public GlobalOptions(String splash) {
        this.splash = splash;
    }

    public String getSplash() {
        return splash;
    }

    public TextOptions getPlayerText() throws SQLException {
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(playerText.getID());
    }

    public void setPlayer_text(TextOptions player_text) {
        playerText = player_text;
    }
}
