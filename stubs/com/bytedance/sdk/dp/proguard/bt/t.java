/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.bt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loader: t.a(context).a(url).a(tag).a(config).a().c().a(imageView), handed on to Glide. */
public class t {
    private final Context context;
    private String url;

    private t(Context context) {
        this.context = context;
    }

    public static t a(Context context) {
        return new t(context);
    }

    /** The first string is the URL, a later one the request tag. */
    public t a(String s) {
        if (url == null) {
            url = s;
        }
        return this;
    }

    public t a(Bitmap.Config config) {
        return this;
    }

    public t a() {
        return this;
    }

    public t c() {
        return this;
    }

    public void a(ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
