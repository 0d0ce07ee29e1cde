package com.teltetro.common;

import android.view.View;

/**
 * Tap on a list item: the item's view and its data.
 */
public interface ItemClickListener {
    /**
     * data is the tapped item; its getType says which kind it is.
     */
    void onItemClick(View view, Typed data);
}
