/*
 * Maps one tab entry to a table on top of SimpleTable, which receives the screen and type. Plain
 * columns hold its value, name, own string id, icon, style and background, while title and
 * description are foreign TextOptions rows. Name, id, value, icon and style come through the
 * constructor. Title, description and background are set later through setters. The text getters
 * re-read their TextOptions through the shared helper.
 */
package com.elrorio.catalog2.db.tables.elements;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.elrorio.catalog2.db.tables.simples.SimpleTable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class TabItem extends SimpleTable {

    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_TAB_ITEM_ID = "idTabItem";
    public static final String NAME_FIELD_ICON = "icon";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";

    // fields table
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_NAME, dataType = DataType.STRING)
    private String name;
    @DatabaseField(columnName = NAME_FIELD_TAB_ITEM_ID, dataType = DataType.STRING)
    private String idTabItem;
    @DatabaseField(columnName = NAME_FIELD_ICON, dataType = DataType.STRING)
    private String icon;
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;

    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBg;

    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBg;

    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;

    public TabItem() {
        super();
    }

    /**
     * Screen and type go to SimpleTable and the other strings map by position, so order matters:
     * (s, "t1", "x", "News", "url", "ic", null) gives idTabItem "t1", name "News", value "url",
     * icon "ic" and a null style.
     */
    public TabItem(Screen screen, String idTabItem, String type, String name, String value, String icon, String style) {
        super(screen, type);
        this.name = name;
        this.idTabItem = idTabItem;
        this.value = value;
        this.icon = icon;
        this.style = style;
    }


    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdTabItem() {
        return idTabItem;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null when no title was set. Otherwise it fetches the full TextOptions by id, because
     * a foreign field loaded by ORMLite carries only the id.
     */
    public TextOptions getTitle() throws SQLException {
        return title == null ? null : HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    public TextOptions getDescription() throws SQLException {
        return description == null ? null : HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    public String getTypeBg() {
        return typeBg;
    }

    /**
     * Sets background type and value as one pair; this is the only setter for either column in
     * this class.
     */
    public void setBg(String type, String value) {
        this.typeBg = type;
        this.valueBg = value;
    }

    public String getValueBg() {
        return valueBg;
    }

    public String getStyle() {
        return style;
    }
}
