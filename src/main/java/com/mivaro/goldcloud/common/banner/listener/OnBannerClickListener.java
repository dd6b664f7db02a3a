package com.mivaro.goldcloud.common.banner.listener;

/**
 * Click on a banner page.
 */
public interface OnBannerClickListener {

    /**
     * @param position index of the clicked picture in the list given to {@code Banner.setImages}, from 0
     */
    void onBannerClick(int position);
}
