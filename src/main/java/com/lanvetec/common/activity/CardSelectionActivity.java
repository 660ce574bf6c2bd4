/*
 * Lets the user pick the maximum number of flashcards from the sizes in SettingCard's card map,
 * with a mark beside the current choice. fillList turns each map key into a row, in the map's
 * iteration order, and marks the one equal to the stored maximum. Each row carries its size as the
 * view tag; tapping a row reads that tag, stores the size through SettingManager and moves the
 * mark.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.util.SettingManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CardSelectionActivity extends WDListActivity implements View.OnClickListener,
AdapterView.OnItemClickListener{
  private cardSelectAdapter cardSelectAdapter;
  private SettingCard settingCard;
  private RelativeLayout relativeLayout;
  /**
   * Only the keys are used; each key is a card count.
   */
  private LinkedHashMap<Integer, String> cardMap;
  private ArrayList<HDetailInfo> keylist;
  
  @Override
  protected void init(){
    super.init();
    setWDTitle("Flashcard Settings");
    this.getWDTitle().setTextSize(18);
    getBackButton().setVisibility(View.VISIBLE);
    getDoneButton().setVisibility(View.INVISIBLE);
    
    relativeLayout=(RelativeLayout) findViewById(R.id.mainlistContainer);
    relativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_mainListContainer));
    relativeLayout.setPadding(12, 15, 12, 0);
    
    cardMap=SettingCard.getCardMap();
    settingCard=SettingManager.getCard();
    fillList();
    
    cardSelectAdapter=new cardSelectAdapter(getContext(), R.layout.card_select, keylist);
    setListAdapter(cardSelectAdapter);
    initListView();
  }

	private void initListView() {
		// The cast requires the list view's parent to be a RelativeLayout; wrap_content sizes the
		// list to its rows instead of the full container.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getListView().getLayoutParams();
		params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		getListView().setLayoutParams(params);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hline);
		getListView().setDivider(new BitmapDrawable(bitmap));
	}
	
	/**
	 * Option 1 marks the selected size and 0 the rest; with keys 10, 20, 50 and a stored maximum
	 * of 20, the rows read "10 Cards", "20 Cards", "50 Cards" and only the second is marked.
	 * setImageId stores the card count itself.
	 */
	private void fillList() {
		keylist = new ArrayList<HDetailInfo>();
		for (int cards : cardMap.keySet()) {
			HDetailInfo info = new HDetailInfo();
			info.setTitle(String.valueOf(cards) + " Cards");
			info.setImageId(cards);
			int optionId=(cards==settingCard.getMaxCards()) ? 1:0;
			info.setOption(optionId);
			keylist.add(info);
		}
	}
	
	@Override
	protected void bindListener(){
    super.bindListener();
    getBackButton().setOnClickListener(this);
    getListView().setOnItemClickListener(this);
  }
	
	 private class cardSelectAdapter extends ArrayAdapter<HDetailInfo> {
		  private LayoutInflater inflater = null;
			/**
			 * Overwritten on every getView call; it only holds the row being bound at that moment.
			 */
			private HDetailInfo hInfo;
			

			private cardSelectAdapter(Context context, int textViewResourceId, List<HDetailInfo> objects) {
				super(context, textViewResourceId, objects);
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				hInfo = getItem(position);

				if (convertView == null)
					convertView = inflater.inflate(R.layout.card_select, parent, false);

				TextView primaryText = (TextView) convertView.findViewById(R.id.primaryText);
				ImageView detailArrow = (ImageView) convertView.findViewById(R.id.detailArrow);
				primaryText.setText(hInfo.getTitle());
				// The arrow view serves as the selection mark; INVISIBLE keeps its space, so the
				// row layout stays the same in both states.
				detailArrow.setVisibility(hInfo.getOption()==1 ? View.VISIBLE :View.INVISIBLE);
				// This tag, the card count boxed as an Integer, is what onItemClick reads back.
				convertView.setTag(hInfo.getImageId());
				return convertView;
			}
		}
	 
	 @Override
	protected void initHandler() {
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
		  onBackPressed();
		}
		else {
			super.onClick(v);
		}
	}
	
  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    // The tapped row's card count becomes the new maximum and is saved before the marks are
    // updated.
    int curValue=(Integer) view.getTag();
    settingCard.setMaxCards(curValue);
    SettingManager.updateMaxCards();
    // The position indexes keylist directly because this list has no header; the tapped row
    // becomes option 1 and every other row 0.
    for(int i=0;i<keylist.size();i++){
    	int curSel=(i==position) ? 1:0;
    	keylist.get(i).setOption(curSel);
    }
    cardSelectAdapter.notifyDataSetChanged();
  }
}
