/*
 * Lists the messages the analyzer returns for the fragment's user name and the text in a query
 * box, along with a total count. ButterKnife binds the views in onCreateView. onViewCreated then
 * builds the adapter over listItem and calls updateUI once. Each accepted text change calls
 * updateUI again, which refills listItem in place from the analyzer so the adapter keeps the same
 * list object. The host context must implement ResultInteractionListener.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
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

import com.evvinor.kakao.Adapter.MessageAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Component.VerticalItemDecoration;
import com.evvinor.kakao.Listener.ResultInteractionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ResultMessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultMessageFragment extends Fragment {
    private static final String ARG_USERNAME = "param1";

    /**
     * Shared with the adapter. It must be changed in place (clear and addAll), never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<Pair<String, String>> listItem = new ArrayList<>();

    /**
     * Null when newInstance received a null or empty name.
     */
    private String userName = null;

    private ResultInteractionListener mListener;

    MessageAdapter adapter;

    LinearLayoutManager linearLayoutManager;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.editQuery)
    EditText editQuery;


    public ResultMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userName The user whose results are shown; null or empty for the whole chat.
     * @return A new instance of fragment ResultMessageFragment.
     */
    public static ResultMessageFragment newInstance(String userName) {
        ResultMessageFragment fragment = new ResultMessageFragment();
        Bundle args = new Bundle();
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
        View view = inflater.inflate(R.layout.fragment_result_message, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        updateUI();
    }

    /**
     * Needs a context both for the adapter and for the spacing dimension resource.
     */
    private void initView() {
        if(getContext() == null) {
            return;
        }

        adapter = new MessageAdapter(getContext(), listItem);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new VerticalItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.message_item_space)));

        // The watcher is added only after the adapter exists, because each refresh it triggers
        // calls into the adapter.
        editQuery.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A null sequence is treated as a plain refresh.
            if(charSequence == null) {
                updateUI();
            } else {
                // 완성된 한글/영문/숫자 입력일 때만 갱신
                if(!charSequence.toString().matches("[0-9a-zA-Z가-힣]*")) {
                    // The pattern must match the whole text. Spaces, punctuation or a Hangul jamo
                    // still being composed skip the refresh, so the last results stay on screen.
                    // "안녕" refreshes, "안녀ㅇ" does not, and an empty box matches and refreshes.
                    return;
                } else {
                    updateUI();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    private void updateUI() {
        KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();
        // Reads the query from the box rather than from the watcher's argument, so the first call
        // from onViewCreated works the same way.
        String query = editQuery.getText().toString();
        List<Pair<String, String>> listUserMessage = analyzer.getUserChatList(userName, query);

        listItem.clear();
        listItem.addAll(listUserMessage);

        // The %,d format with the Korean locale groups thousands with commas; 1234 messages show
        // as "총 1,234건".
        tvCount.setText(String.format(Locale.KOREA, "총 %,d건", listItem.size()));

        adapter.notifyDataSetChanged();
        // Moves the list to its last item after each refresh.
        recyclerView.scrollToPosition(listItem.size() - 1);
    }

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
