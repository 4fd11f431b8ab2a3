/*
 * Lists (date, chat count) pairs as rows and reports row taps. Each holder installs its click
 * handler once, when it is created. The handler reads the adapter's listener only at tap time and
 * passes the holder's current adapter position, so the owner can look the item up in the same list
 * it handed in.
 */
package com.evvinor.kakao.Adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.R;

import java.util.List;

/*
* 기간별 <날짜, 채팅횟수> 리스트를 보여주기 위한 어댑터
*/
public class OpenTimeslotAdapter extends RecyclerView.Adapter<OpenTimeslotAdapter.ItemViewHolder> {

    /**
     * Read at each bind; the caller notifies the adapter after changing it.
     */
    private List<Pair<String, Integer>> listItem;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private RecyclerItemClickListener listener;

    public OpenTimeslotAdapter(Context context, List<Pair<String, Integer>> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_open_timeslot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Pair<String, Integer> item = listItem.get(position);
        holder.tvDate.setText(item.first);
        // The count gets the "회" suffix, so the pair ("2020년 3월 4일", 5) shows "5회".
        holder.tvCount.setText(item.second + "회");
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;
        public TextView tvCount;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            tvDate = v.findViewById(R.id.tvDate);
            tvCount = v.findViewById(R.id.tvCount);
            // The listener is read at click time, so it may be set after holders exist.
            v.setOnClickListener(view -> {
                if (listener != null) {
                    // The position is read at tap time, so it follows the row if it has moved
                    // since it was first bound.
                    listener.onClick(view, getAdapterPosition());
                }
            });
        }
    }
}
