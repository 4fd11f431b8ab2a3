/*
 * Shows summary figures either for a whole chat or, when a user name is supplied, for that one
 * user. newInstance stores the optional name in the arguments, and onCreate reads it back.
 * onViewCreated then builds parallel label and value lists from the KakaoChatAnalyzer singleton
 * and hands them to a BasicAdapter list. In whole-chat mode it also shows buttons that open the
 * "me" analysis, the one-to-one dialog or ResultOpenchatActivity. The host must implement
 * ResultInteractionListener or attaching fails.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.BasicAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Dialog.OneToOneAnalysisDialog;
import com.evvinor.kakao.Listener.ResultInteractionListener;
import com.evvinor.kakao.Util.CustomDividerItemDecoration;
import com.evvinor.kakao.Util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ResultSummaryFragment extends Fragment {
    private static final String ARG_USERNAME = "param1";

    /**
     * Stays null in whole-chat mode. Every branch in onViewCreated tests it with
     * StringUtil.isNullOrEmpty.
     */
    private String userName = null;

    private TextView tvTitle;
    private RecyclerView mRecycler;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mRecycleLayoutManager;

    private LinearLayout layoutButton;
    private TextView btnAnalyseMe;
    private TextView btnAnalyseTwo;
    private TextView btnAnalyseOpenChat;
    private TextView tvNoticeForPC;

    private ResultInteractionListener mListener;

    public ResultSummaryFragment() {
        // Required empty public constructor
    }

    public static ResultSummaryFragment newInstance(String userName) {
        ResultSummaryFragment fragment = new ResultSummaryFragment();
        Bundle args = new Bundle();

        // A null or empty name is not stored, so onCreate reads back null and the fragment shows
        // whole-chat figures.
        if (userName != null && !userName.isEmpty()) {
            args.putString(ARG_USERNAME, userName);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userName = getArguments().getString(ARG_USERNAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.tvTitle);
        mRecycler = view.findViewById(R.id.recycler);
        layoutButton = view.findViewById(R.id.layoutButton);
        btnAnalyseMe = view.findViewById(R.id.btnAnalyseMe);
        btnAnalyseTwo = view.findViewById(R.id.btnAnalyseTwo);
        btnAnalyseOpenChat = view.findViewById(R.id.btnAnalyseOpenChat);
        tvNoticeForPC = view.findViewById(R.id.tvNoticeForPC);

        KakaoChatAnalyzer kakaoChatAnalyzer = KakaoChatAnalyzer.getInstance();

        if (StringUtil.isNullOrEmpty(userName)) {
            tvTitle.setText(kakaoChatAnalyzer.getChatTitle());
        } else {
            tvTitle.setText(userName);
        }

        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new CustomDividerItemDecoration(view.getContext(), LinearLayout.VERTICAL));

        // use a linear layout manager
        mRecycleLayoutManager = new LinearLayoutManager(view.getContext());
        mRecycler.setLayoutManager(mRecycleLayoutManager);

        // In whole-chat mode this is the sum of every user's count. For a single user it is the
        // value stored under that name, so the name is expected to be a key of getMapChatCount.
        Long chatCount = 0L;

        if (StringUtil.isNullOrEmpty(userName)) {
            Map<String, Long> mapChatInfo = kakaoChatAnalyzer.getMapChatCount();
            for (Map.Entry<String, Long> entry : mapChatInfo.entrySet()) {
                chatCount += entry.getValue();
            }
        } else {
            chatCount = kakaoChatAnalyzer.getMapChatCount().get(userName);
        }
        // Parallel lists: the label at each index pairs with the value at the same index. Every
        // add to one must be matched by an add to the other in the same order.
        ArrayList<String> strKey = new ArrayList<>();
        ArrayList<String> strValue = new ArrayList<>();

        strKey.add("분석일자");
        strValue.add(kakaoChatAnalyzer.getStrStartDate() + " ~ " + kakaoChatAnalyzer.getStrEndDate());

        strKey.add("분석 소요시간");
        Date dateExecute = kakaoChatAnalyzer.getExecutionTime();
        if (dateExecute != null) {
            // Only the minute and second fields of the Date are printed. A missing execution time
            // shows a dash.
            SimpleDateFormat simpleDate = new SimpleDateFormat("m분 s초", Locale.KOREA);
            strValue.add(simpleDate.format(dateExecute));
        } else {
            strValue.add("-");
        }

        strKey.add("총 채팅 횟수");
        // The "%,d" format groups thousands, so 12345 is shown as "12,345".
        strValue.add(String.format(Locale.KOREA, "%,d", chatCount) + " 회");

        // The user-count row exists only in whole-chat mode, so a single-user summary has one row
        // fewer.
        if (StringUtil.isNullOrEmpty(userName)) {
            strKey.add("대화자");
            Map<String, Long> mapChatCount = kakaoChatAnalyzer.getMapChatCount();
            int iUserCount = (mapChatCount != null) ? mapChatCount.size() : 0;
            strValue.add(String.format(Locale.KOREA, "%,d", iUserCount) + " 명");
        }

        strKey.add("분석한 키워드수");
        // Whole-chat mode counts every analysed keyword; user mode counts only that user's
        // keywords. A null map counts as 0 in either case.
        if (StringUtil.isNullOrEmpty(userName)) {
            Map<String, Long> mapKeyword = kakaoChatAnalyzer.getMapKeyword();
            int iKeywordCount = (mapKeyword != null) ? mapKeyword.size() : 0;
            strValue.add(String.format(Locale.KOREA, "%,d", iKeywordCount) + " 건");
        } else {
            Map<String, Long> mapKeyword = kakaoChatAnalyzer.getUserKeywordByUserName(userName);
            int iKeywordCount = (mapKeyword != null) ? mapKeyword.size() : 0;
            strValue.add(String.format(Locale.KOREA, "%,d", iKeywordCount) + " 건");
        }

        mRecycler.setAdapter(new BasicAdapter(strKey, strValue));

        // The analysis buttons appear only in whole-chat mode.
        layoutButton.setVisibility(StringUtil.isNullOrEmpty(userName) ? View.VISIBLE : View.GONE);
        // The "me" button is enabled only when the user list contains the same literal name that
        // onAnalyseMeClicked passes on. The notice view is shown exactly when that button is
        // disabled.
        boolean bExistUserMe = kakaoChatAnalyzer.getUserList().contains("회원님");
        btnAnalyseMe.setEnabled(bExistUserMe);
        tvNoticeForPC.setVisibility(bExistUserMe ? View.GONE : View.VISIBLE);
        // One-to-one analysis is enabled only when the chat has exactly two users.
        btnAnalyseTwo.setEnabled(kakaoChatAnalyzer.getUserList().size() == 2);

        btnAnalyseMe.setOnClickListener(v -> onAnalyseMeClicked(v));
        btnAnalyseTwo.setOnClickListener(v -> onAnalyseTwoClicked(v));
        btnAnalyseOpenChat.setOnClickListener(v -> onAnalyseOpenChatClicked(v));
    }

    private void onAnalyseMeClicked(View view) {
        // Reopens the results as a single-user summary by passing the literal name as the
        // "userName" extra.
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("userName", "회원님");
        startActivity(intent);
    }

    private void onAnalyseTwoClicked(View view) {
        OneToOneAnalysisDialog oneToOneDialog = new OneToOneAnalysisDialog(getContext());
        oneToOneDialog.show();
    }

    private void onAnalyseOpenChatClicked(View view) {
        Intent intent = new Intent(getActivity(), ResultOpenchatActivity.class);
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails immediately with a RuntimeException if the host does not implement
     * ResultInteractionListener, so mListener is always set while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultInteractionListener) {
            mListener = (ResultInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onButtonPressed becomes a no-op once the fragment has left its
        // host.
        mListener = null;
    }
}
