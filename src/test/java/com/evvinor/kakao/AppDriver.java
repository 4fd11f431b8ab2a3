/*
 * Writes chat export files into Robolectric's external storage and drives the app as a user would.
 * It can start MainActivity, tap a home-list row, start the analysis from the dialog that row
 * opens, and build whatever activity is started next. Each step that posts UI work is followed by
 * idle(), which runs the tasks queued on the main looper, so callers see a settled screen.
 * waitUntil adds a polling loop for work that finishes on other threads. HomeListDemo copies its
 * files and calls grantStorage before it calls startMain.
 */
package com.evvinor.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Dialog.StartAnalysisDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Makes chat exports under the external storage and drives the app from MainActivity as a user
 * would.
 */
final class AppDriver {
    private AppDriver() {
    }

    /** A mobile export: KakaoTalk/Chats/room/KakaoTalkChats.txt (dual: under DualApp/). */
    static File mobileExport(boolean dual, String room, String saved, String... lines) throws Exception {
        // With dual set, the usual chats path gains a DualApp/ prefix. The room name doubles as
        // the folder name and as the file's first line.
        return write((dual ? "DualApp/" : "") + "KakaoTalk/Chats/" + room + "/KakaoTalkChats.txt",
                room, "저장한 날짜 : " + saved, lines);
    }

    /** A PC export: KAnalyzer/PC/name.txt, saved as "yyyy-MM-dd HH:mm". */
    static File pcExport(String name, String saved, String... lines) throws Exception {
        return write("KAnalyzer/PC/" + name + ".txt", name, "저장한 날짜 : " + saved, lines);
    }

    /**
     * Builds the file as the title line, the saved-date line and one blank line, followed by the
     * caller's lines. Files.write without options creates the file or truncates it, so writing the
     * same path twice keeps only the second content.
     */
    private static File write(String path, String title, String saved, String... lines) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Fresh storage has none of the nested folders, and without them Files.write would throw
        // NoSuchFileException.
        file.getParentFile().mkdirs();
        List<String> all = new ArrayList<>(Arrays.asList(title, saved, ""));
        all.addAll(Arrays.asList(lines));
        Files.write(file.toPath(), all, StandardCharsets.UTF_8);
        return file;
    }

    static void grantStorage() {
        // Grants both the read and the write storage permission on the shadow application, so the
        // app's permission checks see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static MainActivity startMain() {
        // setup() takes the activity through create, start and resume. idle() then runs whatever
        // those callbacks posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static RecyclerView homeList(Activity main) {
        return main.findViewById(R.id.list_KakaoChat);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static View row(RecyclerView list, int position) {
        // Forces a 720 by 20000 pixel measure and layout so the RecyclerView binds view holders
        // for many positions. Without a layout, findViewHolderForAdapterPosition returns null and
        // .itemView throws a NullPointerException. The same happens for a position that falls
        // beyond 20000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the home row, waits for its dates, starts the analysis and opens the results. */
    static StartAnalysisDialog openDialog(MainActivity main, int position) {
        click(row(homeList(main), position));
        // The cast assumes the row click's newest dialog is a StartAnalysisDialog; any other
        // dialog type throws ClassCastException.
        StartAnalysisDialog dialog = (StartAnalysisDialog) ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    static ResultActivity analyse(MainActivity main, int position) {
        StartAnalysisDialog dialog = openDialog(main, position);
        click(dialog.findViewById(R.id.dialog_btn_start));
        // The analysis runs off the main thread, so the started activity has to be polled for
        // instead of read once.
        return waitForActivity(main, ResultActivity.class);
    }

    /** Waits for the activity that from starts next and creates it from that intent. */
    static <T extends Activity> T waitForActivity(Activity from, Class<T> type) {
        // The lambda can only capture an effectively final local, hence the one-slot array.
        // getNextStartedActivity consumes the intent it returns, so the polled intent must be kept
        // rather than asked for again.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0], type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        // Unlike waitForActivity, this checks only once. If nothing was started, open receives
        // null and throws a NullPointerException.
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails with a clear assertion when the intent targets a different activity, before
        // anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets background work (analysis, server calls) finish, running the main looper meanwhile. */
    static void waitUntil(BooleanSupplier done) {
        // Gives a 15-second deadline. The condition is tested before any sleep, so an already-true
        // condition returns at once without idling. fail throws an AssertionError, which ends the
        // loop.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrows the interrupt as unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
            // Running the main looper on each pass lets callbacks that background threads posted
            // to it actually run.
            idle();
        }
    }
}
