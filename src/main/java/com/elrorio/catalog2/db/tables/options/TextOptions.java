/*
 * Describes a text style made of text, font and color, stored with a generated key in the column
 * id, which other tables reference through foreign fields. The null flag marks a placeholder: the
 * no-arg constructor sets it true and the three-argument constructor sets it false.
 */
package com.elrorio.catalog2.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TextOptions {

    public static final String NAME_FIELD_NULL = "null";
    public static final String NAME_FIELD_COLOR = "color";
    public static final String NAME_FIELD_FONT = "font";
    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_TEXT = "text";


    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_NULL, dataType = DataType.BOOLEAN)
    private boolean isNull;

    @DatabaseField(columnName = NAME_FIELD_TEXT, dataType = DataType.STRING)
    private String text;
    @DatabaseField(columnName = NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;
    @DatabaseField(columnName = NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;

    /**
     * ORMLite also builds loaded rows through this constructor and then overwrites isNull with the
     * stored column, so the flag read back reflects the saved value.
     */
    public TextOptions() {
        isNull = true;
    }

    public TextOptions(String text, String font, String color) {
        this.text = text;
        this.font = font;
        this.color = color;

        isNull = false;
    }

    public int getID() {
        return Id;
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public boolean isNull() {
        return isNull;
    }
}
