/*
 * ORMLite entity for one screen row. It holds a generated key, a string screen id, a type, a
 * title, a description, a background type/value pair for the screen, another pair for its
 * description, and a foreign reference to a TextOptions row. The six-argument constructor fills
 * the core strings; the description background and text options are set afterwards through their
 * own setters. getTextDescription reloads the referenced TextOptions through the helper held by
 * HelperFactory, so that helper must already be set, and the call may throw SQLException.
 */
package com.elrorio.catalog2.db.tables.screens;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class Screen {

    public static final String NAME_FIELD_ID = "idScreen";
    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";
    public static final String NAME_FIELD_DESCRIPTION_BACKGROUND_TYPE = "description_background_type";
    public static final String NAME_FIELD_DESCRIPTION_BACKGROUND_VALUE = "description_background_value";
    public static final String NAME_FIELD_TEXT_DESCRIPTION = "text_description";

    /**
     * This database-generated key is separate from idScreen, the string id carried in the data;
     * getId returns this key.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idScreen;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_TITLE, dataType = DataType.STRING)
    private String title;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, dataType = DataType.STRING)
    private String description;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBg;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBg;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBgDescription;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBgDescription;
    /**
     * As a foreign column, only the referenced TextOptions id is stored, so after a query this
     * object may carry little more than that id.
     */
    @DatabaseField(columnName = NAME_FIELD_TEXT_DESCRIPTION, foreign = true)
    private TextOptions textDescription;

    public Screen() {

    }

    /**
     * Id stays 0 so ORMLite assigns it on create; the description background and text options stay
     * null until their setters run.
     */
    public Screen(String idScreen, String type, String title, String description, String typeBg, String valueBg) {
        this.idScreen = idScreen;
        this.type = type;
        this.title = title;
        this.description = description;
        this.typeBg = typeBg;
        this.valueBg = valueBg;
    }

    public int getId() {
        return Id;
    }

    public String getScreenId() {
        return idScreen;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeBg() {
        return typeBg;
    }

    public String getValueBg() {
        return valueBg;
    }

    /**
     * Both halves of the description background are written together, so changing one means
     * passing the other again.
     */
    public void setTextBgDescription(String type, String value) {
        this.typeBgDescription = type;
        this.valueBgDescription = value;
    }

    public String getTypeBgDescription() {
        return typeBgDescription;
    }

    public String getValueBgDescription() {
        return valueBgDescription;
    }

    /**
     * Instead of returning the field, this fetches whatever the DAO returns for the stored id, so
     * callers see the loaded row; it returns null when no reference is set.
     */
    public TextOptions getTextDescription() throws SQLException {
        return textDescription == null ? null : HelperFactory.getHelper().getTextOptionsDao().getTextOptions(textDescription.getID());
    }

    public void setTextDescription(TextOptions textDescription) {
        this.textDescription = textDescription;
    }
}
