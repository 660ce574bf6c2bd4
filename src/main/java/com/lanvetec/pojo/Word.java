/*
 * Vocabulary entry built on Course that holds a native name, audio references, grammar class,
 * translation types, word bank state and a lazily created list of WordDetail entries. Image paths
 * are derived on each call from WordUtil's base paths plus the inherited file code. getWDClass
 * joins word type and gender into one string.
 */
package com.lanvetec.pojo;

import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;

public class Word extends Course{

    /**
     * Status codes for a word; a new Word starts at STATUS_DEFAULT through the initializer on the
     * status field.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_RIGHT = 1;
    public static final int STATUS_WRONG = 2;

    private String nativeName, audioFile, audioFileCode, wordType, gender, transType1, transType2, moreInfoUrl;

    private boolean inWordBank, detailCached;

    /**
     * wdBankSize and curIndex are stored as given, with no range check against each other.
     */
    private int wdBankSize, curIndex, status = STATUS_DEFAULT;

    private ArrayList<WordDetail> wordDetails;

    /**
     * Plain concatenation with no separator added, so any slash must already be in WordUtil's path
     * or in the file code.
     */
    public String getSmallImage() {
        return WordUtil.getSmallImagePath() + getFileCode();
    }

    public String getLargeImage() {
        return WordUtil.getLargeImagePath() + getFileCode();
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getAudioFileCode() {
        return audioFileCode;
    }

    public void setAudioFileCode(String audioFileCode) {
        this.audioFileCode = audioFileCode;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<WordDetail> getWordDetails() {
        // Created on first read and then kept, so callers may add details to the returned list
        // directly.
        if (wordDetails == null) {
            wordDetails = new ArrayList<>();
        }
        return wordDetails;
    }

    public void setWordDetails(ArrayList<WordDetail> wordDetails) {
        this.wordDetails = wordDetails;
    }

    public boolean isInWordBank() {
        return inWordBank;
    }

    public void setInWordBank(boolean inWordBank) {
        this.inWordBank = inWordBank;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getWDClass() {
        String wType = getWordType();
        String wGender = getGender();
        // Appends the gender only when both parts are non-empty according to CommonUtil.isEmpty.
        // For example, type noun with gender f gives "noun | f". An empty gender returns the type
        // alone, and an empty or null type is returned unchanged.
        if (!CommonUtil.isEmpty(wType) && !CommonUtil.isEmpty(wGender)) {
            wType += " | " + wGender;
        }
        return wType;
    }

    public boolean isDetailCached() {
        return detailCached;
    }

    public void setDetailCached(boolean detailCached) {
        this.detailCached = detailCached;
    }

    public int getWdBankSize() {
        return wdBankSize;
    }

    public void setWdBankSize(int wdBankSize) {
        this.wdBankSize = wdBankSize;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public String getTransType1() {
        return transType1;
    }

    public void setTransType1(String transType1) {
        this.transType1 = transType1;
    }

    public String getTransType2() {
        return transType2;
    }

    public void setTransType2(String transType2) {
        this.transType2 = transType2;
    }

    public String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    public void setMoreInfoUrl(String moreInfoUrl) {
        this.moreInfoUrl = moreInfoUrl;
    }
}
