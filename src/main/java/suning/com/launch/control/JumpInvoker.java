/*
 * Wraps an Intent and a request code in a Parcelable, so a pending navigation can travel inside
 * another Intent or Bundle and be launched later from an Activity.
 */
package suning.com.launch.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Intent的包装类
 */
public class JumpInvoker implements Parcelable {

	private Intent intent;
	private int requestCode;

	public JumpInvoker(Intent intent, int requestCode) {
		this.intent = intent;
		this.requestCode = requestCode;
	}

	public void launch(Activity activity) {
		// Request code 0 means no result is expected; any other value is passed to
		// startActivityForResult.
		if (requestCode == 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor, which reads the intent first and then
		// the code.
		dest.writeParcelable(intent, flags);
		dest.writeInt(requestCode);
	}

	protected JumpInvoker(Parcel in) {
		intent = in.readParcelable(Intent.class.getClassLoader());
		requestCode = in.readInt();
	}

	public static final Creator<JumpInvoker> CREATOR = new Creator<JumpInvoker>() {
		public JumpInvoker parseParcel(Parcel parcel) {
			return new JumpInvoker(parcel);
		}

		public JumpInvoker[] newArrayOf(int len) {
			return new JumpInvoker[len];
		}

		@Override
		public JumpInvoker[] newArray(int i) {
			return newArrayOf(i);
		}

		@Override
		public JumpInvoker createFromParcel(Parcel parcel) {
			return parseParcel(parcel);
		}
	};
}
