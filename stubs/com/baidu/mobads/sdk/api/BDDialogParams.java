// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

/** Download pop-up style; the stand-in shows no pop-up. */
public class BDDialogParams {
}
