/*
 * Content rows that belong to a Screen: adds a foreign screen column to the inherited Content
 * columns, set once by the constructor and with no getter here.
 */
package com.elrorio.catalog2.db.tables.elements;

import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.field.DatabaseField;

public class PageContent extends Content {

    public static final String NAME_FIELD_ID = "screen";

    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private Screen screen;

    public PageContent() {

    }

    public PageContent(Screen screen, String type, String value, String font, String color,
                     int size, String style) {
        super(type, value, font, color, size, style);
        this.screen = screen;
    }
}
