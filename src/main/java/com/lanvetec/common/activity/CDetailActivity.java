/*
 * Lists the categories of one level, found in CacheManager by the level key in the starting
 * intent, under a header with the level name and a study-cards button. The rows are filled one
 * step later on the list view's queue, starting with an "All" row; row clicks and the header
 * button start intents supplied by the subclass, with extras describing the chosen level, category
 * or subcategory. Returning with RESULT_OK from the card screen, and every resume after the first,
 * refresh the adapter.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CDetailAdapter;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CoreConstants;

import java.util.ArrayList;

public abstract class CDetailActivity extends WDListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private WDLevel curLevel;
	private CDetailAdapter detailAdapter;
	private ArrayList<Category> catList;
	/**
	 * Lets onResume skip the refresh the first time it runs and refresh on every later return.
	 */
	private boolean isFirstTime=true;

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void init() {
		super.init();
		setWDTitle("Courses");
		getBackButton().setVisibility(View.VISIBLE);
		catList = new ArrayList<Category>();
		Bundle data = getIntent().getExtras();
		// getExtras must not be null; getInt yields 0 when the key is absent, so a missing key
		// looks up level 0.
		int levelkey = data.getInt(getString(R.string.levelKey));
		curLevel = CacheManager.getLevelByID(levelkey);
		addHeader();
		detailAdapter = new CDetailAdapter(getContext(), R.layout.common_listdetail, catList);
    detailAdapter.setParent(curLevel);
		setListAdapter(detailAdapter);
		// Filling is posted to the list view so it runs after init returns; initCategoryList then
		// calls notifyDataSetChanged to show the rows.
		getListView().post(new initData());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!isFirstTime){
			detailAdapter.notifyDataSetChanged();
		}
		isFirstTime=false;		
	}
	
	@Override
	protected void bindListener(){
		super.bindListener();
		getBackButton().setOnClickListener(this);
		getListView().setOnItemClickListener(this);
	}
	
	private class initData implements Runnable {
		@Override
		public void run() {
			initCategoryList();
		}
	}
	
	/**
	 * The "All" row carries the level's file code and word count. At level index 0 only the
	 * categories follow it; at any other level the adapter is put in level mode and each category
	 * is followed by its subcategories, so the list is flattened, e.g. category A, its
	 * subcategories A1 and A2, then category B.
	 */
	private void initCategoryList() {
		Category lCat = new Category();
		lCat.setSection(false);
		lCat.setName("All");
		lCat.setFileCode(curLevel.getFileCode());
		lCat.setWordsCount(curLevel.getWordsCount());
		catList.add(lCat);
		int lvlId=curLevel.getLevelIndex();
		if(lvlId==0){
			catList.addAll(curLevel.getCategoryList());
		}
		else{
			detailAdapter.setIsLevel(true);
			for(Category cat:curLevel.getCategoryList()){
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
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		} else if(v.getId() == R.id.studyCards){
			callFcardActivity();
    } else {
			super.onClick(v);
		}

	}
	
	private void addHeader() {
		View headerView = getLayoutInflater().inflate(R.layout.commonlist_header, null);
		AutoScaleTextView scaleView = (AutoScaleTextView) headerView.findViewById(R.id.header);
		Button studyCards = (Button) headerView.findViewById(R.id.studyCards);
		scaleView.setText(curLevel.getName());
		studyCards.setOnClickListener(this);
		// The header is added as not selectable, and it shifts row positions by one, which is why
		// onItemClick reads the row object from the view tag.
		getListView().addHeaderView(headerView, null, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Views without a tag are ignored.
		if (view.getTag() != null){
			Category curObj = (Category) view.getTag();
			Intent wdIntent = getWDetailIntent();
			wdIntent.putExtra(getString(R.string.parentIsLevel), true);
			// A row counts as a subcategory only when it is not the "All" row and not a section;
			// only then is it cast to SubCategory to read its parent name and id.
			boolean isSubCat=!curObj.getName().equals("All") && !curObj.isSection();
			if (isSubCat){
				SubCategory subCat = (SubCategory) curObj;
				wdIntent.putExtra(getString(R.string.isSubCat), true);
				wdIntent.putExtra(getString(R.string.parentName), subCat.getParentName());
				wdIntent.putExtra(getString(R.string.subCatId), subCat.getId());
			} else {
			  wdIntent.putExtra(getString(R.string.isSubCat), false);
				wdIntent.putExtra(getString(R.string.levelKey), curLevel.getLevelIndex());
				// An id of 0 asks for every word of the level; any other id sends the category id
				// with the level name as parent.
				if (curObj.getId() == 0){
					wdIntent.putExtra(getString(R.string.dispAll), true);
				} else {
					wdIntent.putExtra(getString(R.string.parentName), curLevel.getName());
					wdIntent.putExtra(getString(R.string.catId), curObj.getId());
				}
			}
			
			startActivity(wdIntent);
		}
		
	}
	
	private void callFcardActivity(){
		Intent intent=getFcardIntent();
		intent.putExtra(getString(R.string.parentIsLevel), true);
		intent.putExtra(getString(R.string.levelKey), curLevel.getLevelIndex());
		// Started for a result so onActivityResult can refresh the rows; any request that returns
		// RESULT_OK does so.
		startActivityForResult(intent,CoreConstants.RESULT_FCARD);				
	}
	
  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			detailAdapter.notifyDataSetChanged();
		}
	}
  
  public abstract Intent getFcardIntent();
  public abstract Intent getWDetailIntent();
}
