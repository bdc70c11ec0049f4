/*
 * ORMLite entity that ties a Screen row, stored as the foreign key column screen, to a type string
 * under a generated key.
 */
package com.elrorio.catalog2.db.tables.simples;

import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class SimpleTable {

    public static final String NAME_FIELD_SCREEN = "screen";
    public static final String NAME_FIELD_TYPE = "type";

    @DatabaseField(generatedId = true)
    private int Id;

    /**
     * Only the Screen's id is stored here; there is no getter, so the reference is set only
     * through the constructor or by ORMLite.
     */
    @DatabaseField(columnName = NAME_FIELD_SCREEN, foreign = true)
    private Screen screen;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;

    public SimpleTable() {

    }

    public SimpleTable(Screen screen, String type) {
        this.screen = screen;
        this.type = type;
    }

    public int getId() {
        return Id;
    }

    public String getType() {
        return type;
    }
}
