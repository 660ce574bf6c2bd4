/*
 * Serializable level record built on Course that stores an index, progress counts, a category list
 * and a flag for whether its words are cached.
 */
package com.lanvetec.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class WDLevel extends Course implements Serializable {

    /**
     * The counters are independent fields: percentage is not computed from correctWdsCount and
     * wordsCount here, so each must be set on its own.
     */
    private int levelIndex, wordsCount, correctWdsCount, percentage;

    private boolean wordsCached;

    /**
     * Unlike Category's word list, this list is not created lazily and stays null until
     * setCategoryList is called.
     */
    private ArrayList<Category> categoryList;

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    public int getCorrectWdsCount() {
        return correctWdsCount;
    }

    public void setCorrectWdsCount(int correctWdsCount) {
        this.correctWdsCount = correctWdsCount;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public boolean isWordsCached() {
        return wordsCached;
    }

    public void setWordsCached(boolean wordsCached) {
        this.wordsCached = wordsCached;
    }
}
