/*
 * Shows two parallel string lists as RecyclerView rows, pairing the title and content at the same
 * index in each inflated row. The title list alone sets the row count, and a listener set through
 * setOnItemClickListener is passed taps with the tapped row's adapter position.
 */
package com.evvinor.kakao.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.R;

import java.util.List;

/*
* adapter 기본 예제
*/
public class BasicAdapter extends RecyclerView.Adapter<BasicAdapter.ItemViewHolder> {

    private List<String> listTitle;
    private List<String> listContent;
    private RecyclerItemClickListener listener;

    public BasicAdapter(List<String> listTitle, List<String> listContent) {
        this.listTitle = listTitle;
        this.listContent = listContent;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.tvTitle.setText(listTitle.get(position));
        // The content list must be at least as long as the title list; with 3 titles and 2
        // contents, binding position 2 throws on listContent.get(2).
        holder.tvContent.setText(listContent.get(position));
    }

    @Override
    public int getItemCount() {
        return listTitle.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);

            // The listener is checked once, when the holder is built, so it must be set before the
            // RecyclerView creates holders; a holder made while it is null never gets a click
            // handler.
            if(listener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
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

    public void setOnItemClickListener(RecyclerItemClickListener listener){
        this.listener = listener;
    }
}
