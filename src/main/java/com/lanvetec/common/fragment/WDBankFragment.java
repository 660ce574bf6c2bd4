/*
 * Shows the word bank as a list with a header holding a study button, plus an edit button that
 * toggles the adapter's delete mode. init takes a snapshot of the cached bank and builds idList,
 * the word ids in the same order; row clicks and the study button pass idList on. Deletions come
 * back through removeWordFromBank, which keeps the cache, the database and idList in line and
 * disables both buttons once the bank is empty. Subclasses supply the flashcard fragment used for
 * studying.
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
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.WDBankInterface;
import com.lanvetec.util.WdBankAdapter;

import java.util.ArrayList;

/**
 * Base class for wordbank screen.
 * 
 */
public abstract class WDBankFragment extends WDFragment implements View.OnClickListener, WDBankInterface {

    // objects
    private WordModel wdModel;
    private ArrayList<Word> wdBankList;
    private ArrayList<Integer> idList;

    // adapter
    private WdBankAdapter wdBankAdapter;

    // ui objects
    private Button studyCards;
    private boolean isEditMode = false;


    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        // A snapshot of the cached bank; the adapter removes a deleted row from it, and
        // removeWordFromBank updates the cache, the database and idList.
        wdBankList = new ArrayList<Word>(CacheManager.getWdBankMap().values());
        wdModel = new WordModel();

        // initScreen needs wdBankList filled, since it builds idList from it and hasWordsInBank
        // reads idList.
        initScreen();

        getDoneButton().setBackgroundResource(R.drawable.btn_edit);
        getDoneButton().setText("Edit");
        getDoneButton().setTextColor(getResources().getColor(android.R.color.white));
        getDoneButton().setVisibility(View.VISIBLE);

        setLeftBarTitle("Word Bank");
        getBackButton().setVisibility(View.INVISIBLE);

        // The header is added before setListAdapter because older Android versions reject
        // addHeaderView once a ListView has an adapter.
        addHeader();

        // initialize the adapter
        wdBankAdapter = new WdBankAdapter(getParent(),
                R.layout.wdbank_detail, wdBankList);
        wdBankAdapter.setBankInterface(this);

        setListAdapter(wdBankAdapter);
    }

    private void initScreen() {
        // idList is rebuilt in wdBankList's order, so index i of both lists names the same word.
        idList = new ArrayList<Integer>();

        for (Word wbank : wdBankList) {
            idList.add(wbank.getId());
        }

        // With an empty bank the edit button is disabled and never gets a listener, so edit mode
        // cannot be entered.
        if (!hasWordsInBank()) {
            getDoneButton().setEnabled(false);
        } else
            getDoneButton().setOnClickListener(this);
    }

    /**
     * Reads idList, so it reflects removals made through removeWordFromBank.
     */
    private boolean hasWordsInBank() {
        // check the word list
        return idList.size() > 0 ? true : false;
    }

    /**
     * Adds the header in the listview
     */
    private void addHeader() {
        View headerView = getParent().getLayoutInflater().inflate(
                R.layout.commonlist_header, null);

        AutoScaleTextView scaleView = (AutoScaleTextView) headerView
                .findViewById(R.id.header);
        studyCards = (Button) headerView.findViewById(R.id.studyCards);

        scaleView.setText("Word Bank");

        if (!hasWordsInBank())
            studyCards.setEnabled(false);
        else
            studyCards.setOnClickListener(this);

        // Passing false makes the header unselectable, but it still takes list position 0, so the
        // first word reaches onListItemClick as position 1.
        getListView().addHeaderView(headerView, null, false);
    }

    @Override
    public void initHandler() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the list once the view is torn down.
        setListAdapter(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.studyCards)
            callFcardFg();
        else if (v.getId() == R.id.btnDone)
            modifyBank();
    }

    /**
     * modify the word bank
     */
    private void modifyBank() {
        // Each press flips edit mode. The adapter redraws every row with or without its delete
        // control, and the button background switches between its plain and blue drawables.
        if (!isEditMode) {
            getDoneButton().setBackgroundResource(R.drawable.btn_editblue);
            wdBankAdapter.setModeDelete(true);
            wdBankAdapter.notifyDataSetChanged();

            // change the select mode
            isEditMode = true;

        } else {
            getDoneButton().setBackgroundResource(R.drawable.btn_edit);
            wdBankAdapter.setModeDelete(false);
            wdBankAdapter.notifyDataSetChanged();

            // change the select mode
            isEditMode = false;
        }
    }

    @Override
    public void removeWordFromBank(int wordId) {
        // update the wordbank
        CacheManager.getWdBankMap().remove(wordId);
        wdModel.removeFromWordBank(wordId);
        // Integer.valueOf selects remove(Object), so the id is removed by value; a bare int would
        // be taken as a position.
        idList.remove(Integer.valueOf(wordId));

        // With zero rows left, study and edit are disabled and the edit button goes back to its
        // plain background.
        if (wdBankAdapter.getCount() <= 0) {
            // disable other buttons
            studyCards.setEnabled(false);
            getDoneButton().setEnabled(false);
            getDoneButton().setBackgroundResource(R.drawable.btn_edit);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle wdData = new Bundle();
        wdData.putIntegerArrayList(getString(R.string.wdObjIdList), idList);
        wdData.putString(getString(R.string.parentName), "Word Bank");
        // position counts the header row, as noted in addHeader.
        wdData.putInt(getString(R.string.wdObjPosition), position);

        getParent().refreshWordList(wdData);
    }

    /**
     * Calls the fcard fragment
     */
    private void callFcardFg() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle params = new Bundle();

        params.putBoolean(getString(R.string.parentIsLevel), false);
        params.putIntegerArrayList(getString(R.string.wdObjIdList), idList);

        FCardFragment fcardFg = getFCardFg();
        fcardFg.setArguments(params);

        // set animations
        transaction.setCustomAnimations(R.anim.slide_up_in, 0);
        // Added rather than replaced, so the flashcard screen covers the whole content area with
        // the word bank left beneath it. It slides up on entry with no exit animation for the
        // bank, and the back-stack entry lets one back press remove it.
        transaction.add(android.R.id.content, fcardFg, null);

        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns the flashcard fragment to show
     */
    public abstract FCardFragment getFCardFg();
}
