// Stand-in for the Facebook Android SDK 4.x (sign-in service): the content of an app request (game request).
package com.facebook.share.model;

public class GameRequestContent {
    public final String message;
    /** Recipient ids, comma-separated. */
    public final String to;
    public final String data;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        to = builder.to;
        data = builder.data;
    }

    public static class Builder {
        private String message;
        private String to;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
