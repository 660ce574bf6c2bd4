/*
 * Shows a paged "about" popup made of image pages, using the portrait or landscape image of each
 * page to match the current orientation. The tour pages come from the getTabTourList() hook, and a
 * final offer page is appended that overlays the HTML from getOfferContent() with clickable links.
 * The orientation is read in onCreateView, and onConfigurationChanged updates it and rebinds the
 * pages. The close button slides the popup out and only then asks the parent activity to go back.
 */
package com.lanvetec.common.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.pojo.TourInfo;
import com.lanvetec.util.PagedView;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends Fragment implements View.OnClickListener{

	/**
	 * Cast from the host in init(); used when the close animation ends.
	 */
	private WDTabActivity _Parent;
	private Button aboutClose;
	private PagedView aboutPaging;
	private LinearLayout aboutPopUpContainer;
	private ArrayList<TourInfo> tourInfoList;
	private AboutAdapter aboutAdapter;
	/**
	 * Read by AboutAdapter.getView() to choose each page's image; set before the first page is
	 * drawn and updated on rotation.
	 */
	private int curOrientation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		curOrientation= getResources().getConfiguration().orientation; 
		return inflater.inflate(R.layout.aboutapp, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because getView() and the host activity are both ready by now.
		init();
	}
	private void init()
	{
		 // The host activity must be a WDTabActivity, otherwise this cast throws
		 // ClassCastException.
		 _Parent  = (WDTabActivity) super.getActivity();
		 aboutClose=(Button)getView().findViewById(R.id.btnAboutClose);
		 aboutPaging=(PagedView)getView().findViewById(R.id.aboutPaging);
		 aboutPopUpContainer=(LinearLayout)getView().findViewById(R.id.aboutPopUpContainer);
		 aboutClose.setOnClickListener(this);
		 // getTabTourList() must be overridden, since this default returns null; the offer page is
		 // added to a copy, so the shared list stays the same for the next opening.
		 tourInfoList=new ArrayList<TourInfo>(getTabTourList());
		 // The offer page has no text of its own; getView() recognises it only by these two
		 // drawable ids.
		 TourInfo offerImg=new TourInfo();
		 offerImg.setLandscape(R.drawable.about_offer_land);
		 offerImg.setPortrait(R.drawable.about_offer_port);
		 tourInfoList.add(offerImg);
		 // The layout id given here is never inflated, because getView() inflates aboutus_detail
		 // itself.
		 aboutAdapter=new AboutAdapter(getActivity(),R.layout.common_listdetail,tourInfoList);
		aboutPaging.setAdapter(aboutAdapter);
		
	}
	protected ArrayList<TourInfo> getTabTourList()
	{
		return null;
	}

	@Override
	public void onClick(View v) {
		// The animation is loaded again on each click, and setDuration overrides whatever duration
		// the animation resource sets.
		final Animation closeAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down_in);
	      closeAnimation.setDuration(600); // duration in ms
	        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Going back only after the animation ends lets the slide play out before the
					// popup is removed.
					_Parent.onBackPressed();
				}
			});
	        aboutPopUpContainer.startAnimation(closeAnimation);
		
	}
	private class AboutAdapter extends ArrayAdapter<TourInfo>
	{
		private TourInfo tInfo;
		
		
		public AboutAdapter(Context context, int textViewResourceId,List<TourInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			// Recycled views are reused as they are, so every branch below must reset both the
			// background and the text.
			if (convertView == null) {
				
				LayoutInflater vi = getActivity().getLayoutInflater();
				convertView = vi.inflate(R.layout.aboutus_detail, parent, false);
				
			}
			tInfo= getItem(position);
			// The root of aboutus_detail must be a FrameLayout for this cast to succeed.
			FrameLayout  detailParent= (FrameLayout)convertView;
			TextView detailText=(TextView)detailParent.findViewById(R.id.detailText);
			int imgId;
			// Any value other than portrait, including an undefined orientation, falls back to the
			// landscape image.
			if(curOrientation==Configuration.ORIENTATION_PORTRAIT)
				imgId=tInfo.getPortrait();
			else
				imgId=tInfo.getLandscape();
			
			detailParent.setBackgroundResource(imgId);
			// only the offer page shows the HTML offer text over its image
			if(imgId==R.drawable.about_offer_land || imgId==R.drawable.about_offer_port)
			{
				detailText.setText(Html.fromHtml(getOfferContent()), TextView.BufferType.SPANNABLE);
				detailText.setVisibility(View.VISIBLE);
				// LinkMovementMethod makes the links in the offer HTML respond to taps.
				detailText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else{
				// Clearing and hiding the text matters when the recycled view last showed the
				// offer page.
				detailText.setText("");
				detailText.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the activity handles rotation itself, the fragment is not recreated, so the stored
		// orientation is updated here and every visible page is rebound with its other image.
		curOrientation=newConfig.orientation;
		aboutAdapter.notifyDataSetChanged();
		
	}
	protected String getOfferContent() {
		return null;
	}
	
}
