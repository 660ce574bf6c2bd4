/*
 * Points the shared reference-materials screen at a fixed web address returned from getBasicUrl.
 */
package com.obvefen.wordpowerlite.swahili;

public class BasicResActivity extends com.lanvetec.common.activity.BasicResActivity
{

    @Override
    public String getBasicUrl()
    {
        return "http://www.lessons.example/macapps/reference-materials.php";
    }

}
