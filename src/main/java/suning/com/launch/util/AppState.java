/*
 * Both methods return NetworkUtils.isNetworkAvailable, so they give the same answer; neither reads
 * any other app or process state.
 */
package suning.com.launch.util;

import com.mivaro.goldcloud.utils.NetworkUtils;

/**
 * 下载更新前后用到的应用状态
 */
public class AppState {

    /**
     * 能否下载更新：网络可用时才下载，否则直接进入首页
     */
    public static boolean canDownload() {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * 网络是否可用。下载服务收到暂停广播时查询：网络不可用时，下载管理器暂停的下载按下载失败处理
     * （同GCDownloadService）
     */
    public static boolean isForeground() {
        return NetworkUtils.isNetworkAvailable();
    }
}
