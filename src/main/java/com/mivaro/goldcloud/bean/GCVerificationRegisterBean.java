/*
 * Registration check result holding two answer fields; getRealResult picks result when
 * GCEngine.isCSTelecomBuild() is true and isRegist otherwise.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.entrance.GCEngine;

public class GCVerificationRegisterBean extends GCBaseBean {
	private String result;
	private String isRegist;

	public String getIsRegist() {
		return isRegist;
	}

	/**
	 * Example: with the build check false, result "1" and isRegist "0" give "0".
	 */
	public String getRealResult() {
		return GCEngine.isCSTelecomBuild() ? result : isRegist;
	}

	public String getResult() {
		return result;
	}

	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
