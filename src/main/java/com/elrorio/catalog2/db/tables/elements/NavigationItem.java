/*
 * Stores one entry of a navigation screen: the screen it leads to, an optional image and color, a
 * foreign title style, and a foreign link to its owning Navigation row. The constructor fixes
 * navigation and screen. Title, image and color are set afterwards through setters before the row
 * is saved.
 */
package com.elrorio.catalog2.db.tables.elements;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Navigation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class NavigationItem {

    public static final String NAME_FIELD_SCREEN = "screen";
    public static final String NAME_FIELD_ID = "navigation";
    public static final String NAME_FIELD_TITLE = "title";

    @DatabaseField(generatedId = true)
    private int Id;

    /**
     * As a foreign field, a row loaded by ORMLite holds a TextOptions with only its id filled in.
     */
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_SCREEN, dataType = DataType.STRING)
    private String screen;
    @DatabaseField(columnName = "image", dataType = DataType.STRING)
    private String image;
    @DatabaseField(columnName = "color", dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private Navigation navigation;

    public NavigationItem() {

    }

    public NavigationItem(Navigation navigation, String screen) {
        this.screen = screen;
        this.navigation = navigation;
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }


    /**
     * Looks the title up again by its id through the shared helper's TextOptions DAO, so callers
     * get the full stored row rather than the id-only reference held in the field.
     */
    public TextOptions getTitle() throws SQLException {
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    public String getScreen() {
        return screen;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
