/*
 * Overrides getBasicUrl with a fixed reference-materials address for the inherited resources
 * fragment.
 */
package com.lanvetec.fragment;

public class BasicResFragment extends com.lanvetec.common.fragment.BasicResFragment {

    @Override
    public String getBasicUrl() {
        return "http://www.swahili.com/macapps/reference-materials.php";
    }

}
