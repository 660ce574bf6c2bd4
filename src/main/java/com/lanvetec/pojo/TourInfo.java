package com.lanvetec.pojo;

/**
 * One tour page: the drawable ids shown in portrait and in landscape.
 */
public class TourInfo {

    private int portrait, landscape;

    public int getPortrait() {
        return portrait;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setLandscape(int landscape) {
        this.landscape = landscape;
    }
}
