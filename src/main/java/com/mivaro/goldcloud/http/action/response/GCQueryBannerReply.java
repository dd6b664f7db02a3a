/*
 * Describes one banner from a banner query: its key, the image URL to show and the jump target
 * URL.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCQueryBannerReply {
	/**
	 * banner的key
	 */
	private String bannerId;
	/**
	 * bannerURL
	 */
	private String bannerUrl;
	/**
	 * banner跳转Url
	 */
	private String jumpUrl;
	
	public String getBannerId() {
		return bannerId;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	
	/**
	 * Only these three fields are printed, and a null field appears as the text null.
	 */
	@Override
	public String toString() {
		return "BannerReply{" +
				", bannerId='" + bannerId + '\'' +
				", bannerUrl='" + bannerUrl + '\'' +
				", jumpUrl='" + jumpUrl + '\'' +
				'}';
	}
}
