/*
 * Lists YoutubePopularResp items as rows of title, channel and view count, and reports taps
 * through an optional RecyclerItemClickListener. Each holder sets its click handler once. The
 * handler reads the listener and the adapter position only when tapped, so a listener set later
 * still works and the position matches the row as it stands now.
 */
package com.evvinor.kakao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Data.YoutubePopularResp;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.R;

import java.util.List;
import java.util.Locale;

/*
* YoutubePopularResp 리스트를 보여주기 위한 어댑터
*/
public class YoutubePopularAdapter extends RecyclerView.Adapter<YoutubePopularAdapter.ItemViewHolder> {

    /**
     * Read at bind time; the owner notifies the adapter after changing it.
     */
    private List<YoutubePopularResp> listItems;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; each tap checks it.
     */
    private RecyclerItemClickListener listener;

    public YoutubePopularAdapter(Context context, List<YoutubePopularResp> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youtube_popular, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        YoutubePopularResp item = listItems.get(position);
        holder.tvTitle.setText(item.title);
        holder.tvChannel.setText(item.channelTitle);
        // %,d groups digits with commas under Locale.KOREA, so 1234567 reads "조회수 1,234,567회". The
        // value must be an integer type for %d.
        holder.tvViewCount.setText(String.format(Locale.KOREA, "조회수 %,d회", item.viewCount));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvChannel;
        public TextView tvViewCount;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvChannel = v.findViewById(R.id.tvChannel);
            tvViewCount = v.findViewById(R.id.tvViewCount);
            v.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view, getAdapterPosition());
                }
            });
        }
    }
}
