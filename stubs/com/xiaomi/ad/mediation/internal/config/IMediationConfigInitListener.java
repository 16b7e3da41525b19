// Stand-in for the Xiaomi mediation ad SDK: the result of its start.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
