package com.lanvetec.pojo;

/**
 * A category inside a category; it is never a section, so lists show it as a row that opens.
 */
public class SubCategory extends Category {

    private String parentName;

    public SubCategory() {
        setSection(false);
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
