/*
 * Form screen that posts a new open-chat room made of title, comment and link. Submit first runs
 * checkForm, then sends the fields through ApiManager while a loading dialog shows, and reports
 * the answer in a dialog. After a successful post, pressing OK sets RESULT_OK and closes the
 * screen, which makes OpenChatFragment reload its list.
 */
package com.evvinor.kakao;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinor.kakao.Data.OpenChatWriteParam;
import com.evvinor.kakao.Data.OpenChatWriteResp;
import com.evvinor.kakao.Dialog.LoadingDialog;
import com.evvinor.kakao.api.ApiManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenChatWriteActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.editTitle) EditText editTitle;
    @BindView(R.id.editComment) EditText editComment;
    @BindView(R.id.editKakaoLink) EditText editKakaoLink;

    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_chat_write);
        // Fills the @BindView fields and links the submit button to onSubmit; the layout must
        // already be set.
        ButterKnife.bind(OpenChatWriteActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("오픈채팅 글쓰기");

        // One dialog is shown for each request and dismissed in both callbacks.
        loading = new LoadingDialog(OpenChatWriteActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen with no result, so the calling list is not reloaded.
            case R.id.menu_back:
                finish();
                break;
        }
    }

    /**
     * Does nothing when the form fails checkForm; the form's dialog already told the user why.
     */
    @OnClick(R.id.btnSubmit) void onSubmit() {
        if( !checkForm() ) {
            return;
        }

        loading.show();
        final OpenChatWriteParam params = new OpenChatWriteParam();
        params.title = editTitle.getText().toString();
        params.comment = editComment.getText().toString();
        params.kakao_link = editKakaoLink.getText().toString();
        ApiManager.getInstance().postOpenChatWrite(params).enqueue(new Callback<OpenChatWriteResp>() {
            @Override
            public void onResponse(@NonNull Call<OpenChatWriteResp> call, @NonNull Response<OpenChatWriteResp> response) {
                loading.dismiss();

                // Kept so the dialog's OK button knows whether to close the screen.
                boolean success = response.isSuccessful();
                String msg = "";
                if(!response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The error body is read as an OpenChatWriteResp for its message; if that
                        // fails, the HTTP status code is shown instead.
                        msg = "실패 - " + gson.fromJson(response.errorBody().charStream(), OpenChatWriteResp.class).message;
                    } catch (Exception e) {
                        msg = "실패 - " + response.code();
                    }
                } else {
                    msg = response.body() == null ? "" : response.body().message;
                    if(msg.isEmpty()) {
                        msg = "작성되었습니다.";
                    } else {
                        // A server message after a success is added after the standard text.
                        msg = "작성되었습니다. - " + msg;
                    }
                }

                new AlertDialog.Builder(OpenChatWriteActivity.this)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(success) {
                                    // OpenChatFragment reloads only on RESULT_OK together with its
                                    // request code 1.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        }).show();
            }

            @Override
            public void onFailure(Call<OpenChatWriteResp> call, Throwable t) {
                loading.dismiss();

                // A network failure keeps the screen open so the user can submit again.
                new AlertDialog.Builder(OpenChatWriteActivity.this)
                        .setMessage("실패 - " + t.getLocalizedMessage())
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    private boolean checkForm() {
        String errMsg = "";
        boolean hasError = false;

        if(editTitle.getText().toString().isEmpty()) {
            errMsg = "채팅방 제목을 입력해주세요.";
            hasError = true;
        } else if(editKakaoLink.getText().toString().isEmpty()) {
            errMsg = "오픈채팅 주소를 입력해주세요.";
            hasError = true;
        } else if( !editKakaoLink.getText().toString().startsWith("https://open.kakao.com/") ) {
            errMsg = "잘못된 카카오톡 오픈채팅 주소입니다.";
            hasError = true;
        }

        if(hasError) {
            new AlertDialog.Builder(OpenChatWriteActivity.this)
                    .setMessage(errMsg)
                    .setCancelable(false)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        // True means the form may be sent.
        return !hasError;
    }
}
