/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

/** The "ad" mark shown with a campaign. */
public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setText("AD");
    }

    /**
     * Ignored here; the SDK shows the campaign's ad-choice icon.
     */
    public void setCampaign(Campaign campaign) {
    }
}
