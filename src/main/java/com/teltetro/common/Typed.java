package com.teltetro.common;

/**
 * A list item that tells its RecyclerView adapter which view type it is.
 */
public interface Typed {
    /**
     * Used as the adapter's view type, so each value needs its own holder.
     */
    int getType();
}
