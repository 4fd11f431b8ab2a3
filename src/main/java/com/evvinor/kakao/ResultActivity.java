/*
 * Hosts the chat-analysis result screen: four tabs of result fragments, plus toolbar actions to go
 * back, export the analysis to an .xlsx file, or share a text summary through KakaoLink. Every
 * figure comes from the KakaoChatAnalyzer singleton. An optional userName extra switches the
 * screen from the whole chat to one user, changing the title and the second tab. Export runs in a
 * fixed order: a storage permission check, then the loading dialog is shown, then its
 * SaveOnShowListener calls onSaveToExcelReady. That schedules the workbook build and file write on
 * the main thread and dismisses the dialog when done.
 */
package com.evvinor.kakao;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Dialog.LoadingDialog;
import com.evvinor.kakao.Listener.ResultInteractionListener;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.StringUtil;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener, ResultInteractionListener {

    private static final String TAG = "ResultActivity";

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Created in onCreate and made non-cancelable, so it stays up until saveDataToExcel dismisses
     * it after a save or an IOException.
     */
    LoadingDialog loadingDialog;

    /**
     * Null or empty means results for the whole chat. Any other value selects per-user results in
     * the toolbar title and in SectionsPagerAdapter.
     */
    private String userName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("userName")) {
                userName = bundle.getString("userName");
            }
        }

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        if (StringUtil.isNullOrEmpty(userName)) {
            title.setText("분석 결과");
        } else {
            title.setText("개인별 분석 결과");
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);

        // With four pages, a limit of 3 keeps every tab's fragment alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        loadingDialog = new LoadingDialog(ResultActivity.this);
        loadingDialog.setCancelable(false);

    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Called by SaveOnShowListener once the loading dialog is showing.
     */
    final void onSaveToExcelReady() {
        saveDataToExcel();
    }


    /**
     * 버튼 클릭
     */
    @Override
    public void onClick(View view) {

        // Each toolbar id is checked in turn, and any other id does nothing.
        if (view.getId() == R.id.menu_back) {
            finish();
        } else if (view.getId() == R.id.menu_save) {

            // Granting starts the save indirectly: showLoading shows the dialog, and the dialog's
            // show listener leads to saveDataToExcel. Denial only shows a toast.
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    showLoading();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toast.makeText(ResultActivity.this, "쓰기 권한이 설정되지 않으면 채팅 기록을 저장할 수 없습니다.", Toast.LENGTH_SHORT).show();
                }
            };

            // TedPermission asks for WRITE_EXTERNAL_STORAGE and reports the result to the listener
            // above.
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("쓰기 권한이 설정되지 않으면 채팅 기록을 저장할 수 없습니다.\n\n앱을 재시작하여 쓰기 권한을 [허용]해주세요.")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();

        } else if (view.getId() == R.id.menu_share) {

            KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();

            String shareText = "";

            shareText += analyzer.getChatTitle() + "\n\n";

            Map<String, Long> map = analyzer.getMapChatCount();
            // Users are sorted by chat count, highest first, and the loop stops after five; with
            // eight users only ranks 1 to 5 are listed. Fewer than five users just gives a shorter
            // list.
            List<String> keySetList = Common.sortByValue(map, Common.ORDERBY_DESC);
            shareText += "[사용자 Top 5]\n";
            int count = 1;
            for (String user : keySetList) {
                if (count > 5) {
                    break;
                }
                shareText += count + ". " + user + "   " + map.get(user) + " 회\n";
                count++;
            }

            // Same top-five listing, here for keyword use counts.
            Map<String, Long> mapKeyword = analyzer.getMapKeyword();
            List<String> keySetListKeyword = Common.sortByValue(mapKeyword, Common.ORDERBY_DESC);
            shareText += "\n[키워드 Top 5]\n";
            count = 1;

            for (String keyword : keySetListKeyword) {
                if (count > 5) {
                    break;
                }
                shareText += count + ". " + keyword + "   " + mapKeyword.get(keyword) + " 회\n";
                count++;
            }

            // The shared message carries the text plus a button that links to this app's store
            // page: a web URL for browsers and a market URL for mobile.
            TextTemplate t = TextTemplate.newBuilder(shareText, LinkObject.newBuilder()
                    .setWebUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                    .setMobileWebUrl("market://details?id=" + getPackageName())
                    .build()
            )
                    .setButtonTitle("자세히 보기")
                    .build();

            // Both callbacks are empty, so the outcome of the send is not acted on.
            KakaoLinkService.getInstance()
                    .sendDefault(ResultActivity.this, t, new ResponseCallback<KakaoLinkResponse>() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                        }

                        @Override
                        public void onSuccess(KakaoLinkResponse result) {
                        }
                    });

        }

    }


    private void saveDataToExcel() {

        // The Handler below is created on the calling thread, which is the main thread when
        // reached through the dialog's show listener. The workbook is therefore built and written
        // on the main thread.
        Runnable runnable = () -> {

            XSSFWorkbook wb = new XSSFWorkbook();

            KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();

            //요약정보
            XSSFSheet sheet1 = wb.createSheet("Summary");
            XSSFRow row;

            int rowIndex;
            int cellIndex;


            rowIndex = 0;
            row = sheet1.createRow(rowIndex);

            cellIndex = 0;
            row.createCell(cellIndex).setCellValue("채팅방 이름");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("분석기간");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("총 채팅 횟수");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("대화자");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("키워드");

            // Total chats is the sum of every user's count; for example, counts 12 and 30 give 42.
            Long totalCount = 0L;
            for (Map.Entry<String, Long> entry : analyzer.getMapChatCount().entrySet()) {
                totalCount += entry.getValue();
            }

            // Row 1 holds the values under the row-0 headers: title, period as "start ~ end",
            // total chats, number of users and number of keywords.
            rowIndex = 1;
            row = sheet1.createRow(rowIndex);

            cellIndex = 0;
            row.createCell(cellIndex).setCellValue(analyzer.getChatTitle());

            cellIndex++;
            row.createCell(cellIndex).setCellValue(analyzer.getStrStartDate() + " ~ " + analyzer.getStrEndDate());

            cellIndex++;
            row.createCell(cellIndex).setCellValue(totalCount);

            cellIndex++;
            row.createCell(cellIndex).setCellValue(analyzer.getMapChatCount().size());

            cellIndex++;
            row.createCell(cellIndex).setCellValue(analyzer.getMapKeyword().size());


            //사용자 정보
            sheet1 = wb.createSheet("User");

            rowIndex = 0;
            row = sheet1.createRow(rowIndex);
            cellIndex = 0;

            row.createCell(cellIndex).setCellValue("대화자");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("채팅횟수");

            rowIndex = 1;
            // One row per user, starting just under the header, in the map's iteration order
            // rather than sorted.
            for (Map.Entry<String, Long> entry : analyzer.getMapChatCount().entrySet()) {

                row = sheet1.createRow(rowIndex);
                cellIndex = 0;

                row.createCell(cellIndex).setCellValue(entry.getKey());

                cellIndex++;
                row.createCell(cellIndex).setCellValue(entry.getValue());

                rowIndex++;

            }

            //키워드 정보
            sheet1 = wb.createSheet("Keyword");

            rowIndex = 0;
            row = sheet1.createRow(rowIndex);
            cellIndex = 0;

            row.createCell(cellIndex).setCellValue("키워드");

            cellIndex++;
            row.createCell(cellIndex).setCellValue("사용횟수");

            rowIndex = 1;
            // Same layout as the user sheet, here for keywords and their counts.
            for (Map.Entry<String, Long> entry : analyzer.getMapKeyword().entrySet()) {

                row = sheet1.createRow(rowIndex);
                cellIndex = 0;

                row.createCell(cellIndex).setCellValue(entry.getKey());

                cellIndex++;
                row.createCell(cellIndex).setCellValue(entry.getValue());

                rowIndex++;

            }


            //시간대
            sheet1 = wb.createSheet("TimeZone");

            rowIndex = 0;
            row = sheet1.createRow(rowIndex);

            // Row 0 holds hours 0 to 23 as column headers, and row 1 holds the count per hour from
            // index i of getMapChatTime, which must have at least 24 entries.
            for (int i = 0; i < 24; i++) {
                row.createCell(i).setCellValue(i);
            }

            row = sheet1.createRow(1);
            Integer[] mapChatTime = analyzer.getMapChatTime();

            for (int i = 0; i < 24; i++) {
                row.createCell(i).setCellValue(mapChatTime[i]);
            }

            try {

                //파일명
                String fileName = String.valueOf(analyzer.getChatTitle()).replaceAll("[/\\\\]", "_") + "_" + Common.getCurrentDateTime("yyyyMMdd_HHmmss") + ".xlsx";
                String root = Environment.getExternalStorageDirectory().toString() + "/KAnalyzer";
                String fullPath = root + "/" + fileName;

                File file = new File(root);
                // If something that is not a directory sits at the KAnalyzer path, it is deleted
                // and a directory is made in its place.
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                    file.mkdirs();
                } else if (!file.exists()) {
                    file.mkdirs();
                }

                File outFile = new File(file, fileName);
                // Resolves the target path and requires its parent to be the KAnalyzer directory
                // itself. Any other result throws IOException, which the catch below reports like
                // a write failure.
                File outParent = outFile.getCanonicalFile().getParentFile();
                if (outParent == null || !outParent.equals(file.getCanonicalFile())) {
                    throw new IOException("Invalid file name: " + fileName);
                }

                // try-with-resources closes the stream even when write throws.
                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    wb.write(fos);
                }

                // Dismissed on both the success and the failure path, since the dialog cannot be
                // cancelled by the user.
                loadingDialog.dismiss();

                Toast.makeText(ResultActivity.this, "파일이 저장되었습니다.\n" + fullPath , Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                loadingDialog.dismiss();
                Toast.makeText(ResultActivity.this, "파일 작성에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                Log.d(TAG, e.toString());
            }


        };

        Handler handler = new Handler();
        // The export starts 500 ms after this call, once the dialog that triggered it is already
        // on screen.
        handler.postDelayed(runnable, 500);

    }



    private void showLoading() {
        runOnUiThread(() -> {
            // The listener is set before show, so the export starts only once the dialog is
            // actually displayed.
            loadingDialog.setOnShowListener(new SaveOnShowListener(ResultActivity.this));
            loadingDialog.show();
        });
    }

    private void hideLoading() {
        runOnUiThread(() -> loadingDialog.dismiss());
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 1 depends on userName: the whole-chat user list when it is empty, and that
            // user's messages otherwise. Positions 0 and 2 pass userName on, and any position
            // above 2 yields the time-slot fragment.
            switch (position) {
                case 0: // 분석개요
                    return ResultSummaryFragment.newInstance(userName);
                case 1: // 사용자 or 메세지
                    if (StringUtil.isNullOrEmpty(userName)) {
                        return ResultUserFragment.newInstance();
                    } else {
                        return ResultMessageFragment.newInstance(userName);
                    }
                case 2: // 키워드
                    return ResultKeywordFragment.newInstance(userName);
                default: //시간대역
                    return ResultTimeslotFragment.newInstance();
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order and userName rule as getItem.
            switch (position) {
                case 0:
                    return "분석 개요";
                case 1:
                    if (StringUtil.isNullOrEmpty(userName)) {
                        return "사용자";
                    } else {
                        return "메세지";
                    }
                case 2:
                    return "키워드";
                case 3:
                    return "시간대역";
            }
            return "";
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle.
            return 4;
        }
    }
}
