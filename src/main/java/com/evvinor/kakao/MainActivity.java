/*
 * Hosts three tab pages (home, open chat, popular videos) in a ViewPager linked to a TabLayout. At
 * start it asks for storage read and write permission. It shows or hides one shared loading
 * spinner whenever a page calls onLoading. The pager adapter builds each page on demand, and the
 * tab titles come from a matching position switch, so getItem, getPageTitle and getCount must
 * change together. Back opens ExitDialog instead of leaving at once.
 */
package com.evvinor.kakao;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvinor.kakao.Dialog.ExitDialog;
import com.evvinor.kakao.Dialog.LoadingDialog;
import com.evvinor.kakao.Listener.FragmentInteractionListener;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

/**
 * The start: the home, open-chat and popular-video pages under tabs.
 */
public class MainActivity extends AppCompatActivity implements FragmentInteractionListener {

    /**
     * Created once in onCreate and reused for every load, so onLoading must not run before
     * onCreate.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadingDialog = new LoadingDialog(this);

        ViewPager viewPager = findViewById(R.id.container);
        // This adapter form hands setUserVisibleHint to the pages, which the two list pages wait
        // for before they load.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 and 1 gets the popular page; getCount keeps positions
                // at 0 to 2.
                switch (position) {
                    case 0:
                        return HomeFragment.newInstance();
                    case 1:
                        return OpenChatFragment.newInstance();
                    default:
                        return PopularFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Must match the cases in getItem and getPageTitle.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "홈";
                    case 1:
                        return "오픈채팅";
                    default:
                        return "인기 동영상";
                }
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Takes the tab labels from getPageTitle and keeps the selected tab in step with swipes.
        tabs.setupWithViewPager(viewPager);

        // Runs in onCreate, so the check repeats whenever the activity is created again.
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    // HomeFragment reads the exports whenever it resumes, as it does after the
                    // permission prompt; refused, it reads nothing and the denied message shows.
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("저장소 권한이 없으면 카카오톡 대화 파일을 읽을 수 없습니다.\n\n[설정] > [권한]에서 저장소 권한을 허용해주세요.")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onLoading(boolean isLoading) {
        // true shows the spinner and false dismisses it; pages call it in pairs around their
        // waits.
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving goes through
        // ExitDialog.
        new ExitDialog(this).show();
    }
}
