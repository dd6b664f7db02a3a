/*
 * Normalizes region names: normalizeProvince trims a trailing "省" and normalizeCity maps short
 * city names to full administrative names through three lookup tables filled once in the static
 * block. Both methods are static, so they need no instance.
 */
package com.mivaro.statistics.tools;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区名称规范化：省名去掉末尾的“省”，城市名补全为完整的行政区划名称
 */
public final class RegionNameNormalizer {
  /**
   * Maps a short prefecture name to its full autonomous-prefecture name. normalizeCity returns the
   * value unchanged, with no "市" added.
   */
  static final HashMap<String,String> autonomousRegions = new HashMap<String,String>();
  static final List<String> districtNames;
  static final List<String> leagueNames;
  String ipServiceUrl = "http://ipservice.example/app/ip.do";

  String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";

  Handler handler;
  /**
   * Read from the StatisticsService singleton each time an instance is built.
   */
  String serviceValue = StatisticsService.getInstance().getIp();


  public RegionNameNormalizer(Handler handler) {
    this.handler = handler;
  }
  
  static {
   autonomousRegions.put("昌吉","昌吉回族自治州");
   autonomousRegions.put("博尔塔拉","博尔塔拉蒙古自治州");
   autonomousRegions.put("巴音郭楞","巴音郭楞蒙古自治州");
   autonomousRegions.put("克孜勒苏","克孜勒苏柯尔克孜自治州");
   autonomousRegions.put("伊犁","伊犁哈萨克自治州");
   autonomousRegions.put("德宏","德宏傣族景颇族自治州");
   autonomousRegions.put("怒江","怒江傈僳族自治州");
   autonomousRegions.put("迪庆","迪庆藏族自治州");
   autonomousRegions.put("大理","大理白族自治州");
   autonomousRegions.put("楚雄","楚雄彝族自治州");
   autonomousRegions.put("红河","红河哈尼族彝族自治州");
   autonomousRegions.put("文山","文山壮族苗族自治州");
   autonomousRegions.put("西双版纳","西双版纳傣族自治州");
   autonomousRegions.put("延边","延边朝鲜族自治州");
   districtNames = new ArrayList<String>();
   districtNames.add("那曲");
   districtNames.add("阿里");
   districtNames.add("阿克苏");
   districtNames.add("喀什");
   districtNames.add("和田");
   leagueNames = new ArrayList<String>();
   leagueNames.add("兴安");
   leagueNames.add("锡林郭勒");
   leagueNames.add("阿拉善");
  }

  /**
   * 去掉省名末尾的“省”，空值返回空串
   */
  static String normalizeProvince(String province) {
    if (!TextUtils.isEmpty(province)) {
      if (province.endsWith("省")) {
        province = province.substring(0, province.length() - 1);
      }
    } else {
      province = "";
    }
    return province;
  }

  /**
   * 补全城市名：盟、地区、自治州，其余不以“市”结尾的补上“市”，空值返回空串
   */
  static String normalizeCity(String city) {
    // Checks run in order: league, district, autonomous prefecture, then the "市" suffix. Examples:
    // "兴安" gives "兴安盟", "喀什" gives "喀什地区", "伊犁" gives "伊犁哈萨克自治州", "北京" gives "北京市", and "上海市" is
    // returned as is. Null or empty input gives "".
    return !TextUtils.isEmpty(city)
        ? leagueNames.contains(city) ? city + "盟"
        : districtNames.contains(city) ? city + "地区"
        : autonomousRegions.keySet().contains(city) ? autonomousRegions.get(city)
        : !city.endsWith("市") ? city + "市" : city : "";
  }
  
}
