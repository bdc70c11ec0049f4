/*
 * Records an image name attached either to a TabItem or to a Screen. Each constructor fills one
 * owner link and leaves the other foreign column null. Only the name can be read back.
 */
package com.elrorio.catalog2.db.tables.items;

import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Image {

    /**
     * These two column names are capitalised, unlike the lowercase name column, and queries must
     * use them exactly as written.
     */
    public static final String NAME_FIELD_ID = "TabItem";
    public static final String NAME_FIELD_SCREEN = "Screen";
    public static final String NAME_FIELD_NAME = "name";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private TabItem tabItem;
    @DatabaseField(columnName = NAME_FIELD_NAME, dataType = DataType.STRING)
    private String name;
    @DatabaseField(columnName = NAME_FIELD_SCREEN, foreign = true)
    private Screen screen;

    public Image() {

    }

    public Image(TabItem tabItem, String name) {
        this.tabItem = tabItem;
        this.name = name;
    }

    public Image(Screen screen, String name) {
        this.screen = screen;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
