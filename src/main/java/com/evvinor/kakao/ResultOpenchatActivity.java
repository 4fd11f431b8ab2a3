/*
 * Shows a chat's analysis results in a two-tab pager and handles the back, save and share clicks.
 * All figures come from the KakaoChatAnalyzer singleton, which must already hold an analysed chat
 * when this screen opens. Share turns its user and keyword counts into a top-five text message
 * sent through the KakaoLink SDK. Save first asks for write permission, and only once it is
 * granted copies the same counts into a four-sheet .xls workbook under the external storage
 * directory. The inner SectionsPagerAdapter supplies the two pages.
 */
package com.evvinor.kakao;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.evvinor.kakao.Listener.ResultInteractionListener;
import com.evvinor.kakao.Util.Common;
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
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ResultOpenchatActivity extends AppCompatActivity implements View.OnClickListener, ResultInteractionListener {
    private static final String TAG = ResultOpenchatActivity.class.getSimpleName();

    /**
     * Created once in onCreate and bound to mViewPager; it decides which fragment each tab shows.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText("개인별 분석 결과");

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild their views.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mTabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from SectionsPagerAdapter.getPageTitle. The
        // listener below also moves the pager to the selected tab's position.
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
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id other than the three checked here does
        // nothing.
        if (v.getId() == R.id.menu_back) {
            finish();

        } else if (v.getId() == R.id.menu_save) {
            // saveDataToExcel runs only from onPermissionGranted, so the workbook is never built
            // or written without the write permission.
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    saveDataToExcel();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toast.makeText(ResultOpenchatActivity.this, "쓰기 권한이 설정되지 않으면 채팅 기록을 저장할 수 없습니다.", Toast.LENGTH_SHORT).show();
                }

            };
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("쓰기 권한이 설정되지 않으면 채팅 기록을 저장할 수 없습니다.\n\n앱을 재시작하여 쓰기 권한을 [허용]해주세요.")
                    .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();

        } else if (v.getId() == R.id.menu_share) {
            // The message is the chat title, then up to five users and up to five keywords, each
            // ranked by count from highest to lowest.
            KakaoChatAnalyzer kakaoChatAnalyzer = KakaoChatAnalyzer.getInstance();
            String content = kakaoChatAnalyzer.getChatTitle() + "\n\n";
            Map<String, Long> mapChatCount = kakaoChatAnalyzer.getMapChatCount();
            // Common.sortByValue yields the map's keys, which are iterated in ORDERBY_DESC order.
            // The count for each key is then read back from the original map.
            Iterator<String> iteratorChatCount = Common.sortByValue(mapChatCount, Common.ORDERBY_DESC).iterator();
            int nIndex = 1;
            content += "[사용자 Top 5]\n";
            while (iteratorChatCount.hasNext() && nIndex <= 5) {
                String strUser = iteratorChatCount.next();
                content += nIndex++ + ". " + strUser + "   " + mapChatCount.get(strUser) + " 회\n";
            }
            Map<String, Long> mapKeyword = kakaoChatAnalyzer.getMapKeyword();
            Iterator<String> iteratorKeyword = Common.sortByValue(mapKeyword, Common.ORDERBY_DESC).iterator();
            nIndex = 1;
            content += "\n[키워드 Top 5]\n";
            while (iteratorKeyword.hasNext() && nIndex <= 5) {
                String strKeyword = iteratorKeyword.next();
                content += nIndex++ + ". " + strKeyword + "   " + mapKeyword.get(strKeyword) + " 회\n";
            }
            // The button link is built from this app's package name: a web store URL for the web
            // link and a market: URI for the mobile web link.
            TextTemplate params = TextTemplate.newBuilder(
                    content,
                    LinkObject.newBuilder()
                            .setWebUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                            .setMobileWebUrl("market://details?id=" + getPackageName())
                            .build())
                    .setButtonTitle("자세히 보기")
                    .build();

            // Both callbacks are empty, so the send result does not change anything on screen.
            KakaoLinkService.getInstance().sendDefault(this, params, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {
                }
            });
        }
    }

    /**
     * Builds the workbook entirely in memory first. It is then written in one call to a
     * timestamped file, so each save creates a new file rather than overwriting an earlier one.
     */
    private void saveDataToExcel() {
        HSSFWorkbook workbook = new HSSFWorkbook();

        KakaoChatAnalyzer kakaoChatAnalyzer = KakaoChatAnalyzer.getInstance();

        HSSFSheet sheetSummary = workbook.createSheet("Summary");
        HSSFRow rowHeader = sheetSummary.createRow(0);

        rowHeader.createCell(0).setCellValue("채팅방 이름");
        rowHeader.createCell(1).setCellValue("분석기간");
        rowHeader.createCell(2).setCellValue("총 채팅 횟수");
        rowHeader.createCell(3).setCellValue("대화자");
        rowHeader.createCell(4).setCellValue("키워드");

        // The total chat count is the sum of all per-user counts. For example, {A=3, B=5} gives 8,
        // and the user count written below for it is the map size, 2.
        Long countChat = 0L;
        Map<String, Long> mapUserChat = kakaoChatAnalyzer.getMapChatCount();
        for (Map.Entry<String, Long> entry : mapUserChat.entrySet()) {
            countChat += entry.getValue();
        }

        HSSFRow rowVal1 = sheetSummary.createRow(1);
        rowVal1.createCell(0).setCellValue(kakaoChatAnalyzer.getChatTitle());
        rowVal1.createCell(1).setCellValue(kakaoChatAnalyzer.getStrStartDate() + " ~ " + kakaoChatAnalyzer.getStrEndDate());
        rowVal1.createCell(2).setCellValue(countChat);
        rowVal1.createCell(3).setCellValue(kakaoChatAnalyzer.getMapChatCount().size());
        rowVal1.createCell(4).setCellValue(kakaoChatAnalyzer.getMapKeyword().size());

        HSSFSheet sheetUser = workbook.createSheet("User");
        HSSFRow rowHeaderUser = sheetUser.createRow(0);

        rowHeaderUser.createCell(0).setCellValue("대화자");
        rowHeaderUser.createCell(1).setCellValue("채팅횟수");

        int iRowUser = 1;
        // User rows start at row 1, under the header, and follow the map's own iteration order,
        // not sorted by count.
        for (Map.Entry<String, Long> entry : kakaoChatAnalyzer.getMapChatCount().entrySet()) {
            HSSFRow rowValue = sheetUser.createRow(iRowUser++);
            rowValue.createCell(0).setCellValue(entry.getKey());
            rowValue.createCell(1).setCellValue(entry.getValue());
        }

        HSSFSheet sheetKeyword = workbook.createSheet("Keyword");
        HSSFRow rowHeaderKeyword = sheetKeyword.createRow(0);

        rowHeaderKeyword.createCell(0).setCellValue("키워드");
        rowHeaderKeyword.createCell(1).setCellValue("사용횟수");

        int iRowKeyword = 1;
        Map<String, Long> mapKeyword = kakaoChatAnalyzer.getMapKeyword();
        for (Map.Entry<String, Long> entry : mapKeyword.entrySet()) {
            HSSFRow rowValue = sheetKeyword.createRow(iRowKeyword++);
            rowValue.createCell(0).setCellValue(entry.getKey());
            rowValue.createCell(1).setCellValue(entry.getValue());
        }

        HSSFSheet sheetTime = workbook.createSheet("TimeZone");
        HSSFRow rowHeaderTime = sheetTime.createRow(0);

        // Row 0 holds the hour labels 0 to 23. Row 1 holds the count for the same hour in the same
        // column.
        for (int iHourIndex = 0; iHourIndex < 24; iHourIndex++) {
            rowHeaderTime.createCell(iHourIndex).setCellValue(iHourIndex);
        }

        HSSFRow rowValueTime = sheetTime.createRow(1);
        // The array must have at least 24 elements, and each must be non-null, because each
        // element is unboxed into setCellValue.
        Integer[] nHourValues = kakaoChatAnalyzer.getMapChatTime();

        for (int iHourIndex = 0; iHourIndex < 24; iHourIndex++) {
            rowValueTime.createCell(iHourIndex).setCellValue(nHourValues[iHourIndex]);
        }

        try {
            String strDateTime = Common.getCurrentDateTime("yyyyMMdd_HHmmss");
            // String.valueOf turns a null title into "null". Slashes and backslashes become
            // underscores so the title cannot add path segments; for example, a title "a/b"
            // becomes "a_b_<timestamp>.xls".
            String strFileName = String.valueOf(kakaoChatAnalyzer.getChatTitle()).replaceAll("[/\\\\]", "_") + "_" + strDateTime + ".xls";
            String strPath = Environment.getExternalStorageDirectory().toString() + "/KAnalyzer";
            String strFullPath = strPath + "/" + strFileName;

            File dirStore = new File(strPath);
            // If a plain file already occupies the folder path, it is deleted so the folder can be
            // created. The mkdirs result is not checked; if the folder still is missing, opening
            // the stream fails with an IOException that is caught below.
            if (dirStore.exists() && !dirStore.isDirectory()) {
                dirStore.delete();
                dirStore.mkdirs();

            } else if (!dirStore.exists()) {
                dirStore.mkdirs();
            }

            // The stream is closed whether or not the write succeeds.
            try (FileOutputStream out = new FileOutputStream(strFullPath)) {
                workbook.write(out);
            }

            Toast.makeText(this, "파일이 저장되었습니다.\n" + strFullPath, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // Only the failure toast reaches the user. The exception text goes to the debug log.
            Toast.makeText(this, "파일 작성에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Non-static inner adapter that maps tab positions to fragments. getCount and getPageTitle
     * must stay in step with the cases in getItem.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ResultOpenRecentFragment.newInstance();
                case 1:
                    return ResultOpenTimeslotFragment.newInstance();
                // An out-of-range position falls back to the first page's fragment rather than
                // returning null, which the @NonNull contract forbids.
                default:
                    return ResultOpenRecentFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return "최근채팅";
                case 1: return "기간별채팅";
                // Positions other than 0 and 1 get an empty label.
                default: return "";
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
