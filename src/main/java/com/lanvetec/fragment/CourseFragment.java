package com.lanvetec.fragment;

/**
 * Show course categories
 *
 */
public class CourseFragment extends com.lanvetec.common.fragment.CourseFragment {

}
