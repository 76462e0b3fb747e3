// Stand-in for the 6kw ad SDK (not the real one): init callback of Hg6kwChannelAdSDK.initialize.
package com.hg6kw.ad.platform.interfaces;

public interface HgAdInitCallback {

    void onSuccess();
}
