/*
 * Describes one styled piece of content, mapped by ORMLite to columns for type, value, color,
 * size, font and style, plus a generated id. The class has no foreign link of its own. PageContent
 * and TabItemContent extend it and each adds one foreign key, and ORMLite includes these inherited
 * fields in their tables. Values are set once through the constructor and read back through
 * getters; there are no setters.
 */
package com.elrorio.catalog2.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Content {

    // names columns
    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_COLOR = "color";
    public static final String NAME_FIELD_SIZE = "size";
    public static final String NAME_FIELD_FONT = "font";
    public static final String NAME_FIELD_TYPE = "type";




    @DatabaseField(generatedId = true)
    private int Id;

    // fields table
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = NAME_FIELD_SIZE, dataType = DataType.INTEGER)
    private int size;
    @DatabaseField(columnName = NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;
    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;



    public Content() {

    }

    /**
     * Arguments run type, value, font, color, size, style, which differs from the field order: new
     * Content("text", "Hi", "serif", "#fff", 14, null) stores font "serif" and color "#fff", not
     * the other way round.
     */
    public Content(String type, String value, String font, String color,
                       int size, String style) {
        this.type = type;
        this.value = value;
        this.color = color;
        this.size = size;
        this.font = font;
        this.style = style;
    }

    public int getId() {
        return Id;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getFont() {
        return font;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }
}
