/*
 * Shows a dialog for choosing the date range of an exported chat file before analysis, then hands
 * that range to HomeFragment.startAnalyze. On create it binds the views and posts a scan of the
 * file on the main looper. One pass finds the first dated line and a second pass through
 * ReverseLineInputStream finds the end line; both dates are rewritten as yyyy-MM-dd into the two
 * date buttons, and the date row is hidden if either date is missing. Those file dates stay in
 * strStartDate and strEndDate as limits for the date pickers. As an AnalyzerEventListener, it
 * switches to a waiting view with an elapsed-time counter on onStart and stops the counter on
 * onComplete or onError.
 */
package com.evvinor.kakao.Dialog;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.DTO.KakaotalkChatInfo;
import com.evvinor.kakao.HomeFragment;
import com.evvinor.kakao.Listener.AnalyzerEventListener;
import com.evvinor.kakao.R;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.ReverseLineInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartAnalysisDialog extends AppCompatDialog implements AnalyzerEventListener {
    private final static String TAG = "StartAnalysisDialog";

    @BindView(R.id.dialog_title)
    protected TextView tvTitle;
    @BindView(R.id.dialog_tv_period)
    protected TextView tvPeriod;
    @BindView(R.id.dialog_btn_start)
    protected TextView btnStart;
    @BindView(R.id.dialog_btn_cancel)
    protected TextView btnCancel;

    @BindView(R.id.layout_date)
    protected LinearLayoutCompat layoutDate;
    @BindView(R.id.edit_start_date)
    protected TextView btnStartDate;
    @BindView(R.id.edit_end_date)
    protected TextView btnEndDate;

    @BindView(R.id.dialog_timer)
    protected TextView tvTimer;

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.progressBar_date)
    protected ProgressBar progressBarDate;

    private HomeFragment fragment;
    private int iPosition;
    private String title;
    /**
     * After a successful scan these hold the file's first and last dates as yyyy-MM-dd; otherwise
     * they stay empty. The pickers check picked dates against these values, not against the
     * buttons' current text.
     */
    private String strStartDate;
    private String strEndDate;
    private String filePath;
    /**
     * Compared with KakaotalkChatInfo.TYPE_PC in onCreate to choose which scan runs.
     */
    private int iType;

    /**
     * Started in onStart and null until then, which is why onComplete and onError check it before
     * cancelling.
     */
    private CountDownTimer mCount;

    /**
     * position is only handed back to fragment.startAnalyze. filePath is read to prefill the
     * dates. TYPE_PC selects the separator-line format.
     */
    public StartAnalysisDialog(HomeFragment fragment, int position, String strTitle, String filePath, int iType) {
        super(fragment.getActivity());

        this.fragment = fragment;
        this.iPosition = position;
        this.title = strTitle;
        this.filePath = filePath;
        this.iType = iType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, because a window rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.layout_dialog_analyse);

        // Binding has to follow setContentView so the annotated fields find their views; both
        // scans write to those fields.
        ButterKnife.bind(this);

        tvTitle.setText(title);

        // chat exported from the PC client
        if(iType == KakaotalkChatInfo.TYPE_PC)
            setSearchDate_PC();
        else
            setSearchDate();
    }

    private void setSearchDate() {
        // Posting defers the scan until after onCreate returns, but the file is still read on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Reset first so that a scan finding nothing leaves both blank, which sends it to the
            // branch that hides the date row.
            strStartDate = "";
            strEndDate = "";

            try {
                File file = new File(filePath);

                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                String strLine = br.readLine();
                // Together with the read at the top of the loop, this means the file's first two
                // lines are read but never tested.
                strLine = br.readLine();

                // 첫 날짜 추출.
                String patterns = "^[\\d]{4}년 [\\d]{1,2}월 [\\d]{1,2}일 오[전|후] [\\d]{1,2}:[\\d]{1,2},";
                // Matches lines that open with a full date, a morning or afternoon marker,
                // hour:minute and a comma. lookingAt requires the match only at the start of the
                // line, not across the whole line.
                Pattern pattern = Pattern.compile(patterns);
                while (strLine != null) {
                    strLine = br.readLine();

                    // The cheap contains checks reject lines lacking the ", " and " : " separators
                    // before the regex runs.
                    if(strLine != null && strLine.contains(", ") && strLine.contains(" : ")) {
                        Matcher ma = pattern.matcher(strLine);
                        if(ma.lookingAt()) {
                            strStartDate = strLine;
                            break;
                        }
                    }
                }

                br.close();

                // Second pass: the first line yielded by ReverseLineInputStream that passes the
                // same tests becomes the end date.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(new ReverseLineInputStream(file)));

                // 끝 날짜 추출.
                strLine = bReader.readLine();
                while (strLine != null) {
                    if(strLine.contains(", ") && strLine.contains(" : ")) {
                        Matcher ma = pattern.matcher(strLine);
                        if(ma.lookingAt()) {
                            strEndDate = strLine;
                            break;
                        }
                    }

                    strLine = bReader.readLine();
                }
                bReader.close();

                if(strStartDate.length() > 0 && strEndDate.length() > 0) {
                    // extractPattern with the same regex cuts each kept line down to its leading
                    // date-and-time prefix.
                    strStartDate = Common.extractPattern(strStartDate, "^[\\d]{4}년 [\\d]{1,2}월 [\\d]{1,2}일 오[전|후] [\\d]{1,2}:[\\d]{1,2},");
                    strEndDate = Common.extractPattern(strEndDate, "^[\\d]{4}년 [\\d]{1,2}월 [\\d]{1,2}일 오[전|후] [\\d]{1,2}:[\\d]{1,2},");

                    String patternsDate = "yyyy년 M월 d일";
                    SimpleDateFormat inputSDF = new SimpleDateFormat(patternsDate, Locale.KOREA);

                    patternsDate = "yyyy-MM-dd";
                    SimpleDateFormat outputSDF = new SimpleDateFormat(patternsDate, Locale.KOREA);

                    // DateFormat.parse(String) need not consume the whole text, so only the
                    // leading year, month and day are read and the time after them is ignored. A
                    // prefix that does not fit the pattern throws ParseException into the catch.
                    Date date = inputSDF.parse(strStartDate);
                    strStartDate = outputSDF.format(date);

                    date = inputSDF.parse(strEndDate);
                    strEndDate = outputSDF.format(date);

                    progressBarDate.setVisibility(View.GONE);
                    btnStartDate.setVisibility(View.VISIBLE);
                    btnEndDate.setVisibility(View.VISIBLE);
                    btnStartDate.setText(strStartDate);
                    btnEndDate.setText(strEndDate);
                } else {
                    layoutDate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure, such as a missing file or an unparsable date, hides the whole date
                // row instead of showing partial dates.
                Log.e(TAG, e.getLocalizedMessage());
                layoutDate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same flow as setSearchDate, except that a date line is a separator that starts
     * and ends with fifteen dashes, found without regex or contains checks.
     */
    private void setSearchDate_PC() {
        new Handler(Looper.getMainLooper()).post(() -> {
            strStartDate = "";
            strEndDate = "";

            try {
                File file = new File(filePath);

                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                String strLine = br.readLine();
                strLine = br.readLine();

                // 첫 날짜 추출.
                while (strLine != null) {
                    strLine = br.readLine();

                    if(strLine != null && strLine.startsWith("---------------") && strLine.endsWith("---------------")) {
                        strStartDate = strLine;
                        break;
                    }
                }

                br.close();

                BufferedReader bReader = new BufferedReader(new InputStreamReader(new ReverseLineInputStream(file)));

                // 끝 날짜 추출.
                strLine = bReader.readLine();
                while (strLine != null) {
                    if(strLine.startsWith("---------------") && strLine.endsWith("---------------")) {
                        strEndDate = strLine;
                        break;
                    }

                    strLine = bReader.readLine();
                }
                bReader.close();

                if(strStartDate.length() > 0 && strEndDate.length() > 0) {
                    // Splitting on single spaces and rejoining tokens 1 to 3 yields text for the
                    // yyyy년 M월 d일 pattern below. A separator with fewer than four tokens throws
                    // and lands in the catch.
                    String tmp[] = strStartDate.split(" ");
                    strStartDate = tmp[1] + " " + tmp[2] + " " + tmp[3];

                    tmp = strEndDate.split(" ");
                    strEndDate = tmp[1] + " " + tmp[2] + " " + tmp[3];

                    String patternsDate = "yyyy년 M월 d일";
                    SimpleDateFormat inputSDF = new SimpleDateFormat(patternsDate, Locale.KOREA);

                    patternsDate = "yyyy-MM-dd";
                    SimpleDateFormat outputSDF = new SimpleDateFormat(patternsDate, Locale.KOREA);

                    Date date = inputSDF.parse(strStartDate);
                    strStartDate = outputSDF.format(date);

                    date = inputSDF.parse(strEndDate);
                    strEndDate = outputSDF.format(date);

                    progressBarDate.setVisibility(View.GONE);
                    btnStartDate.setVisibility(View.VISIBLE);
                    btnEndDate.setVisibility(View.VISIBLE);
                    btnStartDate.setText(strStartDate);
                    btnEndDate.setText(strEndDate);
                } else {
                    layoutDate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                layoutDate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @OnClick(R.id.dialog_btn_start)
    public void startAnalysis() {
        // Passes whatever text the two date buttons hold: the scanned dates, the user's picks, or
        // the layout's own text if the scan found nothing.
        fragment.startAnalyze(iPosition, btnStartDate.getText().toString(), btnEndDate.getText().toString());
    }

    @OnClick(R.id.dialog_btn_cancel)
    public void cancelAnalysis() {
        this.dismiss();
    }

    @Override
    public void onStart(int totalSize) {
        // From here on the dialog cannot be cancelled, so back presses or outside taps cannot
        // dismiss it while analysis runs. The start and cancel buttons and the date row are hidden
        // as well.
        this.setCancelable(false);
        tvTitle.setText("잠시만 기다려주세요.");
        tvPeriod.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        tvTimer.setVisibility(View.VISIBLE);
        layoutDate.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Runs for ten minutes with one-second ticks, and each tick shows the elapsed time. For
        // example, 535000 ms left gives a Date of 65000 ms, which is printed through the mm:ss
        // pattern.
        mCount = new CountDownTimer(10 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                tvTimer.setText(sdf.format(new Date(10 * 60 * 1000 - millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // Ticks end after ten minutes, so the counter is replaced with fixed text.
                tvTimer.setText("10분 이상 경과");
            }
        }.start();
    }

    @Override
    public void onProgress(int iProgress) {

    }

    @Override
    public void onComplete() {
        if (mCount != null) {
            // Only stops the ticks; the dialog itself is not dismissed here.
            mCount.cancel();
        }
    }

    @Override
    public void onError(Exception e) {
        if (mCount != null) {
            mCount.cancel();
        }
    }

    @OnClick(R.id.edit_start_date)
    public void setStartDate() {
        try {
            // Expects the button text as yyyy-MM-dd. Text in any other shape throws, and the error
            // toast appears instead of a picker.
            String tmp[] = btnStartDate.getText().toString().split("-");
            int year = Integer.parseInt(tmp[0]);
            // DatePickerDialog counts months from 0, so 1 is subtracted here and added back in
            // onDateSet.
            int month = Integer.parseInt(tmp[1]) - 1;
            int day = Integer.parseInt(tmp[2]);

            DatePickerDialog dlg = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                    pickedMonth++;
                    // Zero-padding keeps the yyyy-MM-dd shape, so month 3 becomes "03" while 11
                    // stays "11".
                    String strMonth = pickedMonth >= 10 ? pickedMonth + "" : "0" + pickedMonth;
                    String strDay = pickedDay >= 10 ? pickedDay + "" : "0" + pickedDay;
                    // Common.isDateBefore checks the built string against strStartDate. A date
                    // before the file's first date gets a toast and leaves the button unchanged.
                    String strDate = pickedYear + "-" + strMonth + "-" + strDay;

                    // 대화 첫 시작일자보다 이전일 수 없다.
                    if(Common.isDateBefore(strDate, strStartDate))
                        Toast.makeText(getContext(), "대화 첫 시작일자보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    else
                        btnStartDate.setText(strDate);
                }
            }, year, month, day);

            dlg.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "오류가 발생하였습니다. 잘못된 시작일자입니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.edit_end_date)
    public void setEndDate() {
        try {
            // Mirrors setStartDate, except the limit is strEndDate, checked through
            // Common.isDateAfter, and a later date is refused with a toast.
            String tmp[] = btnEndDate.getText().toString().split("-");
            int year = Integer.parseInt(tmp[0]);
            int month = Integer.parseInt(tmp[1]) - 1;
            int day = Integer.parseInt(tmp[2]);

            DatePickerDialog dlg = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                    pickedMonth++;
                    String strMonth = pickedMonth >= 10 ? pickedMonth + "" : "0" + pickedMonth;
                    String strDay = pickedDay >= 10 ? pickedDay + "" : "0" + pickedDay;
                    // Uses the same zero-padded yyyy-MM-dd form as strEndDate so that both strings
                    // can be compared directly.
                    String strDate = pickedYear + "-" + strMonth + "-" + strDay;

                    // 대화 종료일자보다 이후일 수 없다.
                    if(Common.isDateAfter(strDate, strEndDate))
                        Toast.makeText(getContext(), "대화 종료일자보다 이후일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    else
                        btnEndDate.setText(strDate);
                }
            }, year, month, day);

            dlg.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "오류가 발생하였습니다. 잘못된 종료일자입니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
