/*
 * Declares Retrofit HTTP endpoints for paged video and news lists and for listing, writing and
 * deleting open-board posts; each method only builds a Call that callers must execute or enqueue.
 */
package com.evvinor.kakao.api;

import com.evvinor.kakao.Data.OpenChatDeleteParam;
import com.evvinor.kakao.Data.OpenChatListResp;
import com.evvinor.kakao.Data.OpenChatWriteParam;
import com.evvinor.kakao.Data.OpenChatWriteResp;
import com.evvinor.kakao.Data.RssNewsResp;
import com.evvinor.kakao.Data.YoutubePopularResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The leading slash makes each path resolve from the server root, dropping any path in the
     * base URL.
     */
    @GET("/youtube/getpopular.php")
    Call<List<YoutubePopularResp>> getYoutubePopular(@Query("page") int page, @Query("perpage") int perpage);

    @GET("/rss/getnews.php")
    Call<List<RssNewsResp>> getRssNews(@Query("page") int page, @Query("perpage") int perpage);

    @GET("/openboard/board_list.php")
    Call<OpenChatListResp> getOpenChatList(@Query("page") int page, @Query("perpage") int perpage);

    @POST("/openboard/board_write.php")
    Call<OpenChatWriteResp> postOpenChatWrite(@Body OpenChatWriteParam param);

    @HTTP(method = "DELETE", path = "/openboard/board_delete.php", hasBody = true)
    Call<OpenChatWriteResp> postOpenChatDelete(@Body OpenChatDeleteParam param);
}
