/*
 * Stand-in for the short-drama content SDK's widget factory implementation: pages through
 * DramaCatalog and builds the drama player and the short-video feed. Not the vendor's code.
 */
package com.bytedance.sdk.dp;

import java.util.ArrayList;
import java.util.List;

final class WidgetFactory implements IDPWidgetFactory {

    @Override
    public void requestAllDrama(int page, int count, DramaCallback callback) {
        if (!DPSdk.isInitSuccess()) {
            callback.onError(-1, "sdk not started");
            return;
        }
        if (page < 1 || count < 1) {
            callback.onError(-2, "bad page " + page + "/" + count);
            return;
        }
        List<DPDrama> all = DramaCatalog.all();
        int from = Math.min((page - 1) * count, all.size());
        int to = Math.min(from + count, all.size());
        callback.onSuccess(new ArrayList<>(all.subList(from, to)));
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return new DramaPlayerWidget(params);
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DrawFeedWidget(params);
    }
}
