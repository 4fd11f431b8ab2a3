/*
 * Shows a paged list of open-chat posts from the server, with pull-to-refresh, loading more on
 * scroll, deleting a post after a confirmation dialog, and a button that opens the write screen.
 * getData asks ApiManager for the next page of 20 and appends the answer to listItems, which the
 * adapter was built over, and updateUI then redraws and switches between the list and the empty
 * view. loadCall allows one page request at a time, and reset() cancels it and clears the list
 * before any reload. The host activity must implement FragmentInteractionListener, which drives
 * the loading indicator.
 */
package com.evvinor.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvinor.kakao.Adapter.OpenChatRecyclerAdapter;
import com.evvinor.kakao.Component.VerticalItemDecoration;
import com.evvinor.kakao.Data.OpenChatDeleteParam;
import com.evvinor.kakao.Data.OpenChatItemResp;
import com.evvinor.kakao.Data.OpenChatListResp;
import com.evvinor.kakao.Data.OpenChatWriteResp;
import com.evvinor.kakao.Listener.FragmentInteractionListener;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.api.ApiManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenChatFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with every request; it also gives the next page number and decides whether
     * more pages may exist.
     */
    private static final int COUNT_PER_PAGE = 20;

    @BindView(R.id.container) SwipeRefreshLayout container;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.layoutNoItems) LinearLayout layoutNoItems;
    @BindView(R.id.btnWrite) FloatingActionButton btnWrite;
    @BindView(R.id.tvAdminMode) TextView tvAdminMode;

    /**
     * Set from the isAdmin string of each page answer; it shows the admin banner and replaces the
     * delete confirmation text.
     */
    private boolean isAdmin;
    /**
     * Once false, getData requests nothing more; only reset() sets it back to true.
     */
    private boolean hasNext = true;
    /**
     * The adapter is constructed with this list, so the code changes it in place with clear and
     * addAll and then calls notifyDataSetChanged.
     */
    private List<OpenChatItemResp> listItems = new ArrayList<>();
    private OpenChatRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FragmentInteractionListener mListener;
    /**
     * The page request on its way, or null. Only its answer is used.
     */
    private Call<OpenChatListResp> loadCall;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     */
    public OpenChatFragment() {

    }

    /**
     * Attaches an empty arguments bundle; nothing is read from it.
     */
    public static OpenChatFragment newInstance() {
        OpenChatFragment fragment = new OpenChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_chat, container, false);
        // Fills the @BindView fields from the inflated root; they stay null until here, so all
        // view setup waits for onViewCreated.
        ButterKnife.bind(OpenChatFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container.setOnRefreshListener(OpenChatFragment.this);
        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), OpenChatWriteActivity.class);
                // Request code 1 is checked in onActivityResult, which reloads the list after a
                // successful post.
                startActivityForResult(intent, 1);
            }
        });

        // One spacing value is passed for both arguments of the item decoration.
        int spaceInPixel = view.getContext().getResources().getDimensionPixelSize(R.dimen.rss_news_item_space);
        adapter = new OpenChatRecyclerAdapter(view.getContext(), listItems);
        adapter.setOnLinkClickListener(linkClickListener);
        adapter.setOnDeleteClickListener(deleteClickListener);
        layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(spaceInPixel, spaceInPixel));
        // Scrolling near the end of the list is what loads every page after the first.
        recyclerView.addOnScrollListener(recyclerScrollListener);
    }

    /**
     * Empties the list and re-enables paging. A page still on its way is cancelled. updateUI runs
     * at once, so the empty state shows while the next request is pending.
     */
    private void reset() {
        if(loadCall != null) loadCall.cancel();
        loadCall = null;
        listItems.clear();
        hasNext = true;
        updateUI(); // 초기화
    }

    /**
     * isRefreshing picks the spinner: the swipe indicator for a pull or a reload after delete,
     * otherwise the host's loading indicator through mListener.
     */
    private void getData(boolean isRefreshing) {
        // While a page is on its way, further scrolling asks for nothing more.
        if(loadCall != null) return;

        if(!hasNext) {
            container.setRefreshing(false);
            mListener.onLoading(false);
            return;
        }

        if(isRefreshing) {
            container.setRefreshing(true);
        } else {
            mListener.onLoading(true);
        }

        // Page numbers start at 1 and follow from how many items are held: 0 items gives page 1,
        // 40 items gives 1 + 40 / 20 = 3.
        int pageNumber = 1;
        if(!listItems.isEmpty()) {
            pageNumber += listItems.size() / COUNT_PER_PAGE;
        }

        // Stored before enqueue so the callbacks can check that their call is still the current
        // one.
        loadCall = ApiManager.getInstance().getOpenChatList(pageNumber, COUNT_PER_PAGE);
        loadCall.enqueue(new Callback<OpenChatListResp>() {
            @Override
            public void onResponse(Call<OpenChatListResp> call, Response<OpenChatListResp> response) {
                // An answer to a request that reset() dropped is ignored.
                if(call != loadCall) return;
                // Clearing the field lets the next scroll near the end ask for another page.
                loadCall = null;
                container.setRefreshing(false);
                if(mListener != null) mListener.onLoading(false);

                // A missing body or missing data list is taken as the end of the list.
                if(response.body() == null || response.body().data == null) {
                    hasNext = false;
                    updateUI();
                    return;
                }

                // Only the exact string "true" turns admin mode on; any other value turns it off.
                isAdmin = "true".compareTo(response.body().isAdmin) == 0;

                listItems.addAll(response.body().data);
                // A full page of 20 means another page may exist; a page of, say, 13 ends paging.
                // If the last page holds exactly 20, one more request is made and its shorter or
                // empty answer ends paging.
                hasNext = response.body().data.size() == COUNT_PER_PAGE;
                updateUI();
            }

            @Override
            public void onFailure(Call<OpenChatListResp> call, Throwable t) {
                // Same rules as onResponse: stale answers are ignored, and a current one frees the
                // slot for the next request.
                if(call != loadCall) return;
                loadCall = null;
                container.setRefreshing(false);
                if(mListener != null) mListener.onLoading(false);
                // A failed request stops paging until a pull-to-refresh or a reload resets it.
                hasNext = false;
                updateUI();
            }
        });
    }

    private void updateUI() {
        // Runs after every answer, so the banner follows the isAdmin flag of the latest page.
        tvAdminMode.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
        layoutNoItems.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the post's uid to the delete endpoint and shows the server's answer in a dialog; after
     * a successful answer, pressing OK reloads the list from page 1.
     */
    private void deleteItem(OpenChatItemResp item) {
        mListener.onLoading(true);

        OpenChatDeleteParam params = new OpenChatDeleteParam();
        params.uid = item.uid;
        ApiManager.getInstance().postOpenChatDelete(params)
                .enqueue(new Callback<OpenChatWriteResp>() {
                    @Override
                    public void onResponse(Call<OpenChatWriteResp> call, final Response<OpenChatWriteResp> response) {
                        // The fragment may have detached, leaving no listener.
                        if(mListener != null) mListener.onLoading(false);
                        // getContext is null once the fragment is detached, so the result dialog
                        // is skipped.
                        final Context context = getContext();
                        if(context == null) {
                            return;
                        }

                        String msg = "";
                        if(!response.isSuccessful()) {
                            // The error body is read as an OpenChatWriteResp to get its message;
                            // if that fails for any reason, the HTTP status code is shown.
                            try {
                                Gson gson = new Gson();
                                msg = "실패 - " + gson.fromJson(response.errorBody().charStream(), OpenChatWriteResp.class).message;
                            } catch (Exception e) {
                                msg = "실패 - " + response.code();
                            }
                        } else {
                            // A success with no message or an empty one shows the default text.
                            msg = response.body() == null ? "" : response.body().message;
                            if(msg.isEmpty()) {
                                msg = "삭제 요청되었습니다.";
                            }
                        }

                        new AlertDialog.Builder(context)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The list is reloaded only after a successful answer,
                                        // using the swipe spinner; a failed answer just closes the
                                        // dialog.
                                        if(response.isSuccessful()) {
                                            reset();
                                            getData(true);
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Call<OpenChatWriteResp> call, Throwable t) {
                        // A network failure shows the error text with nothing reloaded.
                        if(mListener != null) mListener.onLoading(false);
                        final Context context = getContext();
                        if(context == null) {
                            return;
                        }

                        new AlertDialog.Builder(context)
                                .setMessage("오류 발생 - " + t.getLocalizedMessage())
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when the list is empty, so coming back to the fragment keeps the pages
        // already loaded.
        if(isAdded() && isVisible() && getUserVisibleHint()) {
            if(listItems.isEmpty()) {
                getData(false);
            }
        }
    }

    /**
     * Opens the post's kakao_link with an ACTION_VIEW intent.
     */
    RecyclerItemClickListener linkClickListener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            OpenChatItemResp item = listItems.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.kakao_link));
            startActivity(intent);
        }
    };

    RecyclerItemClickListener deleteClickListener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            final Context context = getContext();
            if(context == null) {
                return;
            }

            final OpenChatItemResp item = listItems.get(position);
            // is_my_contents "1" marks the user's own post and picks the matching text; admin mode
            // replaces either message.
            String message = "1".compareTo(item.is_my_contents) == 0
                    ? "사용자님이 작성하신 글입니다. 삭제 시 즉시 삭제 처리됩니다."
                    : "사용자님 포함, 총 10명이 삭제를 요청하면 해당 글이 삭제됩니다.";
            if(isAdmin) {
                message = "[주의] ADMIN이 삭제하면 즉시 삭제됩니다.";
            }

            new AlertDialog.Builder(context)
                    .setTitle("삭제하시겠습니까?")
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteItem(item);
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    };

    RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int curInnerItemCount = layoutManager.getItemCount();
            // Starts loading two items before the end: with 20 items and index 18 as the last
            // visible one, 18 + 2 >= 20 is true. This fires on every scroll step, and the loadCall
            // check in getData stops duplicate requests.
            boolean isLastItem = layoutManager.findLastVisibleItemPosition() + 2 >= curInnerItemCount; // 미리 판단
            // An empty list is not loaded from here; onResume, refresh and reload do the first
            // page.
            if(curInnerItemCount > 0) {
                if(isLastItem) {
                    getData(false);
                }
            }
        }
    };

    /**
     * Forwards the uri to the host only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getData calls mListener without checks, so a host that doesn't implement the interface
        // fails here at once.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why the network callbacks check it for null.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Cancels any page in flight, clears the list, then fetches page 1 with the swipe spinner.
        reset();
        getData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from OpenChatWriteActivity after a successful post; the list is rebuilt
        // from page 1 so the new post appears.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reset();
            getData(false);
        }
    }
}
