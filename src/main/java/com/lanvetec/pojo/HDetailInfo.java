package com.lanvetec.pojo;

/**
 * One row of a menu or settings list; option tells the row kind and imageId may hold a drawable,
 * a translation type or a card count.
 */
public class HDetailInfo {

    private String title, subTitle;

    private int imageId, option;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
