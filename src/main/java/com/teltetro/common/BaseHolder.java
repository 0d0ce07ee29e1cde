package com.teltetro.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder base for the typed adapters; each holder fills its views in bindData.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Empty by default; each holder overrides it to fill its views from the item.
     */
    public void bindData(@NonNull Typed data, Context ctx) {

    }
}
