/*
 * Stand-in for the short-drama content SDK's widget factory (com.bytedance.sdk.dp.IDPWidgetFactory),
 * written from the app's callers; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import java.util.List;

public interface IDPWidgetFactory {
    /** Pages through the catalogue, page counted from 1. */
    void requestAllDrama(int page, int count, DramaCallback callback);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> list);
    }
}
