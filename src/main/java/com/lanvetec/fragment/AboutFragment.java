/*
 * Supplies the language-specific content for the inherited about screen. The tab tour list comes
 * from shared constants. The offer text is an HTML fragment rebuilt on each call, with the
 * language name inserted into it.
 */
package com.lanvetec.fragment;

import com.lanvetec.pojo.TourInfo;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.WDConstants;

import java.util.ArrayList;

public class AboutFragment extends com.lanvetec.common.fragment.AboutFragment {

    @Override
    protected ArrayList<TourInfo> getTabTourList() {
        // Returns the shared static list itself, so a change made through the result is seen by
        // every other user of WDConstants.tabTourList.
        return WDConstants.tabTourList;
    }

    @Override
    protected String getOfferContent() {
        // The name from CommonUtil.toCamelCase is inserted three times in the markup, but the link
        // path keeps its own lowercase text, so changing the language means editing both.
        String lngName = CommonUtil.toCamelCase("swahili");
        return "<div>" +
            "<b><big>About ObveFen.com</big></b><br>" +
            "<span>Since its founding in December 2005,<br> " +
            "Innovative Language Lerning, LLC has become a leader<br> " +
            "in creating dynamic and authentic language learning<br> " +
            "content through its family of websites, mobile applications,<br> " +
            "downloadable software and audiobooks.</span><br><br>" +
            "<span>Discover " +lngName + " culture through language. Innovative Language<br> " +
            "offers the fun, affordable and practical way to learn <font color=\"#508EEC\"><a href=\"http://www.obvefen.com/learn-swahili\">" + lngName+ "</a></font>.</span><br><br>" +
            "<b><big>Special Offer</big></b><br>" +
            "<span>A special offer for Word Power " +lngName + " users:<br> " +
            "<b>Save 50% instantly</b> on any one of our<br>  " +
            "Innovative Language Online Courses. Choose from<br> " +
            "27 languages! Get Basic or Premium membership <br> " +
            "coupon code <b>ANDROID</b>.<br><br> " +
            "<font color=\"#508EEC\"><a href=\"http://www.obvefen.com/online-language-courses\">Tap here to upgrade now!" +
            "</a></font></span>" +
            "</div>";
    }

}
