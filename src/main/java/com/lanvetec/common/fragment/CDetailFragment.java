/*
 * Lists the categories of one level under a header that shows the level name and a study-cards
 * button. The list starts with a synthetic "All" row, followed by the level's categories. Level 0
 * lists its categories flat. Other levels list each category followed by its subcategories, and
 * the adapter is told it is showing a level. Tapping a row opens the word detail fragment with a
 * bundle that says which set of words to show, while the study button lays the subclass's
 * flashcard fragment over the activity. The rows are filled by a posted runnable, and the list is
 * refreshed on later resumes and on an OK activity result.
 */
package com.lanvetec.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CDetailAdapter;
import com.lanvetec.util.CacheManager;

import java.util.ArrayList;

public abstract class CDetailFragment extends WDFragment implements View.OnClickListener {

	/**
	 * Backing list shared with detailAdapter; initCategoryList() fills it once.
	 */
	private ArrayList<Category> catList;
	private WDLevel curLevel;
	private CDetailAdapter detailAdapter;
	/**
	 * Stops the first onResume() from refreshing the list, since initData fills it at that point.
	 */
	private boolean isFirstTime=true;
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	protected void init() {
		super.init();
		setLeftBarTitle("Courses");
		getBackButton().setVisibility(View.VISIBLE);
		catList=new ArrayList<Category>();
		Bundle data=getArguments();
		// The caller must pass the level index under levelKey; it selects the level from
		// CacheManager.
		int levelkey=data.getInt(getString(R.string.levelKey));
		curLevel=CacheManager.getLevelByID(levelkey);
		// The header is added before setListAdapter, because older ListView versions reject
		// addHeaderView after an adapter has been set.
		addHeader();
		detailAdapter=new CDetailAdapter(getParent(),R.layout.common_listdetail,catList);
		detailAdapter.setParent(curLevel);
		setListAdapter(detailAdapter);
		// The filling is queued on the list's message queue, so init() returns before any rows are
		// built.
		getListView().post(new initData());
		getBackButton().setOnClickListener(this);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Later resumes rebind the rows so they show data that changed while another screen was
		// open.
		if(!isFirstTime)
			detailAdapter.notifyDataSetChanged();
		isFirstTime=false;
		
	}
	private void initCategoryList()
	{
		// The "All" row carries the whole level's file code and word count; onListItemClick tells
		// it apart by its name.
		Category lCat=new Category();
		lCat.setSection(false);
		lCat.setName("All");
		lCat.setFileCode(curLevel.getFileCode());
		lCat.setWordsCount(curLevel.getWordsCount());
		catList.add(lCat);
		// Level 0 has no sections; for other levels each category acts as a section followed by
		// its subcategories.
		if(curLevel.getLevelIndex()==0)
		{
			catList.addAll(curLevel.getCategoryList());
				
		}
		else
		{
			detailAdapter.setIsLevel(true);
			for(Category cat:curLevel.getCategoryList())
			{
				catList.add(cat);
				catList.addAll(cat.getSubCatList());
			}
			
		}
		detailAdapter.notifyDataSetChanged();	
	}

	@Override
	public void initHandler() {
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnBack){
			getParent().callPrevFragment();
		}
		else
			if(v.getId()==R.id.studyCards){
				callFcardFg();
				
			}
	}
	private void addHeader()
	{
		View header =  getParent().getLayoutInflater().inflate(R.layout.commonlist_header, null);
		AutoScaleTextView scaleView=(AutoScaleTextView)header.findViewById(R.id.header);
		Button studyCards=(Button)header.findViewById(R.id.studyCards);
		scaleView.setText(curLevel.getName());
		studyCards.setOnClickListener(this);
		// Passing false makes the header unselectable, so only its study button reacts. Clicks are
		// resolved by tag, not by position, so the extra header row does not shift them.
		getListView().addHeaderView(header,null,false);
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only rows whose view carries a tag open details; the tag is read as the row's Category.
		if(v.getTag()!=null)
		{
			Category curObj=(Category)v.getTag();
			Bundle wdData=new Bundle();
			wdData.putBoolean(getString(R.string.parentIsLevel),true);
			// The "All" row and section rows show words by level. Id 0 means the whole level; for
			// example, "All" puts dispAll=true and the levelKey. Otherwise the category id is sent
			// together with the level name.
			if(curObj.getName().equals("All") || curObj.isSection())
			{
				wdData.putBoolean(getString(R.string.isSubCat),false);
				wdData.putInt(getString(R.string.levelKey),curLevel.getLevelIndex());
				if(curObj.getId()==0)
					wdData.putBoolean(getString(R.string.dispAll),true);
				else
				{
					wdData.putString(getString(R.string.parentName), curLevel.getName());
					wdData.putInt(getString(R.string.catId), curObj.getId());
				}
			}
			else
			{
				// Every other row is treated as a SubCategory and is sent by its own id and its
				// parent's name.
				SubCategory subCat=(SubCategory)curObj;
				wdData.putBoolean(getString(R.string.isSubCat), true);
				wdData.putString(getString(R.string.parentName), subCat.getParentName());
				wdData.putInt(getString(R.string.subCatId), subCat.getId());
			}
			getParent().initFragment(FGInfo.FG_WDDETAIL, FGInfo.STATE_REPLACE_BACK, wdData);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK)
			detailAdapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the adapter when the view is destroyed keeps the old ListView from holding on
		// to it.
		setListAdapter(null);
	}
	private void callFcardFg()
	{
		// The flashcard fragment is added over android.R.id.content rather than replacing this
		// one, and it goes on the back stack, so Back removes it and uncovers this list.
		final FragmentManager manager = getFragmentManager();
		final FragmentTransaction transaction = manager.beginTransaction();	
		Bundle params=new Bundle();
		params.putBoolean(getString(R.string.parentIsLevel), true);
		params.putInt(getString(R.string.levelKey), curLevel.getLevelIndex());
		FCardFragment fcardFg=getFCardFg();
		fcardFg.setArguments(params);
		transaction.setCustomAnimations(R.anim.slide_up_in,0);
		transaction.add(android.R.id.content,fcardFg,null);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	// fills the list once the list view has been laid out
	private class initData implements Runnable {
		@Override
		public void run() {
			initCategoryList();
		}
	}
	/**
	 * Must return a fragment that has not been added yet, because callFcardFg() sets fresh
	 * arguments on it each time.
	 */
	public abstract FCardFragment getFCardFg();

}
