package suning.com.launch.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment
 */
public abstract class LazyLoadFragment extends BaseFragment {
	private FragmentActivity hostActivity;
	protected boolean userVisible;

	/**
	 * Populates the local view with the provided resource ID.
	 *
	 * @return the layout resource ID
	 */
	@Override
	protected abstract int getLayoutId();

	/**
	 * Initializes the fragment's data once its view has been created.
	 *
	 * @param arg the saved instance state
	 */
	protected abstract void initData(Bundle arg);

	/**
	 * @param rootView the root view object containing the target component
	 */
	@Override
	protected abstract void initViews(View rootView);

	/**
	 * @param view the view object whose state needs to be changed
	 * @param status the state to be enforced
	 */
	public void setViewEnabled(View view, boolean status) {
		view.setClickable(status);
		view.setSelected(status);
		view.setEnabled(status);
	}
	/**
	 * Runs actions when the fragment becomes invisible to the user
	 */
	protected void onHidden() {

	}

	/**
	 * Runs actions when a fragment is brought onscreen
	 */
	protected void onVisible() {
		onLazyLoad();
	}

	/**
	 * Hook for lazy loading, called when the fragment becomes visible
	 */
	protected void onLazyLoad() {

	}

	/**
	 * @param activity the parent activity object
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (FragmentActivity) activity;

	}

	/**
	 * Initializes the fragment view based on the layout and container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = getLayoutId();
		if (layout != 0) {
			return inflater.inflate(layout, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Cleans up the reference to the host activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
	}

	/**
	 * Passes the saved state to {@link #initData(Bundle)} once the view exists.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData(savedInstanceState);
	}
	/**
	 * @param isVisibleToUser the status of the fragment
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onHidden();
		}
	}
}
