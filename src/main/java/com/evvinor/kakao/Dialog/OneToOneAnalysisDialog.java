/*
 * Shows side-by-side reply statistics for a chat between exactly two users. onCreate strips the
 * title, sets a transparent background, inflates the layout, binds the TextViews through
 * ButterKnife and calls initView, which reads every figure from the KakaoChatAnalyzer singleton.
 * With any user count other than two it shows a toast and dismisses at once. Otherwise it writes
 * each user's first-talk count and share and two averages, plus two combined averages.
 */
package com.evvinor.kakao.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.R;

import java.util.List;
import java.util.Locale;

public class OneToOneAnalysisDialog extends AppCompatDialog {
    /**
     * The constructors only pass their arguments to AppCompatDialog; all setup waits for onCreate.
     */
    public OneToOneAnalysisDialog(Context context) {
        super(context);
    }

    public OneToOneAnalysisDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OneToOneAnalysisDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.tvUser1)
    TextView tvUser1;

    @BindView(R.id.tvUser1Count)
    TextView tvUser1Count;

    @BindView(R.id.tvUser1FirstAvg)
    TextView tvUser1FirstAvg;

    @BindView(R.id.tvUser1Avg)
    TextView tvUser1Avg;

    @BindView(R.id.tvUser2)
    TextView tvUser2;

    @BindView(R.id.tvUser2Count)
    TextView tvUser2Count;

    @BindView(R.id.tvUser2FirstAvg)
    TextView tvUser2FirstAvg;

    @BindView(R.id.tvUser2Avg)
    TextView tvUser2Avg;

    @BindView(R.id.tvFirstAvg)
    TextView tvFirstAvg;

    @BindView(R.id.tvAvg)
    TextView tvAvg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, and binding must come after
        // it so the ids can be found.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.layout_dialog_onetoone);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        KakaoChatAnalyzer kakaoChatAnalyzer = KakaoChatAnalyzer.getInstance();

        List<String> userList = kakaoChatAnalyzer.getUserList();
        // A null list, or a list of any size other than two, closes the dialog right away; the
        // rows below assume that indexes 0 and 1 exist.
        if(userList == null || userList.size() != 2) {
            Toast.makeText(getContext(), "잘못된 접근입니다.", Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            // The list order decides which user fills the first row and which fills the second.
            String user1 = userList.get(0);
            String user2 = userList.get(1);

            tvUser1.setText(user1);
            tvUser2.setText(user2);

            long firstTalkUser1 = kakaoChatAnalyzer.getUserFirstTalkCount(user1);
            long firstTalkUser2 = kakaoChatAnalyzer.getUserFirstTalkCount(user2);

            // Each user's share of first talks. Example: counts 3 and 1 give "3회(75.00%)" and
            // "1회(25.00%)"; no first talks at all give 0.00% each. Locale.KOREA keeps the decimal
            // point a dot whatever the device locale.
            long firstTalkTotal = Math.max(firstTalkUser1 + firstTalkUser2, 1);
            tvUser1Count.setText(String.format(Locale.KOREA, "%d회(%.2f%%)", firstTalkUser1, (double)firstTalkUser1 / firstTalkTotal  * 100));
            tvUser2Count.setText(String.format(Locale.KOREA, "%d회(%.2f%%)", firstTalkUser2, (double)firstTalkUser2 / firstTalkTotal * 100));

            float fAverageUser1FirstReply = kakaoChatAnalyzer.getUserFirstReplyAvg(user1);
            float fAverageUser2FirstReply = kakaoChatAnalyzer.getUserFirstReplyAvg(user2);

            // Each average is shown with one decimal and the 분 suffix, so 3.25 becomes "3.3분".
            tvUser1FirstAvg.setText(String.format(Locale.KOREA, "%.1f분", fAverageUser1FirstReply));
            tvUser2FirstAvg.setText(String.format(Locale.KOREA, "%.1f분", fAverageUser2FirstReply));

            float fAverageUser1 = kakaoChatAnalyzer.getUserReplyAvg(user1);
            float fAverageUser2 = kakaoChatAnalyzer.getUserReplyAvg(user2);

            tvUser1Avg.setText(String.format(Locale.KOREA, "%.1f분", fAverageUser1));
            tvUser2Avg.setText(String.format(Locale.KOREA, "%.1f분", fAverageUser2));

            // The two-argument overloads give one figure for the pair, shown in tvFirstAvg and
            // tvAvg instead of a per-user row.
            float fAverageFirstReply = kakaoChatAnalyzer.getUserFirstReplyAvg(user1, user2);

            tvFirstAvg.setText(String.format(Locale.KOREA, "%.1f분", fAverageFirstReply));

            float fAverage = kakaoChatAnalyzer.getUserReplyAvg(user1, user2);

            tvAvg.setText(String.format(Locale.KOREA, "%.1f분", fAverage));
        }
    }

    /**
     * Bound to btnDone through ButterKnife; it only closes the dialog.
     */
    @OnClick(R.id.btnDone)
    void onDone() {
        dismiss();
    }
}
