/*
 * Lists title and content rows like the basic adapter and appends one footer row after them with a
 * fixed label. getItemCount reserves one extra slot, and getItemViewType marks the slot just past
 * the last title as the footer. onCreateViewHolder and onBindViewHolder then pick the footer or
 * item layout and holder from that type.
 */
package com.evvinor.kakao.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.R;

import java.util.ArrayList;

/*
* footer가 추가된 adapter 예제
*/
public class FooterAddedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; any type other than TYPE_FOOTER gets the item
     * layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private ArrayList<String> listTitle;
    private ArrayList<String> listContent;

    public FooterAddedAdapter(ArrayList<String> listTitle, ArrayList<String> listContent){
        this.listTitle = listTitle;
        this.listContent = listContent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_FOOTER){
            LinearLayout v = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_footer, parent, false);
            return new FooterViewHolder(v);
        }
        else{
            LinearLayout v = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, decides the branch; footer holders are only made
        // for TYPE_FOOTER, so the two agree.
        if(holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).tvTitle.setText("전체 보기");
        }
        else{
            ((ItemViewHolder) holder).tvTitle.setText(listTitle.get(position));
            ((ItemViewHolder) holder).tvContent.setText(listContent.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // footer 한 칸 추가
        return listTitle.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(isPositionFooter(position)){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * The footer sits at index listTitle.size(): with 3 titles the count is 4 and position 3 is
     * the footer, and an empty list still shows a footer alone at position 0.
     */
    private boolean isPositionFooter(int position){
        return listTitle.size()==position;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public FooterViewHolder(View footerView){
            super(footerView);
            tvTitle = footerView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Static, unlike FooterViewHolder, so it holds no reference to the adapter instance.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvContent = v.findViewById(R.id.tvContent);
        }
    }
}
