/*
 * Adds nothing to the common category fragment and serves as this package's concrete type.
 */
package com.lanvetec.fragment;

public class CategoryFragment extends com.lanvetec.common.fragment.CategoryFragment {

}
