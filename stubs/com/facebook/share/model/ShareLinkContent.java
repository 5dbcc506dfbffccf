// Stand-in for the Facebook Android SDK 4.x (sign-in service): the content of a link share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    /**
     * These are public fields in this stub, whereas the SDK's ShareLinkContent offers getters such
     * as getContentTitle and getContentUrl.
     */
    public final String contentTitle;
    public final String contentDescription;
    public final Uri imageUrl;
    public final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        imageUrl = builder.imageUrl;
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri imageUrl;
        private Uri contentUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
