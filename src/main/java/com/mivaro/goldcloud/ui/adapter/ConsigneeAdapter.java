package com.mivaro.goldcloud.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.AddressFormatter;

import java.util.List;

public class ConsigneeAdapter extends AdapterListeners<GCConsigneeDetailBean, BaseViewHolder> {
    private List<GCConsigneeDetailBean> consignees;

    public ConsigneeAdapter(List<GCConsigneeDetailBean> consigneeList) {
        super(R.layout.gc_bottom_custom_pop, consigneeList);
        this.consignees = consigneeList;
    }

    @Override
    protected void a(BaseViewHolder helper, GCConsigneeDetailBean item) {
        helper.a(R.id.gc_address_item, AddressFormatter.format(item));
        CheckBox cb = helper.d(R.id.gc_address_checkbox);
        if (item.isCheck()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        helper.c(R.id.gc_select_address_layout);
    }

    @Override
    public List<GCConsigneeDetailBean> m() {
        return consignees;
    }
}
