/*
 * Shows a searchable, sortable list of open chat users taken from the KakaoChatAnalyzer singleton.
 * After ButterKnife binds the views, initView wires the adapter, layout manager, item spacing and
 * listeners, and updateUI then reloads listItem for the current query text and sorts it. The
 * orderType field is the shared state: the two sort buttons flip it between ascending and
 * descending for name or date, and sortList restyles the buttons and reorders listItem in place
 * before the adapter is notified. Tapping a row opens ResultActivity with that row's userName.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.Adapter.OpenRecentAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Component.VerticalItemDecoration;
import com.evvinor.kakao.Data.OpenRecentData;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.Listener.ResultInteractionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ResultInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ResultOpenRecentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultOpenRecentFragment extends Fragment {

    /**
     * Sort modes stored in orderType. The name modes compare userName and the date modes compare
     * dateFirst, and each button toggles between its own pair.
     */
    public static final int ORDER_BY_NAME_ASC = 0;
    public static final int ORDER_BY_NAME_DESC = 1;
    public static final int ORDER_BY_DATE_ASC = 2;
    public static final int ORDER_BY_DATE_DESC = 3;

    @BindView(R.id.editQuery)
    EditText editQuery;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.btnOrderByName)
    TextView btnOrderByName;
    @BindView(R.id.btnOrderByDate)
    TextView btnOrderByDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    OpenRecentAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * The only list instance the fragment uses: it is cleared and refilled in place and never
     * reassigned, so the instance handed to the adapter's constructor is the one that changes.
     */
    List<OpenRecentData> listItem = new ArrayList<>();

    private ResultInteractionListener mListener;
    /**
     * Starts at name ascending, so the first display is sorted by userName before any button is
     * pressed.
     */
    private int orderType = ORDER_BY_NAME_ASC;

    public ResultOpenRecentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ResultOpenRecentFragment.
     */
    public static ResultOpenRecentFragment newInstance() {
        ResultOpenRecentFragment fragment = new ResultOpenRecentFragment();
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
        // The view is inflated without attaching it to container, because the Fragment framework
        // adds the returned view itself. ButterKnife.bind fills the @BindView fields and click
        // handlers that initView and updateUI read.
        View view = inflater.inflate(R.layout.fragment_result_open_recent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before updateUI, because updateUI reads editQuery and calls
        // adapter.notifyDataSetChanged.
        initView();
        updateUI();
    }

    private void initView() {
        if (getContext() == null) return;
        adapter = new OpenRecentAdapter(getContext(), listItem);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new VerticalItemDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.recycler_item_space)));

        adapter.setOnItemClickListener(listener);
        // The watcher is registered after the adapter exists, since each accepted edit calls
        // updateUI.
        editQuery.addTextChangedListener(textWatcher);
    }

    /**
     * Reloads the rows from the analyzer for the current search text and re-applies the active
     * sort. The count label uses getUserList().size(), which is not given the query, so the count
     * does not change as the list is filtered.
     */
    private void updateUI() {
        KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();
        String query = editQuery.getText().toString();

        tvCount.setText("총 " + analyzer.getUserList().size() + "명");
        List<OpenRecentData> items = analyzer.getOpenchatUserList(query);

        listItem.clear();
        listItem.addAll(items);
        // Sorting runs before notifyDataSetChanged, so the redraw shows the sorted order.
        sortList();

        adapter.notifyDataSetChanged();
    }

    /**
     * Exactly one button is bold and carries an arrow, up for ascending and down for descending,
     * while the other shows its plain label. An orderType outside the four constants leaves both
     * labels as they were.
     */
    private void updateSortButtonUI() {
        switch (orderType) {
            case ORDER_BY_NAME_ASC:
                btnOrderByName.setText("이름순 ↑");
                btnOrderByDate.setText("날짜순");
                btnOrderByName.setTypeface(null, Typeface.BOLD);
                btnOrderByDate.setTypeface(null, Typeface.NORMAL);
                break;
            case ORDER_BY_DATE_ASC:
                btnOrderByName.setText("이름순");
                btnOrderByDate.setText("날짜순 ↑");
                btnOrderByName.setTypeface(null, Typeface.NORMAL);
                btnOrderByDate.setTypeface(null, Typeface.BOLD);
                break;
            case ORDER_BY_NAME_DESC:
                btnOrderByName.setText("이름순 ↓");
                btnOrderByDate.setText("날짜순");
                btnOrderByName.setTypeface(null, Typeface.BOLD);
                btnOrderByDate.setTypeface(null, Typeface.NORMAL);
                break;
            case ORDER_BY_DATE_DESC:
                btnOrderByName.setText("이름순");
                btnOrderByDate.setText("날짜순 ↓");
                btnOrderByName.setTypeface(null, Typeface.NORMAL);
                btnOrderByDate.setTypeface(null, Typeface.BOLD);
                break;
        }
    }

    private void sortList() {
        // The buttons are restyled before the empty check, so a toggle still shows on the labels
        // when there is nothing to sort.
        updateSortButtonUI();
        if (listItem.isEmpty()) return;

        Comparator<OpenRecentData> comparator;
        switch (orderType) {
            case ORDER_BY_NAME_ASC:
                // Example: for userName values "b" and "a", name ascending gives a, b and name
                // descending gives b, a. The date modes order dateFirst the same way through its
                // compareTo.
                comparator = (a, b) -> a.userName.compareTo(b.userName);
                break;
            case ORDER_BY_NAME_DESC:
                comparator = (a, b) -> b.userName.compareTo(a.userName);
                break;
            case ORDER_BY_DATE_ASC:
                comparator = (a, b) -> a.dateFirst.compareTo(b.dateFirst);
                break;
            case ORDER_BY_DATE_DESC:
                comparator = (a, b) -> b.dateFirst.compareTo(a.dateFirst);
                break;
            default:
                return;
        }

        // Collections.sort is stable, so users with equal keys keep the order in which the
        // analyzer returned them.
        Collections.sort(listItem, comparator);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void afterTextChanged(Editable s) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s == null) {
                updateUI();
                return;
            }

            String text = s.toString();
            // The list refreshes only when the whole text is digits, ASCII letters or characters
            // in the 가–힣 range. Empty text matches, so clearing the box still refreshes. Example:
            // for "ab c" the space fails the pattern, and the list stays as it was for the last
            // accepted text.
            if (!text.matches("[0-9a-zA-Z가-힣]*")) return;
            updateUI();
        }
    };

    private RecyclerItemClickListener listener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (getActivity() == null) return;
            // position is taken as an index into listItem, which holds the rows in the displayed,
            // sorted order.
            OpenRecentData data = listItem.get(position);

            Intent intent = new Intent(getActivity(), ResultActivity.class);
            intent.putExtra("userName", data.userName);
            startActivity(intent);
        }
    };

    @OnClick(R.id.btnOrderByName)
    void onOrderByName() {
        // Pressing the name button in name ascending switches to descending. From any other mode,
        // including either date mode, it starts at ascending. The list is re-sorted but not
        // reloaded from the analyzer.
        if (orderType == ORDER_BY_NAME_ASC) orderType = ORDER_BY_NAME_DESC;
        else orderType = ORDER_BY_NAME_ASC;

        sortList();
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.btnOrderByDate)
    void onOrderByDate() {
        if (orderType == ORDER_BY_DATE_ASC) orderType = ORDER_BY_DATE_DESC;
        else orderType = ORDER_BY_DATE_ASC;

        sortList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards to the host only while attached. After onDetach, mListener is null and the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ResultInteractionListener. Attaching to any other
        // context fails at once with a RuntimeException.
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
