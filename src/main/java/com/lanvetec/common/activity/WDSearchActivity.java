package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DBInterface;
import com.lanvetec.util.WDetailAdapter;

import java.util.ArrayList;

/**
 * Search screen: filters the cached words by a typed string and opens the tapped word inside its
 * category's word list.
 */
public abstract class WDSearchActivity extends WDListActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private EditText txtSearch;
    private ListView searchListView;
    private Button btnCancel;
    private InputMethodManager imm;
    private RelativeLayout mainContainer;
    private WDetailAdapter detailAdapter;
    private ArrayList<DBInterface> wordList;
    private ArrayList<Word> existingWords;

    @Override
    protected void init() {
        super.init();
        wordList = new ArrayList<DBInterface>();

        setWDTitle("Search");
        // back button needs to be display on search list
        getBackButton().setVisibility(View.VISIBLE);
        // done button should be hide on search activity
        getDoneButton().setVisibility(View.INVISIBLE);

        mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
        // The first child of the list container is swapped for the search layout, so its views
        // exist only after this and initComponents must follow.
        mainContainer.removeViewAt(0);
        View searchView = getLayoutInflater().inflate(R.layout.wd_search, null);
        mainContainer.addView(searchView);

        // init components
        initComponents();

        // init word List adapter
        detailAdapter = new WDetailAdapter(getContext(), R.layout.word_listdetail, wordList);
        searchListView.setAdapter(detailAdapter);

        // hold all word object initially. It will avoid fetching every time from cache
        existingWords = CacheManager.getAllWords();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Initialize the components and bind the components events
     */
    private void initComponents() {
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        searchListView = (ListView) findViewById(R.id.searchList);

        btnCancel.setOnClickListener(this);
        getBackButton().setOnClickListener(this);
        searchListView.setOnItemClickListener(this);

        txtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnCancel.setEnabled(true);
                    btnCancel.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    btnCancel.setEnabled(false);
                    btnCancel.setTextColor(getResources().getColor(R.color.noSamples));
                }
            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    executeSearch(v.getText().toString());
                }
                // Returning true for every action also consumes IME actions other than search.
                return true;
            }
        });
    }

    /**
     * find the words matched with input search string
     * 
     * @param wsearchStr Search string
     */
    private void executeSearch(String wsearchStr) {
        // An empty query leaves the previous results shown.
        if (!CommonUtil.isEmpty(wsearchStr)) {
            wordList.clear();
            String inputStr = wsearchStr.toLowerCase();
            for (Word wd : existingWords) {
                // A word matches when the query occurs in its name, native name or either
                // translation, compared in lower case; for example "ca" matches "Cat".
                if (wd.getName().toLowerCase().contains(inputStr)
                        || wd.getNativeName().toLowerCase().contains(inputStr)
                        || wd.getTransType1().toLowerCase().contains(inputStr)
                        || wd.getTransType2().toLowerCase().contains(inputStr)) {
                    wordList.add(wd);
                }
            }

            // we are sequentially finding word with case insensitive matches
            // exact matching words should be display at top. So we are filtering this words and
            // put on top of the result list.
            ArrayList<Integer> indexList = new ArrayList<Integer>();
            ArrayList<Word> topWdList = new ArrayList<Word>();
            for (int i = 0; i < wordList.size(); i++) {
                Word word = (Word) wordList.get(i);
                // Exact matches in any of the four fields move ahead of partial ones, keeping
                // their original order in both groups.
                if (word.getName().toLowerCase().equals(inputStr)
                        || word.getNativeName().toLowerCase().equals(inputStr)
                        || word.getTransType1().toLowerCase().equals(inputStr)
                        || word.getTransType2().toLowerCase().equals(inputStr)) {
                    indexList.add(i);
                    topWdList.add(word);
                }
            }
            for (Word filterWd : topWdList) {
                // remove drops the first equal element; each word is in the list only once, so
                // exact matches move rather than duplicate.
                wordList.remove(filterWd);
            }
            wordList.addAll(0, topWdList);

            detailAdapter.notifyDataSetChanged();
            // hide the keyboard
            hideSoftKeyboard();
        }
    }

    // we are not using this method. created this for completion only
    @Override
    protected void initHandler() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            mainContainer.requestFocus();
            hideSoftKeyboard();
            btnCancel.setEnabled(false);
            btnCancel.setTextColor(getResources().getColor(R.color.noSamples));
        }
        // we have to stop back button event propagation if it's create inside ListActivity. So we are doing this work
        // here
        else if (v.getId() == R.id.btnBack) {
            // Back is handled here so the tap does not also fall through to the base class.
            onBackPressed();
        }
        // common clicks will be handle by super class
        else {
            super.onClick(v);
        }
    }

    private void hideSoftKeyboard() {
        imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
    }

    // /////////////////////////////////////////////////////////[ WORD VIEW ACTIVITY CALL
    // HANDLING]///////////////////////////////////////////////

    public abstract Intent getWordViewIntent();

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (view.getTag(R.string.wdObj) != null) {
            Word cWD = (Word) view.getTag(R.string.wdObj);
            Object[] objData = generateWDData(cWD.getCategoryId(), cWD.getId());
            if (objData == null) {
                // No category found for the word shows dialog 109 and opens nothing.
                showDialog(CoreConstants.DIALOG_NO_WORD_FOUND);
            } else {
                ArrayList<Integer> wdIdList = (ArrayList<Integer>) objData[0];
                int wdPosition = (Integer) objData[1];
                String catName = (String) objData[2];

                Intent wvIntent = getWordViewIntent();
                wvIntent.putExtra(getString(R.string.wdObjIdList), wdIdList);
                wvIntent.putExtra(getString(R.string.parentName), catName);
                wvIntent.putExtra(getString(R.string.wdObjPosition), wdPosition);
                // call the word view activity
                startActivity(wvIntent);
            }
        }
    }

    /**
     * generate and return the view required data
     * 
     * @param catId category Id[parent]
     * @param curWdId currently selected word Id
     * @return Object[] - [0- list of Ids, 1- selected word position in list, 2- category name]
     */
    private Object[] generateWDData(int catId, int curWdId) {
        Object[] objArr = new Object[3];
        ArrayList<Integer> wIdlist = new ArrayList<Integer>();
        Category wdCat = CacheManager.getChildCatById(catId);

        int finalcurWdPosition = 0;
        boolean gotPosition = false;
        // The counter starts at 1, so the position handed to the word view is one-based; 0 means
        // the word was not found in its category.
        int counter = 1;
        System.out.println("WWWWWWW: " + wdCat);
        if (wdCat != null) {
            // The list holds every word id in the category, while the position is fixed at the
            // first id equal to the chosen word.
            for (Word wd : wdCat.getWordList()) {
                if (!gotPosition) {
                    if (curWdId == wd.getId()) {
                        finalcurWdPosition = counter;
                        gotPosition = true;
                    }
                }
                wIdlist.add(wd.getId());
                counter++;
            }

            objArr[0] = wIdlist;
            objArr[1] = finalcurWdPosition;
            objArr[2] = wdCat.getName();

            return objArr;
        } else {
            return null;
        }
    }
}
