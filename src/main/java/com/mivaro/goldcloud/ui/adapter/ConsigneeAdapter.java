/*
 * Binds consignee addresses into rows with a formatted address and a checkbox, and keeps each
 * address's check flag matched to one selected address. The selection is applied wherever data
 * enters: when it is set, when a new list replaces the data and when items are appended. That way
 * the flags are right before any row binds.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.AddressFormatter;

import java.util.Collection;
import java.util.List;

public class ConsigneeAdapter extends AdapterListeners<GCConsigneeDetailBean, BaseViewHolder> {
    private List<GCConsigneeDetailBean> consignees;

    private GCConsigneeDetailBean selectedAddress;

    public ConsigneeAdapter() {
        this(null);
    }

    public ConsigneeAdapter(List<GCConsigneeDetailBean> consigneeList) {
        super(R.layout.gc_bottom_custom_pop, consigneeList);
        this.consignees = consigneeList;
    }

    @Override
    protected void convert(BaseViewHolder helper, GCConsigneeDetailBean item) {
        helper.setText(R.id.gc_address_item, AddressFormatter.format(item));
        // Both branches set the checkbox because a recycled row would otherwise keep an earlier
        // address's state.
        CheckBox cb = helper.getView(R.id.gc_address_checkbox);
        if (item.isCheck()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        helper.addOnClickListener(R.id.gc_select_address_layout);
    }

    @Override
    public List<GCConsigneeDetailBean> getData() {
        return super.getData();
    }

    /**
     * 设置选中的地址：列表中与它同一 consigneeId 的地址显示为勾选，之后加载的也是
     */
    public void setSelectedAddress(GCConsigneeDetailBean selectedAddress) {
        // Re-marks the current data and redraws every row; selecting id "A" over rows A and B
        // checks A and clears B, even if B was checked before.
        this.selectedAddress = selectedAddress;
        markSelected(getData());
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(List<GCConsigneeDetailBean> data) {
        // Marking runs before the superclass gets the list so the first draw already shows the
        // right checkbox.
        markSelected(data);
        super.setNewData(data);
    }

    @Override
    public void addData(Collection<? extends GCConsigneeDetailBean> newData) {
        markSelected(newData);
        super.addData(newData);
    }

    private void markSelected(Collection<? extends GCConsigneeDetailBean> list) {
        if (selectedAddress == null || list == null) {
            return;
        }
        for (GCConsigneeDetailBean address : list) {
            // TextUtils.equals treats two null ids as equal, so an address without an id counts as
            // selected when the selected one has none either.
            address.setCheck(TextUtils.equals(address.getConsigneeId(), selectedAddress.getConsigneeId()));
        }
    }
}
