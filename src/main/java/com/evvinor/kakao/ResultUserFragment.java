/*
 * Reads per-user chat counts from the KakaoChatAnalyzer singleton, so an analysis must have
 * finished before this view is created. Users are sorted by count, highest first, and the first
 * ten become rows of a name and "N 회". Tapping a row starts ResultActivity for that user. The
 * show-more button starts ResultDetailActivity with type 1, the full user list.
 */
package com.evvinor.kakao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.BasicAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The top 10 users of the whole room by chat count. A row opens that user's results; "show more"
 * lists every user.
 */
public class ResultUserFragment extends Fragment {

    public static ResultUserFragment newInstance() {
        return new ResultUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For users 철수 with 5 and 회원님 with 4, the rows read "철수=5 회" then "회원님=4 회". The sort is
        // stable, so tied counts keep the order the map's key set gives them.
        Map<String, Long> mapChatCount = KakaoChatAnalyzer.getInstance().getMapChatCount();
        List<String> listTitle = new ArrayList<>();
        List<String> listContent = new ArrayList<>();

        // 상위 10명만 표시
        for (String user : Common.sortByValue(mapChatCount, Common.ORDERBY_DESC)) {
            // Checked before adding, so the loop stops at ten rows; fewer users give fewer rows.
            if (listTitle.size() == 10) {
                break;
            }
            listTitle.add(user);
            listContent.add(mapChatCount.get(user) + " 회");
        }

        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.addItemDecoration(new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        BasicAdapter adapter = new BasicAdapter(listTitle, listContent);
        // Set before the first layout, since BasicAdapter wires clicks when it creates a row.
        adapter.setOnItemClickListener((v, position) -> {
            // listTitle holds the names in row order, so the tapped position maps straight to that
            // user's name.
            Intent intent = new Intent(getContext(), ResultActivity.class);
            intent.putExtra("userName", listTitle.get(position));
            startActivity(intent);
        });
        recycler.setAdapter(adapter);

        view.findViewById(R.id.btnShowmore).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ResultDetailActivity.class);
            // Type 1 opens the list of every user, titled "사용자별 채팅횟수 분석".
            intent.putExtra("type", 1);
            startActivity(intent);
        });
    }
}
