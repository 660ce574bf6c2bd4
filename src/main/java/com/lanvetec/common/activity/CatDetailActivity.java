/*
 * Lists the subcategories of one category behind an "All" row, under a header with the category
 * name and a study-cards button. init resolves the category id from the intent either as a child
 * category or a top-level one, according to the hasSubSubCategory extra. The isUniqueCategory
 * extra decides whether rows open a deeper category screen or the word detail screen, and whether
 * the card button sends one category id or the list of child ids. Rows are filled one step later
 * on the list view's queue; card results with RESULT_OK and every resume after the first refresh
 * the adapter.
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
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CatDetailAdapter;
import com.lanvetec.util.CoreConstants;

import java.util.ArrayList;

public abstract class CatDetailActivity extends WDListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Category curCategory;
	private CatDetailAdapter detailAdapter;
	private ArrayList<SubCategory> subCatList;
	private boolean isFirstTime=true;
	/**
	 * When true, rows other than "All" open another category screen through getCatDetailIntent
	 * instead of the word detail screen.
	 */
	private boolean isParentUnique=false;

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
		setWDTitle("Categories");
		getBackButton().setVisibility(View.VISIBLE);
		subCatList = new ArrayList<SubCategory>();
		Bundle data = getIntent().getExtras();
		// getBoolean yields false when the key is absent, so both flags default to the plain
		// category mode.
		isParentUnique=data.getBoolean(getString(R.string.isUniqueCategory));
		int catId = data.getInt(getString(R.string.catId));
		boolean hasSubSubCat=data.getBoolean(getString(R.string.hasSubSubCategory));
		// The same id is resolved two ways: getChildCatById when the hasSubSubCategory flag is
		// set, getCategoryByID otherwise.
		if(hasSubSubCat){
			curCategory = CacheManager.getChildCatById(catId);
		}
		else{
			curCategory = CacheManager.getCategoryByID(catId);
		}
		addHeader();
		detailAdapter = new CatDetailAdapter(getContext(), R.layout.common_listdetail, subCatList);
    detailAdapter.setParent(curCategory);
		setListAdapter(detailAdapter);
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
			initSubCategoryList();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		}else if(v.getId() == R.id.studyCards){
			callFcardActivity();
    } else {
			super.onClick(v);
		}

	}
	
	private void addHeader() {
		View headerView = getLayoutInflater().inflate(R.layout.commonlist_header, null);
		AutoScaleTextView scaleView = (AutoScaleTextView) headerView.findViewById(R.id.header);
		Button studyCards = (Button) headerView.findViewById(R.id.studyCards);
		scaleView.setText(curCategory.getName());
		studyCards.setOnClickListener(this);
		getListView().addHeaderView(headerView, null, false);
	}
	
	/**
	 * The "All" row is a new SubCategory carrying the category's file code and word count;
	 * onItemClick takes its "All" branches on a row id of 0.
	 */
	private void initSubCategoryList() {
		SubCategory lsubCat = new SubCategory();
		lsubCat.setName("All");
		lsubCat.setFileCode(curCategory.getFileCode());
		lsubCat.setWordsCount(curCategory.getWordsCount());
		subCatList.add(lsubCat);
		subCatList.addAll(curCategory.getSubCatList());
		detailAdapter.notifyDataSetChanged();
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The tag is cast straight to SubCategory, so each clickable row view must carry one.
		SubCategory subCat = (SubCategory) view.getTag();
		Intent intent=null;
		if(isParentUnique){
			// In unique mode "All" opens word detail with the ids of all children, e.g. children
			// 4, 7 and 9 give the list [4, 7, 9]; any other row opens a category screen for that
			// child id, flagged so the next screen uses getChildCatById.
			if (subCat.getId() == 0){
				intent =getWDetailIntent();
				intent.putExtra(getString(R.string.parentIsLevel), false);
				intent.putExtra(getString(R.string.dispAll), true);
				intent.putExtra(getString(R.string.hasSubSubCategory), true);
				ArrayList<Integer> subCatIds=new ArrayList<Integer>();
				for(SubCategory sCat:curCategory.getSubCatList()){
					subCatIds.add(sCat.getId());
				}
				intent.putIntegerArrayListExtra(getString(R.string.subCatIds),subCatIds);
			}else{
				intent = getCatDetailIntent();
				intent.putExtra(getString(R.string.catId), subCat.getId());
				intent.putExtra(getString(R.string.hasSubSubCategory), true);
			}
		} else {
			intent = getWDetailIntent();
			intent.putExtra(getString(R.string.parentIsLevel), false);
			// In plain mode "All" sends the category id with dispAll; a subcategory sends its own
			// id with the category name as parent.
			if (subCat.getId() == 0){
				intent.putExtra(getString(R.string.dispAll), true);
				intent.putExtra(getString(R.string.catId), curCategory.getId());
			} else {
				intent.putExtra(getString(R.string.parentName), curCategory.getName());
				intent.putExtra(getString(R.string.subCatId), subCat.getId());
			}
		}
		
		startActivity(intent);
	}
	
	/**
	 * Follows the same split as the row clicks: in unique mode the cards cover all children by id
	 * list, otherwise the one category id; parentIsLevel false marks the source as a category, not
	 * a level.
	 */
	private void callFcardActivity(){
		Intent intent=getFCardIntent();
		intent.putExtra(getString(R.string.parentIsLevel), false);
		if(isParentUnique){
			intent.putExtra(getString(R.string.hasSubSubCategory), true);
			ArrayList<Integer> subCatIds=new ArrayList<Integer>();
			for(SubCategory sCat:curCategory.getSubCatList()){
				subCatIds.add(sCat.getId());
			}
			intent.putIntegerArrayListExtra(getString(R.string.subCatIds),subCatIds);
		}
		else{
			intent.putExtra(getString(R.string.catId), curCategory.getId());
		}
		
		startActivityForResult(intent,CoreConstants.RESULT_FCARD);
	}
	
  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that returns RESULT_OK refreshes the rows.
		if(resultCode==Activity.RESULT_OK){
			detailAdapter.notifyDataSetChanged();
		}
	}
  
  public abstract Intent getCatDetailIntent();
  public abstract Intent getFCardIntent();
  public abstract Intent getWDetailIntent();
}
