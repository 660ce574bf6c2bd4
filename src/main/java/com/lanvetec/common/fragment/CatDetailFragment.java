/*
 * Lists the subcategories of one category under a header that shows its name and a study-cards
 * button, starting with a synthetic "All" row. The isUniqueCategory argument changes where rows
 * lead. In that case a subcategory opens another CatDetailFragment for itself, while "All" opens
 * the word detail for the ids of all its subcategories. Otherwise, rows open the word detail for
 * the whole category or for one subcategory. The rows are filled by a posted runnable and
 * refreshed on later resumes, and the study button lays the subclass's flashcard fragment over the
 * activity.
 */
package com.lanvetec.common.fragment;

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
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CatDetailAdapter;

import java.util.ArrayList;

public abstract class CatDetailFragment extends WDFragment implements View.OnClickListener {

	private boolean isFirstTime=true;
	private ArrayList<SubCategory> subCatList;
	private Category curCategory;
	private CatDetailAdapter detailAdapter;
	/**
	 * Read from the arguments; it decides both the click routing and the flashcard arguments.
	 */
	private boolean isParentUnique=false;
	@Override
	public Handler getHandler() {
		return null;
	}
	@Override
	protected void init() {
		super.init();
		setLeftBarTitle("Categories");
		getBackButton().setVisibility(View.VISIBLE);
		subCatList=new ArrayList<SubCategory>();
		Bundle data=getArguments();
		isParentUnique=data.getBoolean(getString(R.string.isUniqueCategory));
		int catId=data.getInt(getString(R.string.catId)); 
		// hasSubSubCategory picks the lookup, so a screen opened for a nested subcategory finds it
		// among the child categories.
		if(data.getBoolean(getString(R.string.hasSubSubCategory)))
			curCategory=CacheManager.getChildCatById(catId);
		else
			curCategory=CacheManager.getCategoryByID(catId);
		// The header is added before the adapter is set, as ListView requires on older versions.
		addHeader();
		detailAdapter=new CatDetailAdapter(getParent(),R.layout.common_listdetail,subCatList);
		detailAdapter.setParent(curCategory);
		setListAdapter(detailAdapter);
		getListView().post(new initData());
		getBackButton().setOnClickListener(this);	

	}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because initData fills the rows at that point.
		if(!isFirstTime)
			detailAdapter.notifyDataSetChanged();
		isFirstTime=false;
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
		scaleView.setText(curCategory.getName());
		studyCards.setOnClickListener(this);
		getListView().addHeaderView(header,null,false);
	}
	private void initSubCategoryList()
	{
		// onListItemClick recognises the "All" row by id 0, so real subcategories are expected to
		// have nonzero ids.
		SubCategory lsubCat=new SubCategory();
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
	public void onListItemClick(ListView l, View v, int position, long id) {
		int fragmentId;
		// Every clickable row's tag is read as a SubCategory.
		SubCategory subCat=(SubCategory) v.getTag();
		Bundle wdData=new Bundle();
		if(isParentUnique)
		{
			wdData.putBoolean(getString(R.string.hasSubSubCategory),true);
			if(subCat.getId()==0)
			{
				fragmentId=FGInfo.FG_WDDETAIL;
				wdData.putBoolean(getString(R.string.parentIsLevel), false);
				wdData.putBoolean(getString(R.string.dispAll),true);
				// Example: subcategories with ids 4 and 7 give subCatIds [4, 7].
				ArrayList<Integer> subCatIds=new ArrayList<Integer>();
				for(SubCategory sCat:curCategory.getSubCatList())
					subCatIds.add(sCat.getId());
				wdData.putIntegerArrayList(getString(R.string.subCatIds), subCatIds);
			}
			else
			{
				// Opens a nested CatDetailFragment with hasSubSubCategory=true, so its init()
				// looks up this id through getChildCatById.
				fragmentId=FGInfo.FG_CATDETAIL;
				wdData.putInt(getString(R.string.catId), subCat.getId());
			}
		}
		else
		{
			fragmentId=FGInfo.FG_WDDETAIL;
			wdData.putBoolean(getString(R.string.parentIsLevel), false);
			if(subCat.getId()==0)
			{
				// "All" sends the category id, while a single subcategory sends its own id and the
				// category's name.
				wdData.putBoolean(getString(R.string.dispAll), true);
				wdData.putInt(getString(R.string.catId), curCategory.getId());
			}
			else
			{
				wdData.putString(getString(R.string.parentName), curCategory.getName());
				wdData.putInt(getString(R.string.subCatId), subCat.getId());
			}
		}
		getParent().initFragment(fragmentId, FGInfo.STATE_REPLACE_BACK, wdData);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setListAdapter(null);
	}
	private void callFcardFg()
	{
		final FragmentManager manager = getFragmentManager();
		final FragmentTransaction transaction = manager.beginTransaction();	
		Bundle params=new Bundle();
		params.putBoolean(getString(R.string.parentIsLevel), false);
		// A unique parent studies the ids of all its subcategories; otherwise the category is
		// studied by its id.
		if(isParentUnique)
		{
			params.putBoolean(getString(R.string.hasSubSubCategory),true);
			ArrayList<Integer> subCatIds=new ArrayList<Integer>();
			for(SubCategory sCat:curCategory.getSubCatList())
				subCatIds.add(sCat.getId());
			params.putIntegerArrayList(getString(R.string.subCatIds), subCatIds);
		}
		else
			params.putInt(getString(R.string.catId), curCategory.getId());
		FCardFragment fcardFg=getFCardFg();
		fcardFg.setArguments(params);
		transaction.setCustomAnimations(R.anim.slide_up_in,0);
		// Added over android.R.id.content and put on the back stack, so Back removes the
		// flashcards and shows this list again.
		transaction.add(android.R.id.content,fcardFg,null);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	// fills the list once the list view has been laid out
	private class initData implements Runnable {
		@Override
		public void run() {
			initSubCategoryList();
		}
	}
	/**
	 * Must return a fragment that has not been added yet, because callFcardFg() sets fresh
	 * arguments on it each time.
	 */
	public abstract FCardFragment getFCardFg();
	

}
