/*
 * Shows chat counts grouped by year, month or day, read from the KakaoChatAnalyzer singleton. The
 * currentMode field is the shared state: each of the three buttons sets it and calls updateUI.
 * updateUI marks the matching button selected, fetches the count map for that grouping and refills
 * listItem with one key and count pair per entry. Tapping a row opens ResultDetailActivity with
 * the row's key and the current mode. initView must run after ButterKnife binding and before
 * updateUI, which relies on the adapter it creates.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.Adapter.OpenTimeslotAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Component.VerticalItemDecoration;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.Listener.ResultInteractionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ResultInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ResultOpenTimeslotFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultOpenTimeslotFragment extends Fragment {

    /**
     * Grouping modes held in currentMode. The value is also sent unchanged as the dateType extra,
     * so the receiving screen gets 0, 1 or 2.
     */
    public static final int MODE_YEAR = 0;
    public static final int MODE_MONTH = 1;
    public static final int MODE_DAY = 2;
    private int currentMode = MODE_YEAR;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnYear)
    TextView btnYear;
    @BindView(R.id.btnMonth)
    TextView btnMonth;
    @BindView(R.id.btnDay)
    TextView btnDay;

    OpenTimeslotAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds one pair per map entry, with the date key in first and its count in second. It is
     * refilled in place, so the instance given to the adapter stays the one that is updated.
     */
    List<Pair<String, Integer>> listItem = new ArrayList<>();

    private ResultInteractionListener mListener;

    public ResultOpenTimeslotFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ResultOpenTimeslotFragment.
     */
    public static ResultOpenTimeslotFragment newInstance() {
        ResultOpenTimeslotFragment fragment = new ResultOpenTimeslotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_open_timeslot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        updateUI();
    }

    private void initView() {
        if (getContext() == null) return;
        adapter = new OpenTimeslotAdapter(getContext(), listItem);
        adapter.setOnItemClickListener(listener);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.recycler_item_space)));
    }

    private void updateUI() {
        KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();
        listItem.clear();

        // Exactly one button is selected, matching currentMode. Selection is set before the data
        // loads, so the buttons change even when no map is returned.
        btnYear.setSelected(currentMode == MODE_YEAR);
        btnMonth.setSelected(currentMode == MODE_MONTH);
        btnDay.setSelected(currentMode == MODE_DAY);

        // data stays null only if currentMode matches none of the three modes, and then listItem
        // is left empty.
        Map<String, Integer> data = null;
        switch (currentMode) {
            case MODE_YEAR:
                data = analyzer.getChatCountByYear();
                break;
            case MODE_MONTH:
                data = analyzer.getChatCountByMonth();
                break;
            case MODE_DAY:
                data = analyzer.getChatCountByDay();
                break;
        }

        if(data != null) {
            // Rows follow the returned map's key iteration order, because nothing is sorted here.
            for(String key : data.keySet()) {
                listItem.add(new Pair<>(key, data.get(key)));
            }
        }

        adapter.notifyDataSetChanged();
    }

    RecyclerItemClickListener listener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            if(getContext() == null) return;
            // position indexes listItem, and only the key in first is sent, not the count.
            String date = listItem.get(position).first;

            Intent intent = new Intent(getContext(), ResultDetailActivity.class);
            // The type extra is always 4 here. dateType and targetDate tell the detail screen
            // which grouping and which key were tapped.
            intent.putExtra("type", 4);
            intent.putExtra("dateType", currentMode);
            intent.putExtra("targetDate", date);
            startActivity(intent);
        }
    };

    @OnClick(R.id.btnYear)
    void onYearClicked() {
        // Each mode button reloads the whole list from the analyzer, even when the mode does not
        // change.
        currentMode = MODE_YEAR;
        updateUI();
    }

    @OnClick(R.id.btnMonth)
    void onMonthClicked() {
        currentMode = MODE_MONTH;
        updateUI();
    }

    @OnClick(R.id.btnDay)
    void onDayClicked() {
        currentMode = MODE_DAY;
        updateUI();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement ResultInteractionListener throws a
        // RuntimeException.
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
