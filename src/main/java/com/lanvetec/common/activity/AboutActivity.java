/*
 * Shows a portrait, paged set of full-screen images with a close button, ending on an offer page
 * whose HTML text has tappable links. onCreate sets the layout and orientation, then init wires
 * the close button and hands the tour image IDs, with the offer drawable appended last, to an
 * adapter on the PagedView. The image IDs and the offer HTML come from two overridable getters,
 * which return null in this class.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.util.PagedView;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity implements View.OnClickListener {
	private Button aboutClose;
	private PagedView aboutPaging;
	private ArrayList<Integer> imgList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutapp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		init();
	}

	private void init() {
		aboutClose = (Button) findViewById(R.id.btnAboutClose);
		aboutPaging = (PagedView) findViewById(R.id.aboutPaging);
		aboutClose.setOnClickListener(this);
		// getTourImageList returns null here, so a subclass must override it. The offer page is
		// added to a copy, so the shared list stays the same for the next opening.
		imgList=new ArrayList<Integer>(getTourImageList());
		imgList.add(R.drawable.about_offer);
		
		AboutAdapter adapter = new AboutAdapter(this,R.layout.common_listdetail, imgList);
		aboutPaging.setAdapter(adapter);
	}

	/**
	 * Hook for the drawable IDs of the tour pages; init passes the result to the ArrayList copy
	 * constructor, so it must not be null.
	 */
	protected ArrayList<Integer> getTourImageList()
	{
		return null;
	}
	/**
	 * Closing goes back, then swaps in the slide-out animation; overridePendingTransition only
	 * takes effect when called right after the call that finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	/**
	 * Supplies the HTML for the offer page; getView parses it with Html.fromHtml, so anchors in it
	 * become link spans.
	 */
	protected String getOfferContent()
	{
		return null;
	}
	/**
	 * Binds each drawable ID to one page: the ID becomes the page background, and only the offer
	 * ID also shows the text overlay.
	 */
	private class AboutAdapter extends ArrayAdapter<Integer> {

		public AboutAdapter(Context context, int textViewResourceId, List<Integer> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.aboutus_detail, parent, false);

			FrameLayout detailParent = (FrameLayout) convertView;
			TextView detailText = (TextView) detailParent.findViewById(R.id.detailText);
			int imgId = getItem(position);
			detailParent.setBackgroundResource(imgId);
			// Pages are recycled, so the else branch must clear and hide the text; otherwise a
			// reused offer page would show its text over a tour image.
			if (imgId == R.drawable.about_offer) {
				detailText.setText(Html.fromHtml(getOfferContent()), TextView.BufferType.SPANNABLE);
				detailText.setVisibility(View.VISIBLE);
				// Without LinkMovementMethod the link spans would render but ignore taps.
				detailText.setMovementMethod(LinkMovementMethod.getInstance());
				detailText.setGravity(Gravity.LEFT);
			} else {
				detailText.setText("");
				detailText.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
