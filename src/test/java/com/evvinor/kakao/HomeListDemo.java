/*
 * Runs as a JUnit method but serves as a manual demo. It starts StandInServer on port 8765 with no
 * admins and copies a folder tree into Robolectric's external storage. It then grants storage,
 * starts MainActivity and prints one line per home-list row. The finally block stops the server
 * whether or not any step throws.
 */
package com.evvinor.kakao;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/**
 * The README's start command, playing the host's part (not a test; surefire runs it only when
 * named): starts the backend stand-in on this machine, lays the folder given as -Dchats (shaped
 * like the phone's storage) into the storage, starts MainActivity and prints the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListDemo {
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(8765, List.of());
        try {
            // Without -Dchats, the relative path examples/storage is resolved against the working
            // directory.
            Path from = Paths.get(System.getProperty("chats", "examples/storage"));
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // Files.walk yields the root first and each folder before its contents, so
                // createDirectories runs before files are copied into it. The root itself
                // relativizes to an empty path, which maps to the storage directory. Files.copy
                // without options throws FileAlreadyExistsException if a target already exists.
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target);
                    }
                }
            }
            AppDriver.grantStorage();
            MainActivity main = AppDriver.startMain();
            RecyclerView list = AppDriver.homeList(main);
            // A missing adapter is treated as the empty state, and only the empty-state text is
            // printed.
            if (list.getAdapter() == null) {
                System.out.println(((TextView) main.findViewById(R.id.tvEmpty)).getText());
                return;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = AppDriver.row(list, i);
                TextView title = row.findViewById(R.id.kakaochat_list_item_userlist);
                // A row without the title view gets a fixed label instead of a title and date.
                if (title == null) {
                    System.out.println((i + 1) + ". [광고]");
                    continue;
                }
                StringBuilder line = new StringBuilder((i + 1) + ". " + title.getText() + " | "
                        + ((TextView) row.findViewById(R.id.kakaochat_list_item_date)).getText());
                // Appends the text of each of the three badges that is visible, each in brackets.
                for (int badge : new int[] {R.id.icon_new, R.id.icon_dualmessenger, R.id.icon_pc}) {
                    TextView view = row.findViewById(badge);
                    if (view.getVisibility() == View.VISIBLE) {
                        line.append(" [").append(view.getText()).append("]");
                    }
                }
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }
}
