/*
 * Shows a conversation as rows of (time, message) pairs. The constructor keeps the given list,
 * onCreateViewHolder inflates item_message for each new row, and onBindViewHolder puts pair.first
 * in tvTime and pair.second in tvMessage. The list is read at bind time, so the owner must notify
 * the adapter after changing it.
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

import com.evvinor.kakao.R;

import java.util.List;

/*
* 사용자의 대화내역 <시간, 메세지> 리스트를 보여주기 위한 어댑터
*/
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {

    /**
     * Pairs of (time text, message text); its size is the row count.
     */
    private List<Pair<String, String>> listItem;
    private Context context;

    public MessageAdapter(Context context, List<Pair<String, String>> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Pair<String, String> item = listItem.get(position);
        holder.tvTime.setText(item.first);
        holder.tvMessage.setText(item.second);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Finds both text views once per inflated row, so rebinding on scroll only sets text.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvMessage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }
}
