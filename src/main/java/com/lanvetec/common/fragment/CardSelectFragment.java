/*
 * Shows a settings list for choosing the maximum number of cards per flashcard session. The rows
 * come from the keys of SettingCard.getCardMap() and read "N Cards", and the arrow is visible only
 * on the row equal to the current maximum. Tapping a row stores its count through SettingManager
 * and moves the arrow. Done closes through cardInterface when one has been set, and otherwise
 * through the parent's settings fragment. Back simply goes back.
 */
package com.lanvetec.common.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.util.FcardInterface;
import com.lanvetec.util.SettingManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CardSelectFragment extends WDFragment implements View.OnClickListener {

	/**
	 * Only the keys are used; their LinkedHashMap order gives the row order.
	 */
	private LinkedHashMap<Integer,String> cardMap;
	/**
	 * One row per card count: imageId holds the count, and an option of 1 marks the selected row.
	 */
	private ArrayList<HDetailInfo> keylist;
	private cardSelectAdapter cardSelectAdapter;
	private SettingCard settingCard;
	private Button btnBack,btnClose;
	private TextView lblCenter;
	/**
	 * Optional; if it is set before Done is pressed, closing goes through it instead of the
	 * settings fragment.
	 */
	private FcardInterface cardInterface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_settingdetail, container, false);
	}
	@Override
	protected void init() {
		setDefaultLayout(false);
		super.init();
		initComponents();
		
	}
	private void initComponents() {
		lblCenter=(TextView)getView().findViewById(R.id.lblCenter);
		btnBack=(Button)getView().findViewById(R.id.btnBack);
		btnClose=(Button)getView().findViewById(R.id.btnDone);
		lblCenter.setText("Flashcard Settings");
		btnBack.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.VISIBLE);
		cardMap=SettingCard.getCardMap();
		settingCard=SettingManager.getCard();
		// fillList() must run first, since it creates the keylist that the adapter below is given.
		fillList();
		cardSelectAdapter=new cardSelectAdapter(getActivity(),R.layout.card_select,keylist);
		setListAdapter(cardSelectAdapter);
		initListView();
		btnBack.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}
	private void initListView() {
		Bitmap createBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hline);
     	Drawable border=new BitmapDrawable(createBitmap);
     	getListView().setDivider(border);
		
	}

	private void fillList()
	{
		keylist=new ArrayList<HDetailInfo>();
		// Example: keys 10, 20, 30 with a current maximum of 20 give the rows "10 Cards", "20
		// Cards" and "30 Cards" with options 0, 1 and 0.
		for(int index:cardMap.keySet())
		{
			HDetailInfo info=new HDetailInfo();
			info.setTitle(String.valueOf(index)+" Cards");
			info.setImageId(index);
			// If no key equals the stored maximum, no row starts out marked.
			info.setOption(index==settingCard.getMaxCards()?1:0);
			keylist.add(info);
		}
	}
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	protected void initHandler() {

	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnBack)
			getParent().onBackPressed();
		else 
			if(v.getId()==R.id.btnDone)
			{
				// The two close paths pass different codes, 2 through the interface and 3 through
				// the settings fragment.
				if(cardInterface!=null)
					cardInterface.closeFcardSettings(2);
				else
					getParent().getSettingFg().closeSettingCard(3);
			}
	}
	
	
	private class cardSelectAdapter extends ArrayAdapter<HDetailInfo>
	{
		private HDetailInfo hInfo;
		private LayoutInflater inflater=null;
		private cardSelectAdapter(Context context, int textViewResourceId,List<HDetailInfo> objects) {
			super(context, textViewResourceId, objects);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			hInfo= getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.card_select, parent,false);
			}
			TextView primaryText = (TextView) convertView.findViewById(R.id.primaryText);
			ImageView detailArrow=(ImageView)convertView.findViewById(R.id.detailArrow);
			primaryText.setText(hInfo.getTitle());
			// INVISIBLE rather than GONE keeps the arrow's space, so every row lines up the same
			// way.
			detailArrow.setVisibility(hInfo.getOption()==1?View.VISIBLE:View.INVISIBLE);
			// the tag carries the card count of this row
			convertView.setTag(hInfo.getImageId());
			return convertView;
		}

	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the count that getView() stored as the tag, so it is unboxed from an Integer.
		int curValue=(Integer)v.getTag();
		settingCard.setMaxCards(curValue);
		// Called only after the shared card object already holds the new count.
		SettingManager.updateMaxCards();
		int curSelection;
		// Assumes the clicked position is the row's index in keylist. For example, tapping
		// position 1 of three rows sets the options to 0, 1, 0.
		for(int i=0;i<keylist.size();i++)
		{
			curSelection=i==position?1:0;
			keylist.get(i).setOption(curSelection);
		}
		cardSelectAdapter.notifyDataSetChanged();
	}
	public void setCardInterface(FcardInterface card)
	{
		cardInterface=card;
	}
}
