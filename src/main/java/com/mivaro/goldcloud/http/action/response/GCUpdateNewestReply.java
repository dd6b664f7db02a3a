/*
 * Holds an address-region download: a list of province beans and an integer version number for
 * that data. The nested Province, City and District classes describe a tree of the same shape,
 * running from a province to its cities to their districts, each with an ID and a name. datas,
 * however, is typed with GCProvinceBean rather than these classes.
 */
package com.mivaro.goldcloud.http.action.response;

import com.mivaro.goldcloud.bean.GCProvinceBean;

import java.util.List;

public class GCUpdateNewestReply {
	/**
	 * 地址省市区集合
	 */
	private List<GCProvinceBean> datas;
	/**
	 * 地址版本号
	 */
	private int version;
	
	public List<GCProvinceBean> getDatas() {
		return datas;
	}
	/**
	 * The version is an int, so it reads 0 until setVersion is called.
	 */
	public int getVersion() {
		return version;
	}
	public void setDatas(List<GCProvinceBean> datas) {
		this.datas = datas;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "GCUpdateNewestReply{" +
				"datas=" + datas +
				", version=" + version +
				'}';
	}

	/**
	 * 省
	 */
	class Province{
		
		/**
		 * 市list
		 */
		private List<City> cityList;
		
		/** 省ID **/
		private String provinceId;
		/** 省名称 **/
		private String provinceName;
		
		/**
		 * Province is a non-static inner class, so an instance can only be created through an
		 * enclosing GCUpdateNewestReply.
		 */
		public List<City> getCityList() {
			return cityList;
		}
		public String getProvinceId() {
			return provinceId;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public void setCityList(List<City> cityList) {
			this.cityList = cityList;
		}
		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		/**
		 * Printing a province prints its whole city list, which in turn prints each city's
		 * districts through their own toString.
		 */
		@Override
		public String toString() {
			return "Province{" +
					"provinceId='" + provinceId + '\'' +
					", provinceName='" + provinceName + '\'' +
					", cityList=" + cityList +
					'}';
		}
	
	
	}
	
	/**
	 * 市
	 */
	class City{
		/**
		 * 區list
		 */
		private List<District> area;
		/**
		 * 市ID
		 */
		private String cityId;
		/**
		 * 市名称
		 */
		private String cityName;
		/**
		 * The district list is named area, not districtList.
		 */
		public List<District> getArea() {
			return area;
		}
		public String getCityId() {
			return cityId;
		}
		public String getCityName() {
			return cityName;
		}
		public void setArea(List<District> area) {
			this.area = area;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		
		@Override
		public String toString() {
			return "City{" +
					"cityId='" + cityId + '\'' +
					", cityName='" + cityName + '\'' +
					", area=" + area +
					'}';
		}
	}
	/**
	 * The leaf of the tree: a district with only an ID and a name, reached through City.getArea.
	 */
	class District{
		private String areaId;
		private String areaName;
		
		public String getAreaId() {
			return areaId;
		}
		public String getAreaName() {
			return areaName;
		}
		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}
		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
		
		@Override
		public String toString() {
			return "District{" +
					"areaId='" + areaId + '\'' +
					", areaName='" + areaName + '\'' +
					'}';
		}
	}
}
