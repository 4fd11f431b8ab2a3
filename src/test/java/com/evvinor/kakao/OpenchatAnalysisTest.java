/*
 * Opens the open-chat analysis from one mobile export of AnalysisTest.CHAT and checks its tabs and
 * menus. These cover the recent-users list with sorting, search and row tap, the period tab by
 * year, month and day, the saved .xls and the KakaoTalk share text. setUp repeats the whole path
 * for each test: write the export, grant storage, start main, analyse row 0, press the open-chat
 * button on the summary tab and keep the opened ResultOpenchatActivity. The chat holds 9 messages,
 * 5 from 철수 and 4 from 회원님, over 3월 4일 to 6일.
 */
package com.evvinor.kakao;

import static com.evvinor.kakao.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OpenchatAnalysisTest {

    /**
     * Replaced in setUp before every test, so no test sees another test's sorting or search state.
     */
    private ResultOpenchatActivity open;

    @Before
    public void setUp() throws Exception {
        mobileExport(false, "철수", "2020년 3월 6일 오후 9:00", AnalysisTest.CHAT);
        grantStorage();
        // Row 0 is the only export, so it is the room written just above.
        ResultActivity room = analyse(startMain(), 0);
        click(AnalysisTest.tab(room, ResultSummaryFragment.class).getView().findViewById(R.id.btnAnalyseOpenChat));
        open = next(room, ResultOpenchatActivity.class);
    }

    /**
     * Returns the view of the first attached fragment of the given class. An absent tab throws an
     * AssertionError naming the class, instead of a NullPointerException further on.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : open.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Each row's texts joined by "|". */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Builds one string per adapter item with no separator before the first text. For ids
        // tvDate and tvCount, a row gives for example "2020년|9회".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? "|" : "").append(text(row(list, i), id));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static long daysSince(String time) throws Exception {
        // Counts whole days from the given time to now, with integer division rounding down. The
        // expected "N일 전" texts are computed at run time, so they match on any date.
        long then = new SimpleDateFormat("yyyy년 M월 d일 a h:mm", Locale.KOREA).parse(time).getTime();
        return (System.currentTimeMillis() - then) / (24 * 3600 * 1000L);
    }

    @Test
    public void recentTabListsUsersSearchesSortsAndOpensAUser() throws Exception {
        View recent = page(ResultOpenRecentFragment.class);
        RecyclerView list = recent.findViewById(R.id.recyclerView);
        assertEquals("총 2명", text(recent, R.id.tvCount));
        assertEquals("이름순 ↑", text(recent, R.id.btnOrderByName));
        // The default order is by name ascending, so 철수 comes before 회원님 in character order.
        assertEquals(List.of(
                "1. 철수|5회|2020년 3월 4일 오전 9:15|2020년 3월 6일 오전 8:10|" + daysSince("2020년 3월 4일 오전 9:15") + "일 전|" + daysSince("2020년 3월 6일 오전 8:10") + "일 전",
                "2. 회원님|4회|2020년 3월 4일 오전 9:05|2020년 3월 6일 오전 8:03|" + daysSince("2020년 3월 4일 오전 9:05") + "일 전|" + daysSince("2020년 3월 6일 오전 8:03") + "일 전"),
                rows(list, R.id.tvUserName, R.id.tvMessageCount, R.id.tvDateFirst, R.id.tvDateLast, R.id.tvDiffFirst, R.id.tvDiffLast));

        click(recent.findViewById(R.id.btnOrderByName));
        // A second press on the same sort button flips it to descending.
        assertEquals("이름순 ↓", text(recent, R.id.btnOrderByName));
        assertEquals(List.of("1. 회원님", "2. 철수"), rows(list, R.id.tvUserName));
        click(recent.findViewById(R.id.btnOrderByDate));
        // Choosing date sort takes the arrow off the name button. 회원님's first and last messages
        // (9:05 and 8:03) are both earlier than 철수's, so ascending puts 회원님 first.
        assertEquals("날짜순 ↑", text(recent, R.id.btnOrderByDate));
        assertEquals("이름순", text(recent, R.id.btnOrderByName));
        assertEquals(List.of("1. 회원님", "2. 철수"), rows(list, R.id.tvUserName));
        click(recent.findViewById(R.id.btnOrderByDate));
        assertEquals("날짜순 ↓", text(recent, R.id.btnOrderByDate));
        assertEquals(List.of("1. 철수", "2. 회원님"), rows(list, R.id.tvUserName));

        ((EditText) recent.findViewById(R.id.editQuery)).setText("회원");
        // idle lets the query filter run. Only 회원님 contains "회원", and numbering restarts at 1, yet
        // the total in tvCount stays at 2.
        idle();
        assertEquals(List.of("1. 회원님"), rows(list, R.id.tvUserName));
        assertEquals("총 2명", text(recent, R.id.tvCount));

        click(row(list, 0));
        // The tap hands the user name to ResultActivity in the userName extra.
        assertEquals("회원님", next(open, ResultActivity.class).getIntent().getStringExtra("userName"));
    }

    @Test
    public void periodTabCountsByYearMonthAndDayAndOpensADay() {
        View period = page(ResultOpenTimeslotFragment.class);
        RecyclerView list = period.findViewById(R.id.recyclerView);
        // Year is selected on entry, and all nine messages fall in 2020.
        assertTrue(period.findViewById(R.id.btnYear).isSelected());
        assertEquals(List.of("2020년|9회"), rows(list, R.id.tvDate, R.id.tvCount));

        click(period.findViewById(R.id.btnMonth));
        // The mode buttons are exclusive: selecting month clears year.
        assertTrue(period.findViewById(R.id.btnMonth).isSelected());
        assertFalse(period.findViewById(R.id.btnYear).isSelected());
        assertEquals(List.of("2020년 3월|9회"), rows(list, R.id.tvDate, R.id.tvCount));

        click(period.findViewById(R.id.btnDay));
        List<String> days = rows(list, R.id.tvDate, R.id.tvCount);
        // Day rows are checked as a set, not by order; the counts 4, 2 and 3 add back up to 9.
        assertEquals(3, days.size());
        assertTrue(days.containsAll(List.of("2020년 3월 4일|4회", "2020년 3월 5일|2회", "2020년 3월 6일|3회")));

        // The row index is taken from the list just read, so the click hits 3월 5일 whatever order
        // the days come in.
        click(row(list, days.indexOf("2020년 3월 5일|2회")));
        ResultDetailActivity detail = next(open, ResultDetailActivity.class);
        assertEquals("2020년 3월 5일 분석", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        List<String> users = AnalysisTest.rows(detail.findViewById(R.id.recycler));
        // On that day each user sent one message.
        assertTrue(users.containsAll(List.of("회원님=1 건", "철수=1 건")));
    }

    @Test
    public void saveWritesTheXlsAndShareHandsTheTopFiveToKakaoTalk() throws Exception {
        click(open.findViewById(R.id.menu_save));
        // Save writes exactly one .xls under KAnalyzer on external storage. The toast names its
        // full path after a line break.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "KAnalyzer").listFiles((dir, name) -> name.endsWith(".xls"));
        assertEquals(1, saved.length);
        assertEquals("파일이 저장되었습니다.\n" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        try (Workbook book = WorkbookFactory.create(saved[0])) {
            Sheet summary = book.getSheet("Summary");
            // Summary row 1 holds the date range in cell 1 and the 9 messages in cell 2.
            assertEquals("2020-03-04 ~ 2020-03-06", summary.getRow(1).getCell(1).getStringCellValue());
            assertEquals(9, summary.getRow(1).getCell(2).getNumericCellValue(), 0);
            assertEquals(14, summary.getRow(1).getCell(4).getNumericCellValue(), 0);
            assertEquals(2, book.getSheet("TimeZone").getRow(1).getCell(0).getNumericCellValue(), 0);
        }

        click(open.findViewById(R.id.menu_share));
        Intent share = shadowOf(open).getNextStartedActivity();
        assertEquals("com.kakao.talk", share.getPackage());
        // The share goes straight to KakaoTalk, starting with the room name and then the ranked
        // users and keywords. With only two users, the user list stops at 2.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("철수\n\n[사용자 Top 5]\n1. 철수   5 회\n2. 회원님   4 회\n\n[키워드 Top 5]\n1. 안녕   3 회\n"));
    }
}
