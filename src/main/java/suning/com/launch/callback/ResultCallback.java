package suning.com.launch.callback;

/**
 * 宿主（Activity）生命周期的回调，由CallbackHost在对应的生命周期中通知。
 * <p>
 * BaseRequestListener据此记录宿主是否已暂停、停止、销毁，三者都成立时不再回调结果。参数为发出通知的宿主。
 */
public interface ResultCallback {

    /**
     * 宿主已停止(onStop)
     */
    void onHostStop(Object task);

    /**
     * 宿主已启动(onStart)
     */
    void onHostStart(Object task);

    /**
     * 宿主已销毁(onDestroy)：取消进行中的请求
     */
    void onHostDestroy(Object task);

    /**
     * 宿主已恢复(onResume)
     */
    void onHostResume(Object task);

    /**
     * 宿主已暂停(onPause)
     */
    void onHostPause(Object task);
}
