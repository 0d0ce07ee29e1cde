/*
 * A predicate that decides whether a LineItem is accepted.
 */
package com.tornerel.ads.core.api.requestfilter;

import com.tornerel.ads.core.internal.adconfig.model.LineItem;

public interface LineItemFilter {
    boolean accept(LineItem lineItem);
}
