/*
 * Fills the word-bank list and handles a two-step delete. In delete mode each row shows a delete
 * sign, and tapping it reveals that row's delete button. Tapping the button removes the word from
 * the adapter, clears its bank flag and reports its id to WDBankInterface. State moves through
 * view tags: the sign's tag is its row's button, and the button's tag is the row's Word.
 * setBankInterface must be called before any delete button is tapped.
 */
package com.lanvetec.util;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Word;

import java.util.List;

public class WdBankAdapter extends ArrayAdapter<Word> implements View.OnClickListener{
	private static LayoutInflater inflater = null;
	private Word _word;
	private WDBankInterface _bankInterface;
	/**
	 * Read in every getView call, so a change shows only on rows that are bound again.
	 */
	private boolean isModeDelete;
	
	public void setModeDelete(boolean modeDel) {
		this.isModeDelete = modeDel;
	}
	
	public void setBankInterface(WDBankInterface bif) {
		this._bankInterface = bif;
	}
	
	public WdBankAdapter(Context context, int textViewResourceId,
			List<Word> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.wdbank_detail, parent, false);
		}
		
		RoundCornerImageView detailImage = (RoundCornerImageView) convertView.findViewById(R.id.detailImage);
		Button btnWdDelete = (Button) convertView.findViewById(R.id.btnWdDelete);
		TextView txtwdName = (TextView) convertView.findViewById(R.id.txtwdName);
		TextView txtNativename = (TextView)convertView.findViewById(R.id.txtNativename);
		ImageView imgDelSign = (ImageView) convertView.findViewById(R.id.imgDelSign);
		ImageView imgwdStatus = (ImageView) convertView.findViewById(R.id.imgwdStatus);
		
		_word = getItem(position);
		if(!CommonUtil.isEmpty(_word.getFileCode())) {
			// The small image is loaded straight from its path as a URI, with no downsampling,
			// unlike the detail adapter.
			detailImage.setImageURI(Uri.parse(_word.getSmallImage()));
		} else {
			detailImage.setImageResource(R.drawable.nocat);
		}
		
		txtwdName.setText(_word.getName());
		txtNativename.setText(_word.getNativeName());
		
		int wStatus = 0;
		// Same status-to-icon mapping as the detail list. An unknown status leaves 0.
		switch(_word.getStatus()) {
			case Word.STATUS_DEFAULT:
				wStatus = R.drawable.word_default;
				break;
			case Word.STATUS_RIGHT:
				wStatus = R.drawable.word_right;
				break;
			case Word.STATUS_WRONG:
				wStatus = R.drawable.word_wrong;
				break;
		}
		
		imgwdStatus.setImageResource(wStatus);
		
		// Listeners and tags are set again on every bind. A recycled row must point at its own
		// button and at the Word for its current position, not the one it showed before.
		imgDelSign.setOnClickListener(this);
		imgDelSign.setVisibility((isModeDelete) ? View.VISIBLE: View.GONE);
		imgDelSign.setTag(btnWdDelete);
		
		btnWdDelete.setOnClickListener(this);
		// Hidden on every bind, so a delete button revealed on one row does not stay visible when
		// the view is reused for another word.
		btnWdDelete.setVisibility(View.GONE);
		btnWdDelete.setTag(_word);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnWdDelete) {
			Word curWd = (Word) v.getTag();
			// Removing through ArrayAdapter changes the adapter's list and, with notify-on-change
			// at its default, refreshes the list. The word's flag and the bank are updated after
			// that.
			remove(curWd);
			curWd.setInWordBank(false);
			_bankInterface.removeWordFromBank(curWd.getId());
		} else if (v.getId() == R.id.imgDelSign) {
			((Button)v.getTag()).setVisibility(View.VISIBLE);
		}
		
	}
}
