package com.lanvetec.pojo;

import com.lanvetec.util.DBInterface;

import java.io.Serializable;

/**
 * Base of levels, categories and words: the database key, the name and the image file fields.
 * A negative id marks a separator, upgrade or ad row, whose categoryId then holds a drawable id.
 */
public class Course implements DBInterface, Serializable {

    private int id, categoryId;

    private String name, thumbImage, fileCode, description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The image URL as stored in the database.
     */
    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * The local file name of the image, stored as given.
     */
    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
