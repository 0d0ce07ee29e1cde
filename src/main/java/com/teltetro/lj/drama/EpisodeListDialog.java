/*
 * Bottom-sheet dialog for picking an episode of one drama, paging the episodes in groups of
 * pageSize (30). A horizontal row of range chips (RangeItem, e.g. 1-30, 31-60) drives a
 * three-column grid of EpisodeItem cells: tapping a chip calls selectEpisode, which marks that
 * chip and refills the grid through showPage and getPageItems. Tapping a cell reports its 1-based
 * number to the EpisodeSelectListener and dismisses, while the close button clears the listener
 * first. Both lists use EpisodeAdapter, which picks EpisodeHolder or RangeHolder from the item
 * type (1 or 2).
 */
package com.teltetro.lj.drama;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.common.BaseHolder;
import com.teltetro.common.ItemClickListener;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.Typed;
import com.teltetro.dialog.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListDialog extends Dialog {

    public static String TAG = "EpisodeListDialog";
    public EpisodeInfo info;
    public EpisodeSelectListener listener;
    public NestedScrollView scrollView;
    /**
     * The chip currently marked as selected by being disabled; null until the first chip is bound.
     */
    public View selectedView;
    /**
     * The grid adapter; showPage does nothing while this is null.
     */
    public EpisodeAdapter episodeAdapter;
    public int pageSize;

    public EpisodeListDialog(@NonNull Context context, int themeResId, EpisodeInfo info, EpisodeSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.info = info;

        // info must not be null, since it is dereferenced here before any other use.
        Log.d(TAG, "EpisodeListDialog: vo:"+info.toString());

        View view = View.inflate(context, R.layout.fragment_list, null);
        setContentView(view);
        scrollView = findViewById(R.id.scrollView);
        TextView titleView = findViewById(R.id.title);

        String title = "《" + info.title + "》";

        // Status 1 leaves the suffix empty; any other status appends "全", e.g. title X with 80
        // episodes and status 2 gives 《X》-80集全.
        String type = info.status == 1 ? "" : "全";

        titleView.setText( title + "-" + info.totalEpisodes + "集" +type);

        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        EpisodeAdapter<EpisodeItem> ad1 = new  EpisodeAdapter<>();
        RecyclerView recyclerView1 = findViewById(R.id.recyclerview);
        recyclerView1.setLayoutManager(layout);
        recyclerView1.setAdapter(ad1);
        episodeAdapter = ad1;
        ad1.itemClickListener = new ItemClickListener(){
            @Override
            public void onItemClick(View v, Typed data) {
                EpisodeItem item = (EpisodeItem) data;
                Log.d(TAG, "onClick: index:   "+item.number);
                EpisodeListDialog.this.listener.onSelected(item.number);
                SoundPlayer.getInstance().playTapSound();
                dismiss();
            }
        };

        pageSize = 30;
        // Rounds up so a partial last page still gets a chip: 75 episodes / 30 = 2.5, giving 3
        // pages; 0 episodes gives no chips at all.
        int pageCount = (int) Math.ceil(info.totalEpisodes * 1f / pageSize);

        List<RangeItem> items2 = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            RangeItem item = new RangeItem();
            item.index = i;
            // Ranges are 1-based and inclusive, with the last one clamped to the total; for 75
            // episodes the chips read 1-30, 31-60 and 61-75.
            item.start = i * pageSize + 1;
            item.end = (i + 1) * pageSize;
            if (item.end > info.totalEpisodes) {
                item.end = info.totalEpisodes;
            }

            items2.add(item);
        }
        // A one-span GridLayoutManager turned horizontal lays the chips out in a single scrolling
        // row.
        LinearLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The bound listener waits for the first chip to have a real view, because selectEpisode
        // needs that view to disable it.
        EpisodeAdapter<RangeItem> ad2 = new EpisodeAdapter<>(new ViewBoundListener() {
            @Override
            public void onBound(View view) {
                // When the first range view is bound, it becomes selected and page 0 is shown;
                // this happens only on the first bind of position 0.
                selectEpisode(EpisodeListDialog.this, view, 0);
            }
        });
        RecyclerView recyclerView2 = findViewById(R.id.recyclerview2);
        recyclerView2.setLayoutManager(manager);
        recyclerView2.setAdapter(ad2);
        ad2.itemClickListener = new ItemClickListener(){
            @Override
            public void onItemClick(View v, Typed data) {
                SoundPlayer.getInstance().playTapSound();
                RangeItem item = (RangeItem) data;
                Log.d(TAG, "onClick: index:   "+item.index);
                selectEpisode(EpisodeListDialog.this, v, item.index);
            }
        };
        ad2.setItems(items2);
        ad2.notifyDataSetChanged();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheetAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // Clearing the listener before dismissing means a close never reaches onSelected.
                EpisodeListDialog.this.listener = null;;
                dismiss();
            }
        });

        // Fills the grid with page 0 at once; when the first chip is later bound, its listener
        // calls showPage(0) again.
        showPage(0);
    }

    public static void selectEpisode(EpisodeListDialog dialog, View view, int index) {
        dialog.highlightEpisode(view,index);
    }


    /**
     * Chip model: index is the 0-based page, start and end the inclusive episode numbers, and type
     * 2 selects range_item and RangeHolder.
     */
    public class RangeItem implements Typed{

        public int index;

        public int start;
        public int end;

        public int type = 2;

        @Override
        public int getType() {
            return type;
        }
    };

    /**
     * Grid cell model; type 1 selects episode_item and EpisodeHolder, and number is the 1-based
     * episode.
     */
    public class EpisodeItem implements Typed {

        public int type = 1;

        public int number;
        // true when the episode is already unlocked
        public boolean locked;
        public String cover;

        @Override
        public int getType() {
            return type;
        }
    }

    /**
     * Builds a fresh page on each call from 0-based positions, dropping those at or past
     * totalEpisodes; e.g. page 2 with 75 episodes walks 60 to 89, keeps 60 to 74 and yields
     * episodes 61 to 75. locked is true for numbers up to unlockedEpisodes, so with 10 unlocked,
     * episodes 1-10 get true and later ones false.
     */
    public final List<EpisodeItem> getPageItems(int index) {
        List<EpisodeItem> items = new ArrayList<>();

        for (int i = index * pageSize; i < index * 30 + 30; i++) {
            if (i < info.totalEpisodes) {
                EpisodeItem item = new EpisodeItem();
                item.number = i + 1;
                item.locked = item.number <= info.unlockedEpisodes;
                item.cover = info.coverImage;
                Log.w(TAG, "getListData: itemData:" + item.cover);
                items.add(item);
            }
        }

        return items;
    }

    public final void showPage(int index) {
        if (episodeAdapter != null) {
            episodeAdapter.setItems(getPageItems(index));
            episodeAdapter.notifyDataSetChanged();
            // Scrolls the enclosing NestedScrollView back to the top so a new page starts at its
            // first row.
            scrollView.scrollTo(0,0);
        }
    }

    /**
     * Disabling marks the chosen chip and re-enabling restores the previous one; since a disabled
     * view ignores clicks, tapping the selected chip again does nothing. index picks the page
     * shown.
     */
    public final void highlightEpisode(View view,int index) {
        Log.w(TAG, "showList: index=" + index);
        if (selectedView != null) {
            selectedView.setEnabled(true);
        }
        view.setEnabled(false);
        selectedView = view;

        showPage(index);

    }


    public class RangeHolder extends BaseHolder {

        public TextView rangeView;

        public RangeHolder(@NonNull View itemView) {
            super(itemView);
            rangeView = itemView.findViewById(R.id.title);
        }

        @Override
        public void bindData(@NonNull Typed data, Context context) {
            RangeItem item = (RangeItem)data;
            // Shows the inclusive range, e.g. "31-60".
            rangeView.setText(item.start +"-"+ item.end);
        }
    }



    public class EpisodeHolder extends BaseHolder {
        public ImageView cover;

        public TextView numberView;

        public RelativeLayout lockLayout;
        public EpisodeHolder(@NonNull View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            numberView = itemView.findViewById(R.id.title);
            lockLayout = itemView.findViewById(R.id.lock);
        }

        @Override
        public void bindData(@NonNull Typed data, Context context) {
            EpisodeItem item = (EpisodeItem)data;
            // Label reads 第N集 for the 1-based episode number.
            numberView.setText("第" + item.number + "集");

            // The lock overlay is hidden when item.locked is true (numbers up to unlockedEpisodes)
            // and shown otherwise; INVISIBLE keeps its space in the layout.
            if (item.locked) {
                lockLayout.setVisibility(View.INVISIBLE);
            } else {
                lockLayout.setVisibility(View.VISIBLE);
            }

            Glide.with(context).load(item.cover).into(cover);
        }
    }

    public class EpisodeAdapter<D extends Typed> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Typed> items = new ArrayList<>();
        public ItemClickListener itemClickListener;
        /**
         * Called once with the view bound at position 0, then cleared, so later rebinds of
         * position 0 do not fire it again.
         */
        public ViewBoundListener firstBoundListener;

        public EpisodeAdapter() {
            super();
        }

        public EpisodeAdapter(ViewBoundListener viewBoundListener) {
            this.firstBoundListener = viewBoundListener;
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            Typed data = items.get(position);
            ((BaseHolder)holder).bindData(data,getContext());

            // The field is cleared before the call, so a rebind set off inside onBound cannot run
            // the listener a second time.
            if(position == 0 && firstBoundListener != null){
                ViewBoundListener boundListener = firstBoundListener;
                firstBoundListener = null;
                boundListener.onBound(holder.itemView);
            }

            // position is captured at bind time; the click reports the item at that index in
            // whatever list the adapter holds when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, items.get(position));
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 builds episode cells; any other value, including 2, builds range chips.
            if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_item, parent, false);
                return new EpisodeHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.range_item, parent, false);
                return new RangeHolder(view);
            }
        }

    }

    /**
     * Receives the 1-based episode number, not a list position.
     */
    public interface EpisodeSelectListener{
        void onSelected(int index);
    }

    public interface ViewBoundListener{
        public void onBound(View view);
    }
}
