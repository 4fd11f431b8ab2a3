package com.evvinor.kakao;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.FooterAddedAdapter;
import com.evvinor.kakao.DTO.ChatCountDto;
import com.evvinor.kakao.DTO.KeywordDto;
import com.evvinor.kakao.Database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The two parts that nothing in the app calls yet. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void databaseCountsChatsAndKeywordsPerUserAndReadsThemBack() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.dropTable();
        db.createTable();
        db.insertChatCount("철수");
        db.insertChatCount("철수");
        db.insertChatCount("영희");
        db.insertKeyword("안녕", "철수");
        db.insertKeyword("안녕", "철수");
        db.insertKeyword("밥", "영희");
        db.insertChattime("철수", "2020-03-04 09:05:00");

        List<ChatCountDto> counts = db.selectChatCount();
        assertEquals(2, counts.size());
        assertEquals("철수", counts.get(0).getUsername());
        assertEquals(2, counts.get(0).getCount());
        assertEquals(1, counts.get(1).getCount());

        List<KeywordDto> mine = db.selectKeywordCountByUserName("철수");
        assertEquals("안녕", mine.get(0).getKeyword());
        assertEquals(2, mine.get(0).getCount());
        assertEquals(3, db.selectKeywordCount().get(0).getCount());

        // Dropping and creating again starts from nothing.
        db.dropTable();
        db.createTable();
        assertNull(db.selectChatCount());
    }

    @Test
    public void footerAdapterShowsTheRowsThenOneShowAllFooter() {
        ArrayList<String> titles = new ArrayList<>(List.of("철수", "영희"));
        ArrayList<String> contents = new ArrayList<>(List.of("5 회", "4 회"));
        FooterAddedAdapter adapter = new FooterAddedAdapter(titles, contents);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(3, adapter.getItemCount());

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View content = holder.itemView.findViewById(R.id.tvContent);
            shown.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText()
                    + (content == null ? "" : "=" + ((TextView) content).getText()));
        }
        assertEquals(List.of("철수=5 회", "영희=4 회", "전체 보기"), shown);
    }
}
