/*
 * Shows the withdraw record screen: onCreate sets up the full-screen window, a back button and a
 * vertical RecyclerView with an empty RecordAdapter, then loadTransHistory fetches the records.
 * The response's total and data array are parsed into RecordItem objects, and one UI-thread update
 * writes the formatted total and swaps the adapter's list. RecordHolder binds each item's amount
 * and date as plain text.
 */
package com.teltetro.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.common.BaseActivity;
import com.teltetro.common.BaseHolder;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.Typed;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.peldevik.modolibrary.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TXRecordActivity extends BaseActivity {
    public static String TAG = "TXRecordActivity";

    public RecordAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);

        // 窗口平铺到状态栏和顶部区域
        setupWindow();
        setContentView(R.layout.activity_tx_record);


        // Back plays the tap sound and finishes; nothing is returned to the caller.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                finish();
            }
        });

        // Created with an empty list before the request, so the screen shows no rows until the
        // response is applied.
        adapter = new RecordAdapter();

        RecyclerView recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 获取提现记录
        loadTransHistory();

    }


    public void setupWindow() {
        // 窗口平铺到状态栏和顶部区域
        Window win = getWindow();
        View decorView = win.getDecorView();
        // 窗口平铺到状态栏和导航栏区域，状态栏和导航栏透明
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(vis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.TRANSPARENT);
            win.setNavigationBarColor(Color.TRANSPARENT);
        }
        // 刘海屏可以绘制到刘海区域
        WindowManager.LayoutParams lp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Posts an empty signed body to abk/getTransHistory and handles only code 0. The list is built
     * locally and published only after the loop, so a JSONException on any record leaves both the
     * total and the shown list unchanged.
     */
    public final void loadTransHistory() {
        JSONObject body = new JSONObject();
        HttpUtil.post2(AppConfig.getInstance().baseUrl + "abk/getTransHistory", TxHintManager.getInstance().buildSignedJson(body), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // total is read from the top level of the response, beside data, and
                        // narrowed from double to float.
                        final float total = (float) json.getDouble("total");
                        JSONArray data = json.getJSONArray("data");
                        List<Typed> list = new ArrayList<>();
                        // An empty data array skips the loop but still posts the update, so the
                        // total is shown and any earlier rows are cleared.
                        if (data.length() > 0) {
                            for (int j = 0; j < data.length(); j++) {
                                RecordItem dataVo = new RecordItem();
                                JSONObject dramaObject = data.getJSONObject(j);
                                dataVo.setAmount((float) dramaObject.getDouble(""));
                                dataVo.setDate(dramaObject.getString(""));
                                list.add(dataVo);
                                Log.d(TAG, "onResponse: " + dataVo.toString());
                            }
                        }

                        //列表
                        final List<Typed> finalList = list;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //更新总金额
                                TextView txSum = findViewById(R.id.txtSum);
                                // The total goes through TxHintManager.formatFloat, while each row
                                // shows the raw float text.
                                txSum.setText(TxHintManager.getInstance().formatFloat(total) + "");

                                //记录列表
                                adapter.items = finalList;
                                adapter.notifyDataSetChanged();
                            }

                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Items are stored as Typed, but onBindViewHolder casts each one to RecordItem and each holder
     * to RecordHolder, so only RecordItem entries may be added; every view type, including the 1
     * each RecordItem reports, inflates the same layout.
     */
    public class RecordAdapter<D extends Typed> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Typed> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecordItem dialogItem = (RecordItem) items.get(position);
            RecordHolder recordHolder = (RecordHolder) holder;
            recordHolder.bindData(dialogItem);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder: viewType= " + viewType);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_record_item, parent, false);
            return new RecordHolder(itemView);
        }
    }

    /**
     * Looks up the amount and date TextViews once per inflated row and reuses them on every bind.
     */
    public class RecordHolder extends BaseHolder {
        public TextView amountView;
        public TextView dateView;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.txtAmount);
            dateView = itemView.findViewById(R.id.txtDate);
        }

        public void bindData(@NonNull Typed item) {
            RecordItem dialogItem = (RecordItem) item;

            Log.d(TAG, "bindData: " + dialogItem.toString());

            // Plain string conversion of the float, e.g. 10f shows as 10.0 and 2.5f as 2.5,
            // without the formatting applied to the total.
            amountView.setText(dialogItem.getAmount() + "");
            dateView.setText(dialogItem.getDate() + "");
        }
    }


    /**
     * Row model with a fixed type of 1 for getItemViewType; toString labels amount as txNum and
     * date as txDate in the log lines.
     */
    public class RecordItem implements Typed {

        public int type = 1;
        public float amount;

        public String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "ItemData{" +
                    "type=" + type +
                    ", txNum=" + amount +
                    ", txDate='" + date + '\'' +
                    '}';
        }
    }
}
