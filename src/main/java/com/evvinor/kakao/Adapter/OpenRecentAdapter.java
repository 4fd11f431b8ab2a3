/*
 * Shows a numbered list of OpenRecentData entries, one row per entry with a user name, message
 * count, first and last dates and how many days ago each was. The holder's fields are filled
 * through ButterKnife, and onBindViewHolder formats the entry's values into them. A tap on the
 * whole row passes its adapter position to the listener set through setOnItemClickListener, which
 * is read at tap time.
 */
package com.evvinor.kakao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvinor.kakao.Data.OpenRecentData;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.R;

import java.util.List;

/*
* OpenRecentData 리스트를 보여주기 위한 어댑터
*/
public class OpenRecentAdapter extends RecyclerView.Adapter<OpenRecentAdapter.ItemViewHolder> {

    private List<OpenRecentData> listItem;
    private Context context;
    private RecyclerItemClickListener listener;

    public OpenRecentAdapter(Context context, List<OpenRecentData> listItem){
        this.context = context;
        this.listItem = listItem;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_open_recent, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The shown number is position + 1, so reordering the list renumbers the rows.
        OpenRecentData item = listItem.get(position);
        // Numbering starts from 1, so the first row reads "1. name".
        holder.tvUserName.setText((position + 1) + ". " + item.userName);
        // Counts and day differences are concatenated with fixed suffixes: messageCount 12 shows
        // "12회" and diffFirst 3 shows "3일 전".
        holder.tvMessageCount.setText(item.messageCount +"회");
        holder.tvDateFirst.setText(item.dateFirst);
        holder.tvDateLast.setText(item.dateLast);
        holder.tvDiffFirst.setText(item.diffFirst+"일 전");
        holder.tvDiffLast.setText(item.diffLast+"일 전");
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener){
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvUserName) TextView tvUserName;
        @BindView(R.id.tvMessageCount) TextView tvMessageCount;
        @BindView(R.id.tvDateFirst) TextView tvDateFirst;
        @BindView(R.id.tvDateLast) TextView tvDateLast;
        @BindView(R.id.tvDiffFirst) TextView tvDiffFirst;
        @BindView(R.id.tvDiffLast) TextView tvDiffLast;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            // Binding runs before any field is used; the click handler reads listener only when
            // tapped, so it can be set after holders exist.
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
