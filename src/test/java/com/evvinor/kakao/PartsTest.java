/*
 * Calls DatabaseManager and FooterAddedAdapter directly, with no activity. The database is filled
 * through its insert methods and read back through its selects. The adapter is driven by hand
 * through onCreateViewHolder and onBindViewHolder, the way a RecyclerView would drive it.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The two parts that nothing in the app calls yet. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void databaseCountsChatsAndKeywordsPerUserAndReadsThemBack() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Dropping before creating makes the counts below start from empty tables.
        db.dropTable();
        db.createTable();
        db.insertChatCount("철수");
        db.insertChatCount("철수");
        db.insertChatCount("영희");
        db.insertKeyword("안녕", "철수");
        db.insertKeyword("안녕", "철수");
        db.insertKeyword("밥", "영희");
        db.insertKeyword("밥", "철수");
        db.insertChattime("철수", "2020-03-04 09:05:00");

        // 철수 was inserted twice and 영희 once; the test expects 철수 first, with 2.
        List<ChatCountDto> counts = db.selectChatCount();
        assertEquals(2, counts.size());
        assertEquals("철수", counts.get(0).getUsername());
        assertEquals(2, counts.get(0).getCount());
        assertEquals(1, counts.get(1).getCount());

        // One row per keyword, summed over the chosen user or over everyone.
        assertEquals(Map.of("안녕", 2, "밥", 1), keywordCounts(db.selectKeywordCountByUserName("철수")));
        // Without a user, 밥 sums its one row from 영희 and its one row from 철수 to 2.
        assertEquals(Map.of("안녕", 2, "밥", 2), keywordCounts(db.selectKeywordCount()));

        // Dropping and creating again starts from nothing.
        db.dropTable();
        db.createTable();
        // An empty table gives null here, not an empty list.
        assertNull(db.selectChatCount());
    }

    /**
     * assertNull on put fails if one keyword comes back in two rows, so the map also checks that
     * each keyword has one row.
     */
    private static Map<String, Integer> keywordCounts(List<KeywordDto> rows) {
        Map<String, Integer> counts = new HashMap<>();
        for (KeywordDto row : rows) {
            assertNull(counts.put(row.getKeyword(), row.getCount()));
        }
        return counts;
    }

    @Test
    public void footerAdapterShowsTheRowsThenOneShowAllFooter() {
        ArrayList<String> titles = new ArrayList<>(List.of("철수", "영희"));
        ArrayList<String> contents = new ArrayList<>(List.of("5 회", "4 회"));
        FooterAddedAdapter adapter = new FooterAddedAdapter(titles, contents);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two rows plus one footer.
        assertEquals(3, adapter.getItemCount());

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each holder is made for the view type of its own position, so the footer gets its
            // own layout.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View content = holder.itemView.findViewById(R.id.tvContent);
            shown.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText()
                    + (content == null ? "" : "=" + ((TextView) content).getText()));
        }
        assertEquals(List.of("철수=5 회", "영희=4 회", "전체 보기"), shown);
    }
}
