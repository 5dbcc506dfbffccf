// Stand-in for the Facebook Android SDK 4.x (sign-in service): the content of an app invite.
package com.facebook.share.model;

public class AppInviteContent {
    /**
     * Public fields here; the SDK's class exposes these values through getters such as
     * getApplinkUrl.
     */
    public final String applinkUrl;
    public final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        applinkUrl = builder.applinkUrl;
        previewImageUrl = builder.previewImageUrl;
    }

    public static class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
