/*
 * Shows a mixed list of chat-room entries and banner ads, where the type of each row is fixed by
 * its position rather than by the object stored there. getItemViewType marks every tenth row as a
 * banner, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the list
 * element to KakaotalkChatInfo or AdView to fill it. Chat rows show member names and date, icons
 * for the entry type, and a new-marker when the parsed date is within three hours of now. Click
 * and long-click listeners are read when the event fires, so they can be set at any time.
 */
package com.evvinor.kakao.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinor.kakao.DTO.KakaotalkChatInfo;
import com.evvinor.kakao.Listener.RecyclerItemClickListener;
import com.evvinor.kakao.Listener.RecyclerLongClickListener;
import com.evvinor.kakao.R;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class KakaoChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds KakaotalkChatInfo and AdView objects side by side; every index with index % 10 == 9
     * must hold an AdView and every other index a KakaotalkChatInfo, or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    private ArrayList<Object> listKakaoChat;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BANNER = 1;

    private RecyclerItemClickListener itemClickListener;
    private RecyclerLongClickListener longClickListener;
    public void setOnItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemLongClickListener(RecyclerLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    public KakaoChatListAdapter(ArrayList<Object> listKakaoChat) {
        this.listKakaoChat = listKakaoChat;
    }

    @Override
    public int getItemViewType(int position) {

        //리스트 10개마다 애드몹 광고

        if(position % 10 == 9){
            // For example positions 9, 19 and 29 return TYPE_BANNER while 0 to 8 and 10 to 18
            // return TYPE_ITEM.
            return TYPE_BANNER;
        }
        else{
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //view type에 따라서 view holoder 설정

        if(viewType == TYPE_BANNER) {
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.kakaochat_list_item_banner, parent, false);
            BannerViewHolder bannerViewHolder = new BannerViewHolder(v);
            return bannerViewHolder;
        }
        else{
            ConstraintLayout v = (ConstraintLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.kakaochat_list_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(v);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the position, which gives the same type the holder was
        // created with.
        if(getItemViewType(position) != TYPE_BANNER){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            //get item data
            KakaotalkChatInfo item = (KakaotalkChatInfo)listKakaoChat.get(position);
            String date = item.getDate();

            //set item data
            itemHolder.tvChatUser.setText(item.getMemberList());
            itemHolder.tvDate.setText(date);

            //현재시간과 채팅방 최신 날짜 비교 -> 3시간 내에 있으면 업데이트 아이콘 보여줌

            //type에 따라 date format 다름 (TYPE_PC)
            SimpleDateFormat simpleDateFormat;
            // The date pattern must match the stored text exactly. TYPE_PC is parsed as "yyyy-MM-dd
            // HH:mm"; all other types use the Korean AM/PM form with hours 1–12.
            if(item.getType() == KakaotalkChatInfo.TYPE_PC)
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
            else
                simpleDateFormat = new SimpleDateFormat("yyyy년 M월 d일 a h:mm", Locale.KOREA);

            //type에 따라 icon 표시 (듀얼메신저, PC)
            itemHolder.imageDualMessenger.setVisibility((item.getType() == KakaotalkChatInfo.TYPE_DUALAPP) ? View.VISIBLE: View.GONE);
            itemHolder.imagePC.setVisibility((item.getType() == KakaotalkChatInfo.TYPE_PC) ? View.VISIBLE: View.GONE);

            try {
                // The stored text carries a fixed prefix that is removed and trimmed before
                // parsing; any parse failure jumps to the catch block.
                Date rawDate = simpleDateFormat.parse(date.replace("저장한 날짜 : ", "").trim());
                long now = System.currentTimeMillis();
                // The window is 3*1000*60*60 = 10,800,000 ms: a date saved two hours ago gives
                // 7,200,000 and shows the marker, four hours ago gives 14,400,000 and hides it. A
                // date later than now gives a negative difference and also shows it.
                if((now - rawDate.getTime()) <= 3*1000*60*60){
                    itemHolder.imageNew.setVisibility(View.VISIBLE);
                }
                else{
                    itemHolder.imageNew.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A date that does not parse is not marked new.
                itemHolder.imageNew.setVisibility(View.GONE);
                Log.e("ERROR", e.getLocalizedMessage());
            }
        }
        else{

            //광고 표시

            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            AdView mAdView = (AdView) listKakaoChat.get(position);
            ViewGroup viewGroup = (ViewGroup) bannerHolder.itemView;

            // The holder shows this position's AdView, taken from any holder that showed it before.
            if(mAdView.getParent() != viewGroup){
                // Clears whatever ad this recycled holder showed for an earlier banner position.
                viewGroup.removeAllViews();
                // Android lets a view have only one parent; adding the AdView while it is still
                // attached elsewhere would throw IllegalStateException.
                if(mAdView.getParent() != null) ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                viewGroup.addView(mAdView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listKakaoChat.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChatUser;
        public TextView tvDate;
        public TextView imageNew;
        public TextView imagePC;
        public TextView imageDualMessenger;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvChatUser = itemView.findViewById(R.id.kakaochat_list_item_userlist);
            tvDate = itemView.findViewById(R.id.kakaochat_list_item_date);
            imageNew = itemView.findViewById(R.id.icon_new);
            imageDualMessenger = itemView.findViewById(R.id.icon_dualmessenger);
            imagePC = itemView.findViewById(R.id.icon_pc);

            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is being updated, and it is passed on unchecked.
                    itemClickListener.onClick(v, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (longClickListener != null){
                    longClickListener.onLongClick(v, getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so the view's click handling
                // can still run when the press ends and the click listener may fire after the
                // long-click listener.
                return false;
            });
        }
    }

    /**
     * Forwards taps and long presses on a banner row to the same listeners as chat rows, with the
     * banner's adapter position, so listeners must check the row type before treating the position
     * as a chat entry.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewHolder(View view) {
            super(view);
            view.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v, getAdapterPosition());
                        }
                    }
            );
            view.setOnLongClickListener(v -> {
                if (longClickListener != null){
                    longClickListener.onLongClick(v, getAdapterPosition());
                }
                return false;
            });
        }
    }
}
