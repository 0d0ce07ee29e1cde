/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Which view of the app's layout shows which part of a native ad. */
public class GMViewBinder {

    /**
     * Of the ids set on the builder, the built binder keeps only the layout, title and
     * call-to-action ids and drops the rest, whereas the SDK's binder carries each id so it can
     * fill the matching views.
     */
    public final int layoutId;
    public final int titleId;
    public final int callToActionId;

    private GMViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.callToActionId = builder.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int callToActionId;
        private int sourceId;
        private int logoLayoutId;
        private int mediaViewId;
        private int mainImageId;
        private int iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            this.titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            this.descriptionTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            this.callToActionId = id;
            return this;
        }

        public Builder sourceId(int id) {
            this.sourceId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            this.logoLayoutId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            this.mediaViewId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            this.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            this.iconImageId = id;
            return this;
        }

        public GMViewBinder build() {
            return new GMViewBinder(this);
        }
    }
}
