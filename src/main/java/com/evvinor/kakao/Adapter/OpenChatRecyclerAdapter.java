/*
 * Shows a list of OpenChatItemResp entries, each row with a title, a comment, a link button and a
 * delete button. ButterKnife fills the holder's annotated fields from the row view. The two
 * buttons pass their row's adapter position to separate listeners set through
 * setOnLinkClickListener and setOnDeleteClickListener, which are read at tap time, so either may
 * be set or replaced after rows exist.
 */
package com.evvinor.kakao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvinor.kakao.Data.OpenChatItemResp;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.R;

import java.util.List;

/*
* OpenChatItemResp 리스트를 보여주기 위한 어댑터
*/
public class OpenChatRecyclerAdapter extends RecyclerView.Adapter<OpenChatRecyclerAdapter.ItemViewHolder> {

    private List<OpenChatItemResp> listItems;
    private Context context;
    private RecyclerItemClickListener linkClickListener;
    private RecyclerItemClickListener deleteClickListener;

    public OpenChatRecyclerAdapter(Context context, List<OpenChatItemResp> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_open_chat, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        OpenChatItemResp item = listItems.get(position);
        holder.tvTitle.setText(item.title);
        holder.tvComment.setText(item.comment);
    }


    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public void setOnLinkClickListener(RecyclerItemClickListener listener){
        this.linkClickListener = listener;
    }

    public void setOnDeleteClickListener(RecyclerItemClickListener listener){
        this.deleteClickListener = listener;
    }

    /**
     * Package-private with package-private fields so the generated ViewBinding class in the same
     * package can assign them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvComment) TextView tvComment;
        @BindView(R.id.btnLink) TextView btnLink;
        @BindView(R.id.btnDelete) ImageView btnDelete;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            // Binding must come first: it assigns btnLink and btnDelete, which are null until then
            // and are used right below.
            ButterKnife.bind(this, v);
            btnLink.setOnClickListener(view -> {
                if(linkClickListener != null){
                    linkClickListener.onClick(view, getAdapterPosition());
                }
            });
            // Delete taps pass only the position; removing the entry from the list and notifying
            // the adapter is left to the listener.
            btnDelete.setOnClickListener(view -> {
                if(deleteClickListener != null){
                    deleteClickListener.onClick(view, getAdapterPosition());
                }
            });
        }
    }
}
