/*
 * Shows the words of a course as a list, optionally grouped under category or subcategory heading
 * rows, built from cached level and category data as the argument bundle's flags choose. init sets
 * up the title bar and binds the adapter to objList, then posts initWDDetails on the list view
 * with a 100 ms delay. That runnable fills objList, numbers the words, rebuilds wdIdList and
 * refreshes the adapter. The back button returns to the previous fragment, and the study-cards
 * button opens the flashcard fragment a subclass supplies, passing wdIdList. Tapping a word row
 * hands the id list and a position to the host activity's refreshWordList.
 */
package com.lanvetec.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.DBInterface;
import com.lanvetec.util.WDetailAdapter;

import java.util.ArrayList;

public abstract class WDDetailFragment extends WDFragment implements View.OnClickListener{
	
	/**
	 * Lets onResume skip its refresh on the first resume, when the delayed runnable has not filled
	 * objList yet.
	 */
	private boolean isFirstTime=true;
	/**
	 * Mixes heading entries (Category or SubCategory) with Word entries, each heading followed by
	 * its words; the adapter shows this same list, so changes appear after notifyDataSetChanged.
	 */
	private ArrayList<DBInterface> objList;
	/**
	 * Set only when addHeader runs, that is when dispAll is false; onListItemClick uses a null
	 * subTextView to tell the two modes apart.
	 */
	private AutoScaleTextView scaleView;
	private TextView subTextView;
	private WDetailAdapter detailAdapter;
	/**
	 * Ids of the Word entries only, in list order, so an entry's 1-based curIndex also locates its
	 * id here.
	 */
	private ArrayList<Integer> wdIdList;
	
	@Override
	protected void init(){
		super.init();	
		this.setLeftBarTitle("Courses");
		this.getBackButton().setVisibility(View.VISIBLE);
		
		objList=new ArrayList<DBInterface>();
		
		Bundle data=getArguments();
		boolean dispAll=data.getBoolean(getString(R.string.dispAll),false);
		// The header is added before setListAdapter, the order ListView requires on older platform
		// versions; its empty texts are filled in later by initWDDetails.
		if(!dispAll)
			addHeader("","");	
		
		// The adapter holds objList itself, so the runnable can add to it and just notify
		// afterwards.
		detailAdapter=new WDetailAdapter(this.getParent(), R.layout.word_listdetail,objList);
		this.setListAdapter(detailAdapter);
		
		
		//Fill the list data after a short delay
		this.getListView().postDelayed(new initWDDetails(data),100);
		
		this.getBackButton().setOnClickListener(this);
	}
	@Override
	public void initHandler() {
		
	}
	@Override
	public Handler getHandler() {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// init runs in onActivityCreated before the first onResume, so only later resumes
		// (returning from another fragment) redraw the rows.
		if(!isFirstTime)
			detailAdapter.notifyDataSetChanged();
		
		isFirstTime=false;
	}
	
	/**
	 * The header is added as not selectable, but it still takes list position 0, so the first word
	 * row is position 1.
	 */
	private void addHeader(String primary,String sec){
	
		LayoutInflater mInflater = getParent().getLayoutInflater();
		View header=mInflater.inflate(R.layout.wordlist_header,null);
		scaleView=(AutoScaleTextView) header.findViewById(R.id.header);
		subTextView=(TextView) header.findViewById(R.id.subHeader);
		Button studyCards=(Button) header.findViewById(R.id.studyCards);
		
		scaleView.setText(primary);
		subTextView.setText(sec);
		studyCards.setOnClickListener(this);
		this.getListView().addHeaderView(header, null, false);
		
	}
	
	/**
	 * Reads the bundle given to init and fills objList by one of five paths chosen by dispAll,
	 * parentIsLevel, hasSubSubCategory and isSubCat.
	 */
	private class initWDDetails implements Runnable{
		Bundle wdData;
		public initWDDetails(Bundle _data){
			wdData=_data;
		}
		@Override
		public void run() {
			boolean parentIsLevel=wdData.getBoolean(getString(R.string.parentIsLevel));
			boolean dispAll=wdData.getBoolean(getString(R.string.dispAll),false);
			
			//If dispAll=true,show every category with its words
			if(dispAll){
				//If parent of the list is Level,then fill the categories of the level
				if(parentIsLevel){
					
					int levelkey=wdData.getInt(getString(R.string.levelKey));
					WDLevel curLevel=CacheManager.getLevelByID(levelkey);
					
					// Level index 0 lists each category followed by its words; other levels go one
					// step deeper. For example, 2 categories with 3 subcategories each give 6
					// heading rows, each followed by its words.
					if(curLevel.getLevelIndex()==0){
						//First level lists its categories directly
						for(Category lCat:curLevel.getCategoryList()){
							objList.add(lCat);
							objList.addAll(lCat.getWordList());
						}
					}else{
						
						//Other levels list the sub categories of each category
						for(Category lCat:curLevel.getCategoryList()){
							for(SubCategory lSubCat:lCat.getSubCatList()){
								
								objList.add(lSubCat);
								objList.addAll(lSubCat.getWordList());
							}
						}
					
					}
					
				}else{
					//Parent is category here,check if its contain sub sub category
					boolean hasSubSubCat=wdData.getBoolean(getString(R.string.hasSubSubCategory));
					// Each id in subCatIds resolves to a category whose own subcategories are
					// listed with their words, in id-list order.
					if(hasSubSubCat){
						ArrayList<Integer> subCatIds=wdData.getIntegerArrayList(getString(R.string.subCatIds));
						for(int subCatId:subCatIds){
							Category cSubCat=CacheManager.getChildCatById(subCatId);
							for(SubCategory cSub:cSubCat.getSubCatList()){
								objList.add(cSub);
								objList.addAll(cSub.getWordList());
							}
						}
					}else{
						int catId=wdData.getInt(getString(R.string.catId));
						Category curCat=CacheManager.getChildCatById(catId);
						for(SubCategory cSub:curCat.getSubCatList()){
							objList.add(cSub);
							objList.addAll(cSub.getWordList());
						}
					}
				}
			}else{
				
				//Else,show the words of a single category or subcategory
				String parentName=wdData.getString(getString(R.string.parentName));
				// Every branch below assigns childName before it is written into the header.
				String childName;
				if(parentIsLevel){
					boolean isSubCat=wdData.getBoolean(getString(R.string.isSubCat),false);
					if(isSubCat){
						int subCatid=wdData.getInt(getString(R.string.subCatId));
						// The same lookup serves both category and subcategory ids; here the
						// result is cast to SubCategory.
						SubCategory sCat=(SubCategory) CacheManager.getChildCatById(subCatid);
						childName=sCat.getName();
						objList.addAll(sCat.getWordList());
					}else{
						
						//else the words belong to a category
						int catId=wdData.getInt(getString(R.string.catId));
						Category cCat=CacheManager.getChildCatById(catId);
						childName=cCat.getName();
						objList.addAll(cCat.getWordList());
					}
				}else{
					// A category parent always means a single subcategory's words.
					int subCatid=wdData.getInt(getString(R.string.subCatId));
					SubCategory sCat=(SubCategory) CacheManager.getChildCatById(subCatid);
					childName=sCat.getName();
					objList.addAll(sCat.getWordList());
				}
				// The header views exist in this branch because dispAll is false, the same
				// condition under which init added the header.
				scaleView.setText(parentName);
				subTextView.setText(childName);
			}
			
			// Must run after objList is complete so that the indexes and ids match the final row
			// order.
			generateWdIdList();
			detailAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.btnBack) {
			getParent().callPrevFragment();
		} else if(v.getId() == R.id.studyCards){
			callFcardFg();
		}
	}
	
	/**
	 * Numbers only Word entries from 1; heading rows are skipped. For [Cat, w1, w2, Sub, w3], w1,
	 * w2 and w3 get 1, 2 and 3, and wdIdList is [id1, id2, id3].
	 */
	private void generateWdIdList(){
		wdIdList=new ArrayList<Integer>();
		int counter=0;
		for(DBInterface idb:objList){
			if(idb instanceof Word){
				counter++;
				Word curWord=(Word)idb;
				curWord.setCurIndex(counter);
				wdIdList.add(idb.getId());
			}
		}
	}
	
	//Call for Flashcard fragment
	private void callFcardFg(){
		// Adds the flashcard fragment over android.R.id.content with a slide-up animation and puts
		// it on the back stack, so Back removes it and shows this list again.
		FragmentManager manager = getFragmentManager();
	    FragmentTransaction transaction = manager.beginTransaction();
	    Bundle params = new Bundle();
		params.putBoolean(getString(R.string.parentIsLevel), false);
		params.putIntegerArrayList(getString(R.string.wdObjIdList),wdIdList);
		FCardFragment fcardFg= getFCardFragment();
		fcardFg.setArguments(params);
		transaction.setCustomAnimations(R.anim.slide_up_in ,0);
		transaction.add(android.R.id.content,fcardFg , null);
	    transaction.addToBackStack(null);
	    transaction.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the adapter when the list view is torn down.
		this.setListAdapter(null);
	}
	
	/**
	 * Subclasses supply the concrete flashcard fragment that callFcardFg shows.
	 */
	public abstract FCardFragment getFCardFragment();
	
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		try{
		// Only rows whose view carries a tag open a word.
		if(v.getTag()!=null){
			Bundle wdData=new Bundle();
			wdData.putIntegerArrayList(getString(R.string.wdObjIdList),wdIdList);
			// With a header, the list position counts the header as 0 and only words follow, so
			// position 1 is the first word, matching curIndex; without a header, heading rows
			// shift positions, so the number from the row's tag is used instead.
			if(this.subTextView!=null){
				wdData.putString(getString(R.string.parentName), subTextView.getText().toString());
				wdData.putInt(getString(R.string.wdObjPosition), position);
			}else{
				wdData.putInt(getString(R.string.wdObjPosition), Integer.parseInt(v.getTag().toString()));
			}
			this.getParent().refreshWordList(wdData);
		}
		}catch(Exception e){}
	}
}
