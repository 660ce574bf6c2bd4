/*
 * Search screen that replaces the first child of the activity's main list container with a search
 * layout and runs a case-insensitive substring search over every cached word. A word matches if
 * its name, native name or either translation field contains the query, and exact matches are
 * moved to the top. Tapping a result builds the id list and 1-based position of the word within
 * its category and hands them to the host activity's refreshWordList. The Cancel button is enabled
 * only while the search field has focus.
 */
package com.lanvetec.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.DBInterface;
import com.lanvetec.util.WDetailAdapter;

import java.util.ArrayList;

public class WDSearchFragment extends WDFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private EditText txtSearch;
	private Button btnCancel;
	private ArrayList<DBInterface> wordList;
	private WDetailAdapter detailAdapter;
	/**
	 * Loaded once in init; every search scans this snapshot.
	 */
	private ArrayList<Word> existingWords;
	private ListView searchListView;
	private InputMethodManager imm;
	private RelativeLayout mainContainer;
	
	@Override
	protected void init(){
	super.init();
	wordList=new ArrayList<DBInterface>();
	this.setLeftBarTitle("Search");
	this.getBackButton().setVisibility(View.VISIBLE);
	mainContainer=(RelativeLayout) this.getParent().findViewById(R.id.mainlistContainer);
	// Swaps out the container's first view for the search layout; initComponents must follow
	// addView because it looks up those views through the activity.
	mainContainer.removeViewAt(0);
	View searchView=this.getParent().getLayoutInflater().inflate(R.layout.wd_search, null);
	mainContainer.addView(searchView);
	
	initComponents();
	detailAdapter = new WDetailAdapter(this.getParent(),R.layout.word_listdetail, wordList);
	// Results go to the search layout's own ListView, not the fragment's list.
	searchListView.setAdapter(detailAdapter);
	
	existingWords=CacheManager.getAllWords();
	imm = (InputMethodManager) getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void initComponents(){
		txtSearch=(EditText) getParent().findViewById(R.id.txtSearch);
		btnCancel=(Button) getParent().findViewById(R.id.btnCancel);
		searchListView=(ListView) getParent().findViewById(R.id.searchList);
		searchListView.setOnItemClickListener(this);
		
		btnCancel.setOnClickListener(this);
		this.getBackButton().setOnClickListener(this);
		
		txtSearch.setPadding(18, 0, 10, 0);
		txtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Focus decides Cancel's state: enabled with white text, or disabled in the
				// noSamples color.
				if(hasFocus){
					btnCancel.setEnabled(true);
					btnCancel.setTextColor(getResources().getColor(android.R.color.white));
				}else{
					btnCancel.setEnabled(false);
					btnCancel.setTextColor(getResources().getColor(R.color.noSamples));
				}
				
			}
		});
		
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only the search action runs a query, but returning true consumes every editor
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
						executeSearch(v.getText().toString());
					
				}
				return true;
			}
		});
		
	}
	
	private void executeSearch(String wsearchStr){
		// Empty input leaves the previous results unchanged.
		if(!CommonUtil.isEmpty(wsearchStr)){
			wordList.clear();
			
			// Both sides are lowercased with the default locale, so matching ignores case.
			String inputStr=wsearchStr.toLowerCase();
			
			
			for(Word wd:existingWords){
				
				if(wd.getName().toLowerCase().contains(inputStr)
						|| wd.getNativeName().toLowerCase().contains(inputStr)
						|| wd.getTransType1().toLowerCase().contains(inputStr)
						|| wd.getTransType2().toLowerCase().contains(inputStr))
					wordList.add(wd);
			}
			
			// Exact matches on any of the four fields are collected with their indexes, in result
			// order.
			ArrayList<Integer> indexList=new ArrayList<Integer>();
			ArrayList<Word> topWdList=new ArrayList<Word>();
			
			//Finally display exactly matched words at top,
			//so that user can find the appropriate word
			for(int i=0;i<wordList.size();i++){
				
				Word _nWdObj=(Word) wordList.get(i);
				if(_nWdObj.getName().toLowerCase().equals(inputStr)
						|| _nWdObj.getNativeName().toLowerCase().equals(inputStr)
						|| _nWdObj.getTransType1().toLowerCase().equals(inputStr)
						|| _nWdObj.getTransType2().toLowerCase().equals(inputStr)){
					
					indexList.add(i);
					topWdList.add(_nWdObj);
				}
			}
			
			//Remove from the end so the remaining indexes stay valid
			for(int i=indexList.size()-1;i>=0;i--)
				wordList.remove((int)indexList.get(i));
			
			// Exact matches go first in their original order. Searching "cat" over [category, cat,
			// scatter] gives [cat, category, scatter].
			wordList.addAll(0, topWdList);
			
			detailAdapter.notifyDataSetChanged();
			
			//Hide the soft input method once click the search button
			hideSoftKeyboard();
		}
	}

	@Override
	protected void initHandler() {
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCancel) {
			
			// Moving focus to the container clears the field's focus; Cancel is also disabled here
			// directly.
			mainContainer.requestFocus();
			hideSoftKeyboard();
			this.btnCancel.setEnabled(false);
			this.btnCancel.setTextColor(getResources().getColor(R.color.noSamples));
			
		}else if(v.getId() == R.id.btnBack){
			getParent().callPrevFragment();
		}
		
	}
	
	private void hideSoftKeyboard(){
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}
	
	/**
	 * Returns {ids of the category's words, 1-based position of curWdId, category name}. For words
	 * with ids [7, 9, 12] and curWdId 9, the position is 2; if the id is absent, it stays 0.
	 */
	private Object[] generateWDData(int catId,int curWdId){
		Object[] objArr=new Object[3];
		
		ArrayList<Integer> wIdlist=new ArrayList<Integer>();
		
		Category wdCat=CacheManager.getChildCatById(catId);
		boolean gotPosition=false;
		int finalcurWdPosition=0;
		int counter=1;
		for(Word wd:wdCat.getWordList()){
			
			if(!gotPosition && curWdId==wd.getId()){
				finalcurWdPosition=counter;
				gotPosition=true;
			}
			
			wIdlist.add(wd.getId());
			counter++;
		}
		objArr[0]=wIdlist;
		objArr[1]=finalcurWdPosition;
		objArr[2]=wdCat.getName();
		
		return objArr;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		// Result rows carry their Word under the R.string.wdObj tag key; rows without it are
		// ignored.
		if(view.getTag(R.string.wdObj)!=null){
			
			Word cWD=(Word)view.getTag(R.string.wdObj);
			Object[] objData=generateWDData(cWD.getCategoryId(),cWD.getId());
			
			ArrayList<Integer> wdIdList=(ArrayList<Integer>)objData[0];
			int wdPosition=(Integer)objData[1];
			String catName=(String)objData[2];
			
			Bundle wdData=new Bundle();
			wdData.putIntegerArrayList(getString(R.string.wdObjIdList),wdIdList);
			wdData.putString(getString(R.string.parentName), catName);
			wdData.putInt(getString(R.string.wdObjPosition), wdPosition);
			// The same keys as WDDetailFragment, so the host receives a tapped search result in
			// the same shape as a tapped list word.
			this.getParent().refreshWordList(wdData);
		}
	}

}
