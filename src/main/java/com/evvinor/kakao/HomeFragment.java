/*
 * Lists the KakaoTalk chat exports found on external storage, newest first, with a banner ad after
 * each run of nine chats, and starts an analysis of the chat the user picks. Every onResume
 * rescans the storage folders through showKakaoChatList, rebuilds listKakaochat and hands it to a
 * new adapter. A tap opens a StartAnalysisDialog for that row. startAnalyze then reads the row's
 * file path and type from the same list and runs the singleton analyzer. The analyzer's onComplete
 * and onError callbacks either open the result screen or report the failure, and both close the
 * dialog. A long press deletes the export after a confirmation and then rescans.
 */
package com.evvinor.kakao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Adapter.KakaoChatListAdapter;
import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.DTO.KakaotalkChatInfo;
import com.evvinor.kakao.Dialog.StartAnalysisDialog;
import com.evvinor.kakao.Listener.AnalyzerEventListener;
import com.evvinor.kakao.Listener.FragmentInteractionListener;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.Listener.RecyclerLongClickListener;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.CustomDividerItemDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class HomeFragment extends Fragment implements View.OnClickListener, AnalyzerEventListener {
    private FragmentInteractionListener mListener;

    private TextView tvEmpty = null;
    private RecyclerView.LayoutManager mRecycleLayoutManager = null;
    /**
     * Holds KakaotalkChatInfo rows with AdView items mixed in at indices 9, 19, 29 and so on. The
     * adapter, both click listeners, startAnalyze and loadBannerAd all index into this one list,
     * so a position coming from the adapter refers to this list as it was last built.
     */
    private ArrayList<Object> listKakaochat = null;
    private RecyclerView mRecycler = null;
    private LinearLayout layoutKakao = null;
    private LinearLayout layoutHelp = null;

    private KakaoChatListAdapter mAdapter;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created on each row tap and kept here so that startAnalyze can register it with the analyzer
     * and onComplete and onError can dismiss it. Those paths rely on a tap having set it first.
     */
    private StartAnalysisDialog startDialog = null;
    private Dialog deleteDialog = null;

    private ImageButton btnPreference = null;

    private InterstitialAd mInterstitialAd;

    /**
     * The argument bundle is empty, so the fragment carries no start-up state.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // APP_OPEN is logged every time the view is created, not once per process.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);

        mRecycler = view.findViewById(R.id.list_KakaoChat);
        // Declares that the RecyclerView's own size does not change with its content, so adapter
        // changes do not trigger a relayout of the view itself.
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRecycleLayoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(mRecycleLayoutManager);

        layoutKakao = view.findViewById(R.id.btn_MoveToKakaotalk);
        layoutHelp = view.findViewById(R.id.btn_ShowHelp);
        layoutKakao.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        btnPreference = view.findViewById(R.id.menu_setting);
        btnPreference.setOnClickListener(this);
    }

    /**
     * The host activity has to implement FragmentInteractionListener. Any other host makes
     * attaching fail with a RuntimeException instead of leaving mListener null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        // Banner ads already in the list are paused with the fragment. onResume resumes them
        // before the list is rebuilt.
        if (listKakaochat != null) {
            for (Object listItem : listKakaochat) {
                if (listItem instanceof AdView) {
                    AdView bannerAdView = (AdView) listItem;
                    bannerAdView.pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (listKakaochat != null) {
            for (Object listItem : listKakaochat) {
                if (listItem instanceof AdView) {
                    AdView bannerAdView = (AdView) listItem;
                    bannerAdView.resume();
                }
            }
        }
        super.onResume();
        // The list is rescanned on every resume, so exports added or deleted while another screen
        // was open show up without a manual refresh.
        showKakaoChatList();
    }

    /**
     * Returns without touching the views when the fragment is detached or storage read permission
     * is missing, so the previous list or empty view stays as it was. Entries of the two Chats
     * folders are folders expected to contain KakaoTalkChats.txt. Entries of the PC folder are the
     * text files themselves. From each export only the first two lines are read: the chat title
     * and the line holding the save date.
     */
    private void showKakaoChatList() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        //메모리 권한 있는지 검사
        if (!Common.isPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        String path = "";
        ArrayList<File> storageList = new ArrayList<>();

        // 기본 KakaoTalk Chats
        path = Environment.getExternalStorageDirectory().toString() + "/KakaoTalk/Chats";
        File list = new File(path);

        // listFiles returns null for a folder that does not exist or cannot be read, so a missing
        // source is simply skipped.
        if (list.listFiles() != null && list.listFiles().length > 0) {
            storageList.addAll(Arrays.asList(list.listFiles()));
        }

        // Dual app
        path = Environment.getExternalStorageDirectory().toString() + "/DualApp/KakaoTalk/Chats";
        list = new File(path);
        if (list.listFiles() != null && list.listFiles().length > 0) {
            storageList.addAll(Arrays.asList(list.listFiles()));
        }

        // PC list
        path = Environment.getExternalStorageDirectory().toString() + "/KAnalyzer/PC";
        list = new File(path);
        if (list.listFiles() != null && list.listFiles().length > 0) {
            storageList.addAll(Arrays.asList(list.listFiles()));
        }

        //리스트가 없을 경우 텅 빈 화면 표시한다
        if (storageList.size() <= 0) {
            mRecycler.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // The ads of the list being replaced are released before new ones are made.
        if (listKakaochat != null) {
            for (Object listItem : listKakaochat) {
                if (listItem instanceof AdView) {
                    ((AdView) listItem).destroy();
                }
            }
        }
        // A fresh list is built on every scan, and the adapter created at the end of this method
        // receives this new instance.
        listKakaochat = new ArrayList<>();
        // h is the 1 to 12 hour of the export, paired with the Korean AM/PM marker given by a.
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy년 M월 d일 a h:mm", Locale.KOREA);
        SimpleDateFormat sdfInput2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);

        for (int i = 0; i < storageList.size(); ++i) {
            try {
                String filePath = "";

                String dir = storageList.get(i).getAbsolutePath();
                // A PC entry is already a file path. The other entries are chat folders, so the
                // fixed file name inside them is appended.
                if (dir.contains("KAnalyzer/PC")) {
                    filePath = dir;
                } else {
                    filePath = dir + "/KakaoTalkChats.txt";
                }

                // Only a PC entry can fail this test, because the appended file name always ends
                // in txt. Non-text files dropped into the PC folder are skipped here.
                if (filePath.endsWith("txt") == false) {
                    continue;
                }

                File chatFile = new File(filePath);
                // If opening or reading fails, the catch below logs the exception and drops only
                // this entry, and the scan goes on with the next one.
                FileReader filereader = new FileReader(chatFile);
                BufferedReader bufferedReader = new BufferedReader(filereader);
                String groupName = bufferedReader.readLine();
                String dateCreated = bufferedReader.readLine();
                bufferedReader.close();

                // Both header lines must exist and be non-empty. A file with fewer lines is
                // skipped without any message.
                if (groupName != null && dateCreated != null && groupName.length() > 0 && dateCreated.length() > 0) {
                    //데이터 읽기
                    Date date = null;
                    int type = KakaotalkChatInfo.TYPE_NORMAL;
                    // The type records the source: KakaoTalk, the dual app or PC. startAnalyze picks
                    // the PC parser for TYPE_PC.
                    if (dir.contains("DualApp/KakaoTalk/Chats")) {
                        // The label prefix is removed before parsing, so the rest must match the
                        // pattern exactly. A mismatch throws ParseException, which the catch turns
                        // into a skipped entry. Normal and dual app exports share the Korean
                        // pattern, while PC exports use the numeric yyyy-MM-dd HH:mm form.
                        date = sdfInput.parse(dateCreated.replace("저장한 날짜 : ", "").trim());
                        type = KakaotalkChatInfo.TYPE_DUALAPP;
                    } else if (dir.contains("KAnalyzer/PC")) {
                        date = sdfInput2.parse(dateCreated.replace("저장한 날짜 : ", "").trim());
                        type = KakaotalkChatInfo.TYPE_PC;
                    } else {
                        date = sdfInput.parse(dateCreated.replace("저장한 날짜 : ", "").trim());
                    }

                    KakaotalkChatInfo info = new KakaotalkChatInfo(
                            dir,
                            filePath,
                            groupName,
                            dateCreated,
                            type,
                            date
                    );
                    listKakaochat.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //리스트가 없을 경우 텅 빈 화면 표시한다
        if (listKakaochat.size() <= 0) {
            mRecycler.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // The sort runs before any ads are inserted, so every element here is a KakaotalkChatInfo.
        // Comparing dateY to dateX puts the latest save date first.
        Collections.sort(listKakaochat, new Comparator<Object>() {
            public int compare(Object x, Object y) {
                if (x instanceof AdView || y instanceof AdView) {
                    return 0;
                }
                KakaotalkChatInfo tmpX = (KakaotalkChatInfo) x;
                Date dateX = tmpX.getDateCreated();
                KakaotalkChatInfo tmpY = (KakaotalkChatInfo) y;
                Date dateY = tmpY.getDateCreated();
                return dateY.compareTo(dateX);
            }
        });

        final int MIN_COUNT_BETWEEN_ADS = 10;
        for (int i=0; i<listKakaochat.size(); i++) {
            // Example: ten chats give indices 0 to 9. At i = 9 an AdView is inserted there and the
            // tenth chat moves to 10. The extra i++ makes the next check i = 11, so the following
            // ad lands at 19. The loop bound reads the growing size, and an ad goes in only when a
            // chat already sits at that index. As a result, nine chats get no ad, and every ad is
            // followed by a chat.
            if (i % MIN_COUNT_BETWEEN_ADS == (MIN_COUNT_BETWEEN_ADS - 1)) {
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(getResources().getString(R.string.fbkey_ad_list));
                listKakaochat.add(i, adView);
                i++;
            }
        }
        // Loading starts at index 9 and then runs as a chain inside loadBannerAd, one ad at a
        // time.
        loadBannerAds();
        mRecycler.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.INVISIBLE);

        // A new adapter is created on each scan instead of updating the old one, and both
        // listeners are attached to this new adapter.
        mAdapter = new KakaoChatListAdapter(listKakaochat);
        mRecycler.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(itemClickListener);
        mAdapter.setOnItemLongClickListener(itemLongClickListener);
    }

    private RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Taps are ignored unless the fragment sits in MainActivity.
            if (!(getActivity() instanceof MainActivity)) {
                return;
            }
            // 광고 항목은 클릭안되게 함
            if (position % 10 == 9) {
                // Positions 9, 19, 29 and so on hold ads, matching the insertion in
                // showKakaoChatList. Any other position is cast to KakaotalkChatInfo below, so the
                // two spacing rules have to change together.
                return;
            }
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, null);

            // The row's member list, file path and type go into the dialog, together with this
            // fragment and the position that later comes back in startAnalyze.
            startDialog = new StartAnalysisDialog(HomeFragment.this, position, ((KakaotalkChatInfo) listKakaochat.get(position)).getMemberList(), ((KakaotalkChatInfo) listKakaochat.get(position)).getFilePath(), ((KakaotalkChatInfo) listKakaochat.get(position)).getType());
            startDialog.show();
        }
    };

    private RecyclerLongClickListener itemLongClickListener = new RecyclerLongClickListener() {
        @Override
        public void onLongClick(View v, int position) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("해당 카카오톡 대화 파일을 삭제합니다.")
                    .setCancelable(true)
                    .setPositiveButton("삭제", (dialogInterface, i) -> {
                        try {
                            // The stored path is deleted recursively first. If it still exists
                            // afterwards, deletion is tried once more through its canonical path.
                            File dir = new File(((KakaotalkChatInfo) listKakaochat.get(position)).getPath());
                            deleteDir(dir);
                            if (dir.exists()) {
                                dir.getCanonicalFile().delete();
                            }

                            // Success is judged only by whether the path still exists, not by the
                            // return values of the delete calls. On success the list is rescanned,
                            // which also rebuilds the ad positions.
                            if (dir.exists()) {
                                Toast.makeText(getActivity(), "오류. 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                                showKakaoChatList();//파일삭제후 재검색
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "오류. 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("취소", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                    });
            // 다이얼로그 띄우기
            builder.create().show();
        }
    };

    /**
     * Deletes depth first, so each folder is already empty when its own delete runs. The first
     * child that cannot be deleted stops the walk and returns false, leaving the remaining entries
     * in place. A plain file goes straight to delete.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void loadBannerAds() {
        // Index 9 is the first position where showKakaoChatList can place an ad.
        loadBannerAd(9);
    }

    /**
     * Load the banner ad in the items list.
     *
     * @param index The banner ad in the items list to be loaded.
     */
    private void loadBannerAd(final int index) {
        // load index가 index+CountBetweenAds로 같기 때문에 리스트 size넘었는지 검사
        if (index >= listKakaochat.size()) {
            return;
        }

        // Ads load one after another: each listener calls this method again with index + 10, on
        // failure as well as on success. The chain ends at the first index past the list. For
        // example, a 25-item list loads the ads at 9 and 19, and index 29 stops the chain.
        Object item = listKakaochat.get(index);
        if (!(item instanceof AdView)) {
            // The step of 10 here and the ad spacing in showKakaoChatList must stay equal, or a
            // chat row reaches this check and the method throws.
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The previous banner ad loaded successfully, call this method again to
                        // load the next ad in the items list.
                        loadBannerAd(index + 10);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The previous banner ad failed to load. Call this method again to load
                        // the next ad in the items list.
                        Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                                + " load the next banner ad in the items list.");
                        loadBannerAd(index + 10);
                    }
                });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The three clickable views registered in onViewCreated are told apart by their id.
        if (v.getId() == R.id.btn_MoveToKakaotalk) {
            // 카카오톡 실행
            PackageManager pm = context.getPackageManager();
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. Both that case and ActivityNotFoundException end in the same
                // toast.
                Intent intent = pm.getLaunchIntentForPackage("com.kakao.talk");
                if (intent == null) {
                    Toast.makeText(context, "카카오톡을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "카카오톡을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_ShowHelp) {
            startActivity(new Intent(context, HelpActivity.class));
        } else if (v.getId() == R.id.menu_setting) {
            startActivity(new Intent(context, SettingsActivity.class));
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread. A bound that is null or not exactly ten
     * characters long is replaced by a fixed lowest or highest date. Each bound is then parsed as
     * yyyy-MM-dd and rewritten as yyyy년 M월 d일, which drops the leading zeros of month and day,
     * before it is passed to the analyzer.
     */
    public void startAnalyze(final int position, final String startDate, final String endDate) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String start = startDate;
                    String end = endDate;
                    if (start == null || start.isEmpty() || start.length() != 10) {
                        start = "0000-00-00";
                    }
                    if (end == null || end.isEmpty() || end.length() != 10) {
                        end = "9999-12-31";
                    }

                    String filePath = ((KakaotalkChatInfo) listKakaochat.get(position)).getFilePath();
                    KakaoChatAnalyzer analyzer = KakaoChatAnalyzer.getInstance();
                    // This fragment and the current startDialog are added as listeners on the
                    // shared analyzer each time an analysis starts.
                    analyzer.addListener(HomeFragment.this);
                    analyzer.addListener2(startDialog);

                    // PC exports take the PC parser. Normal and dual app exports share
                    // analyzeKakaoChat.
                    if (((KakaotalkChatInfo) listKakaochat.get(position)).getType() == KakaotalkChatInfo.TYPE_PC) {
                        analyzer.analyzeKakaoChat_PC(activity, filePath,
                                new SimpleDateFormat("yyyy년 M월 d일", Locale.KOREA).format(
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(start)),
                                new SimpleDateFormat("yyyy년 M월 d일", Locale.KOREA).format(
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(end)));
                    } else {
                        analyzer.analyzeKakaoChat(activity, filePath,
                                new SimpleDateFormat("yyyy년 M월 d일", Locale.KOREA).format(
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(start)),
                                new SimpleDateFormat("yyyy년 M월 d일", Locale.KOREA).format(
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(end)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as an unparsable bound or an analyzer exception, is
                    // routed through onError, which closes the dialog and shows a toast.
                    onError(e);
                }
            }
        });
    }

    @Override
    public void onStart(int totalSize) {

    }

    @Override
    public void onProgress(int data) {

    }

    /**
     * Work is posted to the main thread whatever thread calls this. It opens ResultActivity and
     * then dismisses the dialog created by the row tap.
     */
    @Override
    public void onComplete() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 다 끝나면 다음 단계로 넘어가기
                Intent intent = new Intent(activity, ResultActivity.class);
                startActivity(intent);
                startDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors onComplete without opening a screen: on the main thread it dismisses the dialog and
     * shows a generic error toast. Nothing happens once the fragment is detached.
     */
    @Override
    public void onError(Exception e) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startDialog.dismiss();
                Toast.makeText(activity, "오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
