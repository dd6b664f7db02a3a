/*
 * Presents a list of string options at the bottom of the screen with a cancel button, and tags
 * each selection with the int given at construction. onCreate inflates the layout and positions
 * the full-width window, then setupViews attaches the OptionAdapter and the click handlers. A row
 * tap reports the choice twice to one OnItemSelectedListener, once plain and once with
 * selectionTag, and then dismisses. Cancel notifies cancelListener when it is set and dismisses
 * too. OptionAdapter draws each row and chooses its background by position.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

import java.util.List;

public class SelectDialog extends Dialog implements OnClickListener ,OnItemClickListener{
	private Activity activity;
	private List<String> items ;
	private int firstItemColor;
	private int otherItemColor;
	private boolean colorsInitialized = false;
	private OnCancelClickListener cancelListener;
	private OnItemSelectedListener itemListener;
	/**
	 * Passed back unchanged with each selection, so one listener can tell apart several dialogs it
	 * opened.
	 */
	private int selectionTag;

	public interface OnCancelClickListener {
		public void onCancelClick(View view);
	}
	
	public interface OnItemSelectedListener {
		/**
		 * Both methods run on every row tap, plain first and then tagged, so handling the choice
		 * in both would act on it twice.
		 */
		public void onItemSelectedWithTag(AdapterView<?> parent, View view,int position, long id, int tag);
		public void onItemSelected(AdapterView<?> parent, View view,int position,long id);
	}

	private Button cancelButton;
	private TextView titleView;
	private String title;

	/**
	 * itemListener must be non-null since onItemClick calls it unchecked; items is kept by
	 * reference, not copied.
	 */
	public SelectDialog(Activity activity, int theme,OnItemSelectedListener itemListener,List<String> items,int selectionTag) {
		super(activity, theme);
		this.activity = activity;
		this.itemListener = itemListener;
		this.items = items;
		this.selectionTag = selectionTag;
		setCanceledOnTouchOutside(true);
	}
	
	private void setupViews(){
		
		OptionAdapter adapter = new OptionAdapter(items);
		
		ListView lv_dialog = (ListView) findViewById(R.id.dialog_list);
		lv_dialog.setOnItemClickListener(this);
		lv_dialog.setAdapter(adapter);

		cancelButton = (Button) findViewById(R.id.mBtn_Cancel);
		titleView = (TextView) findViewById(R.id.mTv_Title);
		// Calls cancelListener only when it is set, then dismisses either way.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != cancelListener){
					cancelListener.onCancelClick(v);
				}
				dismiss();
			}
		});
		
		// No constructor or setter assigns title, so it stays null and the title view is hidden
		// each time the dialog is created.
		if (TextUtils.isEmpty(title)||titleView == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}
	
	/**
	 * Dismisses the dialog for any view this listener is attached to.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.gc_dialog_select, null);
		// Full width with wrapped height lets the panel span the screen while growing only as tall
		// as its rows.
		setContentView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.gc_main_menu_animstyle);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;// 居中显示
		// Uses the display height in pixels as the vertical offset.
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // 底部
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);
		// setupViews runs after setContentView so that findViewById can find the list, the cancel
		// button and the title.
		setupViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both callbacks run before dismiss, so the listener still receives the live parent and
		// row view.
		itemListener.onItemSelected(parent, view, position, id);
		itemListener.onItemSelectedWithTag(parent, view, position, id, selectionTag);
		dismiss();
	}
	
	/**
	 * 系统选择框内的条目适配器 带数据参数
	 */
	private class OptionAdapter extends BaseAdapter {

		private List<String> items ;
		private ViewHolder holder;
		private LayoutInflater inflater;

		/** Constructor with inflater for inflating convertView. */
		public OptionAdapter(List<String> items) {
			this.items = items;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views: a fresh row inflates the item layout once and keeps its TextView
			// in a ViewHolder tag, and a reused row reads that holder back.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gc_view_dialog_item, null);
				holder.itemText = (TextView) convertView.findViewById(R.id.dialog_item_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.itemText.setText(items.get(position));
			// Both colors come from the same resource, so all rows share one text color.
			if (!colorsInitialized) {
				firstItemColor = activity.getResources().getColor(R.color.gc_fontColorPrimary);
				otherItemColor = activity.getResources().getColor(R.color.gc_fontColorPrimary);
			}

			// Background by position: with four items, row 0 gets the top shape, rows 1 and 2 the
			// center shape and row 3 the bottom shape. A single item gets the standalone shape.
			if (1 == items.size()) {
				holder.itemText.setTextColor(firstItemColor);
				holder.itemText.setBackgroundResource(R.drawable.gc_dialog_item_bg_only);
			} else if (position == 0) {
				holder.itemText.setTextColor(firstItemColor);
				holder.itemText.setBackgroundResource(R.drawable.gc_select_dialog_item_bg_top);
			} else if (position == items.size() - 1) {
				holder.itemText.setTextColor(otherItemColor);
				holder.itemText.setBackgroundResource(R.drawable.gc_select_dialog_item_bg_buttom);
			} else {
				holder.itemText.setTextColor(otherItemColor);
				holder.itemText.setBackgroundResource(R.drawable.gc_select_dialog_item_bg_center);
			}

			return convertView;
		}
	}
	
	/**
	 * 选择框内的项
	 */
	public static class ViewHolder {
		public TextView itemText;
	}
}
