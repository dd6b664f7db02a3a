/*
 * A LinearLayout that keeps at most one RadioButton checked. It covers buttons that are direct
 * children and one button inside each child layout. Its own hierarchy listener gives each added
 * button an id and the shared CheckedChangeHandler. When a button is checked, the handler unchecks
 * the previous one, records the new id and notifies OnRadioCheckedListener. suppressCallback stops
 * the handler from reacting to the unchecks the group makes itself.
 */
package com.mivaro.goldcloud.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选框组
 */
public class GCRadioGroup extends LinearLayout {
	/**
	 * NO_ID means nothing is checked.
	 */
	private int checkedId = View.NO_ID;
	/**
	 * Set while the group changes a button's checked state so CheckedChangeHandler ignores the
	 * callback this causes.
	 */
	private boolean suppressCallback = false;

	private ChildHierarchyListener hierarchyListener;

	private OnRadioCheckedListener checkedListener;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	public GCRadioGroup(Context context) {
		super(context);
		// Only this constructor forces vertical; an inflated group keeps LinearLayout's horizontal
		// default unless its XML says otherwise.
		setOrientation(VERTICAL);
		init();
	}


	public GCRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		checkedChangeListener = new CheckedChangeHandler();
		hierarchyListener = new ChildHierarchyListener();
		// Calls super because this class's own override only stores a delegate.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	private void setChildChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so a button inside a child layout is found by
		// its id.
		View c = findViewById(id);
		if (c != null && c instanceof RadioButton) {
			((RadioButton) c).setChecked(checked);
		}
	}

	/**
	 * Notifies the listener even when the id has not changed.
	 */
	private void setCheckedId(int checkedId) {
		this.checkedId = checkedId;
		if (checkedListener != null) {
			checkedListener.onCheckedChanged(this, this.checkedId);
		}
	}

	/**
	 * 遍历查找 RadioButton
	 */
	public RadioButton findRadioButton(ViewGroup root) {
		// Later matches overwrite earlier ones, so this returns the last RadioButton in
		// depth-first order. For example, children [rb1, layout(rb2)] give rb2, so only one button
		// per child layout is tracked.
		RadioButton rb = null;
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			if (root.getChildAt(i) instanceof RadioButton) {
				rb = (RadioButton) root.getChildAt(i);
			} else if (root.getChildAt(i) instanceof ViewGroup) {
				RadioButton nested = findRadioButton((ViewGroup) root.getChildAt(i));
				if (nested != null) {
					rb = nested;
				}
			}
		}
		return rb;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {

		// A button that is already checked when added becomes the selection, and the previous one
		// is unchecked while callbacks are suppressed. The new button gets the handler only inside
		// super.addView.
		if (child instanceof RadioButton) {
			final RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				suppressCallback = true;
				if (checkedId != View.NO_ID) {
					setChildChecked(checkedId, false);
				}
				suppressCallback = false;
				setCheckedId(button.getId());
			}
		} else if (child instanceof ViewGroup) {
			final RadioButton button = findRadioButton((ViewGroup) child);
			if (button != null && button.isChecked()) {
				suppressCallback = true;
				if (checkedId != View.NO_ID) {
					setChildChecked(checkedId, false);
				}
				suppressCallback = false;
				setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Accepts only this class's LayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 返回单选框组中选中的RadioButton的id
	 *
	 * @return 选中的RadioButton的id
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// After inflation, checks the recorded button again and sends the listener a fresh
		// notification.
		if (checkedId != View.NO_ID) {
			suppressCallback = true;
			setChildChecked(checkedId, true);
			suppressCallback = false;
			setCheckedId(checkedId);
		}
	}

	/**
	 * 用于在选中视图发生变化时响应的回调函数
	 *
	 * @param l 回调函数
	 */
	public void setOnCheckedChangeListener(OnRadioCheckedListener l) {
		this.checkedListener = l;
	}

	/**
	 * 设置子视图状态变化时的监听器
	 *
	 * @param l 监听器
	 */
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener l) {
		// The internal listener stays installed and passes each event on to this delegate after
		// doing its own work.
		hierarchyListener.delegate = l;
	}

	/**
	 * 单选框的点击回调
	 */
	public interface OnRadioCheckedListener {
		/**
		 * 用于选中视图发生变化时的回调
		 *
		 * @param group     单选框组
		 * @param checkedId 选中的单选框id
		 */
		void onCheckedChanged(GCRadioGroup group, int checkedId);
	}

	/**
	 * 监听器（保存代理监听器和支持监听的接口）
	 */
	private class ChildHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			// Only direct children are handled. A button without an id gets its hashCode so
			// checkedId can refer to it.
			if (parent == GCRadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				if (id == View.NO_ID) {
					child.setId(child.hashCode());
				}
				((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
			} else if (parent == GCRadioGroup.this && child instanceof ViewGroup) {
				RadioButton rb = findRadioButton((ViewGroup) child);
				if (rb != null) {
					int id = rb.getId();
					if (id == View.NO_ID) {
						rb.setId(rb.hashCode());
					}
					rb.setOnCheckedChangeListener(checkedChangeListener);
				}
			}

			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// Removing a view takes the shared handler off its button.
			if (parent == GCRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			} else if (parent == GCRadioGroup.this && child instanceof ViewGroup) {
				RadioButton rb = findRadioButton((ViewGroup) child);
				if (rb != null) {
					rb.setOnCheckedChangeListener(null);
				}
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

	private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (suppressCallback) {
				return;
			}

			suppressCallback = true;

			// Example: A (id a) is checked and B is tapped. B's callback unchecks a while
			// suppressed, so A's callback returns at once. Then checkedId becomes b and the
			// listener hears b.
			if (checkedId != View.NO_ID) {
				setChildChecked(checkedId, false);
			}

			suppressCallback = false;

			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	/**
	 * 配置参数
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {

		public LayoutParams(Context arg0, AttributeSet arg1) {
			super(arg0, arg1);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Missing width or height defaults to WRAP_CONTENT; the base behaviour would throw, asking
		 * for the attribute.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

}
