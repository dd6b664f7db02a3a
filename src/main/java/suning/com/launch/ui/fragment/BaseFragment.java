package suning.com.launch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import suning.com.launch.callback.CallbackHost;
import suning.com.launch.callback.ResultCallback;
import suning.com.launch.control.AppLauncher;
import suning.com.launch.http.action.ActionProcessor;
import suning.com.launch.http.action.BaseAction;
import suning.com.launch.http.listener.RequestListener;

/**
 * 基础Fragment
 * 初始化一些基本的布局参数
 */
public abstract class BaseFragment extends Fragment implements CallbackHost {

	/**
	 * Initializes the provided layout elements
	 *
	 * @param rootView The root view object needed to link the child items
	 */
	protected abstract void initViews(View rootView);

	/**
	 * Does nothing in this fragment.
	 *
	 * @param callback The callback to be added
	 */
	@Override
	public void addCallback(ResultCallback callback) {

	}

	/**
	 * Sends a request through the {@link ActionProcessor}
	 *
	 * @param task     The action or request to be sent
	 * @param listener The listener for the response data
	 */
	public void sendRequest(BaseAction task, RequestListener listener) {
		ActionProcessor.execute(task, listener);
	}

	/**
	 * Populates the fragment's local layout
	 *
	 * @return The layout XML resource ID
	 */
	protected abstract int getLayoutId();

	/**
	 * Does nothing in this fragment.
	 *
	 * @param callback The callback to be removed
	 */
	@Override
	public void removeCallback(ResultCallback callback) {

	}

	/**
	 * Returns the activity or context associated with the fragment
	 *
	 * @return The parent activity's context
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Inflates the layout returned by {@link #getLayoutId()}, if any
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = getLayoutId();
		if (layout != 0) {
			return inflater.inflate(layout, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Initializes the launcher and the views once the view object exists
	 */
	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		AppLauncher.getInstance();
		AppLauncher.init(getActivity().getApplicationContext());
		initViews(rootView);
	}
}
