/*
 * Serves one of two fixed option lists, chosen by menuType, for a drop-down filter menu, and
 * remembers the chosen item of each list separately. Tapping a row stores it as the selection for
 * the list it was bound with, writes its name on the matching filter button, and clicks that
 * button so the menu closes. Only then is the menu click listener called, by which time
 * getOperateTypeItem and getDealTimeTypeItem already return the new choice. Both selections start
 * at the first item of their list.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

import java.util.Arrays;
import java.util.List;

/**
 * 积分明细的下拉筛选菜单：操作类型或产生时间。选中一项后更新对应的筛选按钮文字，
 * 点一下筛选按钮收起菜单，再通知菜单点击监听器
 */
public class PopMenuAdapter extends RecyclerView.Adapter<PopMenuAdapter.MenuHolder> {
    /**
     * 菜单类型：操作类型
     */
    public static final int MENU_OPERATE_TYPE = 1;
    /**
     * 菜单类型：产生时间
     */
    public static final int MENU_DEAL_TIME_TYPE = 2;

    /**
     * Shared by all instances; selections are matched by reference, so the selected items must
     * come from these lists.
     */
    private static final List<MenuItem> OPERATE_TYPE_ITEMS = Arrays.asList(
            new MenuItem("全部类型", ""), new MenuItem("获得", "1"), new MenuItem("使用", "2"));
    private static final List<MenuItem> DEAL_TIME_TYPE_ITEMS = Arrays.asList(
            new MenuItem("全部时间", ""), new MenuItem("近一个月", "1"), new MenuItem("近三个月", "2"),
            new MenuItem("近一年", "3"));

    private Context context;
    private TextView operateTypeView;
    private TextView dealTimeTypeView;
    /**
     * Each selection starts at the first entry of its list.
     */
    private MenuItem operateTypeItem = OPERATE_TYPE_ITEMS.get(0);
    private MenuItem dealTimeTypeItem = DEAL_TIME_TYPE_ITEMS.get(0);
    private int menuType = MENU_OPERATE_TYPE;
    private View.OnClickListener menuClickListener;

    /**
     * @param operateTypeView  操作类型的筛选按钮
     * @param dealTimeTypeView 产生时间的筛选按钮
     */
    public PopMenuAdapter(Context context, TextView operateTypeView, TextView dealTimeTypeView) {
        this.context = context;
        this.operateTypeView = operateTypeView;
        this.dealTimeTypeView = dealTimeTypeView;
    }

    /**
     * 选中的操作类型
     */
    public MenuItem getOperateTypeItem() {
        return operateTypeItem;
    }

    /**
     * 选中的产生时间
     */
    public MenuItem getDealTimeTypeItem() {
        return dealTimeTypeItem;
    }

    /**
     * @param menuType {@link #MENU_OPERATE_TYPE} 或 {@link #MENU_DEAL_TIME_TYPE}
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
        notifyDataSetChanged();
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    private List<MenuItem> getItems() {
        // Any menuType other than MENU_DEAL_TIME_TYPE shows the operate-type list.
        return menuType == MENU_DEAL_TIME_TYPE ? DEAL_TIME_TYPE_ITEMS : OPERATE_TYPE_ITEMS;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.gc_item_pop_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final MenuItem item = getItems().get(position);
        // Captured at bind time, so a row keeps the list it was bound for; setMenuType rebinds
        // every row through notifyDataSetChanged.
        final boolean dealTime = menuType == MENU_DEAL_TIME_TYPE;
        holder.nameView.setText(item.getName());
        // A reference comparison, so only the exact stored MenuItem is highlighted.
        holder.nameView.setSelected(item == (dealTime ? dealTimeTypeItem : operateTypeItem));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView anchor = dealTime ? dealTimeTypeView : operateTypeView;
                if (dealTime) {
                    dealTimeTypeItem = item;
                } else {
                    operateTypeItem = item;
                }
                // The highlighted row is not redrawn here; the highlight refreshes the next time
                // the rows are bound.
                anchor.setText(item.getName());
                // 筛选按钮在菜单打开时点击即收起菜单
                anchor.performClick();
                if (menuClickListener != null) {
                    menuClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        MenuHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.gc_pop_menu_name);
        }
    }

    /**
     * 菜单项：显示的名称和提交给接口的取值
     */
    public static class MenuItem {
        private String name;
        private String value;

        /**
         * Package-private, so only code in this package can create items.
         */
        MenuItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
