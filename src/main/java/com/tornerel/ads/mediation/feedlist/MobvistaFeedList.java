package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.custom.multi.CustomMultiFeedList;
import com.tornerel.ads.mediation.helper.MintegralAdMode;
import com.tornerel.ads.mediation.helper.MintegralHelper;

/**
 * Chooses the concrete Mintegral feed list from the mode number in the line item's server extras.
 */
public class MobvistaFeedList extends CustomMultiFeedList {

    public MobvistaFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Any mode other than AUTO_RENDERING gives null, so this line item gets no concrete feed
        // list. What null leads to is up to CustomMultiFeedList.
        switch (MintegralHelper.getFeedListMode(lineItem.getServerExtras())) {
            case MintegralAdMode.FeedListMode.AUTO_RENDERING:
                // The auto-rendered list reports through this wrapper's feed listener.
                return new MobvistaAutoFeedList(context, lineItem, getFeedAdListener());
            // Custom rendering has no adapter, so no feed list is created for it.
            default:
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return MintegralHelper.getMediationVersion();
    }
}
