package com.mivaro.goldcloud.dao;

import android.support.v4.content.FileProvider;

/**
 * 文件存储适配
 */

public class GCFileProvider extends FileProvider {
}
