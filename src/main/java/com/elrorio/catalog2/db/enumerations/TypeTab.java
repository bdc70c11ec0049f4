/*
 * Defines eight fixed type constants with no fields or behaviour.
 */
package com.elrorio.catalog2.db.enumerations;

public enum  TypeTab {
    LIST, CONTACTS, SINGLEPAGE, RSS, AUDIO, VIDEO, IMAGE, MAIL;
}
