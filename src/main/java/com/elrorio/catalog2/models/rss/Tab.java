/*
 * Holds a tab's display name together with its TypeTab. Both are set by the constructor and can be
 * replaced through the setters.
 */
package com.elrorio.catalog2.models.rss;

import com.elrorio.catalog2.db.enumerations.TypeTab;

public class Tab  {

    private String name;
    private TypeTab typeTab;

    public Tab(String name, TypeTab typeTab){
        this.name = name;
        this.typeTab = typeTab;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeTab getTypeTab() {
        return typeTab;
    }

    public void setTypeTab(TypeTab typeTab) {
        this.typeTab = typeTab;
    }
}
