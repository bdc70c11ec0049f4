/*
 * Stores a named button appearance: a string style id, label text, font and size, text color,
 * background, radius, icon and position. Column names are written inline rather than held in
 * constants. Every value is set once by the constructor and read through getters, with no setters.
 */
package com.elrorio.catalog2.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class ButtonStyle {

    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = "styleID", dataType = DataType.STRING)
    private String styleID;

    @DatabaseField(columnName = "text", dataType = DataType.STRING)
    private String text;

    @DatabaseField(columnName = "font", dataType = DataType.STRING)
    private String font;

    /**
     * Both int columns, size and radius, stay 0 on an object built with the no-arg constructor.
     */
    @DatabaseField(columnName = "size", dataType = DataType.INTEGER)
    private int size;

    @DatabaseField(columnName = "text_color", dataType = DataType.STRING)
    private String text_color;

    @DatabaseField(columnName = "background", dataType = DataType.STRING)
    private String background;

    @DatabaseField(columnName = "radius", dataType = DataType.INTEGER)
    private int radius;

    @DatabaseField(columnName = "icon", dataType = DataType.STRING)
    private String icon;

    @DatabaseField(columnName = "position", dataType = DataType.STRING)
    private String position;


    public ButtonStyle() {

    }

    /**
     * Nine arguments in fixed order, mixing strings and two ints, with size fourth and radius
     * seventh: ("primary", "Buy", "sans", 16, "#000", "#eee", 8, null, "left") sets size 16,
     * radius 8 and position "left".
     */
    public ButtonStyle (String styleID, String text, String font, int size,
                        String text_color, String background, int radius,
                        String icon, String position) {
        this.styleID = styleID;
        this.text = text;
        this.font = font;
        this.size = size;
        this.text_color = text_color;
        this.background = background;
        this.radius = radius;
        this.icon = icon;
        this.position = position;

    }

    public String getStyleID() {
        return styleID;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }

    public String getText_color() {
        return text_color;
    }

    public String getBackground() {
        return background;
    }

    public int getRadius() {
        return radius;
    }

    public String getIcon() {
        return icon;
    }

    public String getPosition() {
        return position;
    }
}
