/*
 * Supplies the language-specific parts of the shared about screen through two overrides of the
 * base activity: the list of tour images and an HTML string holding the about and offer text.
 */
package com.obvefen.wordpowerlite.swahili;

import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.WDConstants;

import java.util.ArrayList;

public class AboutActivity extends com.lanvetec.common.activity.AboutActivity
{
    
    @Override
    protected ArrayList<Integer> getTourImageList()
    {
        // Returns the shared constant list itself rather than a copy, so the tour shows the same
        // images as every other user of that constant.
        return WDConstants.tourList;
    }
    
    @Override
    protected String getOfferContent()
    {
        // The camel-cased language name is built once and spliced into the heading text, the
        // course link label and the offer line below.
        String lngName = CommonUtil.toCamelCase("swahili");
        // The result is HTML markup built by concatenation, using bold, big, span, font and anchor
        // tags, with attribute quotes escaped so the whole thing stays one Java string.
        return
                "<div><b><big>About LinguaNova.example</big></b><br>" +
                "<span>Since its founding in December 2005, Lingua Nova " +
                "Lerning, LLC has become a leader in creating dynamic and " +
                "authentic language learning content through its family of " +
                "websites, mobile applications, downloadable software and audiobooks." +
                "</span><br><br>" +
                "<span> Discover "+ lngName  +" culture through language. Lingua " +
                "Nova offers the fun, affordable and practical way to learn "+
                "<font color=\"#508EEC\"><a href=\"http://www.linguanova.example/learn-swahili\">" + lngName + "</a></font>.</span><br><br>" +
                "<b><big>Special Offer</big></b><br>" +
                "<span>A special offer for Word Power "+ lngName +" users: " +
                "<b>Save 50% instantly</b> on any one of our Lingua " +
                "Nova Online Courses. Choose from 27 languages! Get " +
                "Basic or Premium membership with coupon code <b>ANDROID</b>. <font color=\"#508EEC\"><a href=\"http://www.linguanova.example/online-language-courses\">Tap here to upgrade now!</a></font></span></div>";
    }

}
