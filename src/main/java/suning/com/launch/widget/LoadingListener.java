/*
 * Two callbacks, one for showing and one for dismissing.
 */
package suning.com.launch.widget;

public interface LoadingListener {
	public void onShow();

	public void onDismiss();
}
