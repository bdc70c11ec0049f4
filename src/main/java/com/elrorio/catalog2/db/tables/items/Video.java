/*
 * Holds one video entry: its own string id and value as plain columns, plus title and description
 * as foreign TextOptions rows. The constructor sets only the id and value. Title and description
 * are attached through setters before the row is saved, and their getters fetch the full
 * TextOptions by id through the shared helper.
 */
package com.elrorio.catalog2.db.tables.items;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class Video {

    public static final String NAME_FIELD_ID = "idVideo";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_VALUE = "value";

    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idVideo;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;

    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;

    public Video () {

    }

    public Video(String idVideo, String value) {
        this.idVideo = idVideo;
        this.value = value;
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    /**
     * Reads the title's id from the stored reference and queries the TextOptions DAO for the
     * complete row, so font, color and text are available even when ORMLite loaded only the id.
     */
    public TextOptions getTitle() throws SQLException {
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    public TextOptions getDescription() throws SQLException {
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    public String getVideoId() {
        return idVideo;
    }

    public String getValue() {
        return value;
    }
}
