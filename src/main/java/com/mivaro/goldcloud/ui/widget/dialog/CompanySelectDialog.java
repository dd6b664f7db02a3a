/*
 * Pick-list dialog that shows GCOrgTreeBean names in a ListView. showCompanies loads the items
 * into a shared list, sizes the ListView and shows the dialog. On the first show, onCreate builds
 * the views and an adapter that wraps that same list instance. Tapping a row sends the bean and
 * the caller's tag to the listener and then dismisses. The cancel button calls an optional cancel
 * listener and dismisses.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrgTreeBean;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shared by reference with CompanyAdapter, so it is cleared and refilled in place rather than
     * replaced; this keeps the adapter showing the new data.
     */
    private List<GCOrgTreeBean> companies;
    /**
     * 文本颜色
     */
    private int normalTextColor;
    private int selectedTextColor;
    private Activity activity;
    private ListView listView;
    private String title;
    private Button cancelButton;
    private TextView titleView;
    /**
     * Opaque caller value returned unchanged with each selection, so one listener can tell
     * requests apart.
     */
    private int selectionTag;
    /**
     * 点击事件监听
     */
    private CompanySelectListener listener;
    /**
     * 是否处理标示
     */
    private boolean colorsResolved = false;
    private CompanyAdapter adapter;
    private CancelClickListener cancelListener;

    public CompanySelectDialog(Activity context, int theme, CompanySelectListener listener) {
        super(context, theme);
        this.activity = context;
        this.listener = listener;
        companies = new ArrayList<>();
        setCanceledOnTouchOutside(true);
    }

    /**
     * On the first call, adapter and listView are still null, so only the data is stored, and show
     * triggers onCreate, which builds the adapter over the filled list. Later calls refresh the
     * adapter and resize the list before showing.
     */
    public void showCompanies(List<GCOrgTreeBean> items, int tag) {
        if (companies != null) {
            companies.clear();
            companies.addAll(items);
        } else {
            companies = new ArrayList<>(items);
        }
        if (null != adapter)
            adapter.notifyDataSetChanged();

        this.selectionTag = tag;

        // Each row counts as 40 dp. Up to 8 rows the list fits exactly, so 5 items give 200 dp;
        // above 8 the height is fixed at 300 dp and the list scrolls.
        int height = 0;
        if (companies.size() > 8) {
            height = DensityUtils.dpToPx(activity, 300.0F);
        } else {
            height = DensityUtils.dpToPx(activity, 40.0F) * companies.size();
        }

        // On the first call this step is skipped, so the list keeps the height its layout defines.
        if (null != listView) {
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        show();
    }

    private void initViews() {
        adapter = new CompanyAdapter(companies);
        listView = (ListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        cancelButton = (Button) findViewById(R.id.mBtn_Cancel);
        titleView = (TextView) findViewById(R.id.mTv_Title);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CompanySelectDialog.this.cancelListener != null) {
                    CompanySelectDialog.this.cancelListener.onCancelClick(v);
                }
                CompanySelectDialog.this.dismiss();
            }
        });

        // The title row is shown only when title is non-empty; otherwise it is hidden.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_dialog_ecccompany_select);

        Window window = getWindow();
        window.setWindowAnimations(R.style.gc_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the shared list directly, and it matches the adapter rows because the
        // adapter wraps the same list. listener is used without a null check, so it must be
        // supplied.
        listener.onCompanySelected(parent, view, position, companies.get(position), selectionTag);
        dismiss();
    }

    public interface CompanySelectListener {
        void onCompanySelected(AdapterView<?> adapterView, View view, int p, GCOrgTreeBean po, int selectionTag);
    }

    public interface CancelClickListener {
        void onCancelClick(View view);
    }

    /**
     * Inner class, so it can read the dialog's activity and color fields.
     */
    private class CompanyAdapter extends BaseAdapter {

        private List<GCOrgTreeBean> companies;
        private LayoutInflater inflater;
        /**
         * Holds the row being bound and is reassigned on each getView call.
         */
        private ViewHolder holder;

        public CompanyAdapter(List<GCOrgTreeBean> items) {
            this.companies = items;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses rows. A new row is inflated and its TextView cached in a ViewHolder stored as
            // the tag, while a reused row gets the holder back from its tag, so findViewById is
            // not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gc_view_dialog_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(companies.get(position).getName());

            if (!colorsResolved) {
                normalTextColor = activity.getResources().getColor(R.color.gc_fontColorPrimary);
                selectedTextColor = activity.getResources().getColor(R.color.gc_fontColorPrimary);
            }
            return convertView;
        }

    }

    public static class ViewHolder {
        public TextView textView;

    }

}
