/*
 * Supplies the shared free-lesson screen with the fixed web address used as its lesson URL.
 */
package com.obvefen.wordpowerlite.swahili;

public class FreeLessonActivity extends com.lanvetec.common.activity.FreeLessonActivity
{

    @Override
    protected String getLessonUrl()
    {
        return "http://www.lessons.example//free-mobile-lessons";
    }

}
