/*
 * WDLevel subtype that adds subcategories, words and a section flag, while also inheriting a
 * category list of its own.
 */
package com.lanvetec.pojo;

import java.util.ArrayList;

public class Category extends WDLevel {

    /**
     * Starts true, so a new category counts as a section until setSection(false) is called.
     */
    private boolean isSection = true;

    private ArrayList<SubCategory> subCatList;

    private ArrayList<Word> wordList;

    /**
     * Unlike getWordList, this returns null until a list is set.
     */
    public ArrayList<SubCategory> getSubCatList() {
        return subCatList;
    }

    public void setSubCatList(ArrayList<SubCategory> subCatList) {
        this.subCatList = subCatList;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public ArrayList<Word> getWordList() {
        // Creates the list on first read, so callers can add words without a null check; even
        // after setWordList(null), the next read supplies an empty list.
        if (wordList == null) {
            setWordList(new ArrayList<Word>());
        }
        return wordList;
    }

    public void setWordList(ArrayList<Word> wordList) {
        this.wordList = wordList;
    }
}
