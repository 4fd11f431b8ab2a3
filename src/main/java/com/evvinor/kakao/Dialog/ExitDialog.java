/*
 * Exit prompt for a MainActivity, with a banner ad. The constructor sets up the window and layout,
 * binds the views through ButterKnife and starts the ad load, showing a spinner until the ad loads
 * or fails. Exit dismisses the dialog and finishes the activity, review opens this package's store
 * page, and recommend shares a store link through KakaoLink.
 */
package com.evvinor.kakao.Dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.MainActivity;
import com.evvinor.kakao.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class ExitDialog extends AppCompatDialog {
    private MainActivity mainActivity;

    @BindView(R.id.dialog_btn_exit)
    protected TextView btnExit;

    @BindView(R.id.dialog_btn_review)
    protected TextView btnReview;

    @BindView(R.id.ads)
    protected AdView adView;

    @BindView(R.id.loading)
    protected ProgressBar loading;

    public ExitDialog(MainActivity activity) {
        super(activity);

        mainActivity = activity;

        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.layout_dialog_exit);

        // The dialog takes the full screen width and is only as tall as its content.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the fields are null until this call.
        ButterKnife.bind(this);

        // The spinner stays visible until one of the listener callbacks hides it.
        loading.setVisibility(View.VISIBLE);

        AdRequest.Builder builder = new AdRequest.Builder();
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                loading.setVisibility(View.GONE);
            }

            // Failure hides the spinner too, so an ad that never loads does not leave it spinning.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading.setVisibility(View.GONE);
            }
        });
        adView.loadAd(builder.build());
    }

    @OnClick(R.id.dialog_btn_exit)
    public void clickExit() {
        // The dialog is dismissed before the owning activity finishes, so its window does not leak.
        dismiss();
        mainActivity.finish();
    }

    @OnClick(R.id.dialog_btn_review)
    public void clickReview() {
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        // A market-scheme URI for this app's own package, which needs an installed store app to
        // handle it.
        marketLaunch.setData(Uri.parse("market://details?id=" + this.getContext().getPackageName()));
        try {
            this.getContext().startActivity(marketLaunch);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getContext(), "마켓을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.dialog_btn_recommend)
    public void clickRecommend() {
        // The web link points at the store web page and the mobile link at the market scheme, both
        // built from the package name.
        TextTemplate params = TextTemplate
                .newBuilder("카카오톡 채팅분석기로 친구와의 대화를 분석해보세요.",
                        LinkObject.newBuilder()
                                .setWebUrl("http://play.google.com/store/apps/details?id=" + this.getContext().getPackageName())
                                .setMobileWebUrl("market://details?id=" + this.getContext().getPackageName())
                                .build())
                .setButtonTitle("자세히 보기")
                .build();

        // Both callbacks are empty, so a failed send leaves no trace in the UI.
        KakaoLinkService.getInstance().sendDefault(this.getContext(), params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {

            }
            @Override
            public void onSuccess(KakaoLinkResponse result) {

            }
        });
    }
}
