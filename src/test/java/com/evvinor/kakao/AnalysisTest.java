/*
 * Robolectric tests that drive the app from a chat export through the analysis dialog to the
 * result screens, the one-to-one dialog, the saved workbook and the share text. Each test starts
 * from setUp: CHAT is written as a mobile export titled 철수, storage is granted and MainActivity is
 * started. Tests that need other data write another export and start MainActivity again. The
 * AppDriver helpers write exports, click and wait; the local helpers read fragments, rows, dates
 * and pie labels. Counts traced from CHAT: 회원님 has four messages, 철수 five, and the join notice
 * counts for no one.
 */
package com.evvinor.kakao;

import static com.evvinor.kakao.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Dialog.OneToOneAnalysisDialog;
import com.evvinor.kakao.Dialog.StartAnalysisDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the activities, dialogs and toasts on the JVM and gives each test a fresh
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /** Two users over three days: a two-line message, a join notice, emoticon, deleted and photo notices. */
    static final String[] CHAT = {
            "2020년 3월 4일 수요일",
            "2020년 3월 4일 오전 9:05, 회원님 : 안녕 철수야",
            "2020년 3월 4일 오전 9:15, 철수 : 안녕 반가워",
            "2020년 3월 4일 오전 9:20, 철수 : 이모티콘",
            "2020년 3월 4일 오후 2:30, 회원님 : 점심 먹었어?",
            "둘째 줄 밥",
            "2020년 3월 4일 오후 2:40, 영희님이 들어왔습니다.",
            "2020년 3월 5일 목요일",
            "2020년 3월 5일 오전 12:50, 회원님 : 삭제된 메시지입니다.",
            "2020년 3월 5일 오전 12:55, 철수 : <사진 읽지 않음>",
            "2020년 3월 6일 금요일",
            "2020년 3월 6일 오전 8:00, 철수 : 안녕",
            "2020년 3월 6일 오전 8:03, 회원님 : 좋은 아침",
            "2020년 3월 6일 오전 8:10, 철수 : 밥 먹자",
    };

    /**
     * Started by setUp; replaced in tests that write their own export.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The title 철수 comes back as the summary title, in the workbook and as the first line of
        // the share text.
        mobileExport(false, "철수", "2020년 3월 6일 오후 9:00", CHAT);
        // Granted before MainActivity starts, so the home page can read the export.
        grantStorage();
        main = startMain();
    }

    /**
     * Returns the first attached fragment of the given class, so the tab must already be created.
     * If there is none, it throws an AssertionError naming the class.
     */
    static <T extends Fragment> T tab(ResultActivity result, Class<T> type) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Row texts of a BasicAdapter list: "title=content". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Counts by the adapter rather than by visible children, so rows past the screen are read
        // through row(list, i).
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + "=" + ((TextView) row.findViewById(R.id.tvContent)).getText());
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void pickDate(View button, int year, int month, int day) {
        click(button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so March is passed as 2.
        picker.updateDate(year, month - 1, day);
        // The positive button runs the dialog's date check, which either sets the field or shows a
        // toast.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void dialogFillsTheChatsDatesRefusesOthersAndAnalysesTheChosenPeriod() {
        StartAnalysisDialog dialog = openDialog(main, 0);
        View start = dialog.findViewById(R.id.edit_start_date);
        View end = dialog.findViewById(R.id.edit_end_date);
        // CHAT runs from 3월 4일 to 3월 6일, so the fields start at those days in yyyy-MM-dd.
        assertEquals("2020-03-04", ((TextView) start).getText().toString());
        assertEquals("2020-03-06", ((TextView) end).getText().toString());

        // 3월 3일 falls before the first message and 3월 7일 after the last, so both picks are refused
        // and the fields keep their values.
        pickDate(start, 2020, 3, 3);
        assertEquals("대화 첫 시작일자보다 이전일 수 없습니다.", ShadowToast.getTextOfLatestToast());
        pickDate(end, 2020, 3, 7);
        assertEquals("대화 종료일자보다 이후일 수 없습니다.", ShadowToast.getTextOfLatestToast());
        pickDate(start, 2020, 3, 5);
        assertEquals("2020-03-05", ((TextView) start).getText().toString());

        click(dialog.findViewById(R.id.dialog_btn_start));
        // The timer shows while the analysis runs; the result screen opens once it completes.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_timer).getVisibility());
        ResultActivity result = waitForActivity(main, ResultActivity.class);

        List<String> summary = rows(tab(result, ResultSummaryFragment.class).getView().findViewById(R.id.recycler));
        assertEquals("분석일자=2020-03-05 ~ 2020-03-06", summary.get(0));
        // From 3월 5일 to 3월 6일 CHAT has two messages on the 5th and three on the 6th: 2 + 3 = 5.
        assertEquals("총 채팅 횟수=5 회", summary.get(2));
        // The dialog closes itself once ResultActivity is open.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pcExportTakesDatesFromSeparatorLinesAndCountsEveryMessage() throws Exception {
        // Dates come only from the separator lines and times sit in brackets. 철수's 1 PM message
        // runs over two lines.
        pcExport("피씨방", "2020-03-07 21:00",
                "--------------- 2020년 3월 4일 수요일 ---------------",
                "[회원님] [오전 12:05] 안녕",
                "[철수] [오전 9:15] 반가워",
                "--------------- 2020년 3월 5일 목요일 ---------------",
                "[철수] [오후 1:00] 점심",
                "먹자",
                "--------------- 2020년 3월 6일 금요일 ---------------",
                "[회원님] [오후 2:00] 좋아");
        // Started again so the home list reads the new export.
        main = startMain();
        StartAnalysisDialog dialog = openDialog(main, 0);
        assertEquals("2020-03-04", text(dialog.getWindow().getDecorView(), R.id.edit_start_date));
        assertEquals("2020-03-06", text(dialog.getWindow().getDecorView(), R.id.edit_end_date));
        click(dialog.findViewById(R.id.dialog_btn_start));
        waitForActivity(main, ResultActivity.class);

        com.evvinor.kakao.Analyzer.KakaoChatAnalyzer analyzer = com.evvinor.kakao.Analyzer.KakaoChatAnalyzer.getInstance();
        // Two messages each: 철수 at 9:15 AM and 1:00 PM, 회원님 at 12:05 AM and 2:00 PM.
        assertEquals(Long.valueOf(2), analyzer.getMapChatCount().get("철수"));
        assertEquals(Long.valueOf(2), analyzer.getMapChatCount().get("회원님"));
        assertEquals(Integer.valueOf(2), analyzer.getChatCountByDay().get("2020년 3월 4일"));
        assertEquals(Integer.valueOf(1), analyzer.getChatCountByDay().get("2020년 3월 5일"));
        assertEquals(Integer.valueOf(1), analyzer.getChatCountByDay().get("2020년 3월 6일"));
        // Index 1 is 철수's second message; its continuation line is joined with '\n'.
        assertEquals("점심\n먹자", analyzer.getUserChatList("철수", null).get(1).second);
        // 오후 1:00 is hour 13.
        assertEquals(Integer.valueOf(1), analyzer.getMapChatTime()[13]);
        assertEquals(Integer.valueOf(1), analyzer.getMapChatTime()[0]); // 오전 12:05
    }

    /** The labels the pie draws, one drawText call per slice. */
    static List<String> pieLabels(PieChart pie) {
        List<String> labels = new ArrayList<>();
        // Gives the chart bounds before it draws.
        pie.layout(0, 0, 600, 600);
        // Only the four-argument drawText overload is captured; text drawn through other overloads
        // is not collected.
        pie.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        return labels;
    }

    @Test
    public void roomResultsShowSummaryUsersKeywordsAndHours() {
        ResultActivity result = analyse(main, 0);
        assertEquals("분석 결과", text(result.findViewById(R.id.toolbar), R.id.toolbar_title));

        View summary = tab(result, ResultSummaryFragment.class).getView();
        assertEquals("철수", text(summary, R.id.tvTitle));
        List<String> rows = rows(summary.findViewById(R.id.recycler));
        assertEquals("분석일자=2020-03-04 ~ 2020-03-06", rows.get(0));
        // 4 + 5 = 9 messages from two speakers.
        assertEquals(List.of("총 채팅 횟수=9 회", "대화자=2 명", "분석한 키워드수=14 건"), rows.subList(2, 5));
        // Both buttons are enabled in this two-person room.
        assertTrue(summary.findViewById(R.id.btnAnalyseMe).isEnabled());
        assertTrue(summary.findViewById(R.id.btnAnalyseTwo).isEnabled());

        View users = tab(result, ResultUserFragment.class).getView();
        // 철수 has 5 messages and 회원님 4, highest first.
        assertEquals(List.of("철수=5 회", "회원님=4 회"), rows(users.findViewById(R.id.recycler)));

        View keywords = tab(result, ResultKeywordFragment.class).getView();
        List<String> top = rows(keywords.findViewById(R.id.recycler));
        // Only ten of the 14 keywords are listed here; the detail screen lists all 14.
        assertEquals(10, top.size());
        // 안녕 occurs in the 9:05, 9:15 and 8:00 messages; 밥 occurs in the second line of the 2:30
        // PM message and in 8:10.
        assertEquals(List.of("안녕=3 건", "밥=2 건"), top.subList(0, 2));
        // Ten slices: 3 + 2 + 8 x 1 = 13, so 안녕 is 3 / 13.
        List<String> labels = pieLabels(keywords.findViewById(R.id.graph));
        // 2 / 13 is 15.4 % and 1 / 13 is 7.7 %, each rounded to one decimal.
        assertEquals(List.of("23.1 %", "15.4 %", "7.7 %"), labels.subList(0, 3));
        click(keywords.findViewById(R.id.btnShowmore));
        ResultDetailActivity detail = next(result, ResultDetailActivity.class);
        assertEquals("키워드 사용횟수 분석", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(14, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());

        LineChart hours = tab(result, ResultTimeslotFragment.class).getView().findViewById(R.id.graph);
        List<Entry> points = hours.getData().getDataSet().getEntries();
        // One point per hour, 0 to 23, including hours with no chats.
        assertEquals(24, points.size());
        float[] expected = new float[24];
        // 8:00, 8:03 and 8:10.
        expected[8] = 3;
        // 9:05, 9:15 and 9:20.
        expected[9] = 3;
        // 오후 2:30 is hour 14.
        expected[14] = 1;
        expected[0] = 2; // 오전 12:50 and 12:55
        for (int hour = 0; hour < 24; hour++) {
            assertEquals("hour " + hour, expected[hour], points.get(hour).getY(), 0);
        }
    }

    @Test
    public void myResultsShowMyMessagesWithSearchAndMyKeywords() {
        ResultActivity room = analyse(main, 0);
        // btnAnalyseMe opens a second ResultActivity for 회원님 under the per-user title.
        click(tab(room, ResultSummaryFragment.class).getView().findViewById(R.id.btnAnalyseMe));
        ResultActivity me = next(room, ResultActivity.class);
        assertEquals("개인별 분석 결과", text(me.findViewById(R.id.toolbar), R.id.toolbar_title));

        View summary = tab(me, ResultSummaryFragment.class).getView();
        assertEquals("회원님", text(summary, R.id.tvTitle));
        assertEquals(List.of("총 채팅 횟수=4 회", "분석한 키워드수=10 건"), rows(summary.findViewById(R.id.recycler)).subList(2, 4));
        // The per-user summary hides the buttons meant for the whole room.
        assertEquals(View.GONE, summary.findViewById(R.id.layoutButton).getVisibility());

        View messages = tab(me, ResultMessageFragment.class).getView();
        // 회원님's four messages, oldest first, so row 0 is the 9:05 one.
        assertEquals("총 4건", text(messages, R.id.tvCount));
        View first = row(messages.findViewById(R.id.recyclerView), 0);
        assertEquals("2020년 3월 4일 오전 9:05", text(first, R.id.tvTime));
        assertEquals("안녕 철수야", text(first, R.id.tvMessage));
        ((EditText) messages.findViewById(R.id.editQuery)).setText("밥");
        // The search runs after the text change. Among 회원님's messages only the 2:30 PM one
        // contains 밥, and its two lines come back together.
        idle();
        assertEquals("총 1건", text(messages, R.id.tvCount));
        assertEquals("점심 먹었어?\n둘째 줄 밥", text(row(messages.findViewById(R.id.recyclerView), 0), R.id.tvMessage).trim());

        View keywords = tab(me, ResultKeywordFragment.class).getView();
        // 회원님 has exactly ten keywords, so the top list and the full list at 1123 are the same
        // size.
        assertEquals(10, ((RecyclerView) keywords.findViewById(R.id.recycler)).getAdapter().getItemCount());
        click(keywords.findViewById(R.id.btnShowmore));
        ResultDetailActivity detail = next(me, ResultDetailActivity.class);
        assertEquals("회원님 님의 키워드 분석", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(10, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void detailListSearchesOpensAUserAndBackClearsTheSearchFirst() throws Exception {
        // More users than the screen shows, so the searched list lays out rows of its own.
        String[] lines = new String[41];
        // 철수 plus 40 users, 사용자01 to 사용자40, each with one message between 9:01 and 9:40.
        lines[0] = "2020년 3월 7일 오전 9:00, 철수 : 안녕";
        for (int i = 1; i <= 40; i++) {
            lines[i] = String.format("2020년 3월 7일 오전 9:%02d, 사용자%02d : 안녕", i, i);
        }
        mobileExport(false, "단체방", "2020년 3월 8일 오후 9:00", lines);
        main = startMain();
        ResultActivity room = analyse(main, 0);
        click(tab(room, ResultUserFragment.class).getView().findViewById(R.id.btnShowmore));
        ResultDetailActivity detail = next(room, ResultDetailActivity.class);
        assertEquals("사용자별 채팅횟수 분석", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView list = detail.findViewById(R.id.recycler);
        // All 41 speakers.
        assertEquals(41, list.getAdapter().getItemCount());

        ((EditText) detail.findViewById(R.id.edit_query)).setText("사용자");
        // The search runs on the icon click, not on typing.
        click(detail.findViewById(R.id.image_search));
        List<String> found = rows(list);
        // Every name but 철수 contains 사용자.
        assertEquals(40, found.size());
        assertTrue(found.get(39), found.get(39).matches("사용자\\d\\d=1 건"));
        // The last row of the filtered list; the user opened must be the one shown in that row,
        // not row 39 of the full list.
        click(row(list, 39));
        ResultActivity user = next(detail, ResultActivity.class);
        assertEquals(found.get(39).split("=")[0], user.getIntent().getStringExtra("userName"));

        // The first back press restores all 41 rows and keeps the screen open; only the second
        // finishes it.
        detail.onBackPressed();
        assertEquals(41, list.getAdapter().getItemCount());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // Asks for a date the chat does not contain; the screen shows the data error toast and
        // finishes.
        Intent unknownDate = new Intent(room, ResultDetailActivity.class).putExtra("type", 4).putExtra("dateType", 2).putExtra("targetDate", "2019년 1월 1일");
        ResultDetailActivity error = open(unknownDate, ResultDetailActivity.class);
        assertEquals("오류 : 데이터 오류입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(error.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneToOneDialogShowsFirstTalksAndReplyAverages() {
        ResultActivity room = analyse(main, 0);
        click(tab(room, ResultSummaryFragment.class).getView().findViewById(R.id.btnAnalyseTwo));
        View dialog = ((OneToOneAnalysisDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        assertEquals("회원님", text(dialog, R.id.tvUser1));
        assertEquals("철수", text(dialog, R.id.tvUser2));
        // 3 and 1 first talks out of 4 give 75.00 % and 25.00 %.
        assertEquals("3회(75.00%)", text(dialog, R.id.tvUser1Count));
        assertEquals("1회(25.00%)", text(dialog, R.id.tvUser2Count));
        assertEquals("3.0분", text(dialog, R.id.tvUser1FirstAvg));
        // 철수's 7.5 fits replies of 10 minutes (9:05 to 9:15) and 5 minutes (12:50 to 12:55).
        // Adding 7 minutes (8:03 to 8:10) gives 22 / 3 ≈ 7.3. 회원님's one reply, 8:00 to 8:03, gives
        // 3.0.
        assertEquals("7.5분", text(dialog, R.id.tvUser2FirstAvg));
        assertEquals("3.0분", text(dialog, R.id.tvUser1Avg));
        assertEquals("7.3분", text(dialog, R.id.tvUser2Avg));
        // First replies give (3 + 10 + 5) / 3 = 6.0; all four replies give (3 + 10 + 5 + 7) / 4 =
        // 6.25, shown as 6.3.
        assertEquals("6.0분", text(dialog, R.id.tvFirstAvg));
        assertEquals("6.3분", text(dialog, R.id.tvAvg));
        // Drawn as shown on a 360dp-wide phone, the title, both names and all eight values each stand whole on one line.
        dialog.draw(new Canvas(Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888)));
        // The title is the first child of the layout two levels above tvUser1.
        List<View> shown = new ArrayList<>(List.of(((ViewGroup) dialog.findViewById(R.id.tvUser1).getParent().getParent()).getChildAt(0)));
        for (int id : new int[] {R.id.tvUser1, R.id.tvUser2, R.id.tvUser1Count, R.id.tvUser2Count, R.id.tvUser1FirstAvg, R.id.tvUser2FirstAvg, R.id.tvUser1Avg, R.id.tvUser2Avg, R.id.tvFirstAvg, R.id.tvAvg}) {
            shown.add(dialog.findViewById(id));
        }
        for (View view : shown) {
            // The layout exists once the dialog has been measured and drawn above. One line with
            // no ellipsis means the text fits its width.
            Layout line = ((TextView) view).getLayout();
            assertEquals(line.getText().toString(), 1, line.getLineCount());
            assertEquals(line.getText().toString(), 0, line.getEllipsisCount(0));
        }
        click(dialog.findViewById(R.id.btnDone));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWritesTheWorkbookAndShareHandsTheTopFiveToKakaoTalk() throws Exception {
        ResultActivity result = analyse(main, 0);
        // Without the write permission it is asked for; refused, nothing is saved.
        shadowOf(result.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving asks for the denied write permission instead of writing.
        click(result.findViewById(R.id.menu_save));
        ShadowActivity.PermissionsRequest request = shadowOf(result).getLastRequestedPermission();
        // Answers the pending request as refused, as the system would after the prompt.
        result.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("쓰기 권한이 설정되지 않으면 채팅 기록을 저장할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // Not even the folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "KAnalyzer").exists());

        grantStorage();
        click(result.findViewById(R.id.menu_save));
        // Idling the main looper for a second lets the save finish and post its toast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "KAnalyzer").listFiles((dir, name) -> name.endsWith(".xlsx"));
        // Exactly one .xlsx file in KAnalyzer.
        assertEquals(1, saved.length);
        assertEquals("파일이 저장되었습니다.\n" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        try (Workbook book = WorkbookFactory.create(saved[0])) {
            Sheet summary = book.getSheet("Summary");
            assertEquals("철수", summary.getRow(1).getCell(0).getStringCellValue());
            assertEquals("2020-03-04 ~ 2020-03-06", summary.getRow(1).getCell(1).getStringCellValue());
            // 9 messages in total.
            assertEquals(9, summary.getRow(1).getCell(2).getNumericCellValue(), 0);
            assertEquals(3, book.getSheet("TimeZone").getRow(1).getCell(9).getNumericCellValue(), 0);
            // Last row index 2: a header row plus one row per user.
            assertEquals(2, book.getSheet("User").getLastRowNum());
        }

        // Storage that can't be written gives the failure toast.
        File blocker = File.createTempFile("blocker", null);
        // A regular file sits where the storage folder's parent should be, so storage under it can
        // never be created.
        ShadowEnvironment.setExternalStorageDirectory(blocker.toPath().resolve("storage"));
        click(result.findViewById(R.id.menu_save));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("파일 작성에 실패하였습니다.", ShadowToast.getTextOfLatestToast());

        click(result.findViewById(R.id.menu_share));
        Intent share = shadowOf(result).getNextStartedActivity();
        // The share is addressed to KakaoTalk by package name.
        assertEquals("com.kakao.talk", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Keywords from third place on tie at one use each, so only the start of that list is
        // fixed.
        assertTrue(text, text.startsWith("철수\n\n[사용자 Top 5]\n1. 철수   5 회\n2. 회원님   4 회\n\n[키워드 Top 5]\n1. 안녕   3 회\n2. 밥   2 회\n3. "));
    }

    @Test
    public void anExportItCannotReadShowsTheErrorAndClosesTheDialog() throws Exception {
        // The line carries no date the analyzer can read, so the dialog hides its date pickers.
        mobileExport(false, "깨진방", "2020년 3월 7일 오후 9:00", "hello, 철수 : 안녕");
        main = startMain();
        StartAnalysisDialog dialog = openDialog(main, 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_date).getVisibility());
        click(dialog.findViewById(R.id.dialog_btn_start));
        // The analysis fails after the click returns, so the test waits for the error toast.
        waitUntil(() -> "오류가 발생하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }
}
