/*
 * Shows a viewing history split into two lists and returns the drama the user picks to the calling
 * activity. onCreate reads a serialized DramaVo list from the launch intent, wraps each entry in a
 * HistoryItem and sorts it into today's list or the earlier list by isToday. Each list gets its
 * own HistoryAdapter and RecyclerView, and an empty list hides its button instead. Both adapters
 * share one click listener, which goes through chooseItem to returnChosenDrama and ends the
 * activity with the chosen drama as its result.
 */
package com.teltetro.lj.drama;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.common.BaseActivity;
import com.teltetro.common.BaseHolder;
import com.teltetro.common.ItemClickListener;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.Typed;
import com.teltetro.dialog.R;
import com.teltetro.dialog.ResultCode;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DramaHistoryActivity extends BaseActivity {

    public static String TAG = "DramaHistoryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setupWindow();

        setContentView(R.layout.activity_drama_history);

        // Precondition: the launching intent must carry a serializable List<DramaVo> under
        // "historyList"; without it this is null and the loop below throws.
        List<DramaVo> historyList = (List<DramaVo>)getIntent().getSerializableExtra("historyList");
        List<HistoryItem> items1 = new ArrayList<>();
        List<HistoryItem> items2 = new ArrayList<>();
        // Each group keeps the order of the incoming list; e.g. [A today, B earlier, C today]
        // gives items1 = [A, C] and items2 = [B].
        for(int i = 0; i <historyList.size(); i ++){
            HistoryItem item = new HistoryItem();
            item.drama = historyList.get(i);
            if(historyList.get(i).isToday()){
                items1.add(item);
            }else {
                items2.add(item);
            }
        }

        HistoryAdapter<HistoryItem> ad1 = new HistoryAdapter<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView1 = findViewById(R.id.recyclerviewA);
        recyclerView1.setLayoutManager(manager1);
        recyclerView1.setAdapter(ad1);

        HistoryAdapter<HistoryItem> ad2 = new HistoryAdapter<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView2 = findViewById(R.id.recyclerviewB);
        recyclerView2.setLayoutManager(manager2);
        recyclerView2.setAdapter(ad2);

        // An empty group leaves its adapter with no rows and hides its button (btnA for today's
        // group, btnB for the earlier one).
        if(items1.size() > 0){
            ad1.setItems(items1);
            ad1.notifyDataSetChanged();
        }else {
            findViewById(R.id.btnA).setVisibility(View.GONE);
        }

        if(items2.size() > 0){
            ad2.setItems(items2);
            ad2.notifyDataSetChanged();
        }else {
            findViewById(R.id.btnB).setVisibility(View.GONE);
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                SoundPlayer.getInstance().playTapSound();
                finish();
            }
        });

        // One listener serves both lists; the cast to HistoryItem holds because both adapters are
        // only given HistoryItem lists.
        ad1.itemClickListener = ad2.itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View v, Typed data) {
                HistoryItem vo = (HistoryItem) data;
                chooseItem(DramaHistoryActivity.this, vo);
            };
        };

    };

    /**
     * Lets content draw behind the system bars: the layout flags extend the layout under them,
     * from API 21 both bars are made transparent, and from API 28 the window may extend into the
     * short-edge display cutout.
     */
    public void setupWindow(){
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // 适配刘海全面屏，允许内容延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }

    /**
     * The DramaVo travels as a Serializable extra under "chooseDrama" with
     * ResultCode.RESULT_DRAMA, so the caller reads it in its result handling after this activity
     * finishes.
     */
    public final void returnChosenDrama(HistoryItem vo) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("chooseDrama", vo.drama);
        Log.w(TAG, "chooseDrama: "+vo.drama.toString());
        setResult(ResultCode.RESULT_DRAMA, returnIntent);
        finish();
    }

    /**
     * Row model for both lists; its type value 1 becomes the view type, and onCreateViewHolder
     * inflates history_item for it.
     */
    public class HistoryItem implements Typed{

        public int type = 1;

        public DramaVo drama;

        @Override
        public int getType() {
            return type;
        }
    }

    /**
     * Holds rows as Typed; setItems stores the caller's list reference as is, so the adapter shows
     * exactly that list after notifyDataSetChanged.
     */
    public class HistoryAdapter<D extends Typed> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List< Typed> items = new ArrayList<>();

        public ItemClickListener itemClickListener;

        public HistoryAdapter() {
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
            // Binding passes the activity's base context for the Glide load; the click handler
            // captures position at bind time and reports the item at that index when tapped.
            HistoryItem data = (HistoryItem)items.get(position);
            ((BaseHolder)holder).bindData(data,getBaseContext());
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            return new HistoryHolder(view);
        }

    }

    /**
     * Looks up the four views of history_item once per holder, so bindData only sets text and the
     * cover image.
     */
    public class HistoryHolder extends BaseHolder {
        public ImageView cover;

        public TextView titleView;

        public TextView watchedView;

        public TextView totalView;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            totalView = itemView.findViewById(R.id.total);
            watchedView = itemView.findViewById(R.id.watched);
        }

        @Override
        public void bindData(@NonNull Typed data, Context context) {
            HistoryItem item = (HistoryItem) data;
            // Renders progress and length, e.g. current 5 and total 40 give "观看到第5集" and "40集".
            watchedView.setText("观看到第"+item.drama.getCurrent()+"集");
            totalView.setText(item.drama.getTotal() + "集");
            titleView.setText(item.drama.getTitle());
            // Glide fetches coverImage off the UI thread and sets it into the cover view when
            // ready.
            Glide.with(context).load(item.drama.getCoverImage()).into(cover);
        }
    }

    /**
     * Static entry used by the shared click listener; it only forwards to returnChosenDrama.
     */
    public static void chooseItem(DramaHistoryActivity activity, HistoryItem vo) {
        activity.returnChosenDrama(vo);
    }
}
