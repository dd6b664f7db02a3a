/*
 * Decides per URL whether traffic goes through the local proxy or the HTTPS path, installs native
 * libraries copied from assets, and runs background probe threads that keep MAAGlobal.proxyHealthy
 * and MAAGlobal.httpsHealthy up to date. Libraries are copied from an ABI-named asset folder into
 * the app files directory and then loaded with System.load. loadNativeLibrary then configures and
 * starts the native proxy and records its port. startProxyCheckThread and startHttpsCheck each
 * swap a single static checker thread under their own lock, and the stop methods clear its running
 * flag. The threads and stop methods share the proxyNeedRetry and httpsNeedRetry flags, which
 * trigger extra warm-up requests after a reset.
 */
package com.mivaro.maa.http;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.MAAManager;
import com.mivaro.maa.log.HttpLog;
import com.mivaro.maa.monitor.ConnectivityMonitor;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.maa.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpOptimizer
{
  /**
   * Separate generators serve proxy sampling here and HTTPS sampling in shouldUseHttps.
   */
  private static Random proxyRandom = new Random();
  private static Random sampleRandom = new Random();
  /**
   * Placeholder built with running false and never started; its lastRunTime of 0 lets the first
   * startProxyCheckThread call pass the five-second gate.
   */
  private static ProxyCheckThread proxyCheckThread = new ProxyCheckThread();
  private static Object proxyCheckLock = new Object();
  private static Object httpsCheckLock = new Object();
  /**
   * Same placeholder role for the HTTPS checker: not running, lastRunTime 0.
   */
  private static HttpsHeartbeatThread httpsCheckThread = new HttpsHeartbeatThread(false);
  /**
   * Consecutive-failure limit at which either checker thread stops and marks its path unhealthy.
   */
  private static int maxRetryCount = 5;
  /**
   * Package-private so code in this package can set it before loadNativeLibrary passes it on; null
   * or empty values are not forwarded.
   */
  static String snpxConfig = null;
  static int dnsTaskCheck = 0;
  /**
   * Chooses the probe client in ProxyCheckThread: HttpURLConnection through a java.net.Proxy when
   * true, Apache DefaultHttpClient otherwise.
   */
  private static boolean proxyEnabled = true;
  /**
   * True means the next successful probe is the first since start or a failure, so the checker
   * sends extra requests and clears the flag.
   */
  private static boolean httpsNeedRetry = true;
  private static boolean proxyNeedRetry = true;

  public static void startProxyCheck() {
    startProxyCheckThread(false);
  }

  protected static void loadNativeLibrary(Context context)
  {
    // Native proxy setup runs only when getCpuArch reports arm and the API level is at least 14;
    // otherwise it just logs.
    if ((getCpuArch().equals("arm")) && (Build.VERSION.SDK_INT >= 14))
    {
      if (loadLibraryFromAssets(context, "libnghttp2maa"))
      {
        HttpLog.log("HttpOptimizer", "ProxyLibrary加载成功");
        // Configuration and the DNS-check flag are pushed to the native side before startProxy so
        // the proxy starts with them.
        if (!TextUtils.isEmpty(snpxConfig))
        {
          HookUtils.SetSnpxConfig(snpxConfig);
        }
        HookUtils.setDnsTaskCheck(dnsTaskCheck);

        int i = HookUtils.startProxy(MAAGlobal.getProxyConfig());
        HookUtils.snpxActive();
        HookUtils.setNetworkType(NetUtils.getConnectType(context));
        // A return of 0 keeps the existing MAAGlobal.proxyPort, yet proxyStarted is still set to
        // true.
        if (i != 0)
        {
          MAAGlobal.proxyPort = i;
        }
        MAAGlobal.proxyStarted = true;
      }
    }
    else
    {
      HttpLog.log("HttpOptimizer", "当前Library平台不支持，当前CPU类型:" + getCpuArch() + " sdk版本号:" + Build.VERSION.SDK_INT);
    }
  }

  /**
   * Returns silently when the SDK is disabled, there is no connection, the proxy port is -1,
   * checking is off or HTTP status is CLOSE. fromHttps makes the new thread start with retryCount
   * 2, so its first bad probe counts as a failure immediately.
   */
  public static void startProxyCheckThread(boolean fromHttps)
  {
    try
    {
      if ((!MAAManager.enabled) || (NetUtils.ConnectType.NONE.equals(NetUtils.getConnectType(MAAManager.getContext())))) {
        return;
      }

      if ((MAAGlobal.proxyPort == -1) || (!MAAGlobal.proxyCheckEnabled) || 
        (MAAGlobal.httpStatus.equals(MAAGlobal.maa_status.CLOSE)))
      {
        return;
      }

      synchronized (proxyCheckLock)
      {
        // Math.abs also lets the gate pass if the clock moved backwards. Calls within five seconds
        // of the last thread start are dropped. The old thread only has its flag cleared, so it
        // exits when its loop next tests running.
        if (Math.abs(System.currentTimeMillis() - proxyCheckThread.lastRunTime) > 5000L)
        {
          proxyCheckThread.running = false;

          proxyCheckThread = new ProxyCheckThread(fromHttps);
          proxyCheckThread.setName("ProxyCheckThread");
          proxyCheckThread.start();
          HttpLog.log("HttpOptimizer", "ProxyCheckThread...startCheckThread ");
        }
      }
    }
    catch (Exception e) {
      HttpLog.log("HttpOptimizer", "ProxyCheckThread...Exception e:" + e);
    }
  }

  /**
   * Nothing happens when enabled is false. Both hook libraries are copied and loaded, and hooking
   * is enabled only if both loads succeed.
   */
  public static void loadHookLibrary(boolean enabled, Context context) {
    if (enabled)
    {
      if ((getCpuArch().equals("arm")) && (Build.VERSION.SDK_INT >= 14))
      {
        boolean tkHookLoaded = loadLibraryFromAssets(context, "libTKHooklib");
        boolean oneHookLoaded = loadLibraryFromAssets(context, "libonehook");
        boolean bothLoaded = oneHookLoaded & tkHookLoaded;
        if (bothLoaded)
        {
          HttpLog.log("HttpOptimizer", "Library加载成功");
          HookUtils.setHookEnabled(true);
        }
        else
        {
          HttpLog.log("HttpOptimizer", "Library加载失败");
          HookUtils.setHookEnabled(false);
        }
      }
      else
      {
        HttpLog.log("HttpOptimizer", "当前Library平台不支持，当前CPU类型:" + getCpuArch() + " sdk版本号:" + Build.VERSION.SDK_INT);
      }
    }
  }

  public static void startHttpProxyCheck(boolean httpEnabled, boolean httpsEnabled, String appId, Context context)
  {
    if ((httpEnabled) || (httpsEnabled))
    {
      // The service is started only if at least one of HTTP or HTTPS is enabled.
      new ProxyCheckService(context, appId, httpsEnabled, httpEnabled).start();
    }
  }

  /**
   * The result reflects only whether System.load succeeded. Copy errors are logged and the load is
   * still attempted on whatever file exists. Example: on armeabi-v7a getCpuArch gives "arm", so
   * "libonehook" is read from assets "arm/libonehook" and written as files/libonehook.so.
   */
  public static boolean loadLibraryFromAssets(Context context, String libraryName)
  {
    boolean bool = false;
    String libraryPath = context.getFilesDir().getAbsolutePath() + File.separator + libraryName + ".so";

    File libraryFile = new File(libraryPath);
    // A leftover copy is removed so the fresh asset bytes replace it; a failed delete is only
    // logged.
    if (libraryFile.exists())
    {
      HttpLog.log("HttpOptimizer", libraryName + " already exists delete it");
      if (!libraryFile.delete()) {
        HttpLog.log("HttpOptimizer", "failed to delete " + libraryName);
      }
    }

    InputStream in = null;
    FileOutputStream out = null;
    try
    {
      // copy the ABI-specific library from the assets into the files dir
      String fullName = MessageFormat.format("{0}/{1}", new Object[] { getCpuArch(), libraryName });
      in = context.getAssets().open(fullName);

      // Mode 0 is Context.MODE_PRIVATE, which truncates and writes the file in the same directory
      // that libraryPath points to.
      out = context.openFileOutput(libraryName + ".so", 0);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int i = in.read(buffer);
        if (i == -1)
          break;
        out.write(buffer, 0, i);
      }
      out.flush();
    }
    catch (IOException e)
    {
      HttpLog.logError("HttpOptimizer", e.getMessage(), e);
    }
    finally
    {
      // Close failures are ignored so the load attempt below still runs.
      try
      {
        if (out != null) {
          out.close();
        }
        if (in != null)
          in.close();
      }
      catch (IOException e)
      {
      }
    }
    if (!loadLibraryFile(libraryPath)) {
      HttpLog.log("HttpOptimizer", "try load library failture");
    } else {
      bool = true;
    }

    return bool;
  }

  /**
   * Exact full-URL matches are proxied in both OPEN and SAMPLE, skipping the percentage. OPEN
   * otherwise proxies every host when the domain filter is off, or listed hosts when it is on. Any
   * other status returns false.
   */
  public static boolean shouldProxy(URL url)
  {
    boolean bool = false;
    String host = url.getHost().toString();
    switch (MAAGlobal.httpStatus)
    {
    case OPEN:
      if (MAAGlobal.httpProxyHosts.contains(url.toString())) {
        bool = true;
      }
      else if ((!MAAGlobal.httpDomainFilter) || (MAAGlobal.httpProxyHosts.contains(host))) {
        bool = true;
      }
      break;
    case SAMPLE:
      if (MAAGlobal.httpProxyHosts.contains(url.toString())) {
        bool = true;
      }
      else if (((!MAAGlobal.httpDomainFilter) || (MAAGlobal.httpProxyHosts.contains(host))) && (MAAGlobal.httpPercent != 0)) {
        // nextInt(100)+1 yields 1..100, so with httpPercent 30 a draw of 1–30 proxies the request,
        // about 30% of calls. A percent of 0 never samples.
        if (MAAGlobal.httpPercent == 100)
        {
          bool = true;
        }
        else if (proxyRandom.nextInt(100) + 1 <= MAAGlobal.httpPercent)
        {
          bool = true;
        }
      }
      break;
    default:
      break;
    }

    return bool;
  }

  /**
   * Unlike the proxy checker, this one is gated on sampleEnabled and HTTPS status, not on proxy
   * port or MAAManager.enabled. The thread is replaced at most once per five seconds.
   */
  public static void startHttpsCheck()
  {
    try
    {
      if (!MAAManager.sampleEnabled) {
        return;
      }
      if (NetUtils.ConnectType.NONE.equals(NetUtils.getConnectType(MAAManager.getContext()))) {
        return;
      }
      if (MAAGlobal.httpsStatus.equals(MAAGlobal.maa_status.CLOSE)) {
        return;
      }

      synchronized (httpsCheckLock)
      {
        if (Math.abs(System.currentTimeMillis() - httpsCheckThread.lastRunTime) > 5000L)
        {
          httpsCheckThread.running = false;

          httpsCheckThread = new HttpsHeartbeatThread(true);
          httpsCheckThread.setName("HttpsCheckThread");
          httpsCheckThread.start();
          HttpLog.log("HttpOptimizer", "HttpsCheckThread...startHttpsCheckThread ");
        }
      }
    }
    catch (Exception e) {
      HttpLog.log("HttpOptimizer", "HttpsCheckThread...Exception e:" + e);
    }
  }

  /**
   * Throwable is caught because a failed native load raises UnsatisfiedLinkError, an Error. The
   * bad file is marked for deletion when the VM exits.
   */
  private static boolean loadLibraryFile(String path)
  {
    boolean bool = true;
    try
    {
      System.load(path);
    }
    catch (Throwable t)
    {
      File file = new File(path);
      file.deleteOnExit();
      bool = false;

      HttpLog.log("HttpOptimizer", "unable to install liblocalproxy    " + t.getMessage());
    }

    return bool;
  }

  /**
   * Mirrors shouldProxy using the HTTPS host list, domain filter, percentage and its own
   * generator.
   */
  public static boolean shouldUseHttps(URL url)
  {
    boolean bool = false;
    String host = url.getHost().toString();
    switch (MAAGlobal.httpsStatus)
    {
    case OPEN:
      if (MAAGlobal.httpsHosts.contains(url.toString())) {
        bool = true;
      }
      else if ((!MAAGlobal.httpsDomainFilter) || (MAAGlobal.httpsHosts.contains(host))) {
        bool = true;
      }
      break;
    case SAMPLE:
      if (MAAGlobal.httpsHosts.contains(url.toString())) {
        bool = true;
      }
      else if (((!MAAGlobal.httpsDomainFilter) || (MAAGlobal.httpsHosts.contains(host))) && (MAAGlobal.httpsPercent != 0)) {
        if (MAAGlobal.httpsPercent == 100)
        {
          bool = true;
        }
        else if (sampleRandom.nextInt(100) + 1 <= MAAGlobal.httpsPercent)
        {
          bool = true;
        }
      }
      break;
    default:
      break;
    }

    return bool;
  }

  /**
   * The thread stops only when its loop next checks running, so a sleep in progress finishes
   * first. Resetting proxyNeedRetry makes the next healthy probe repeat the warm-up requests.
   */
  public static void stopProxyCheck()
  {
    MAAGlobal.proxyHealthy = false;
    proxyCheckThread.running = false;
    proxyNeedRetry = true;
  }

  /**
   * Same stop pattern for the HTTPS checker, including the reset of httpsNeedRetry.
   */
  public static void stopHttpsCheck()
  {
    MAAGlobal.httpsHealthy = false;
    httpsCheckThread.running = false;
    httpsNeedRetry = true;
  }

  /**
   * Any ABI containing arm or ARM, such as armeabi-v7a or arm64-v8a, becomes "arm". Others, e.g.
   * x86, are returned unchanged and fail the arm checks above.
   */
  public static String getCpuArch()
  {
    String str = Build.CPU_ABI;
    if ((str.contains("arm")) || (str.contains("ARM")))
    {
      str = "arm";
    }
    return str;
  }

  /**
   * Probes the HTTPS health URL about every 50 seconds through MAAManager.httpClient, counting
   * consecutive failures in a local retryCount.
   */
  private static final class HttpsHeartbeatThread extends Thread
  {
    private boolean backgroundTimerStarted = false;
    private long backgroundStartTime = 0L;
    private long checkTime = 0L;
    /**
     * Read by startHttpsCheck to enforce the five-second restart gate.
     */
    public long lastRunTime = 0L;
    private boolean running;

    public HttpsHeartbeatThread(boolean isStart)
    {
      this.running = isStart;
    }

    @Override
    public final void run()
    {
      // Recorded at thread start, which is the time the restart gate compares against.
      this.lastRunTime = System.currentTimeMillis();
      int retryCount = 0;

      while (this.running)
      {
        try
        {
          if ((MAAGlobal.httpsStatus.equals(MAAGlobal.maa_status.CLOSE)) || (retryCount >= HttpOptimizer.maxRetryCount))
          {
            MAAGlobal.httpsHealthy = false;
            HttpOptimizer.httpsNeedRetry = true;
            break;
          }
          // Foreground with connectivity resets the timer. Otherwise the first such iteration
          // records a start and still probes. With 50 s sleeps, probes run at about 0, 50 and 100
          // s, and the check at about 150 s exceeds 120 s and ends the thread.
          if ((!NetUtils.isBackground(MAAManager.getContext())) && (ConnectivityMonitor.available))
          {
            this.backgroundTimerStarted = false;
          }
          else if (!this.backgroundTimerStarted)
          {
            this.backgroundStartTime = System.currentTimeMillis();
            this.backgroundTimerStarted = true;
          }
          else
          {
            this.checkTime = System.currentTimeMillis();
            if (this.checkTime - this.backgroundStartTime >= 120000L)
            {
              HttpLog.log("HttpOptimizer", "HttpsCheckThread...(backchecktime - backcheckstarttime)" + (this.checkTime - this.backgroundStartTime));
              MAAGlobal.httpsHealthy = false;
              HttpOptimizer.httpsNeedRetry = true;
              break;
            }
          }

          URL localURL = new URL(MAAGlobal.healthCheckHttpsUrl);
          HttpURLConnection localHttpURLConnection = MAAManager.httpClient.createConnection(localURL);
          localHttpURLConnection.setConnectTimeout(MAAGlobal.httpsCheckConnectTimeout);
          localHttpURLConnection.setReadTimeout(MAAGlobal.httpsCheckReadTimeout);

          long startTime = System.currentTimeMillis();
          int statuscode;
          // An InterruptedIOException such as a timeout is rethrown to the IOException handler
          // while httpsNeedRetry is set or the read timeout is not positive. Otherwise it counts a
          // failure and retries once after 100 ms; an error on that retry also reaches the
          // IOException handler.
          try {
              statuscode = localHttpURLConnection.getResponseCode();
              HttpLog.log("HttpOptimizer", "https hb spendTime = " + (System.currentTimeMillis() - startTime));
          } catch (InterruptedIOException e) {
              if (HttpOptimizer.httpsNeedRetry || MAAGlobal.httpsCheckReadTimeout <= 0) {
                  throw e;
              }
              MAAGlobal.httpsHealthy = false;
              retryCount++;
              if (retryCount >= HttpOptimizer.maxRetryCount) {
                  HttpLog.log("HttpOptimizer", "心跳请求达到重试最大次数");
                  break;
              }
              try {
                  Thread.sleep(100L);
              } catch (InterruptedException e1) {}
              URL url = new URL(MAAGlobal.healthCheckHttpsUrl);
              HttpURLConnection httpURLConnection = MAAManager.httpClient.createConnection(url);
              httpURLConnection.setConnectTimeout(MAAGlobal.httpsCheckConnectTimeout);
              httpURLConnection.setReadTimeout(MAAGlobal.httpsCheckReadTimeout);
              statuscode = httpURLConnection.getResponseCode();
          }

          // Only a 200 with heartbeats enabled counts as healthy and clears retryCount; anything
          // else adds one failure.
          if ((statuscode == 200) && (MAAGlobal.httpsHeartbeatEnabled))
          {
            // Two extra requests follow the first success after a reset, and their results are
            // ignored. An IOException there is counted as a failure with httpsNeedRetry already
            // cleared.
            if (HttpOptimizer.httpsNeedRetry)
            {
              HttpOptimizer.httpsNeedRetry = false;
              URL localURL1 = new URL(MAAGlobal.healthCheckHttpsUrl);
              HttpURLConnection localHttpURLConnection1 = MAAManager.httpClient.createConnection(localURL1);
              localHttpURLConnection1.setConnectTimeout(MAAGlobal.httpsCheckConnectTimeout);
              localHttpURLConnection1.setReadTimeout(MAAGlobal.httpsCheckReadTimeout);
              localHttpURLConnection1.getResponseCode();

              URL localURL2 = new URL(MAAGlobal.healthCheckHttpsUrl);
              HttpURLConnection localHttpURLConnection2 = MAAManager.httpClient.createConnection(localURL2);
              localHttpURLConnection2.setConnectTimeout(MAAGlobal.httpsCheckConnectTimeout);
              localHttpURLConnection2.setReadTimeout(MAAGlobal.httpsCheckReadTimeout);
              localHttpURLConnection2.getResponseCode();
            }

            MAAGlobal.httpsHealthy = true;
            retryCount = 0;
          } else {
            MAAGlobal.httpsHealthy = false;
            retryCount++;
          }
        } catch (IOException localIOException) {
          HttpLog.log("HttpOptimizer", "HttpsCheckThread....IOException e " + localIOException);
          MAAGlobal.httpsHealthy = false;
          retryCount++;
        } catch (Exception localException) {
          HttpLog.log("HttpOptimizer", "HttpsCheckThread....Exception e " + localException);
          MAAGlobal.httpsHealthy = false;
          HttpOptimizer.httpsNeedRetry = true;

          break;
        }

        try
        {
          // Interrupting the sleep ends the thread and marks HTTPS unhealthy.
          Thread.sleep(50000L);
        } catch (InterruptedException localInterruptedException) {
          MAAGlobal.httpsHealthy = false;
          HttpOptimizer.httpsNeedRetry = true;

          break;
        }
      }

      HttpLog.logInfo("HttpOptimizer", "https heartbeat check [tid:" + Process.myTid() + "] may exit!!! flag isStart = " + this.running);
    }
  }

  /**
   * Probes the health-check URL through the local proxy at MAAGlobal.localHost:proxyPort,
   * separating quick retries (retryCount) from counted failures (failureCount).
   */
  private static final class ProxyCheckThread extends Thread
  {
    private boolean backgroundTimerStarted = false;
    private long backgroundStartTime = 0L;
    private long checkTime = 0L;
    private boolean fromHttps = false;
    /**
     * Read by startProxyCheckThread to enforce the five-second restart gate.
     */
    public long lastRunTime = 0L;
    private boolean running;

    public ProxyCheckThread()
    {
      this.running = false;
    }

    public ProxyCheckThread(boolean fromHttps)
    {
      this.running = true;
      this.fromHttps = fromHttps;
    }

    /**
     * Maps the failure count to a sleep: 1 gives 100 ms, 2 gives 200 ms, and 0 (healthy) or 3 and
     * above give 40 s.
     */
    private static int getRetryDelay(int retryCont)
    {
        int delay;
        if (retryCont == 1) {
            delay = 100;
        } else if (retryCont == 2) {
            delay = 200;
        } else {
            delay = 40000;
        }
        StringBuilder sb = new StringBuilder("httpCheck thread sleep ");
        sb.append(delay).append("ms");
        return delay;
    }

    @Override
    public final void run()
    {
      this.lastRunTime = System.currentTimeMillis();
      // Up to two quick retries happen before a failure is counted. Starting at 2 when launched
      // from the HTTPS side skips them.
      int retryCount = this.fromHttps ? 2 : 0;
      int failureCount = 0;

      while (running) {
        DefaultHttpClient client = null;

        try {
            if (MAAGlobal.httpStatus.equals(MAAGlobal.maa_status.CLOSE)
                    || (failureCount >= maxRetryCount)) {
                MAAGlobal.proxyHealthy = false;
                proxyNeedRetry = true;
                break;
            }
            if (!NetUtils.isBackground(MAAManager.getContext()) && ConnectivityMonitor.available) {
                backgroundTimerStarted = false;
            } else if (!this.backgroundTimerStarted) {
                backgroundStartTime = System.currentTimeMillis();
                backgroundTimerStarted = true;
            } else {
                checkTime = System.currentTimeMillis();
                if (checkTime - backgroundStartTime >= 120000L) {
                    HttpLog.log("HttpOptimizer",
                            "ProxyCheckThread...(backchecktime - backcheckstarttime)" + (checkTime - backgroundStartTime));
                    MAAGlobal.proxyHealthy = false;
                    proxyNeedRetry = true;
                    break;
                }
            }

            int statuscode;
            // If localhost resolves to neither MAAGlobal.localHost nor "::1", no request is made
            // and the round is treated as a bad status of -1.
            String localHost = InetAddress.getByName("localhost").getHostAddress();
            if ((!localHost.equals(MAAGlobal.localHost)) && (!localHost.equals("::1"))) {
                statuscode = -1;
            } else if (proxyEnabled) {
                Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(MAAGlobal.localHost, MAAGlobal.proxyPort));
                String localURL = MAAGlobal.getHealthCheckUrl();
                URL url = new URL(localURL);
                long startTime = System.currentTimeMillis();
                HttpURLConnection connection = (HttpURLConnection) url.openConnection(localProxy);
                // Once any retry or failure has happened, the separate retry timeouts replace the
                // normal connect and read timeouts.
                if (retryCount > 0 || failureCount > 0) {
                    connection.setConnectTimeout(MAAGlobal.proxyRetryConnectTimeout);
                    connection.setReadTimeout(MAAGlobal.proxyRetryReadTimeout);
                } else {
                    connection.setConnectTimeout(MAAGlobal.connectTimeout);
                    connection.setReadTimeout(MAAGlobal.readTimeout);
                }
                StringBuilder sb = new StringBuilder(
                        "http hb connTimeout: ");
                sb.append(connection.getConnectTimeout())
                        .append(", readTimeout: ")
                        .append(connection.getReadTimeout());

                statuscode = connection.getResponseCode();
                HttpLog.log("HttpOptimizer",
                    "http hb spentTime: "
                            + (System.currentTimeMillis() - startTime));
                connection.disconnect();

                // The first success after a reset also probes a second port computed from
                // proxyPort; for example 8125 gives (8125-8123)/2+3000 = 3001. statuscode is
                // overwritten by these requests, so the health decision below uses the last one
                // that returned. Their exceptions are swallowed.
                if ((statuscode == 200) && (proxyNeedRetry)) {
                    try
                    {
                      proxyNeedRetry = false;

                      // after the first success also probe through the secondary proxy port
                      Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(MAAGlobal.localHost, (MAAGlobal.proxyPort - 8123) / 2 + 3000));
                      String logUrl = MAAGlobal.getHealthCheckUrl();
                      url = new URL(logUrl);
                      connection = (HttpURLConnection)url.openConnection(proxy);
                      statuscode = connection.getResponseCode();
                      connection.disconnect();

                      url = new URL("http://image.example/uimg/cms/img/145821510115197461.png");
                      connection = (HttpURLConnection)url.openConnection(proxy);
                      statuscode = connection.getResponseCode();
                      connection.disconnect();
                    } catch (Exception localException2) {
                    }
                }
            } else {
                // Alternative path: the local proxy is set as the Apache client's default route,
                // and the finally block shuts the client down.
                client = new DefaultHttpClient();
                HttpHost localHttpHost = new HttpHost(MAAGlobal.localHost, MAAGlobal.proxyPort);
                client.getParams().setParameter("http.route.default-proxy", localHttpHost);
                HttpGet localHttpGet = new HttpGet(MAAGlobal.getHealthCheckUrl());
                statuscode = client.execute(localHttpGet).getStatusLine().getStatusCode();
            }

            HttpLog.log("HttpOptimizer", "【" + failureCount + "】ProxyCheckThread....statuscode:" + statuscode);
            // Trace from zero: the first two non-200s only raise retryCount and loop immediately.
            // The third sets failureCount 1 (sleep 100 ms), then 2 (200 ms), then 3 or 4 (40 s
            // each). At 5 the loop exits. A success resets both counters and waits 40 s.
            if (statuscode == 200) {
                MAAGlobal.proxyHealthy = true;
            } else {
                MAAGlobal.proxyHealthy = false;
                if (failureCount == 0 && retryCount < 2) {
                    retryCount++;
                    continue;
                }
                failureCount++;
            }
            if (MAAGlobal.proxyHealthy) {
                retryCount = 0;
                failureCount = 0;
            }
            Thread.sleep(getRetryDelay(failureCount));
        } catch (IOException localIOException1) {
            HttpLog.log("HttpOptimizer", "【" + failureCount + "】ProxyCheckThread...." + "IOException e " + localIOException1);
            MAAGlobal.proxyHealthy = false;
            failureCount++;
            try {
                Thread.sleep(getRetryDelay(failureCount));
            } catch (InterruptedException localInterruptedException1) { }
        } catch (InterruptedException localInterruptedException2) {
            MAAGlobal.proxyHealthy = false;
            proxyNeedRetry = true;
            break;
        } catch (Exception localException1) {
            MAAGlobal.proxyHealthy = false;
            proxyNeedRetry = true;
            break;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
      }

      HttpLog.logInfo("HttpOptimizer", "http proxy check [tid:" + Process.myTid() + "] may exit!!! flag isStart = " + this.running);
    }
  }
}
