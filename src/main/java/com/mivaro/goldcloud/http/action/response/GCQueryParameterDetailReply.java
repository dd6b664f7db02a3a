/*
 * A reply carrying product attributes in two shapes: data groups attribute beans under string
 * keys, and dataMap holds a flat string-to-string map. Each map is set separately.
 */
package com.mivaro.goldcloud.http.action.response;

import com.mivaro.goldcloud.bean.GCParameterBean;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;

import java.util.List;
import java.util.Map;

public class GCQueryParameterDetailReply extends GCHttpReply {
	/**
	 * 商品属性集合
	 */
	private Map<String, List<GCParameterBean>> data;
	/**
	 * 商品属性集合
	 */
	private Map<String, String> dataMap;

	/**
	 * Overrides the getData inherited from GCHttpReply and returns the grouped map declared here.
	 */
	@Override
	public Map<String, List<GCParameterBean>> getData() {
		return data;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public void setData(Map<String, List<GCParameterBean>> data) {
		this.data = data;
	}

	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public String toString() {
		return "QueryParameterDetatilReply{" +
				"data=" + data +
				", dataMap=" + dataMap +
				'}';
	}

}
