package com.lanvetec.pojo;

/**
 * A translation type; id 1 selects a word's first translation, any other its second.
 */
public class TransType {

    private int id;

    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
