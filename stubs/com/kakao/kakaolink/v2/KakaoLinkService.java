// Stand-in for the KakaoLink SDK (com.kakao.kakaolink.v2.KakaoLinkService), not the real library.
// The message is handed to the KakaoTalk app as a plain-text ACTION_SEND; no Kakao server is used.
package com.kakao.kakaolink.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public final class KakaoLinkService {
    private static final String KAKAOTALK_PACKAGE = "com.kakao.talk";
    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    private KakaoLinkService() {
    }

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    /** Sends text + "\n\n" + button title + ": " + web URL to KakaoTalk. */
    public void sendDefault(Context context, TextTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
        LinkObject link = template.getLink();
        String webUrl = link == null ? null : link.getWebUrl();
        String text = template.getText() + "\n\n" + template.getButtonTitle() + ": " + webUrl;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(KAKAOTALK_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult());
            return;
        }
        callback.onSuccess(new KakaoLinkResponse());
    }
}
