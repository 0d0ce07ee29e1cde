// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
  private final int width;
  private final int height;

  private RequestParameters(Builder builder) {
    width = builder.width;
    height = builder.height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** The stand-in serves every download policy and extra alike, so it keeps only the size. */
  public static class Builder {
    private int width;
    private int height;

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder downloadAppConfirmPolicy(int policy) {
      return this;
    }

    public Builder addExtra(String key, String value) {
      return this;
    }

    public RequestParameters build() {
      return new RequestParameters(this);
    }
  }
}
