/*
 * Binds a list of consignee addresses and can show a selection checkbox and edit/delete actions on
 * each row. A row counts as selected when its consignee id matches selectedId, compared
 * case-insensitively. When selectedId is blank, the row whose default flag is "1" counts as
 * selected instead. Each action view is tagged with its row's layout position, and onClick uses
 * that tag to find the item and pass it to the AddressActionListener. getSelectedAddress either
 * rescans the data or returns the address cached during the last bind, depending on whether the
 * checkbox is enabled.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends AdapterListeners<GCConsigneeDetailBean, BaseViewHolder> implements View.OnClickListener {
    //是否显示checkbox
    private boolean showSelect;
    //选中地址id
    private String selectedId;
    //选中地址
    private GCConsigneeDetailBean selectedAddress;

    /**
     * Callbacks through which the adapter hands row actions to its host; the adapter performs none
     * of these actions itself.
     */
    public interface AddressActionListener {
        void onDelete(GCConsigneeDetailBean item);

        void onEdit(GCConsigneeDetailBean item);

        void onSetDefault(GCConsigneeDetailBean item);
    }

    private AddressActionListener listener;

    public AddressListAdapter(AddressActionListener listener) {
        super(R.layout.gc_item_person_address_list);
        this.listener = listener;
    }

    /**
     * Apart from filling views, binding has a side effect: in select mode, a selected row is
     * stored in selectedAddress as it is drawn. That cache is what getSelectedAddress returns once
     * select mode is off.
     */
    @Override
    protected void convert(BaseViewHolder holder, GCConsigneeDetailBean item) {
        holder.setText(R.id.tv_address_consignee, item.getConsigneeName());
        holder.setText(R.id.tv_address_mobile, item.getConsigneePhone());
        String address = AddressFormatter.format(item);
        holder.setText(R.id.tv_address_detail, address);
        boolean isDefault = "1".equals(item.getDefaultAddress());
        if (showSelect) {
            boolean isSelected = isSelected(item);
            holder.setChecked(R.id.cbAddressSelect, isSelected);
            if (isSelected) {
                selectedAddress = item;
            }
        }
        // The library's setGone shows the view when the flag is true, so the checkbox area appears
        // only in select mode.
        holder.setGone(R.id.checkboxView, showSelect);

        LinearLayout ll_address_delete = (LinearLayout) holder.getView(R.id.ll_address_delete);
        LinearLayout ll_address_edit = (LinearLayout) holder.getView(R.id.ll_address_edit);
        // setVisible hides the buttons without collapsing them, so rows keep the same height
        // whether or not actions are enabled.
        holder.setVisible(R.id.ll_address_delete, showActions);
        holder.setVisible(R.id.ll_address_edit, showActions);
        // The "default" badge is shown only on the address whose flag is "1".
        holder.setGone(R.id.tv_address_default, isDefault);
        ll_address_edit.setOnClickListener(this);
        // The layout position stored here is the index that onClick passes to getItem.
        ll_address_edit.setTag(holder.getLayoutPosition());
        ll_address_delete.setOnClickListener(this);
        ll_address_delete.setTag(holder.getLayoutPosition());
    }

    /**
     * Rebinds every row so the checkbox states follow the new id.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(List<GCConsigneeDetailBean> data) {
        super.setNewData(data);
        if (data.isEmpty()) {
            selectedAddress = null;
            selectedId = null;
        }
    }


    private boolean showActions = false;

    //是否显示编辑、删除按钮
    public void setShowActions(boolean enable) {
        showActions = enable;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the rows, so the change shows on the next bind or notify.
     */
    public void setShowSelect(boolean enable) {
        showSelect = enable;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in convert as the row's layout position. Parsing it back through
        // toString turns it into the list index.
        GCConsigneeDetailBean item = getItem(Integer.valueOf(v.getTag().toString()));
        int id = v.getId();
        if (id == R.id.ll_address_delete) {
            if (listener != null) {
                listener.onDelete(item);
            }
        } else if (id == R.id.ll_address_edit) {
            if (listener != null) {
                listener.onEdit(item);
            }
        } else if (id == R.id.tv_address_default) {
            if (listener != null) {
                listener.onSetDefault(item);
            }
        }
    }


    /**
     * In select mode, this scans all rows and the last match wins. For example, with a blank
     * selectedId and two rows flagged "1", the later row is returned.
     */
    public GCConsigneeDetailBean getSelectedAddress() {
        if (!showSelect) {
            return selectedAddress;
        }
        GCConsigneeDetailBean found = null;
        for (GCConsigneeDetailBean item : getData()) {
            if (isSelected(item)) {
                found = item;
            }
        }
        return found;
    }

    /** 未指定选中地址时默认地址为选中 */
    private boolean isSelected(GCConsigneeDetailBean item) {
        boolean isDefault = "1".equals(item.getDefaultAddress());
        return StringUtils.isBlank(selectedId) ? isDefault : StringUtils.equalsIgnoreCase(selectedId, item.getConsigneeId());
    }
}
