/*
 * Builds the rows of a flash-card settings list from HDetailInfo items and writes each user change
 * back into a SettingCard. getView picks a layout by the item's option key, fills it from the card
 * and registers the adapter itself as click listener. onClick then maps the clicked widget to a
 * card field and calls SettingManager.saveCard. setSettingCard must be called before the list is
 * shown or clicked, since both paths read _Card. The toggles for the card's content options lock
 * the last one left on, and a change to any of them redraws the list so every lock is recomputed.
 */
package com.lanvetec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;

import java.util.ArrayList;
import java.util.List;

public class SettingFCardAdapter extends ArrayAdapter<HDetailInfo> implements View.OnClickListener {

	// member variables
	private static LayoutInflater inflater = null;
	/**
	 * Set from getItem at the start of each getView and read only within that call.
	 */
	private HDetailInfo _HInfo;
	/**
	 * Settings being edited; every getView branch except KEY_GROUP reads it, and every onClick
	 * branch writes it.
	 */
	private SettingCard _Card;

	public SettingFCardAdapter(Context context, int textViewResourceId, List<HDetailInfo> objects) {
		super(context, textViewResourceId, objects);
		// The inflater is static, so the one fetched by the most recently constructed adapter
		// serves all instances.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * saveCard writes SettingManager's own card, so edits made here reach storage only when this
	 * is that same instance.
	 */
	public void setSettingCard(SettingCard _Card) {
		this._Card = _Card;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		_HInfo = this.getItem(position);

		TextView primaryText, subText, maxCard;

		switch (_HInfo.getOption()) {
		case SettingCard.KEY_ONOFF:
			// Each call inflates a new row rather than reusing convertView, so a disabled toggle
			// from an earlier pass does not linger once its lock condition clears.
			convertView = inflater.inflate(R.layout.card_toggle, parent, false);
			primaryText = (TextView) convertView.findViewById(R.id.primaryText);
			primaryText.setText(_HInfo.getTitle());
			ToggleButton btnSwitcher = (ToggleButton) convertView.findViewById(R.id.btnSwitcher);
			btnSwitcher.setOnClickListener(this);
			// Translation counts as on when the card's type list is non-empty, and it acts as one
			// more option in the lock checks below.
			boolean isTranslationOn = !CommonUtil.isEmpty(_Card.getTransTypes());
			if (_HInfo.getSubTitle().equals(
					SettingConstants.CARD_AUTOAUDIO)) {
				btnSwitcher.setChecked(_Card.isAutoPlayAudio());
				btnSwitcher.setTag(SettingConstants.CARD_AUTOAUDIO);
			} else if (_HInfo.getSubTitle().equals(
					SettingConstants.CARD_SHOWCLASS_FRONT)) {
				btnSwitcher.setChecked(_Card.isShowClassFront());
				btnSwitcher.setTag(SettingConstants.CARD_SHOWCLASS_FRONT);
			} else if (_HInfo.getSubTitle().equals(
					SettingConstants.QNATIVE)) {
				btnSwitcher.setChecked(_Card.isNativeOn());
				btnSwitcher.setTag(SettingConstants.QNATIVE);
				// A toggle that is on while every other content option is off is made unclickable
				// and grey, so the last option left on cannot be switched off here; for example,
				// native on with English, picture and audio off and no translation types locks
				// this row.
				if (_Card.isNativeOn() && !_Card.isEnglishOn()
						&& !_Card.isPictureOn()
						&& !_Card.isAudioOn() && !isTranslationOn) {
					btnSwitcher.setClickable(false);
					btnSwitcher.setBackgroundResource(R.drawable.toggle_disabled);
				}
			} else if (_HInfo.getSubTitle().equals(SettingConstants.QENGLISH)) {
				btnSwitcher.setChecked(_Card.isEnglishOn());
				btnSwitcher.setTag(SettingConstants.QENGLISH);
				if (_Card.isEnglishOn() && !_Card.isNativeOn()
						&& !_Card.isPictureOn()
						&& !_Card.isAudioOn() && !isTranslationOn) {
					btnSwitcher.setClickable(false);
					btnSwitcher.setBackgroundResource(R.drawable.toggle_disabled);
				}
			} else if (_HInfo.getSubTitle().equals(SettingConstants.QPICTURE)) {
				btnSwitcher.setChecked(_Card.isPictureOn());
				btnSwitcher.setTag(SettingConstants.QPICTURE);
				if (_Card.isPictureOn() && !_Card.isNativeOn()
						&& !_Card.isEnglishOn()
						&& !_Card.isAudioOn() && !isTranslationOn) {
					btnSwitcher.setClickable(false);
					btnSwitcher.setBackgroundResource(R.drawable.toggle_disabled);
				}
			} else if (_HInfo.getSubTitle().equals(SettingConstants.QAUDIO)) {
				btnSwitcher.setChecked(_Card.isAudioOn());
				btnSwitcher.setTag(SettingConstants.QAUDIO);
				if (_Card.isAudioOn() && !_Card.isNativeOn()
						&& !_Card.isPictureOn()
						&& !_Card.isEnglishOn() && !isTranslationOn) {
					btnSwitcher.setClickable(false);
					btnSwitcher.setBackgroundResource(R.drawable.toggle_disabled);
				}
			} else if (_HInfo.getSubTitle().equals(SettingConstants.QFCARDTYPE)) {
				// Each row of this kind stands for one translation type, with the type id carried
				// in the image id; list "1,2" checks the rows for ids 1 and 2.
				ArrayList<Integer> trlist = getTrTypeList(_Card.getTransTypes());
				if (trlist.contains(_HInfo.getImageId())) {
                	btnSwitcher.setChecked(true);
					// This lock uses the list size instead of isTranslationOn: with list "2" and
					// every other option off, only the row for id 2 is locked.
					if (!_Card.isNativeOn()
							&& !_Card.isPictureOn()
							&& !_Card.isEnglishOn()
							&& !_Card.isAudioOn() && trlist.size() == 1) {
						btnSwitcher.setClickable(false);
						btnSwitcher.setBackgroundResource(R.drawable.toggle_disabled);
					}
                }
               
				// An Integer tag, unlike the String tags above, routes clicks on this row to the
				// type-list branch of updateCard.
				btnSwitcher.setTag(_HInfo.getImageId());
			} 
			break;
		case SettingCard.KEY_CSESSION:
			convertView = inflater.inflate(R.layout.card_selectdetail, parent, false);
			primaryText = (TextView) convertView.findViewById(R.id.primaryText);
			// For a max of 20 the label reads "20 Cards"; this row gets no click listener here.
			maxCard = (TextView) convertView.findViewById(R.id.maxCard);
			primaryText.setText(_HInfo.getTitle());
			// check for max cards settings
			maxCard.setText(_Card.getMaxCards()+ " Cards");
			break;
		case SettingCard.KEY_GROUP:
			convertView = inflater.inflate(R.layout.commonlist_subheader, parent, false);
			subText = (TextView) convertView.findViewById(R.id.subText);
			subText.setText(_HInfo.getTitle());
			break;
		case SettingCard.KEY_DECK:
			convertView = inflater.inflate(R.layout.deck_order, parent, false);
			RadioButton deckRandom = (RadioButton) convertView.findViewById(R.id.deckRandom);
			RadioButton deckatoz = (RadioButton) convertView.findViewById(R.id.deckAtoZ);
			RadioButton deckztoa = (RadioButton) convertView.findViewById(R.id.deckZtoA);
			deckRandom.setOnClickListener(this);
			deckatoz.setOnClickListener(this);
			deckztoa.setOnClickListener(this);
			
			// A deck order outside the three constants leaves all three buttons unchecked, and the
			// same holds for magnification below.
			switch(_Card.getDeckOrder()){
			case SettingCard.DECK_RANDOM:
				deckRandom.setChecked(true);
				break;
			case SettingCard.DECK_ATOZ:
				deckatoz.setChecked(true);
				break;
			case SettingCard.DECK_ZTOA:
				deckztoa.setChecked(true);
				break;
			}
			
			break;
		case SettingCard.KEY_MAGNIFY:
			convertView = inflater.inflate(R.layout.magnify_text, parent, false);
			RadioButton magni50 = (RadioButton) convertView.findViewById(R.id.magni50);
			RadioButton magni75 = (RadioButton) convertView.findViewById(R.id.magni75);
			RadioButton magni100 = (RadioButton) convertView.findViewById(R.id.magni100);
			RadioButton magni150 = (RadioButton) convertView.findViewById(R.id.magni150);
			RadioButton magni200 = (RadioButton) convertView.findViewById(R.id.magni200);
			magni50.setOnClickListener(this);
			magni75.setOnClickListener(this);
			magni100.setOnClickListener(this);
			magni150.setOnClickListener(this);
			magni200.setOnClickListener(this);
			
			switch(_Card.getMagnification()){
			case SettingCard.MAGNI_50:
				magni50.setChecked(true);
				break;
			case SettingCard.MAGNI_75:
				magni75.setChecked(true);
				break;
			case SettingCard.MAGNI_100:
				magni100.setChecked(true);
				break;
			case SettingCard.MAGNI_150:
				magni150.setChecked(true);
				break;
			case SettingCard.MAGNI_200:
				magni200.setChecked(true);
				break;
			}
			
			break;
		}

		convertView.setTag(_HInfo.getOption());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Toggles are told apart by the tag set in getView and radio buttons by view id; every
		// branch, and a click matching none, ends in saveCard.
		if (v instanceof ToggleButton) {
			ToggleButton curButton = (ToggleButton) v;
			updateCard(curButton, v.getTag());
		} else if (v.getId() == R.id.deckRandom) {
			_Card.setDeckOrder(SettingCard.DECK_RANDOM);
		} else if (v.getId() == R.id.deckAtoZ) {
			_Card.setDeckOrder(SettingCard.DECK_ATOZ);
		} else if (v.getId() == R.id.deckZtoA) {
			_Card.setDeckOrder(SettingCard.DECK_ZTOA);
		} else if (v.getId() == R.id.magni50) {
			_Card.setMagnification(SettingCard.MAGNI_50);
		} else if (v.getId() == R.id.magni75) {
			_Card.setMagnification(SettingCard.MAGNI_75);
		} else if (v.getId() == R.id.magni100) {
			_Card.setMagnification(SettingCard.MAGNI_100);
		} else if (v.getId() == R.id.magni150) {
			_Card.setMagnification(SettingCard.MAGNI_150);
		} else if (v.getId() == R.id.magni200) {
			_Card.setMagnification(SettingCard.MAGNI_200);
		}
		SettingManager.saveCard();
	}

	/**
	 * isChecked already gives the new state, because a ToggleButton flips itself before its click
	 * listener runs.
	 */
	private void updateCard(ToggleButton button, Object curTag) {

		if (curTag instanceof String) {
			String curTagStr = curTag.toString();
			if (curTagStr.equals(SettingConstants.CARD_AUTOAUDIO)) {
				_Card.setAutoPlayAudio(button.isChecked());
			} else if (curTagStr.equals(SettingConstants.CARD_SHOWCLASS_FRONT)) {
				_Card.setShowClassFront(button.isChecked());
			} else if (curTagStr.equals(SettingConstants.QNATIVE)) {
				_Card.setNativeOn(button.isChecked());
				// Content toggles redraw the list so each row recomputes its lock; auto-audio and
				// show-class need no redraw since no lock depends on them.
				this.notifyDataSetChanged();
			} else if (curTagStr.equals(SettingConstants.QENGLISH)) {
				_Card.setEnglishOn(button.isChecked());
				this.notifyDataSetChanged();
			} else if (curTagStr.equals(SettingConstants.QPICTURE)) {
				_Card.setPictureOn(button.isChecked());
				this.notifyDataSetChanged();
			} else if (curTagStr.equals(SettingConstants.QAUDIO)) {
				_Card.setAudioOn(button.isChecked());
				this.notifyDataSetChanged();
			}
		} else if (curTag instanceof Integer) {
			// Adding skips an id already present, and removal goes through indexOf because
			// List.remove(int) would treat the id as a position.
			int curId = Integer.parseInt(curTag.toString());
				ArrayList<Integer> trList = getTrTypeList(_Card.getTransTypes());
				if (button.isChecked()) {
					if (!trList.contains(curId)) {
						trList.add(curId);
					}
				} else {
					if (trList.contains(curId)) {
						trList.remove(trList.indexOf(curId));
					}
				}
				// The list is written back through CommonUtil.listToString and parsed again by
				// getTrTypeList, so the two must agree on the comma separator.
				_Card.setTransTypes(CommonUtil.listToString(trList));
				this.notifyDataSetChanged();
		}
	}

	/**
	 * Parses a comma-separated id list: "1,3" gives [1, 3] and an empty value gives an empty list;
	 * Integer.parseInt throws on any piece with spaces or non-digits.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if (!CommonUtil.isEmpty(trType)) {
			String[] typeArray = trType.split(",");
			for (String str : typeArray) {
				typeList.add(Integer.parseInt(str));
			}
		}
		return typeList;
	}
}
