/*
 * Runs the main screen under Robolectric through the AppDriver helpers. Each test lays out chat
 * exports and, where needed, storage permission before startMain. It then reads the tabs, the home
 * list's rows, badges and ad slot, or clicks through deletion, the header buttons and the exit
 * dialog. The export and permission steps must come before startMain, because the list is checked
 * right after the activity starts. text and shown read one child of a list row by id.
 */
package com.evvinor.kakao;

import static com.evvinor.kakao.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvinor.kakao.Dialog.ExitDialog;
import com.evvinor.kakao.Dialog.LoadingDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Casts whatever the id finds to TextView, so the id must name a TextView inside the row. An
     * id that is not in the row gives a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE badges both read as hidden.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsThreePagesAsksForStorageAndReadsNothingWithoutIt() throws Exception {
        // An export exists but storage is never granted here, which is why the list below is
        // expected to have no adapter at all.
        mobileExport(false, "철수", "2020년 3월 6일 오후 9:00", "2020년 3월 4일 오전 9:05, 철수 : 안녕");
        MainActivity main = startMain();

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("홈", tabs.getTabAt(0).getText());
        assertEquals("오픈채팅", tabs.getTabAt(1).getText());
        assertEquals("인기 동영상", tabs.getTabAt(2).getText());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.container)).getAdapter().getCount());

        // Checks only the second entry of the last permission request; the entry at index 0 is not
        // asserted.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        assertNull(homeList(main).getAdapter());

        // onLoading(true) shows the latest dialog and onLoading(false) hides that same dialog.
        main.onLoading(true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.onLoading(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsMobileDualAndPcExportsNewestFirstWithBadgesAndAnAdSlot() throws Exception {
        // Sets a time one hour before now, in the same Korean form as the fixed dates. This export
        // therefore sorts first and is the only one expected to carry the new badge.
        String recent = new SimpleDateFormat("yyyy년 M월 d일 a KK:mm", Locale.KOREA)
                .format(new Date(System.currentTimeMillis() - 3600 * 1000));
        mobileExport(false, "방금", recent, "x");
        mobileExport(true, "듀얼방", "2020년 3월 9일 오후 9:00", "x");
        pcExport("피씨방", "2020-03-08 21:00", "x");
        // Adds eight more exports on 3월 1일 to 8일, giving 11 exports in all.
        for (int day = 1; day <= 8; day++) {
            mobileExport(false, "방" + day, "2020년 3월 " + day + "일 오전 10:00", "x");
        }
        grantStorage();
        MainActivity main = startMain();
        RecyclerView list = homeList(main);

        // 11 exports plus one ad row gives 12. Newest first, the rows are 방금, 듀얼방 (3/9 21:00) and
        // 피씨방 (3/8 21:00). 방8 to 방3 follow at positions 3 to 8, the ad sits at 9, and 방2 and 방1
        // are at 10 and 11.
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("방금", text(first, R.id.kakaochat_list_item_userlist));
        assertTrue(shown(first, R.id.icon_new));
        View dual = row(list, 1);
        assertEquals("듀얼방", text(dual, R.id.kakaochat_list_item_userlist));
        // The true flag of mobileExport gives the dual-messenger row, which must show only its own
        // badge.
        assertTrue(shown(dual, R.id.icon_dualmessenger));
        assertFalse(shown(dual, R.id.icon_new) || shown(dual, R.id.icon_pc));
        View pc = row(list, 2);
        assertEquals("피씨방", text(pc, R.id.kakaochat_list_item_userlist));
        // A PC export shows its date text as given, behind the "저장한 날짜 : " prefix.
        assertEquals("저장한 날짜 : 2020-03-08 21:00", text(pc, R.id.kakaochat_list_item_date));
        assertTrue(shown(pc, R.id.icon_pc));
        assertEquals("방8", text(row(list, 3), R.id.kakaochat_list_item_userlist));
        assertEquals("방3", text(row(list, 8), R.id.kakaochat_list_item_userlist));
        assertEquals("방1", text(row(list, 11), R.id.kakaochat_list_item_userlist));

        // Row 10 holds the ad, which answers "no ad"; a tap on it opens nothing.
        View ad = row(list, 9);
        assertTrue(((android.view.ViewGroup) ad).getChildAt(0) instanceof AdView);
        // Compares dialog identity, so any new dialog the tap opened, of any kind, would break the
        // assertion.
        Dialog before = ShadowDialog.getLatestDialog();
        click(ad);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerRowsEachShowTheirOwnAdWhileScrolling() throws Exception {
        // 19 exports put ad rows at positions 9 and 19, so the list must scroll to reach the
        // second one.
        for (int day = 1; day <= 19; day++) {
            mobileExport(false, "방" + day, "2020년 3월 " + day + "일 오전 10:00", "x");
        }
        grantStorage();
        RecyclerView list = homeList(startMain());
        View firstAd = null;
        // Scrolls 40 pixels at a time to the end. It keeps the AdView from position 9 the first
        // time that row is laid out.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            RecyclerView.ViewHolder banner = list.findViewHolderForAdapterPosition(9);
            if (firstAd == null && banner != null) {
                firstAd = ((ViewGroup) banner.itemView).getChildAt(0);
            }
        }
        View secondAd = ((ViewGroup) list.findViewHolderForAdapterPosition(19).itemView).getChildAt(0);
        assertTrue(secondAd instanceof AdView);
        // The second banner row has its own AdView, not the first one moved down.
        assertNotSame(firstAd, secondAd);
        // Scrolls back up until position 9 is bound again. assertSame then shows that row got back
        // the very AdView it had before scrolling away.
        while (list.findViewHolderForAdapterPosition(9) == null) {
            list.scrollBy(0, -40);
        }
        assertSame(firstAd, ((ViewGroup) list.findViewHolderForAdapterPosition(9).itemView).getChildAt(0));
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        grantStorage();
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEmpty).getVisibility());
        // The list is made INVISIBLE rather than GONE when there is nothing to show.
        assertEquals(View.INVISIBLE, homeList(main).getVisibility());
    }

    @Test
    public void longPressAndConfirmDeletesTheExportAndRescans() throws Exception {
        File kept = mobileExport(false, "남길방", "2020년 3월 1일 오전 10:00", "x");
        // The PC export is newer (3월 5일 against 3월 1일), so it is row 0 and is the one the long
        // press deletes.
        File gone = pcExport("지울방", "2020-03-05 10:00", "x");
        grantStorage();
        MainActivity main = startMain();
        RecyclerView list = homeList(main);

        row(list, 0).performLongClick();
        // idle lets the confirm dialog appear before it is read as the latest dialog.
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals("삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        // With one export left the list has one row and no ad row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("남길방", text(row(list, 0), R.id.kakaochat_list_item_userlist));
    }

    @Test
    public void buttonsOpenKakaoTalkHelpAndSettings() {
        MainActivity main = startMain();

        click(main.findViewById(R.id.btn_MoveToKakaotalk));
        // The test expects the not-found toast here, as no KakaoTalk app is installed under
        // Robolectric.
        assertEquals("카카오톡을 찾을 수 없습니다.", ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.btn_ShowHelp));
        HelpActivity help = next(main, HelpActivity.class);
        assertTrue(((TextView) help.findViewById(R.id.tvHelp)).getText().toString().contains("KAnalyzer/PC"));
        click(help.findViewById(R.id.menu_back));
        assertTrue(help.isFinishing());

        click(main.findViewById(R.id.menu_setting));
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertEquals("버전 1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void backOpensExitDialogWithReviewRecommendAndExit() {
        MainActivity main = startMain();
        main.onBackPressed();
        idle();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.findViewById(R.id.loading).getVisibility());

        click(exit.findViewById(R.id.dialog_btn_review));
        // getNextStartedActivity removes the intent it returns. Each read after a click therefore
        // gets the intent that click started, in order.
        Intent review = shadowOf(main.getApplication()).getNextStartedActivity();
        // The review button opens the store page of the app's own package.
        assertEquals("market://details?id=com.evvinor.kakao", review.getDataString());

        click(exit.findViewById(R.id.dialog_btn_recommend));
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        // The recommend button targets the KakaoTalk package directly, with its text in
        // EXTRA_TEXT.
        assertEquals("com.kakao.talk", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("카카오톡 채팅분석기로"));

        click(exit.findViewById(R.id.dialog_btn_exit));
        assertTrue(main.isFinishing());
    }
}
