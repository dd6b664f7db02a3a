package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 图片上传请求
 *
 */
public class GCUploadImageGreeting extends GCBaseGreeting {
	
}
