/*
 * ORMLite entity for one navigation row with a generated integer key, string columns type, logo,
 * default_page, background_type and background_value, and a boolean column enabled. The public
 * constants are the stored column names, so queries can use them instead of literals. ORMLite
 * builds instances through the empty constructor and fills the fields directly.
 */
package com.elrorio.catalog2.db.tables.screens;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Navigation {

    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_LOGO = "logo";
    public static final String NAME_FIELD_DEFAULT_PAGE = "default_page";
    public static final String NAME_FIELD_ENABLED = "enabled";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";

    /**
     * The key is assigned by the database on insert; there is no getter or setter, so only ORMLite
     * sets it.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_LOGO, dataType = DataType.STRING)
    private String logo;
    @DatabaseField(columnName = NAME_FIELD_DEFAULT_PAGE, dataType = DataType.STRING)
    private String default_page;
    @DatabaseField(columnName = NAME_FIELD_ENABLED, dataType = DataType.BOOLEAN)
    private boolean enabled;
    /**
     * The background is stored as a pair of columns, background_type and background_value, each
     * with its own setter; nothing here checks that both are set.
     */
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBg;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBg;

    /**
     * The empty constructor is the one ORMLite uses when it builds objects from query results.
     */
    public Navigation() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The getter and setter names differ in form (getDefault_page, setDefaultPage), but both act
     * on the default_page field.
     */
    public String getDefault_page() {
        return default_page;
    }

    public void setDefaultPage(String default_page) {
        this.default_page = default_page;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTypeBg() {
        return typeBg;
    }

    public void setTypeBg(String typeBg) {
        this.typeBg = typeBg;
    }

    public String getValueBg() {
        return valueBg;
    }

    public void setValueBg(String valueBg) {
        this.valueBg = valueBg;
    }
}
