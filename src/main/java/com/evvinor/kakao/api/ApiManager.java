package com.evvinor.kakao.api;

import com.evvinor.kakao.Data.OpenChatDeleteParam;
import com.evvinor.kakao.Data.OpenChatListResp;
import com.evvinor.kakao.Data.OpenChatWriteParam;
import com.evvinor.kakao.Data.OpenChatWriteResp;
import com.evvinor.kakao.Data.YoutubePopularResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of ApiService. On Android, Retrofit delivers the callbacks on the main
 * thread, where the fragments touch their views.
 */
public class ApiManager {
    /**
     * The backend's address: the system property "api.baseUrl", by default the stand-in server of
     * stubs/backend on this machine.
     */
    public static final String BASE_URL = System.getProperty("api.baseUrl", "http://127.0.0.1:8765/");

    private static ApiManager instance = null;

    private final ApiService service;

    private ApiManager() {
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public Call<OpenChatListResp> getOpenChatList(int page, int perpage) {
        return service.getOpenChatList(page, perpage);
    }

    public Call<OpenChatWriteResp> postOpenChatWrite(OpenChatWriteParam param) {
        return service.postOpenChatWrite(param);
    }

    public Call<OpenChatWriteResp> postOpenChatDelete(OpenChatDeleteParam param) {
        return service.postOpenChatDelete(param);
    }

    public Call<List<YoutubePopularResp>> getYoutubePopular(int page, int perpage) {
        return service.getYoutubePopular(page, perpage);
    }
}
