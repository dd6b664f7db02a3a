/*
 * Base for every HTTP action. A subclass supplies the greeting (request parameters), the tag and
 * the URL flags. process runs the call through OkHttpHelper and parses the body with Gson into the
 * reply type named by the subclass's second generic argument. A reply whose code is OK is passed
 * to storeResult, and every parsed reply then goes through switch2Bean before it is returned.
 * mReply keeps the last parsed reply for getReplyCode, getReplyMsg and isReplySuccess, so those
 * must only be called after a successful parse.
 */
package com.mivaro.goldcloud.http.action.base;

import com.google.gson.Gson;
import com.mivaro.goldcloud.control.permission.BaseRequest;
import com.mivaro.goldcloud.http.GCIOException;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.http.OkHttpHelper;
import com.mivaro.goldcloud.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 抽象网络请求Action
 */
public abstract class BaseAction<G extends GCBaseGreeting, R extends GCHttpReply> extends BaseRequest<G, R> {

	private static final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * 请求参数对象
	 */
	protected G mGreeting;

	/**
	 * 返回参数对象
	 */
	protected R mReply;
	protected Gson gson;

	/**
	 * Reads the second type argument of the direct superclass. For ConsigneeListAction that is
	 * GCHttpReply<List<GCConsigneeDetailBean>>, which lets Gson build typed list elements. The
	 * concrete action must therefore extend BaseAction directly with concrete type arguments, or
	 * the cast to ParameterizedType fails.
	 */
	protected Type getReplyClass() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	/**
	 * Nothing in this class assigns gson, so unless a subclass sets it, every call returns a fresh
	 * Gson instance.
	 */
	protected Gson getGson() {
		if (gson == null) {
			return new Gson();
		}
		return gson;
	}

	@Override
	public String getReplyCode() {
		return getReply().getCode();
	}

	@Override
	public String getReplyMsg() {
		return getReply().getMsg();
	}

	@Override
	public abstract GCWebAction getTag();

	public Map<String, Object> getGreetings() {
		return mGreeting.buildParams();
	}

	public String getUrlVersion() {
		return "V1_0";
	}

	public boolean isOpenApi() {
		return false;
	}

	public abstract boolean isPost();

	@Override
	public boolean isReplySuccess() {
		return getReply().isResultOK();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> R process(T t) throws IOException {
		R res = null;
		InputStream is = OkHttpHelper.executeAction(this);
		// An empty or null stream is reported as GCIOException(100) without attempting to parse.
		if (is != null && is.available() > 0) {
			try {
				mReply = (R) getGson().fromJson(new InputStreamReader(is), getReplyClass());
				Logger.logDebugWithTag(TAG, "Resolver stream for " + mReply);
				if (mReply != null && mReply.isResultOK()) {
					storeResult(mReply);
				}
				res = switch2Bean(mReply);
			} catch (Exception e) {
				throw new GCIOException(100, e);
			}
		} else {
			throw new GCIOException(100);
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	protected R resolver(InputStream inputStream) throws IOException {
		// Unlike process, this path applies neither storeResult nor switch2Bean, and it allows an
		// empty stream through to Gson.
		if (inputStream == null || inputStream.available() == -1) {
			throw new GCIOException(100);
		}

		mReply = (R) getGson().fromJson(new InputStreamReader(inputStream), getReplyClass());
		Logger.logDebugWithTag(TAG, "Resolver stream for " + mReply);
		return mReply;

	}

	/**
	 * Hook called only for replies whose code is OK, before switch2Bean.
	 */
	protected void storeResult(R reply) {

	}

	/**
	 * Hook for post-processing every parsed reply, including failed ones and null; it returns the
	 * reply unchanged by default.
	 */
	protected R switch2Bean(R reply) {

		return reply;

	}

	@Override
	public String toString() {
		return "Mail [mGreeting=" + mGreeting + ", mReply=" + mReply + ", progress=" + progress + ", mFailureResponse="
				+ mFailureResponse + "]";
	}

}
