// Stand-in for the Xiaomi Mimo ad SDK: a native ad's data. Its images are framework drawables,
// so they load offline.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.List;

public class NativeAdData {
    private final String upId;

    protected NativeAdData(String upId) {
        this.upId = upId;
    }

    public String getTitle() {
        return "原生广告 " + upId;
    }

    public String getDesc() {
        return "广告位 " + upId + " 的描述";
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.star_big_on;
    }

    public List<String> getImageList() {
        return Collections.singletonList("drawable://" + android.R.drawable.ic_menu_gallery);
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getAdMark() {
        return "广告";
    }

    public String getVideoUrl() {
        return "";
    }

    /** 211: one large image. */
    public int getAdStyle() {
        return 211;
    }

    /** 1: opens a link. */
    public int getAdType() {
        return 1;
    }
}
