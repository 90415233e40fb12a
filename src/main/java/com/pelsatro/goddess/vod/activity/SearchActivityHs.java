/*
 * Runs a search screen driven by an on-screen letter and digit keyboard, a text box and speech
 * input, and shows the matching movies in a paged grid. Each text change is debounced for one
 * second through a main-thread Handler. The search then shows a loading view, converts
 * non-alphabetic text, fetches server time and calls SearchApi.search for one 20-item page.
 * Results arrive through the SearchCallback methods onSearchResult and showError, which update the
 * count label and either replace or extend the adapter's data. searchApi must be supplied through
 * onTaskReady before the first search runs. A toggle flips a value in LocalStorage and switches
 * which of two panels and tab styles is shown.
 */
package com.pelsatro.goddess.vod.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.tv.adapter.VlayoutMovieAdapter;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.SearchApi;
import com.pelsatro.goddess.vod.vodTask.SearchCallback;
import com.pelsatro.goddess.vod.vodTask.SearchController;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import config.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import converter.ChineseConverter;
import data.DataSourceFactory;
import time.TimeData;
import app.timesync.TimeListener;
import util.Logger;
import res.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import util.PermissionChecker;
import util.ToastUtil;

/**
 * Serves as its own click listener for every key and as the SearchCallback. isActive reports true
 * until onDestroy sets active to false.
 */
public class SearchActivityHs extends BaseActivity implements View.OnClickListener, SearchCallback{
    /**
     * Checked together by onClick through lacksPermissions, and requested together with request
     * code 0. requestRecordPermission, however, tests only RECORD_AUDIO before requesting both.
     */
    static final String[] requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    private TvRecyclerView  resultList;//搜索结果
    private EditText searchInput;//输入框状态
    private Button clearButton;//清除
    private Button deleteButton;//删除一个
    private TextView countText;//记录总条数
    private TextView resultText;//搜索结果

    private View toggleView;
    private TextView firstTab;
    private TextView secondTab;
    private View loggedOutView;
    private View loggedInView;
    private LinearLayout loadingLayout;
    private AnimationDrawable loadingAnimation;
    private VodMovieGroup movieGroup;
    /**
     * Holds only the page most recently returned by the server, not every page loaded. The adapter
     * keeps the accumulated list.
     */
    private List<Movie> movies = new ArrayList<Movie>();
    /**
     * One-based page number sent with each request. The handler resets it to 1 for a new key and
     * loadNextPage increments it. refreshList treats 1 as "replace the list" and any higher value
     * as "append".
     */
    private int pageIndex = 1;
    private int pendingIndex = -1;
    private int resultCode = 1;
    /**
     * Total match count reported by the server, shown in countText with the suffix "条".
     */
    private int totalCount = 0;
    private int pageStep = 1;
    private String lastQuery = null;

    private int cursorIndex = -1;
    private String lastSearchText = null;
    /**
     * Query reused by load-more and by retries. It starts as the intent extra "searchKey" and is
     * then replaced by the lowercased text each time the debounced handler fires.
     */
    private String searchKey = null;
    /**
     * Created lazily by the first refreshList call and reused afterwards.
     */
    private VlayoutMovieAdapter movieAdapter = null;
    private boolean active = true;
    /**
     * Read once in initViews from TVApplication.getPageIndex(). It is sent with every search and
     * passed to the detail screen.
     */
    private int comboId = 0;
    private String appType = null;
    private boolean voicePending = false;
    /**
     * Result code handed back to the caller when Back finishes this screen. It becomes 1002 only
     * when the detail screen (request 0) returns 1002, and is reset to 0 by any result other than
     * a voice result.
     */
    private int activityResultCode = 0;
    /**
     * Consecutive failure responses for the current key, which limits automatic retries in
     * onSearchResult.
     */
    private int emptyResultCount=0;
    /** 语音输入框*/
    private View voiceView;
    /**
     * True from searchKeyword until onSearchResult or showError. While it is set, onLoadMore
     * returns without starting another request, so pages are not requested in parallel.
     */
    private Boolean searchingFlag=false;
    /**
     * Returns the selection start, which insertText and deleteLastChar use as the cursor position.
     */
    private int getCursorPosition(EditText view){
        return view.getSelectionStart();
    }
    private SearchApi searchApi;
    private SearchController searchController;
    private ImageView logoImage;
    private TextView hintText;
    private String[] getPermissions(){
        return requiredPermissions;
    }


    private Button keyA;
    private Button keyB;
    private Button keyC;
    private Button keyD;

    private Button keyE;
    private Button keyF;
    private Button keyG;
    private Button keyH;
    private Button keyI;
    private Button keyJ;
    private Button keyK;
    private Button keyL;
    private Button keyM;
    private Button keyN;
    private Button keyO;
    private Button keyP;
    private Button keyQ;
    private Button keyR;
    private Button keyS;
    private Button keyT;
    private Button keyU;
    private Button keyV;
    private Button keyW;
    private Button keyX;
    private Button keyY;
    private Button keyZ;

    private Button keyDigit1;
    private Button keyDigit2;
    private Button keyDigit3;
    private Button keyDigit4;
    private Button keyDigit5;
    private Button keyDigit6;
    private Button keyDigit7;
    private Button keyDigit8;
    private Button keyDigit9;
    private Button keyDigit0;
    private Button keyAAlt;
    private Button keyBAlt;
    private Button keyCAlt;
    private Button keyDAlt;
    private Button keyEAlt;
    private Button keyFAlt;
    private Button keyGAlt;
    private Button keyHAlt;
    private Button keyJAlt;
    private Button keyKAlt;
    private Button keyLAlt;
    private Button keyMAlt;
    private Button keyNAlt;
    private Button keyOAlt;
    private Button keyPAlt;
    private Button keyQAlt;
    private Button keyRAlt;
    private Button keySAlt;
    private Button keyTAlt;
    private Button keyXAlt;
    private Button keyYAlt;
    private Button keyZAlt;
    private Button keyZAlt2;

    private Button keyCAlt2;
    private Button keySAlt2;
    private Button keyWAlt;
    private Button keyYAlt2;
    private Button keyEAlt2;
    private Button keyAAlt2;
    private Button keyEAlt3;
    private Button keyAAlt3;
    private Button keyOAlt2;
    private Button keyAAlt4;
    private Button keyEAlt4;
    private Button keyAAlt5;
    private Button keyEAlt5;
    /**
     * Runs on the main looper, so the search and all view updates happen on the UI thread. Message
     * 1 is posted by SearchTextWatcher. msg.obj is the Editable itself rather than a String copy,
     * so its text is read when the message runs. Typed keys insert uppercase letters, so "AB"
     * becomes the key "ab". pageIndex is reset before searching, which makes refreshList replace
     * the old results instead of appending.
     */
    private final Handler handler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.print(msg.obj);
                if (msg.obj != null && !msg.obj.toString().equals("")) {
                    pageIndex=1;
                    searchKey =msg.obj.toString().toLowerCase();
                    resultText.setText(searchKey);
                    searchKeyword(searchKey);
                }
            }
            return true;
        }
    });
    private int getComboId(){
        return comboId;
    }
    @Override
    public void onTaskReady(Object task) {
        setSearchApi((SearchApi)task);
    }
    public void setSearchApi(SearchApi searchApi){
        this.searchApi = searchApi;
    }
    /**
     * Must run after initViews because every listener is attached to views found there. The text
     * watcher is added before the final setText, so a non-empty key from the intent schedules a
     * search as soon as the screen opens. When the extra is absent, the box stays empty and the
     * watcher's empty branch creates the adapter with an empty list.
     */
    private void initListeners(){
        searchController=new SearchController(DataSourceFactory.create(getApplicationContext()), this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        voiceView.setOnClickListener(this);

        keyA.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyC.setOnClickListener(this);
        keyD.setOnClickListener(this);
        keyE.setOnClickListener(this);
        keyF.setOnClickListener(this);
        keyG.setOnClickListener(this);
        keyH.setOnClickListener(this);
        keyI.setOnClickListener(this);
        keyJ.setOnClickListener(this);
        keyK.setOnClickListener(this);
        keyL.setOnClickListener(this);
        keyM.setOnClickListener(this);
        keyN.setOnClickListener(this);
        keyO.setOnClickListener(this);
        keyP.setOnClickListener(this);
        keyQ.setOnClickListener(this);
        keyR.setOnClickListener(this);
        keyS.setOnClickListener(this);
        keyT.setOnClickListener(this);
        keyU.setOnClickListener(this);
        keyV.setOnClickListener(this);
        keyW.setOnClickListener(this);
        keyX.setOnClickListener(this);
        keyY.setOnClickListener(this);
        keyZ.setOnClickListener(this);
        keyDigit1.setOnClickListener(this);
        keyDigit2.setOnClickListener(this);
        keyDigit3.setOnClickListener(this);
        keyDigit4.setOnClickListener(this);
        keyDigit5.setOnClickListener(this);
        keyDigit6.setOnClickListener(this);
        keyDigit7.setOnClickListener(this);
        keyDigit8.setOnClickListener(this);
        keyDigit9.setOnClickListener(this);
        keyDigit0.setOnClickListener(this);
        keyAAlt.setOnClickListener(this);
        keyBAlt.setOnClickListener(this);
        keyCAlt2.setOnClickListener(this);
        keyDAlt.setOnClickListener(this);
        keyEAlt.setOnClickListener(this);
        keyFAlt.setOnClickListener(this);
        keyGAlt.setOnClickListener(this);
        keyHAlt.setOnClickListener(this);
        keyJAlt.setOnClickListener(this);
        keyKAlt.setOnClickListener(this);
        keyLAlt.setOnClickListener(this);
        keyMAlt.setOnClickListener(this);
        keyNAlt.setOnClickListener(this);
        keyOAlt.setOnClickListener(this);
        keyPAlt.setOnClickListener(this);
        keyQAlt.setOnClickListener(this);
        keyRAlt.setOnClickListener(this);
        keySAlt.setOnClickListener(this);
        keyTAlt.setOnClickListener(this);
        keyXAlt.setOnClickListener(this);
        keyYAlt.setOnClickListener(this);
        keyZAlt.setOnClickListener(this);
        keyZAlt2.setOnClickListener(this);
        keyCAlt.setOnClickListener(this);
        keySAlt2.setOnClickListener(this);
        keyWAlt.setOnClickListener(this);
        keyYAlt2.setOnClickListener(this);
        keyEAlt2.setOnClickListener(this);
        keyAAlt2.setOnClickListener(this);
        keyEAlt3.setOnClickListener(this);
        keyAAlt3.setOnClickListener(this);
        keyOAlt2.setOnClickListener(this);
        keyAAlt4.setOnClickListener(this);
        keyEAlt4.setOnClickListener(this);
        keyAAlt5.setOnClickListener(this);
        keyEAlt5.setOnClickListener(this);

        toggleView.setOnClickListener(this);

        // On Down, moves focus to the voice button after the current event finishes by posting the
        // change. Returning false lets the system still apply its own handling of the key.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }else if(i==KeyEvent.KEYCODE_DPAD_DOWN){
                        voiceView.post(new Runnable() {
                            @Override
                            public void run() {
                                voiceView.setFocusable(true);
                                voiceView.requestFocus();
                            }
                        });
                    }
                }
                return false;
            }
        });
        // Like the other key listeners below, it returns false, so D-pad navigation from this key
        // is left to the default focus search.
        keyF.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });
        keyL.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });
        keyR.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });
        keyX.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });
        keyDigit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });
        keyDigit0.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(i==KeyEvent.KEYCODE_DPAD_RIGHT){
                        int size=movies.size();
                    }
                }
                return false;
            }
        });

        // Opens MovieContentActivityHs with the clicked movie and comboId under request code 0.
        // onActivityResult checks that request code for the 1002 result passed back on exit.
        resultList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = (Movie) movieAdapter.getItem(position);
                Logger.debug("---url = " + movie.getVideoUrl());
                Intent intent = new Intent();
                intent.setClass(SearchActivityHs.this, MovieContentActivityHs.class);
                intent.putExtra("movie", movie);
                intent.putExtra("comboId", getComboId());
                startActivityForResult(intent, 0);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {

            }
        });

        // Returns true but starts nothing while a search is pending. loadNextPage only starts an
        // asynchronous request, so setLoadingMore(false) runs before that page's results arrive.
        resultList.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                if(searchingFlag){
                    return true;
                }
                resultList.setLoadingMore(true);
                //正式分页请求数据
                loadNextPage();
                resultList.setLoadingMore(false);
                return true;
            }
        });


        // Fires the text watcher, which debounces and starts the initial search for a key passed
        // in the intent.
        searchInput.setText(searchKey);
    }

    /**
     * Inserts at the cursor rather than appending, so text typed after moving the cursor lands in
     * the middle of the query.
     */
    private void insertText(EditText view,String value){
        int index=getCursorPosition(view);
        Editable editable=view.getText();
        editable.insert(index,value);
    }
    /**
     * Depends on setContentView having already run, because every lookup uses the activity layout.
     * It reads the appType, movieGroup and searchKey extras and captures comboId. It ends by
     * rendering the tab state stored in LocalStorage.
     */
    private void initViews(){
        Intent intent = getIntent();
        appType = intent.getStringExtra("appType");

        movieGroup = (VodMovieGroup)intent.getSerializableExtra("movieGroup");
        searchKey = intent.getStringExtra("searchKey");
        comboId = TVApplication.getPageIndex();
        Logger.print("comboId=="+comboId);
        //搜索结果
        resultList=findViewById(ResourceIds.searchResultList);
        //输入框内容
        searchInput=findViewById(ResourceIds.searchInput);
        //清除按钮
        clearButton = findViewById(ResourceIds.clearButton);
        //箭头按钮
        deleteButton = findViewById(ResourceIds.deleteButton);
        //总条数
        countText =findViewById(ResourceIds.countText);
        //结果文案
        resultText =findViewById(ResourceIds.resultText);

        toggleView =findViewById(ResourceIds.toggleView);
        firstTab =findViewById(ResourceIds.firstTab);
        secondTab =findViewById(ResourceIds.secondTab);
        loggedOutView =findViewById(ResourceIds.loggedOutView);
        loggedInView =findViewById(ResourceIds.loggedInView);

        loadingLayout = findViewById(ResourceIds.loadingLayout);
        // Requires the loading image's background to be an AnimationDrawable; any other drawable
        // makes this cast throw.
        loadingAnimation = (AnimationDrawable)((ImageView)findViewById(ResourceIds.loadingImage)).getBackground();
        // Starts with the loading view hidden, so it appears only once searchKeyword runs.
        hideLoading();

        voiceView=findViewById(ResourceIds.voiceView);


        keyA=findViewById(ResourceIds.keyA);
        keyB=findViewById(ResourceIds.keyB);
        keyC=findViewById(ResourceIds.keyC);
        keyD=findViewById(ResourceIds.keyD);
        keyE=findViewById(ResourceIds.keyE);
        keyF=findViewById(ResourceIds.keyF);
        keyG=findViewById(ResourceIds.keyG);
        keyH=findViewById(ResourceIds.keyH);
        keyI=findViewById(ResourceIds.keyI);
        keyJ=findViewById(ResourceIds.keyJ);
        keyK=findViewById(ResourceIds.keyK);
        keyL=findViewById(ResourceIds.keyL);
        keyM=findViewById(ResourceIds.keyM);
        keyN=findViewById(ResourceIds.keyN);
        keyO=findViewById(ResourceIds.keyO);
        keyP=findViewById(ResourceIds.keyP);
        keyQ=findViewById(ResourceIds.keyQ);
        keyR=findViewById(ResourceIds.keyR);
        keyS=findViewById(ResourceIds.keyS);
        keyT=findViewById(ResourceIds.keyT);
        keyU=findViewById(ResourceIds.keyU);
        keyV=findViewById(ResourceIds.keyV);
        keyW=findViewById(ResourceIds.keyW);
        keyX=findViewById(ResourceIds.keyX);
        keyY=findViewById(ResourceIds.keyY);
        keyZ=findViewById(ResourceIds.keyZ);

        keyDigit1=findViewById(ResourceIds.keyDigit1);
        keyDigit2=findViewById(ResourceIds.keyDigit2);
        keyDigit3=findViewById(ResourceIds.keyDigit3);
        keyDigit4=findViewById(ResourceIds.keyDigit4);
        keyDigit5=findViewById(ResourceIds.keyDigit5);
        keyDigit6=findViewById(ResourceIds.keyDigit6);
        keyDigit7=findViewById(ResourceIds.keyDigit7);
        keyDigit8=findViewById(ResourceIds.keyDigit8);
        keyDigit9=findViewById(ResourceIds.keyDigit9);
        keyDigit0=findViewById(ResourceIds.keyDigit0);

        keyAAlt=findViewById(ResourceIds.keyAAlt);
        keyBAlt=findViewById(ResourceIds.keyBAlt);
        keyCAlt2=findViewById(ResourceIds.keyCAlt2);
        keyDAlt=findViewById(ResourceIds.keyDAlt);
        keyEAlt=findViewById(ResourceIds.keyEAlt);
        keyFAlt=findViewById(ResourceIds.keyFAlt);
        keyGAlt=findViewById(ResourceIds.keyGAlt);
        keyHAlt=findViewById(ResourceIds.keyHAlt);
        keyJAlt=findViewById(ResourceIds.keyJAlt);
        keyKAlt=findViewById(ResourceIds.keyKAlt);
        keyLAlt=findViewById(ResourceIds.keyLAlt);
        keyMAlt=findViewById(ResourceIds.keyMAlt);
        keyNAlt=findViewById(ResourceIds.keyNAlt);
        keyOAlt=findViewById(ResourceIds.keyOAlt);
        keyPAlt=findViewById(ResourceIds.keyPAlt);
        keyQAlt=findViewById(ResourceIds.keyQAlt);
        keyRAlt=findViewById(ResourceIds.keyRAlt);
        keySAlt=findViewById(ResourceIds.keySAlt);
        keyTAlt=findViewById(ResourceIds.keyTAlt);
        keyXAlt=findViewById(ResourceIds.keyXAlt);
        keyYAlt=findViewById(ResourceIds.keyYAlt);
        keyZAlt=findViewById(ResourceIds.keyZAlt);
        keyZAlt2=findViewById(ResourceIds.keyZAlt2);


        keyCAlt=findViewById((ResourceIds.keyCAlt));
        keySAlt2=findViewById(ResourceIds.keySAlt2);
        keyWAlt=findViewById(ResourceIds.keyWAlt);
        keyYAlt2=findViewById(ResourceIds.keyYAlt2);
        keyEAlt2=findViewById(ResourceIds.keyEAlt2);
        keyAAlt2=findViewById(ResourceIds.keyAAlt2);
        keyEAlt3=findViewById(ResourceIds.keyEAlt3);
        keyAAlt3=findViewById(ResourceIds.keyAAlt3);
        keyOAlt2=findViewById(ResourceIds.keyOAlt2);
        keyAAlt4=findViewById(ResourceIds.keyAAlt4);
        keyEAlt4=findViewById(ResourceIds.keyEAlt4);
        keyAAlt5=findViewById(ResourceIds.keyAAlt5);
        keyEAlt5=findViewById(ResourceIds.keyEAlt5);

        //设置默认显示的图片
        logoImage=findViewById(ResourceIds.logoImage);
        hintText=findViewById(ResourceIds.hintText);
        setBackgroundImage(null,logoImage);
        hintText.setVisibility(View.GONE);
        updateTabState();
    }


    /**
     * Common entry for a new key, the next page and a retry. Setting searchingFlag first blocks
     * load-more until a callback clears it. The converted text is what gets sent; an empty id
     * array goes with it.
     */
    private void searchKeyword(String text){
        searchingFlag=true;
        showLoadingLayout();
        String convertedText=convertText(text);
        Logger.debug("转文字:"+convertedText);
        searchRemote(new String[0], convertedText);
    }

    /**
     * Page 1 replaces the adapter data and page 2 or later is appended. For example, two 20-item
     * pages leave 40 items in the adapter while movies holds only the last 20. The spacing is
     * reapplied on every call.
     */
    private void refreshList(){
        resultList.setSpacingWithMargins(20, 30);//item之间的间隔
        if(movieAdapter==null){
            movieAdapter = new VlayoutMovieAdapter(TVApplication.getInstance(), null);
            movieAdapter.setData(movies);
            resultList.setAdapter(movieAdapter);
        } else{
            if(pageIndex==1){
                movieAdapter.setData(movies);
                movieAdapter.notifyDataSetChanged();
            }else {
                movieAdapter.addData(movies);
            }
        }
    }
    /**
     * Increments before requesting, so going from page 1 asks the server for page 2 of the same
     * searchKey.
     */
    private void loadNextPage(){
        ++ pageIndex;
        searchKeyword(searchKey);
    }
    @Override
    public void showError(String error){
        Logger.debug("搜索失败:"+error);
        searchingFlag=false;
        hideLoading();
        countText.setText("0条");
        movies =new ArrayList<Movie>();
        refreshList();
    }

    /**
     * Fetches server time first and sends the search only from its callback. pageIndex is read
     * when that callback runs, not when searchRemote was called. Each request asks for 20 items.
     */
    private void searchRemote(final String[] ids, final String text){
        searchApi.requestServerTime(new TimeListener() {
            @Override
            public void onTime(TimeData data) {
                //现在一次性加载二十条数据
                searchApi.search(data, ids, text, getComboId(), pageIndex, 20);
            }
        });
    }

    private void showLoadingLayout(){
        Logger.print("为什么只有一次");
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the loading layout keeps its space in the screen.
     */
    protected void hideLoading(){
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }
    private PermissionChecker permissionChecker;
    /**
     * 请求录音权限
     */
    private void requestRecordPermission(){
        Logger.print("开始申请权限");

        Boolean permissionResult=permissionChecker.lacksPermission(Manifest.permission.RECORD_AUDIO);
        if(permissionResult){
            requestPermissions(getPermissions());
        }else {
            Logger.print("已获取权限");
            startVoiceRecognition();
        }
    }
    private void requestPermissions(String ...permissions){
        ActivityCompat.requestPermissions(this,permissions,0);
    }
    /**
     * Launches the platform speech recognizer with the free-form model and a prompt under request
     * code 1234, which onActivityResult matches. If no activity can handle the intent,
     * startActivityForResult throws, and the catch shows a toast instead.
     */
    private void startVoiceRecognition(){
        voicePending = true;
        try{
            Intent intent=new Intent();
            intent.setAction("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", getResources().getString(StringRes.voicePrompt));
            startActivityForResult(intent,1234);
        }catch(Exception e){
            e.printStackTrace();
            ToastUtil.show("找不到语音设备");
        }
    }
    /**
     * Deletes the character before the cursor, or the last one when the cursor is at the start or
     * unset. onClick calls it only when the text is not empty.
     */
    private void deleteLastChar(EditText view){

        int selectionIndex=getCursorPosition(view);
        Editable editable=view.getText();
        if(selectionIndex<=0){
            selectionIndex=editable.length();
        }
        // Worked example: "abc" with the cursor at 2 deletes the range 1 to 2, removing "b". With
        // the cursor at 0, the index becomes 3 and "c" is removed.
        editable.delete(selectionIndex-1,selectionIndex);
    }
    // Non-alphabetic text is converted before searching; on failure the original text is used.
    private String convertText(String text){
        Boolean isAlpha=CommonUtils.isAlphabetic(text);
        if(isAlpha==false){
            try {
                String result=ChineseConverter.getInstance().convert(text);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return text;
            }
        }else {
            return text;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.print("点击屏幕");

        return super.onTouchEvent(event);

    }
    /**
     * Only afterTextChanged acts: a non-empty box reschedules the search, and an empty box clears
     * the count and the list.
     */
    private class SearchTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Logger.print("输入的值="+editable);
            if(searchInput.getText().length()>0){
                Logger.print(editable);
                Message msg=Message.obtain();
                msg.obj=editable;
                msg.what=1;
                // Removing the pending message before posting a new one means only the last change
                // within one second triggers a search. For example, typing "A" then "B" half a
                // second apart sends one search for "ab".
                getHandler().removeMessages(1);
                getHandler().sendMessageDelayed(msg,1000);
            }else if(searchInput.getText().length()==0){
                countText.setText("");
                movies =new ArrayList<Movie>();
                refreshList();
            }

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.voiceView) {
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                ToastUtil.show("请安装Google语音服务！");
                return;
            }
            //是否需要申请权限、检查录音权限
            if(permissionChecker.lacksPermissions(requiredPermissions)){
                requestRecordPermission();
            }else{
                startVoiceRecognition();
            }
        } else if (id == ResourceIds.clearButton) {
            // Setting empty text also runs the watcher's empty branch, which resets the count and
            // list as well.
            searchInput.setText("");
            countText.setText("");
            resultText.setText("");
            movies =new ArrayList<Movie>();
            refreshList();
        } else if (id == ResourceIds.deleteButton) {
            // Deletes only from a non-empty box. When the deletion leaves it empty, resultText is
            // cleared here, because the watcher does not touch that label.
            if(searchInput.getText().length()>=1){
                deleteLastChar(searchInput);
                if(searchInput.getText().length()==0){
                    countText.setText("");
                    resultText.setText("");
                    movies =new ArrayList<Movie>();
                    refreshList();
                }
            }
        } else if (id == ResourceIds.keyA) {
            insertText(searchInput,"A");
        } else if (id == ResourceIds.keyB) {
            insertText(searchInput,"B");
        } else if (id == ResourceIds.keyC) {
            insertText(searchInput,"C");
        } else if (id == ResourceIds.keyD) {
            insertText(searchInput,"D");
        } else if (id == ResourceIds.keyE) {
            insertText(searchInput,"E");
        } else if (id == ResourceIds.keyF) {
            insertText(searchInput,"F");
        } else if (id == ResourceIds.keyG) {
            insertText(searchInput,"G");
        } else if (id == ResourceIds.keyH) {
            insertText(searchInput,"H");
        } else if (id == ResourceIds.keyI) {
            insertText(searchInput,"I");
        } else if (id == ResourceIds.keyJ) {
            insertText(searchInput,"J");
        } else if (id == ResourceIds.keyK) {
            insertText(searchInput,"K");
        } else if (id == ResourceIds.keyL) {
            insertText(searchInput,"L");
        } else if (id == ResourceIds.keyM) {
            insertText(searchInput,"M");
        } else if (id == ResourceIds.keyN) {
            insertText(searchInput,"N");
        } else if (id == ResourceIds.keyO) {
            insertText(searchInput,"O");
        } else if (id == ResourceIds.keyP) {
            insertText(searchInput,"P");
        } else if (id == ResourceIds.keyQ) {
            insertText(searchInput,"Q");
        } else if (id == ResourceIds.keyR) {
            insertText(searchInput,"R");
        } else if (id == ResourceIds.keyS) {
            insertText(searchInput,"S");
        } else if (id == ResourceIds.keyT) {
            insertText(searchInput,"T");
        } else if (id == ResourceIds.keyU) {
            insertText(searchInput,"U");
        } else if (id == ResourceIds.keyV) {
            insertText(searchInput,"V");
        } else if (id == ResourceIds.keyW) {
            insertText(searchInput,"W");
        } else if (id == ResourceIds.keyX) {
            insertText(searchInput,"X");
        } else if (id == ResourceIds.keyY) {
            insertText(searchInput,"Y");
        } else if (id == ResourceIds.keyZ) {
            insertText(searchInput,"Z");
        } else if (id == ResourceIds.keyDigit1) {
            insertText(searchInput,"1");
        } else if (id == ResourceIds.keyDigit2) {
            insertText(searchInput,"2");
        } else if (id == ResourceIds.keyDigit3) {
            insertText(searchInput,"3");
        } else if (id == ResourceIds.keyDigit4) {
            insertText(searchInput,"4");
        } else if (id == ResourceIds.keyDigit5) {
            insertText(searchInput,"5");
        } else if (id == ResourceIds.keyDigit6) {
            insertText(searchInput,"6");
        } else if (id == ResourceIds.keyDigit7) {
            insertText(searchInput,"7");
        } else if (id == ResourceIds.keyDigit8) {
            insertText(searchInput,"8");
        } else if (id == ResourceIds.keyDigit9) {
            insertText(searchInput,"9");
        } else if (id == ResourceIds.keyDigit0) {
            insertText(searchInput,"0");
        }

        else if(id==ResourceIds.keyAAlt||id==ResourceIds.keyAAlt3||id==ResourceIds.keyAAlt4||id==ResourceIds.keyAAlt5||id==ResourceIds.keyAAlt2){
            insertText(searchInput,"A");
        }else if(id==ResourceIds.keyBAlt){
            insertText(searchInput,"B");
        }else  if(id==ResourceIds.keyCAlt2){
            insertText(searchInput,"C");
        }else  if(id==ResourceIds.keyDAlt){
            insertText(searchInput,"D");
        }else  if(id==ResourceIds.keyEAlt){
            insertText(searchInput,"E");
        }else  if(id==ResourceIds.keyFAlt){
            insertText(searchInput,"F");
        }else  if(id==ResourceIds.keyGAlt){
            insertText(searchInput,"G");
        }else  if(id==ResourceIds.keyHAlt){
            insertText(searchInput,"H");
        }else  if(id==ResourceIds.keyJAlt){
            insertText(searchInput,"J");
        }else  if(id==ResourceIds.keyKAlt){
            insertText(searchInput,"K");
        }else  if(id==ResourceIds.keyLAlt){
            insertText(searchInput,"L");
        }else  if(id==ResourceIds.keyMAlt){
            insertText(searchInput,"M");
        }else  if(id==ResourceIds.keyNAlt){
            insertText(searchInput,"N");
        }else  if(id==ResourceIds.keyOAlt||id==ResourceIds.keyOAlt2){
            insertText(searchInput,"O");
        }else  if(id==ResourceIds.keyPAlt){
            insertText(searchInput,"P");
        }else  if(id==ResourceIds.keyQAlt){
            insertText(searchInput,"Q");
        }else  if(id==ResourceIds.keyRAlt){
            insertText(searchInput,"R");
        }else  if(id==ResourceIds.keySAlt){
            insertText(searchInput,"S");
        }else  if(id==ResourceIds.keyTAlt){
            insertText(searchInput,"T");
        }else  if(id==ResourceIds.keyXAlt){
            insertText(searchInput,"X");
        }else  if(id==ResourceIds.keyYAlt){
            insertText(searchInput,"Y");
        }else  if(id==ResourceIds.keyZAlt){
            insertText(searchInput,"Z");
        }else  if(id==ResourceIds.keyZAlt2){
            insertText(searchInput,"Z");
        }else  if(id==ResourceIds.keyCAlt){
            insertText(searchInput,"C");
        }else  if(id==ResourceIds.keySAlt2){
            insertText(searchInput,"S");
        }else  if(id==ResourceIds.keyWAlt){
            insertText(searchInput,"W");
        }else  if(id==ResourceIds.keyYAlt2){
            insertText(searchInput,"Y");
        }else  if(id==ResourceIds.keyEAlt2||id==ResourceIds.keyEAlt3||id==ResourceIds.keyEAlt4||id==ResourceIds.keyEAlt5){
            insertText(searchInput,"E");
        }else if(id==ResourceIds.toggleView){
            // Flips the persisted value, clears the query (which resets the results through the
            // watcher) and then redraws both tabs and panels.
            if(LocalStorage.isTaiwanZyOpenClose()){
                LocalStorage.setTaiwanZyOpenClose(false);
            }else {
                LocalStorage.setTaiwanZyOpenClose(true);
            }
            searchInput.setText("");
            updateTabState();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            this.setResult(activityResultCode, intent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean isActive() {
        return active;
    }
    private Handler getHandler(){
        return handler;
    }
    @Override
    protected void handleVoiceSearch(String text) {
        searchInput.setText(text);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1234 && resultCode == RESULT_OK){
            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            String text=results.get(0);
            if(text!=null){
                Logger.print("语音搜索结果:"+results);
                resultText.setText(text);
                searchInput.setText(text);
            }else {
                Logger.print("没有搜索结果");
                searchInput.setText("");
            }

        }
        else if(requestCode==0&&resultCode==1002){
            activityResultCode = resultCode;
        }
        else{
            activityResultCode = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.print("已获取权限"+isAllGranted(grantResults));
        if(requestCode==0&&isAllGranted(grantResults)){
            Logger.print("已获取权限");
            startVoiceRecognition();
        }else {
            Logger.print("去申请权限");
        }
    }
    /**
     * Looks only at the first entry, which is RECORD_AUDIO in requiredPermissions. For example,
     * results of [GRANTED, DENIED] count as granted.
     */
    private boolean isAllGranted(int[] grantResults){
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySearch);
        permissionChecker=new PermissionChecker(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if(searchController != null){
            searchController.destroy();
        }
    }

    @Override
    public void onSearchResult(RecMovie result) {
        Logger.print("=================搜索=="+result.getCode());
        searchingFlag=false;
        hideLoading();
        // The test is true when the returned code occurs within the text "4040", for example a
        // code of "4040" or "404".
        if("4040".contains(result.getCode())){
            //搜索失败
            emptyResultCount++;
            // Each failure retries the same key and page until the count reaches 3. The count is
            // reset only by a non-empty result.
            Logger.debug("搜索次数："+emptyResultCount);
            if(emptyResultCount<3){
                searchKeyword(searchKey);
            }
        }else {
            if(result.getMovies() == null){
                countText.setText("0条");
                movies =new ArrayList<Movie>();
                refreshList();
                return;
            }else if(result.getMovies().getMovieList().size() == 0){
                countText.setText("0条");
                movies =new ArrayList<Movie>();
                refreshList();
                return;
            }
            //搜索成功
            totalCount = result.getMovies().getCount();
            countText.setText(totalCount+"条");
            List<Movie> movieList = result.getMovies().getMovieList();
            movies =movieList;
            if(movies ==null||movies.size()==0){
                if(pageIndex>1){
                   return;
                }
            }
            emptyResultCount=0;
            refreshList();
        }

    }
    /**
     * Reads the stored value each time. When it is true, the second tab is highlighted, both tabs
     * get their "on" labels and loggedInView is shown; when it is false, the first tab is
     * highlighted and loggedOutView is shown. Exactly one of the two panels is visible after each
     * call.
     */
    private void updateTabState() {
        boolean flag=LocalStorage.isTaiwanZyOpenClose();
        Logger.debug("--------------"+flag);
        if(flag){
            secondTab.setBackgroundResource(DrawableRes.tabBackgroundHighlighted);
            firstTab.setBackgroundResource(DrawableRes.tabBackgroundNormal);
            firstTab.setText(getResources().getString(StringRes.firstTabOn));
            secondTab.setText(getResources().getString(StringRes.secondTabOn));
            loggedInView.setVisibility(View.VISIBLE);
            loggedOutView.setVisibility(View.GONE);
        }else {
            firstTab.setBackgroundResource(DrawableRes.tabBackgroundHighlighted);
            secondTab.setBackgroundResource(DrawableRes.tabBackgroundNormal);
            firstTab.setText(getResources().getString(StringRes.firstTabOff));
            secondTab.setText(getResources().getString(StringRes.secondTabOff));
            loggedOutView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);

        }
    }
}
