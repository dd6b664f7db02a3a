/*
 * Decodes a string in two passes. First, each pair of hex digits becomes a one-byte string. Then
 * each pair of those single characters is combined arithmetically into one output char.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

/**
 * 工具类：字符串解析方法
 */
public final class StringDecoder {
  /**
   * 功能描述：字符串解密方法
   */
  public static String decode(String str) {
    // Null or empty input returns null, not an empty string.
    if (str == null || str.length() == 0) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    int len = str.length();
    ArrayList<String> list = new ArrayList<String>();
    // A trailing unpaired hex digit is ignored.
    for (int i = 0; i < len - 1; i += 2) {
      String s = str.substring(i, i + 2);
      list.add(new String(hexToBytes(s)));
    }
    // If there is an odd number of decoded characters, the last one is dropped.
    int size = list.size() / 2;
    for (int i = 0; i < size; i++) {
      char one = list.get(i * 2).toCharArray()[0];
      char two = list.get(i * 2 + 1).toCharArray()[0];
      // The second character scales the result by 13 and the first adds an offset, both measured
      // from 'A' and 'a'.
      char ch = (char) ((two - 'A' + 5) * 13 + one - 'a' + 10);
      sb.append(ch);
    }
    return sb.toString();
  }


  private static byte[] hexToBytes(String str) {
    int length = str.length() / 2;
    byte[] b = new byte[length];
    for (int i = 0; i < length; i++) {
      b[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
    }
    return b;
  }

}
