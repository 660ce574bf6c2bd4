/*
 * Holds three strings for a language: page HTML, a registration URL and thank-you HTML. Each
 * getter returns what its setter last stored, and null before any set.
 */
package com.lanvetec.pojo;

/**
 * LanveTec Language pojo
 *
 */
public class WDLanguage {

    private String html, registerUrl, thankYouHtml;

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getThankYouHtml() {
        return thankYouHtml;
    }

    public void setThankYouHtml(String thankYouHtml) {
        this.thankYouHtml = thankYouHtml;
    }
}
