/*
 * Holds one user's flash card settings as plain fields, next to static codes for setting keys,
 * deck order and magnification and a fixed table of card-count choices. Fields start at Java
 * defaults: flags false, ints zero and transTypes null. A fresh instance therefore matches none of
 * the deck, magnification or card-count codes until its setters are called.
 */
package com.lanvetec.pojo;

import java.util.LinkedHashMap;

public class SettingCard {

    /**
     * The key codes 51 to 55 and the deck codes 191 to 193 do not overlap, so a value cannot be
     * read as both.
     */
    public static final int KEY_ONOFF = 51, KEY_CSESSION = 52, KEY_GROUP = 53, KEY_DECK = 54, KEY_MAGNIFY = 55;

    public static final int DECK_RANDOM = 191, DECK_ATOZ = 192, DECK_ZTOA = 193;

    /**
     * Each value equals the number in its name, for example MAGNI_150 is 150.
     */
    public static final int MAGNI_50 = 50, MAGNI_75 = 75, MAGNI_100 = 100, MAGNI_150 = 150, MAGNI_200= 200;

    /**
     * Maps a card limit to its label. LinkedHashMap keeps insertion order, so iteration yields 10,
     * 25, 50, 75 and 100 as filled below.
     */
    private static LinkedHashMap<Integer, String> cardMap = new LinkedHashMap<>();

    static {
        cardMap.put(10, "10 Cards");
        cardMap.put(25, "25 Cards");
        cardMap.put(50, "50 Cards");
        cardMap.put(75, "75 Cards");
        cardMap.put(100, "100 Cards");
    }

    private String transTypes;
    private boolean nativeOn, englishOn, pictureOn, audioOn, showClassFront, autoPlayAudio;
    /**
     * No setter checks its value: maxCards matches a cardMap key only if it is set to one of those
     * five numbers.
     */
    private int maxCards, deckOrder, magnification;

    /**
     * Returns the shared static map itself, not a copy, so a change made through it affects every
     * caller.
     */
    public static LinkedHashMap<Integer, String> getCardMap() {
        return cardMap;
    }

    public boolean isAutoPlayAudio() {
        return autoPlayAudio;
    }

    public void setAutoPlayAudio(boolean autoPlayAudio) {
        this.autoPlayAudio = autoPlayAudio;
    }

    public boolean isShowClassFront() {
        return showClassFront;
    }

    public void setShowClassFront(boolean showClassFront) {
        this.showClassFront = showClassFront;
    }

    public int getMaxCards() {
        return maxCards;
    }

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public boolean isNativeOn() {
        return nativeOn;
    }

    public void setNativeOn(boolean nativeOn) {
        this.nativeOn = nativeOn;
    }

    public boolean isEnglishOn() {
        return englishOn;
    }

    public void setEnglishOn(boolean englishOn) {
        this.englishOn = englishOn;
    }

    public boolean isPictureOn() {
        return pictureOn;
    }

    public void setPictureOn(boolean pictureOn) {
        this.pictureOn = pictureOn;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void setAudioOn(boolean audioOn) {
        this.audioOn = audioOn;
    }

    public int getDeckOrder() {
        return deckOrder;
    }

    public void setDeckOrder(int deckOrder) {
        this.deckOrder = deckOrder;
    }

    public int getMagnification() {
        return magnification;
    }

    public void setMagnification(int magnification) {
        this.magnification = magnification;
    }

    public String getTransTypes() {
        return transTypes;
    }

    public void setTransTypes(String transTypes) {
        this.transTypes = transTypes;
    }

}
