/*
 * Shows the ten keywords with the highest counts, either for the whole chat or for one user, as a
 * list and as a percentage pie chart. A button opens the complete list in ResultDetailActivity.
 * newInstance stores the user name in the arguments only when it is non-empty, onCreate reads it
 * back, and onViewCreated loads the data and sets up all views. The host context must implement
 * ResultInteractionListener or attaching throws, and the listener is cleared on detach.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.BasicAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Analyzer.MyValueFormatter;
import com.evvinor.kakao.Listener.ResultInteractionListener;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.CustomDividerItemDecoration;
import com.evvinor.kakao.Util.StringUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResultKeywordFragment extends Fragment {
    /**
     * Argument key for the user name; it is left out of the bundle when there is no user.
     */
    private static final String ARG_USERNAME = "param1";

    /**
     * Null means the fragment covers the whole chat.
     */
    private String userName = null;

    private ResultInteractionListener mListener;

    private RecyclerView mRecycler;
    private TextView btnShowmore;
    private PieChart chartPie;
    private ScrollView scrollView;

    public ResultKeywordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userName The user whose results are shown; null or empty for the whole chat.
     * @return A new instance of fragment ResultKeywordFragment.
     */
    public static ResultKeywordFragment newInstance(String userName) {
        ResultKeywordFragment fragment = new ResultKeywordFragment();
        Bundle args = new Bundle();
        // An empty name is not stored, so onCreate reads null, which is the same as the whole-chat
        // case.
        if(userName != null && !userName.isEmpty()) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result_keyword, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();

        List<String> listTitle = new ArrayList<>();
        List<String> listContent = new ArrayList<>();
        List<PieEntry> listPie = new ArrayList<>();

        Long lCount = 0L;
        int iCount = 0;

        Map<String, Long> mapKeyword;

        // Picks the overall keyword map, or the map for this user when a name is set.
        if(StringUtil.isNullOrEmpty(userName)) {
            mapKeyword = analyzer.getMapKeyword();
        } else {
            mapKeyword = analyzer.getUserKeywordByUserName(userName);
        }

        // 상위 10개 키워드만 표시
        for(String tmp : Common.sortByValue(mapKeyword, Common.ORDERBY_DESC)) {
            // The check runs at the top of the loop, so at most ten entries are added; with fewer
            // keywords, all of them are shown.
            if(iCount == 10) {
                break;
            }

            lCount = mapKeyword.get(tmp);
            listTitle.add(tmp);
            listContent.add(lCount + " 건");

            // The pie uses the same count as a float, labelled with the keyword. With percent
            // values on, each slice shows its share of only the shown entries, so counts 30, 20
            // and 50 display as 30%, 20% and 50%.
            listPie.add(new PieEntry(lCount.floatValue(), tmp));
            iCount++;
        }

        // create RecyclerView
        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // set adapter for RecyclerView
        BasicAdapter mAdapter = new BasicAdapter(listTitle, listContent);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setAdapter(mAdapter);

        chartPie = view.findViewById(R.id.graph);
        // Sets the chart's minimum height to the width Common.getDeviceWidth returns.
        chartPie.setMinimumHeight(Common.getDeviceWidth(view.getContext()));
        chartPie.setUsePercentValues(true);
        // An empty description text keeps the chart from drawing a description label.
        Description description = new Description();
        description.setText("");
        chartPie.setDescription(description);

        PieDataSet dataSet = new PieDataSet(listPie, "키워드 사용 빈도수");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(16);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatter());

        chartPie.setData(data);

        btnShowmore = view.findViewById(R.id.btnShowmore);

        btnShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ResultDetailActivity.class);
                // Opens the overall keyword list (type 2), or this user's keywords (type 3) when
                // the fragment shows one user.
                if(StringUtil.isNullOrEmpty(userName)) {
                    intent.putExtra("type", 2);
                } else {
                    intent.putExtra("type", 3);
                    intent.putExtra("user", userName);
                }

                startActivity(intent);
            }
        });

        scrollView = view.findViewById(R.id.scroll);
        // Starts the view at the top once the list and chart are filled in.
        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * Forwards to the host listener, and does nothing after detach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the interface fails at once with a RuntimeException.
        if (context instanceof ResultInteractionListener) {
            mListener = (ResultInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
