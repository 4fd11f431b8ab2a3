/*
 * Shows a paged, vertically scrolling list of popular YouTube videos from ApiManager, with
 * pull-to-refresh and loading more near the end of the list. listItems is the one store shared by
 * the adapter, the page arithmetic and the empty-state toggle. request holds the single page call
 * in flight, and hasNext records whether the last page came back full. The first page loads from
 * onResume once the fragment is visible and empty, a swipe resets state and reloads, and scrolling
 * asks for the next page. The host activity must implement FragmentInteractionListener.
 */
package com.evvinor.kakao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvinor.kakao.Adapter.YoutubePopularAdapter;
import com.evvinor.kakao.Component.VerticalItemDecoration;
import com.evvinor.kakao.Data.YoutubePopularResp;
import com.evvinor.kakao.Listener.FragmentInteractionListener;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.api.ApiManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreateView. The fields are package-visible because the
     * generated binding class assigns them directly.
     */
    @BindView(R.id.container) SwipeRefreshLayout container;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.layoutNoItems) LinearLayout layoutNoItems;

    /**
     * Page size sent with every request. It is also used to work out the next page number and to
     * judge whether another page exists.
     */
    private static final int COUNT_PER_PAGE = 20;
    private YoutubePopularAdapter adapter;
    /**
     * The adapter is given this same list, so adding to it or clearing it changes what is shown
     * after notifyDataSetChanged.
     */
    private List<YoutubePopularResp> listItems = new ArrayList<>();
    /**
     * Set to false once a page comes back short, has no body or fails. getData then stops asking
     * until reset() sets it true again.
     */
    private boolean hasNext = true;
    private LinearLayoutManager layoutManager;

    private FragmentInteractionListener mListener;
    /** The page request on its way, or null. Only its answer is used. */
    private Call<List<YoutubePopularResp>> request;

    public PopularFragment() { }

    /**
     * The bundle is empty, and no arguments are read anywhere in this class.
     */
    public static PopularFragment newInstance() {
        PopularFragment fragment = new PopularFragment();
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
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        // Must run before onViewCreated uses container, recyclerView and layoutNoItems, which stay
        // null until they are bound.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container.setOnRefreshListener(this);

        int space = view.getContext().getResources().getDimensionPixelSize(R.dimen.rss_news_item_space);

        // updateUI dereferences adapter, so it can only be called after this point.
        adapter = new YoutubePopularAdapter(view.getContext(), listItems);
        adapter.setOnItemClickListener(videoClickListener);

        layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(space, space));
        recyclerView.addOnScrollListener(recyclerScrollListener);

    }


    /**Youtube Item 클릭*/
    RecyclerItemClickListener videoClickListener = new RecyclerItemClickListener() {
        @Override
        public void onClick(View view, int position) {

            // The fragment may be detached when the click arrives, and without a context no
            // activity can be started.
            if (getContext() == null) {
                return;
            }

            String videoId = listItems.get(position).videoId;
            // Tries the YouTube app's vnd.youtube scheme first. startActivity throws
            // ActivityNotFoundException when nothing handles that intent, and the catch then opens
            // the web watch URL for the same video id.
            Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
            try {
                getContext().startActivity(intentApp);
            } catch (ActivityNotFoundException ex) {
                getContext().startActivity(intentBrowser);
            }

        }
    };

    RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();

            // Loads early, two items before the end: with 20 items and last visible position 18,
            // 18 + 2 >= 20 holds and the next page is requested. The itemCount > 0 check leaves
            // the first load to onResume and onRefresh. Repeated scroll events during a load ask
            // for nothing, because getData returns while request is set.
            boolean lastPositionReached = lastPosition + 2 >= itemCount;
            if (itemCount > 0 && lastPositionReached) {
                getData(false);
            }
        }
    };

    /**
     * Clearing the list makes the next getData request page 1. A page still on its way is
     * cancelled.
     */
    private void reset() {
        if (request != null) request.cancel();
        request = null;
        listItems.clear();
        // hasNext is reopened because an earlier short page or failure may have closed it.
        // updateUI shows the empty state until the new first page arrives.
        hasNext = true;
        updateUI();
    }

    private void getData(boolean refresh) {

        // While a page is on its way, further scrolling asks for nothing more.
        if (request != null) return;

        // With no more pages, both spinners are turned off, since a refresh may have turned the
        // swipe spinner on.
        if (!hasNext) {
            container.setRefreshing(false);
            mListener.onLoading(false);
            return;
        }

        // A swipe shows the SwipeRefreshLayout spinner, while a scroll or first load shows the
        // host's loading indicator instead.
        if (refresh) {
            container.setRefreshing(true);
        } else {
            mListener.onLoading(true);
        }

        // Pages are 1-based and derived from the item count: 0 items ask for page 1, 20 ask for
        // page 2, 40 ask for page 3. A short page sets hasNext to false, so a partial count is not
        // used here again until a reset.
        int page = 1;
        if (!listItems.isEmpty()) {
            page = page + (listItems.size() / COUNT_PER_PAGE);
        }

        // Stored before enqueue, so the in-flight guard and the identity checks in both callbacks
        // see this call.
        request = ApiManager.getInstance().getYoutubePopular(page, COUNT_PER_PAGE);
        request.enqueue(new Callback<List<YoutubePopularResp>>() {
            @Override
            public void onResponse(Call<List<YoutubePopularResp>> call, Response<List<YoutubePopularResp>> response) {

                // An answer to a request that reset() dropped is ignored.
                if (call != request) return;
                // Clearing request here lets getData ask for the next page.
                request = null;
                container.setRefreshing(false);
                if (mListener != null) mListener.onLoading(false);

                // A missing body is treated as the end of the list.
                if (response.body() == null) {
                    hasNext = false;
                    updateUI();
                    return;
                }

                listItems.addAll(response.body());
                // a full page means more items may follow
                hasNext = response.body().size() == COUNT_PER_PAGE;
                updateUI();

            }

            @Override
            public void onFailure(Call<List<YoutubePopularResp>> call, Throwable t) {

                // Same stale-call check as in onResponse. A failure also ends paging until the
                // next refresh, so nothing is retried automatically.
                if (call != request) return;
                request = null;
                container.setRefreshing(false);
                if (mListener != null) mListener.onLoading(false);

                hasNext = false;
                updateUI();
            }
        });

    }

    private void updateUI() {
        adapter.notifyDataSetChanged();

        // The list and the empty-state layout are toggled so that exactly one of them is visible.
        recyclerView.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
        layoutNoItems.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible while it is already resumed, calling onResume here
        // triggers the first load.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the fragment is attached, shown and marked visible to the user. It also
        // requires the list to be empty, so returning to the screen keeps the pages already
        // loaded.
        if (!isAdded() || !isVisible() || !getUserVisibleHint()) {
            return;
        }

        if (listItems.isEmpty()) {
            getData(false);
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host lacks FragmentInteractionListener, so later
        // mListener calls can rely on that type.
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
        // Cleared here. The network callbacks check for null before calling into the host.
        mListener = null;
    }


    @Override
    public void onRefresh() {
        // reset must run first: it cancels any call in flight and clears request, otherwise
        // getData's in-flight guard would return without loading.
        reset();
        getData(true);
    }
}
