/*
 * Holds one sound entry with its own string id, a value and a title, all stored as plain columns
 * beside a generated key. No data types are given, so ORMLite derives them from the String fields.
 */
package com.elrorio.catalog2.db.tables.items;

import com.j256.ormlite.field.DatabaseField;

public class Sound {

    public static final String NAME_FIELD_ID = "idSound";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_VALUE = "value";

    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_ID)
    private String idSound;
    @DatabaseField(columnName = NAME_FIELD_VALUE)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_TITLE)
    private String title;

    public Sound() {

    }

    public Sound(String idSound, String value, String title) {
        this.idSound = idSound;
        this.value = value;
        this.title = title;
    }

    /**
     * Exposes the idSound column, not the generated key Id, which has no getter in this class.
     */
    public String getSoundId() {
        return idSound;
    }

    public void setSoundId(String idSound) {
        this.idSound = idSound;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
