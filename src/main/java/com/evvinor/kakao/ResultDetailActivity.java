/*
 * Shows one of four ranked lists from the shared chat analyzer on a searchable list screen, picked
 * by the "type" extra. onCreate reads the extras into fields and calls init. init fills the full
 * label and count lists, copies them into the displayed lists, and wires the adapter, the search
 * box and row clicks. A search rebuilds the displayed lists from the full lists and swaps in a new
 * adapter, and the back key clears an active filter before it closes the screen. The full lists
 * and the displayed lists are index-aligned pairs, so entry i of a title list always belongs with
 * entry i of its content list.
 */
package com.evvinor.kakao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.BasicAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

public class ResultDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private int iType = 0;          // 1 : 사용자별 채팅횟수, 2 : 키워드 목록, 3 : 사용자 키워드 목록, 4 : 날짜별 대화량
    private int iDateType = 0;      // 4번 유형의 조회 단위 - 0 : 연도, 1 : 월, 2 : 일
    /**
     * User name for type 3; stays null when the "user" extra is absent.
     */
    private String strUser = null;
    /**
     * Key passed to the analyzer for type 4 and also shown in the title; how it is read depends on
     * iDateType.
     */
    private String targetDate = null;

    private RecyclerView mRecycler;
    private BasicAdapter mAdapter;
    private AppCompatEditText editSearch;
    private ImageView imageSearch;

    /**
     * Lists the adapter currently shows. A search replaces them with new objects rather than
     * changing them.
     */
    private ArrayList<String> listTitle;
    private ArrayList<String> listContent;

    /**
     * Unfiltered results, built once in init. Every search filters from these, so an empty query
     * brings back everything.
     */
    private ArrayList<String> listTotalTitle;
    private ArrayList<String> listTotalContent;

    /**
     * True only after a non-empty search. onBackPressed uses it to decide between clearing the
     * filter and closing.
     */
    private boolean isSearchMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With no extras the screen closes. The return is needed because finish() does not stop
        // onCreate, and init would otherwise run with default fields.
        Bundle b = getIntent().getExtras();
        if(b == null) {
            finish();
            return;
        }

        // A missing key keeps the default. A type of 0 matches no branch in init, so the screen
        // shows an empty list.
        if(b.containsKey("type")) {
            iType = b.getInt("type");
        }
        if(b.containsKey("user")) {
            strUser = b.getString("user");
        }
        if(b.containsKey("dateType")) {
            iDateType = b.getInt("dateType");
        }
        if(b.containsKey("targetDate")) {
            targetDate = b.getString("targetDate");
        }

        // Keeps the keyboard hidden on opening, even though the layout has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        init();
    }

    public void init() {
        KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();

        TextView tvTitle = findViewById(R.id.tvTitle);
        listTotalTitle = new ArrayList<>();
        listTotalContent = new ArrayList<>();

        // Holds each count as it is formatted. Type 4 counts are Integer and are widened into it.
        Long lCount = 0L;
        if(iType == 1) {
            // 사용자별 채팅횟수
            tvTitle.setText("사용자별 채팅횟수 분석");
            Map<String, Long> mapUser = analyzer.getMapChatCount();
            // Keys come in the order Common.sortByValue returns for the descending flag, and each
            // count is looked up in the same map. For example, key "A" with 42 adds title "A" and
            // content "42 건".
            for(String tmp : Common.sortByValue(mapUser, Common.ORDERBY_DESC)) {
                lCount = mapUser.get(tmp);
                listTotalTitle.add(tmp);
                listTotalContent.add(lCount + " 건");
            }
        } else if(iType == 2) {
            // 키워드 목록
            tvTitle.setText("키워드 사용횟수 분석");
            Map<String, Long> mapKeyword = analyzer.getMapKeyword();
            for(String tmp : Common.sortByValue(mapKeyword, Common.ORDERBY_DESC)) {
                lCount = mapKeyword.get(tmp);
                listTotalTitle.add(tmp);
                listTotalContent.add(lCount + " 회");
            }
        } else if(iType == 3) {
            // 사용자 키워드 목록
            if(strUser != null && strUser.length() > 0) {
                tvTitle.setText(strUser + " 님의 키워드 분석");
            } else {
                tvTitle.setText("미확인 사용자의 키워드 분석");
            }
            // strUser is passed to the lookup as is, even when null; only the title text handles
            // the null or empty case.
            Map<String, Long> mapKeyword = analyzer.getUserKeywordByUserName(strUser);
            for(String tmp : Common.sortByValue(mapKeyword, Common.ORDERBY_DESC)) {
                lCount = mapKeyword.get(tmp);
                listTotalTitle.add(tmp);
                listTotalContent.add(lCount + " 건");
            }
        } else if(iType == 4) {
            // 날짜별 대화량
            tvTitle.setText(targetDate + " 분석");

            Map<String, Integer> mapChatCount = null;

            Log.d("DTEST", "targetDate [" + targetDate + "]");

            // An iDateType outside 0 to 2 leaves the map null, which leads to the error toast
            // below.
            switch (iDateType) {
                case 0:
                    mapChatCount = analyzer.getChatCountByYear(targetDate);
                    break;
                case 1:
                    mapChatCount = analyzer.getChatCountByMonth(targetDate);
                    break;
                case 2:
                    mapChatCount = analyzer.getChatCountByDay(targetDate);
                    break;
            }

            // Covers both an unknown date unit and a null result from the analyzer. The return
            // skips building the list after finish().
            if(mapChatCount == null) {
                Toast.makeText(this, "오류 : 데이터 오류입니다.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            for(String tmp : Common.sortByValue(mapChatCount, Common.ORDERBY_DESC)) {
                // Converts the Integer count to Long so all four branches format content the same
                // way.
                lCount = Long.valueOf(mapChatCount.get(tmp));
                listTotalTitle.add(tmp);
                listTotalContent.add(lCount + " 건");
            }
        }

        // The displayed lists start as copies, so later replacing them never touches the full
        // lists.
        listTitle = new ArrayList<>();
        listTitle.addAll(listTotalTitle);

        listContent = new ArrayList<>();
        listContent.addAll(listTotalContent);

        // create RecyclerView
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // set adapter for RecyclerView
        mAdapter = new BasicAdapter(listTitle, listContent);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setAdapter(mAdapter);

        // set item click listener
        if(iType != 2) {
            mAdapter.setOnItemClickListener(mUserListClickListener);
        }

        editSearch = findViewById(R.id.edit_query);
        // The keyboard's search action runs the same search as the icon. Returning true consumes
        // that action, and other actions keep their default handling.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        imageSearch = findViewById(R.id.image_search);
        imageSearch.setOnClickListener(this);
    }

    /**
     * On item click listener
     */
    private RecyclerItemClickListener mUserListClickListener = new RecyclerItemClickListener() {

        @Override
        public void onClick(View v, int position) {
            if(iType == 2) {
                return;
            }

            // The row's title text is sent under the "userName" extra whatever the list type.
            Intent intent = new Intent(ResultDetailActivity.this, ResultActivity.class);
            intent.putExtra("userName", listTitle.get(position));

            startActivity(intent);
        }
    };

    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == R.id.menu_back) {
            finish();
        } else if (i == R.id.image_search) {

            performSearch();
        }
    }

    /**
     * do search action
     */
    private void performSearch() {
        // The filter is a case-sensitive substring match on titles only, and the content at the
        // same index travels with each title. For example, the query "ab" keeps "xaby" but not
        // "AB".
        String strSearch = editSearch.getText().toString();

        listTitle = new ArrayList<>();
        listContent = new ArrayList<>();

        // An empty query restores the full list and leaves search mode.
        if(strSearch != null && strSearch.length() > 0) {
            for(int i = 0; i < listTotalTitle.size(); i++) {
                if(listTotalTitle.get(i).contains(strSearch)) {
                    listTitle.add(listTotalTitle.get(i));
                    listContent.add(listTotalContent.get(i));
                }
            }

            isSearchMode = true;
        } else {
            listTitle.addAll(listTotalTitle);
            listContent.addAll(listTotalContent);

            isSearchMode = false;
        }

        // A new adapter is built because the old one still holds the previous lists, so the row
        // click listener is set on it again.
        swapContent();
    }

    /**
     * Builds an adapter over the current displayed lists and reattaches the row listener under the
     * same type 2 rule as init. Passing false to swapAdapter keeps the existing views for reuse.
     */
    private void swapContent() {
        BasicAdapter adapter = new BasicAdapter(listTitle, listContent);
        if(iType != 2) {
            adapter.setOnItemClickListener(mUserListClickListener);
        }
        mRecycler.swapAdapter(adapter, false);
    }

    /**
     * Restores the full list and leaves search mode; the text in the search box is left as it is.
     */
    private void resetContent() {
        listTitle = new ArrayList<>();
        listContent = new ArrayList<>();

        listTitle.addAll(listTotalTitle);
        listContent.addAll(listTotalContent);

        isSearchMode = false;
        swapContent();
    }

    @Override
    public void onBackPressed() {
        // While a filter is active, the first back press shows the full list again and a second
        // one closes the screen.
        if(isSearchMode) {
            resetContent();
            return;
        }

        finish();
    }
}
