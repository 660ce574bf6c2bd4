/*
 * Shows a list of words for a course level, category or subcategory, built from the launching
 * Intent's extras and the categories in CacheManager. init sets up the adapter over an empty
 * objList, adds a header unless every group is shown, then posts initWDDetails to fill the list.
 * generateWdIdList numbers the words and collects their ids, which are passed to the word-view and
 * flash-card activities the subclass supplies.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DBInterface;
import com.lanvetec.util.WDetailAdapter;

import java.util.ArrayList;

public abstract class WDetailActivity extends WDListActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private AutoScaleTextView scaleView;
	private TextView subTextView;

	/**
	 * objList mixes category and subcategory rows with their words for the adapter; wdIdList holds
	 * only the Word ids, in list order.
	 */
	private ArrayList<DBInterface> objList;
	private ArrayList<Integer> wdIdList;
	private WDetailAdapter detailAdapter;

	@Override
	public Handler getHandler()
	{
		return null;
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	@Override
	protected void init()
	{
		super.init();
		setWDTitle("Courses");
		getBackButton().setVisibility(View.VISIBLE);
		objList = new ArrayList<DBInterface>();
		Bundle data = getIntent().getExtras();
		// The launching Intent must carry extras, and dispAll defaults to false when it is absent.
		boolean dispAll = data.getBoolean(getString(R.string.dispAll), false);
		
		// Only single-group lists get a header; in dispAll mode scaleView and subTextView stay
		// null, which onItemClick uses to tell the modes apart.
		if(!dispAll)
			addHeader("", "");
		detailAdapter = new WDetailAdapter(getContext(), R.layout.word_listdetail, objList);
		setListAdapter(detailAdapter);
		// The list is filled on the UI thread 100 ms later, after this setup has finished; until
		// then objList is empty and wdIdList is null.
		getListView().postDelayed(new initWDDetails(data), 100);
	}

	private void addHeader(String primary, String sec)
	{
		View headerView = getLayoutInflater().inflate(R.layout.wordlist_header, null);
		scaleView = (AutoScaleTextView) headerView.findViewById(R.id.header);
		subTextView = (TextView) headerView.findViewById(R.id.subHeader);
		Button studyCards = (Button) headerView.findViewById(R.id.studyCards);
		scaleView.setText(primary);
		subTextView.setText(sec);

		studyCards.setOnClickListener(this);

		// The header is not selectable, so it does not act as a list item, and it is added before
		// setListAdapter, which ListView required for header views before API 19.
		getListView().addHeaderView(headerView, null, false);
	}

	@Override
	protected void bindListener()
	{
		super.bindListener();
		getBackButton().setOnClickListener(this);
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnBack)
		{
			onBackPressed();
		}

		else if (v.getId() == R.id.studyCards)
		{
			callFcardActivity();
		}

		else
			super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		try
		{
			// Only rows whose view has a tag open the word view. With a header, the list holds
			// only words after the header row, so the first word is at position 1, matching the
			// curIndex 1 that generateWdIdList gives it.
			if (view.getTag() != null)
			{
				Intent wdIntent = getWordViewIntent();
				wdIntent.putExtra(getString(R.string.wdObjIdList), wdIdList);

				if (subTextView != null)
				{
					wdIntent.putExtra(getString(R.string.parentName), subTextView.getText());
					wdIntent.putExtra(getString(R.string.wdObjPosition), position);
				}
				else
					wdIntent.putExtra(getString(R.string.wdObjPosition), Integer.parseInt(view.getTag().toString()));

				startActivity(wdIntent);
			}
		} catch (Exception e)
		{}
	}

	@Override
	public void initHandler()
	{

	}

	private void generateWdIdList()
	{
		// Word rows are numbered from 1, and other rows are skipped. For example, [Category A, w1,
		// w2, Category B, w3] gives curIndex values 1, 2 and 3 and ids in that order.
		int counter = 0;
		wdIdList = new ArrayList<Integer>();
		for (DBInterface idb : objList)
		{
			if (idb instanceof Word)
			{
				counter++;
				((Word) idb).setCurIndex(counter);
				wdIdList.add(idb.getId());
			}
		}
	}

	private void callFcardActivity()
	{
		Intent intent = getFCardIntent();
		intent.putExtra(getString(R.string.parentIsLevel), false);
		intent.putExtra(getString(R.string.wdObjIdList), wdIdList);
		// Flash cards get the same id list; a RESULT_OK result redraws the rows in
		// onActivityResult.
		startActivityForResult(intent, CoreConstants.RESULT_FCARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked, so any returning activity that reports RESULT_OK triggers a
		// redraw.
		if (resultCode == RESULT_OK)
			detailAdapter.notifyDataSetChanged();
	}

	private class initWDDetails implements Runnable
	{
		Bundle wdData;

		public initWDDetails(Bundle data)
		{
			wdData = data;
		}

		@Override
		public void run()
		{
			// In dispAll mode it builds groups, each header row followed by its words; otherwise
			// it adds only one group's words and fills the header.
			boolean parentIsLevel = wdData.getBoolean(getString(R.string.parentIsLevel));
			boolean dispAll = wdData.getBoolean(getString(R.string.dispAll), false);

			if (dispAll)
			{
				if (parentIsLevel)
				{
					int levelkey = wdData.getInt(getString(R.string.levelKey));
					WDLevel curLevel = CacheManager.getLevelByID(levelkey);

					// A level with index 0 lists its categories directly; other levels list the
					// subcategories inside each category.
					if (curLevel.getLevelIndex() == 0)
					{
						for (Category lCat : curLevel.getCategoryList())
						{
							objList.add(lCat);
							objList.addAll(lCat.getWordList());
						}
					}
					else
					{
						for (Category lCat : curLevel.getCategoryList())
						{
							for (SubCategory lSubCat : lCat.getSubCatList())
							{
								objList.add(lSubCat);
								objList.addAll(lSubCat.getWordList());
							}
						}
					}
				}

				else
				{
					Category cSub;
					boolean hasSubSubCat = wdData.getBoolean(getString(R.string.hasSubSubCategory));
					// With nested subcategories, every id in subCatIds is resolved and its
					// subcategories are listed; otherwise the single catId's subcategories are
					// listed.
					if (hasSubSubCat)
					{
						ArrayList<Integer> subCatIds = wdData.getIntegerArrayList(getString(R.string.subCatIds));

						for (int subCatId : subCatIds)
						{
							cSub = CacheManager.getChildCatById(subCatId);
							for (SubCategory lSub : cSub.getSubCatList())
							{
								objList.add(lSub);
								objList.addAll(lSub.getWordList());
							}
						}
					}
					else
					{
						int catId = wdData.getInt(getString(R.string.catId));
						Category curCat = CacheManager.getChildCatById(catId);

						for (SubCategory lSub : curCat.getSubCatList())
						{
							objList.add(lSub);
							objList.addAll(lSub.getWordList());
						}

					}
				}

			}

			else
			{
				// The header shows the parent name over the child group's name; scaleView and
				// subTextView exist here because addHeader ran when dispAll was false.
				String parentName = wdData.getString(getString(R.string.parentName));
				String childName;

				if (parentIsLevel)
				{
					boolean isSubCat = wdData.getBoolean(getString(R.string.isSubCat), false);

					if (isSubCat)
					{
						int subCatid = wdData.getInt(getString(R.string.subCatId));
						SubCategory sCat = (SubCategory) CacheManager.getChildCatById(subCatid);
						childName = sCat.getName();
						objList.addAll(sCat.getWordList());
					}

					else
					{
						int catId = wdData.getInt(getString(R.string.catId));
						Category cCat = CacheManager.getChildCatById(catId);
						childName = cCat.getName();
						objList.addAll(cCat.getWordList());
					}
				}
				else
				{
					int subCatid = wdData.getInt(getString(R.string.subCatId));
					SubCategory sCat = (SubCategory) CacheManager.getChildCatById(subCatid);
					childName = sCat.getName();
					objList.addAll(sCat.getWordList());
				}

				scaleView.setText(parentName);
				subTextView.setText(childName);
			}
			// Ids and indexes are built only after objList is complete, so they match the final
			// row order before the adapter is told to redraw.
			generateWdIdList();
			detailAdapter.notifyDataSetChanged();

		}

	}

	public abstract Intent getFCardIntent();

	public abstract Intent getWordViewIntent();
}
