// Stand-in for the Xiaomi Mimo ad SDK (ad services are not rebuilt): what an ad is asked for with.
package com.miui.zeus.mimo.sdk;

public class ADParams {
    final String upId;
    final int width;
    final int height;

    private ADParams(String upId, int width, int height) {
        this.upId = upId;
        this.width = width;
        this.height = height;
    }

    boolean hasUpId() {
        return upId != null && !upId.isEmpty();
    }

    public static class Builder {
        private String upId;
        private int width;
        private int height;

        public Builder setUpId(String upId) {
            this.upId = upId;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ADParams build() {
            return new ADParams(upId, width, height);
        }
    }
}
