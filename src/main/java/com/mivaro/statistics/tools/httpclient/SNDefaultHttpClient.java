/*
 * An Apache DefaultHttpClient that, while RequestTracker has a current tracker, builds
 * timing-aware parts in place of the defaults. Its three init factories, marked @TraceConstructor,
 * each just call the matching constructor. When the parent asks for a connection manager or a
 * redirect handler, a current tracker leads to SNSingleClientConnManager (unless params name a
 * factory) and RedirectTracingHandler. With no current tracker, the parent's own versions are
 * used. getEntry is the link those parts use to reach the HttpInformationEntry that receives their
 * timestamps.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class SNDefaultHttpClient extends DefaultHttpClient
{
    /**
     *常规构造器
     */
    public SNDefaultHttpClient()
    {
        // Passing no manager and no params leaves the parent to create both lazily, which routes
        // through the overridden create methods below.
        super(null, null);
    }

    public SNDefaultHttpClient(
            ClientConnectionManager conman, HttpParams params)
    {
        super(conman, params);
    }

    public SNDefaultHttpClient(HttpParams params)
    {
        super(params);
    }
    
    @TraceConstructor
    public static DefaultHttpClient init(HttpParams params)
    {
        return new SNDefaultHttpClient(params);
    }
    
    @TraceConstructor
    public static DefaultHttpClient init(
        ClientConnectionManager conman, HttpParams params)
    {
        return new SNDefaultHttpClient(conman, params);
    }

    
    @TraceConstructor
    public static DefaultHttpClient init()
    {
        return new SNDefaultHttpClient();
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager()
    {
        Object connectionManager = null;
        // The tracker check is made when the manager is built, not per request, so a client whose
        // manager is built with no current tracker keeps the untraced default.
        if (RequestTracker.hasNoCurrent()) {
            StatisticsLog.info("not init ...createClientConnectionManager");
            return super.createClientConnectionManager();
        }
        
        // 沿用父类的创建流程，未配置连接管理器工厂时改用SNSingleClientConnManager
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Registers http on port 80 and https on port 443, the same two schemes the parent sets up
        // by default.
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = getParams();
        // A factory object in params takes precedence; the class-name parameter is read only when
        // no object is present.
        ClientConnectionManagerFactory factory = (ClientConnectionManagerFactory) params
                .getParameter("http.connection-manager.factory-object");

        if (factory == null)
        {
            String className = (String) params.getParameter("http.connection-manager.factory-class-name");
            if (className != null)
            {
                try
                {
                    // The named class needs an accessible no-argument constructor. Lookup and
                    // instantiation failures are rethrown as IllegalStateException,
                    // IllegalAccessError or InstantiationError.
                    Class<?> clazz = Class.forName(className);
                    factory = (ClientConnectionManagerFactory) clazz.newInstance();
                }
                catch (ClassNotFoundException ex)
                {
                    throw new IllegalStateException("Invalid class name: " + className);
                }
                catch (IllegalAccessException ex)
                {
                    throw new IllegalAccessError(ex.getMessage());
                }
                catch (InstantiationException ex)
                {
                    throw new InstantiationError(ex.getMessage());
                }
            }
        }
        // Only when neither parameter supplies a factory is the tracking manager used, so a
        // configured factory bypasses connection timing.
        if (factory == null)
        {
            connectionManager = new SNSingleClientConnManager(getParams(),
                    schemeRegistry);
        }
        else
        {
            connectionManager = factory.newInstance(params,
                    schemeRegistry);
        }

        return (ClientConnectionManager) connectionManager;
    }

    @Override
    protected RedirectHandler createRedirectHandler()
    {
        if (RequestTracker.hasNoCurrent()) {
            StatisticsLog.info("not init ...createRedirectHandler");
            return super.createRedirectHandler();
        }
        return new RedirectTracingHandler(this);
    }

    public HttpInformationEntry getEntry()
    {
        // The tracker is looked up on every call, so the entry returned follows whichever tracker
        // is current at that moment rather than one fixed when the client was built.
        return RequestTracker.getCurrent().getEntry();
    }
}
