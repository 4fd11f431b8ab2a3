/*
 * Exercises the open-chat page and the popular-video page of MainActivity's pager against a
 * StandInServer started on port 8765. start() brings up the server with an admin list, selects a
 * pager page and waits until twenty rows have arrived. The tests then drive scrolling, refresh,
 * writing, deleting and link taps through the real views and dialogs. Replies come on other
 * threads, so the helpers poll with waitUntil or sleep briefly before idling. Several tests remove
 * the fragment while a request is in flight and pass only if nothing throws afterwards.
 */
package com.evvinor.kakao;

import static com.evvinor.kakao.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The open-chat and popular-video pages against the stand-in backend on port 8765. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Stays null when StandInServer.start throws, which is why stopServer checks for null.
     * Stopping the server after each test frees the fixed port for the next one.
     */
    private StandInServer server;
    private MainActivity main;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server with these admin addresses, the app, and shows pager page position. */
    private <T extends Fragment> T start(List<String> admins, int position, Class<T> type) throws Exception {
        server = StandInServer.start(8765, admins);
        main = startMain();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(position);
        idle();
        // The pager's pages are looked up among the fragment manager's fragments by type. If no
        // fragment matches, the method throws an AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                T page = type.cast(fragment);
                // Twenty is the size of the first page, so returning only after it has arrived
                // means every test starts from a loaded list.
                waitUntil(() -> count(list(page)) == 20);
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A row as laid out on the screen (only the first few fit). */
    private static View shownRow(RecyclerView list, int position) {
        // Unlike AppDriver.row, this forces no layout of its own, so only positions that the real
        // window laid out have a holder. Asking for any other position throws a
        // NullPointerException.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, which makes the page ask for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // For 25 rows this scrolls to position 24. The idle that follows performs the layout, so
        // shownRow can then find that row.
        list.scrollToPosition(count(list) - 1);
        idle();
    }

    /** Gives answers still on their way time to arrive. */
    private static void letRepliesArrive() throws InterruptedException {
        // The fixed 300 ms wait lets a late or duplicate reply land, so that the count checks
        // after it would see a page appended by mistake.
        Thread.sleep(300);
        idle();
    }

    /** Flings to the end: the page sees several scroll events before the next page can land. */
    private static void flingToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        // The one-pixel step back while still at the end produces one more scroll event. The tests
        // then expect 25 rows, not 30, so only one page-2 request may take effect.
        list.scrollBy(0, -1);
    }

    /** A refresh while page 2 is on its way drops that page; leaving while a page is on its way is quiet. */
    private <T extends Fragment & SwipeRefreshLayout.OnRefreshListener> void refreshWhilePageTwoIsOnItsWayThenLeave(T page) throws Exception {
        RecyclerView list = list(page);
        flingToEnd(list);
        // The refresh starts before the page-2 reply arrives. If that late page were appended, the
        // count after letRepliesArrive would be 25 instead of 20.
        page.onRefresh();
        waitUntil(() -> count(list) == 20);
        letRepliesArrive();
        assertEquals(20, count(list));
        assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.container)).isRefreshing());

        page.onRefresh();
        // commit() is asynchronous; the idle inside letRepliesArrive executes the removal, so the
        // pending reply reaches a page that is already gone.
        main.getSupportFragmentManager().beginTransaction().remove(page).commit();
        letRepliesArrive();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for an AlertDialog other than before (the server's answer). */
    private static AlertDialog nextAlert(Dialog before) {
        // The confirmation dialog stays the latest dialog until the server's answer is shown, so
        // the check compares identity with before rather than only the type.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before);
        return latestAlert();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** OK on the server's answer, then waits for the list's reload (cleared, then filled). */
    private static void okAndWaitForReload(AlertDialog answer, RecyclerView list) {
        // The counter lives in an array so the observer can change it. It is registered before OK
        // is pressed so that no notification is missed. Only onChanged is counted, and >= 2 keeps
        // extra notifications from stalling the wait.
        int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ok(answer);
        waitUntil(() -> changes[0] >= 2);
    }

    private static void ok(AlertDialog dialog) {
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Deletes the first row: checks the question and the server's answer, then waits for the reload. */
    private static void deleteFirstRow(RecyclerView list, String question, String answerMessage) {
        // The first alert is the page's own question. Confirming it sends the request, and the
        // server's answer appears as a second alert.
        click(shownRow(list, 0).findViewById(R.id.btnDelete));
        AlertDialog ask = latestAlert();
        assertEquals(question, message(ask));
        ok(ask);
        AlertDialog answer = nextAlert(ask);
        assertEquals(answerMessage, message(answer));
        okAndWaitForReload(answer, list);
    }

    @Test
    public void openChatListsTwentyNewestFirstLoadsPageTwoOnScrollAndRefreshes() throws Exception {
        OpenChatFragment page = start(List.of(), 1, OpenChatFragment.class);
        RecyclerView list = list(page);
        assertEquals("밤샘 공부방", text(shownRow(list, 0), R.id.tvTitle)); // uid 25
        assertEquals("같이 집중해요", text(shownRow(list, 0), R.id.tvComment));
        // With an empty admin list, the admin label stays hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.tvAdminMode).getVisibility());

        flingToEnd(list); // page 2 is asked for once
        // Page 2 adds five posts, giving 25 rows in all; the last row is uid 1.
        waitUntil(() -> count(list) == 25);
        letRepliesArrive();
        scrollToEnd(list);
        assertEquals("20대 취준생 모임", text(shownRow(list, 24), R.id.tvTitle)); // uid 1
        assertEquals(25, count(list));

        page.onRefresh();
        // The count drops to zero right after onRefresh, so the refresh empties the adapter before
        // any reply arrives.
        assertEquals(0, count(list));
        waitUntil(() -> count(list) == 20);
        assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.container)).isRefreshing());
        assertEquals("밤샘 공부방", text(shownRow(list, 0), R.id.tvTitle));
        refreshWhilePageTwoIsOnItsWayThenLeave(page);
    }

    @Test
    public void adminCallerSeesTheAdminLabelAndTheAdminDeleteWarning() throws Exception {
        // The admin list holds the address the test's own requests come from, so this caller
        // counts as an admin.
        OpenChatFragment page = start(List.of("127.0.0.1"), 1, OpenChatFragment.class);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tvAdminMode).getVisibility());

        click(shownRow(list(page), 0).findViewById(R.id.btnDelete));
        assertEquals("[주의] ADMIN이 삭제하면 즉시 삭제됩니다.", message(latestAlert()));
    }

    @Test
    public void linkTapOpensThePostsKakaoLink() throws Exception {
        OpenChatFragment page = start(List.of(), 1, OpenChatFragment.class);
        click(shownRow(list(page), 1).findViewById(R.id.btnLink));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Row 1 holds the second-newest post, so the link must carry that post's address.
        assertEquals("https://open.kakao.com/o/gSeed024", intent.getDataString()); // row 1 = uid 24
    }

    @Test
    public void deletingAnotherPostAsksForTenVotesAndKeepsIt() throws Exception {
        OpenChatFragment page = start(List.of(), 1, OpenChatFragment.class);
        RecyclerView list = list(page);
        // A post by someone else records one vote of ten and stays in the list, so both the count
        // and the first row are unchanged.
        deleteFirstRow(list, "사용자님 포함, 총 10명이 삭제를 요청하면 해당 글이 삭제됩니다.", "삭제 요청되었습니다. (1/10)");
        assertEquals(20, count(list));
        assertEquals("밤샘 공부방", text(shownRow(list, 0), R.id.tvTitle));

        // Leaving the page before the server answers a delete is quiet.
        click(shownRow(list, 0).findViewById(R.id.btnDelete));
        // Clicking without an idle leaves the delete request in flight while the fragment is
        // removed.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        main.getSupportFragmentManager().beginTransaction().remove(page).commit();
        letRepliesArrive();
    }

    @Test
    public void writeChecksTheFormPostsReloadsAndTheOwnPostDeletesAtOnce() throws Exception {
        OpenChatFragment page = start(List.of(), 1, OpenChatFragment.class);
        RecyclerView list = list(page);
        click(page.getView().findViewById(R.id.btnWrite));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // FragmentActivity packs a fragment's index into the upper bits of the request code. The
        // low 16 bits hold the fragment's own code, 1.
        assertEquals(1, started.requestCode & 0xffff);
        OpenChatWriteActivity write = open(started.intent, OpenChatWriteActivity.class);
        View submit = write.findViewById(R.id.btnSubmit);
        EditText link = write.findViewById(R.id.editKakaoLink);

        // The form is validated in this order: an empty title, then an empty link, then a link
        // that does not pass the page's address check. Here that is an http address, which the
        // https address later succeeds in place of.
        click(submit);
        assertEquals("채팅방 제목을 입력해주세요.", message(latestAlert()));
        ok(latestAlert());
        ((EditText) write.findViewById(R.id.editTitle)).setText("새 오픈채팅방");
        click(submit);
        assertEquals("오픈채팅 주소를 입력해주세요.", message(latestAlert()));
        ok(latestAlert());
        link.setText("http://open.kakao.com/o/gNew");
        click(submit);
        // The error dialog is kept so that nextAlert waits for a dialog other than it, namely the
        // server's reply.
        AlertDialog wrong = latestAlert();
        assertEquals("잘못된 카카오톡 오픈채팅 주소입니다.", message(wrong));
        ok(wrong);

        ((EditText) write.findViewById(R.id.editComment)).setText("새로 만든 방");
        link.setText("https://open.kakao.com/o/gNew");
        click(submit);
        AlertDialog done = nextAlert(wrong);
        assertEquals("작성되었습니다.", message(done));
        ok(done);
        assertTrue(write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // Delivers RESULT_OK to main, which routes it to the page. The page then clears the list
        // and reloads it, with the new post first and the former first post at row 1.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(0, count(list));
        waitUntil(() -> count(list) == 20);
        assertEquals("새 오픈채팅방", text(shownRow(list, 0), R.id.tvTitle));
        assertEquals("밤샘 공부방", text(shownRow(list, 1), R.id.tvTitle));

        // The user's own post is deleted at once rather than voted on, and the reload restores the
        // previous first row.
        deleteFirstRow(list, "사용자님이 작성하신 글입니다. 삭제 시 즉시 삭제 처리됩니다.", "삭제되었습니다.");
        assertEquals(20, count(list));
        assertEquals("밤샘 공부방", text(shownRow(list, 0), R.id.tvTitle));
    }

    @Test
    public void popularListsTwentyVideosLoadsPageTwoOnScrollAndRefreshes() throws Exception {
        PopularFragment page = start(List.of(), 2, PopularFragment.class);
        RecyclerView list = list(page);
        View first = shownRow(list, 0);
        assertEquals("고양이와 함께하는 하루", text(first, R.id.tvTitle));
        assertEquals("냥냥채널", text(first, R.id.tvChannel));
        // The view count is shown with thousands separators inside the fixed wording.
        assertEquals("조회수 309,303회", text(first, R.id.tvViewCount));

        flingToEnd(list);
        waitUntil(() -> count(list) == 25);
        letRepliesArrive();
        scrollToEnd(list);
        assertEquals("새벽 감성 노래 모음", text(shownRow(list, 24), R.id.tvTitle)); // vid025
        assertEquals(25, count(list));

        page.onRefresh();
        assertEquals(0, count(list));
        waitUntil(() -> count(list) == 20);
        assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.container)).isRefreshing());
        refreshWhilePageTwoIsOnItsWayThenLeave(page);
    }

    @Test
    public void videoTapOpensTheYoutubeAppOrElseTheBrowser() throws Exception {
        PopularFragment page = start(List.of(), 2, PopularFragment.class);
        click(shownRow(list(page), 1));
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // The first tap asks for the app-scheme address built from the row's video id.
        assertEquals("vnd.youtube:vid002", app.getDataString());

        // Without the YouTube app only a browser answers the web address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=vid002"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the web intent gets a resolver. checkActivities(true) makes startActivity throw
        // ActivityNotFoundException for intents no activity resolves, so the app-scheme intent
        // fails. The assertion then holds only if the page falls back to the web address.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main.getApplication()).checkActivities(true);

        click(shownRow(list(page), 1));
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
