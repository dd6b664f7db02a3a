/*
 * Shows the current user's consignee addresses and, depending on the selectMode extra, either lets
 * the user manage them or pick one for the caller. Every change (delete, set default, or an
 * add/edit screen returning RESULT_OK) goes to the server first and then calls loadAddresses
 * again, so the list always comes from a fresh query rather than from local edits. selectedId
 * starts from the intent and is cleared when that address is deleted. addressLoaded turns true
 * after the first successful query and decides what a back press returns. The extras must be read
 * before initViews, which configures the adapter from them.
 */
package com.mivaro.goldcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.DeleteConsigneeDetailAction;
import com.mivaro.goldcloud.http.action.UpdateConsigneeDetailAction;
import com.mivaro.goldcloud.ui.adapter.AddressListAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表：管理（编辑、删除、设为默认）或选择收货地址。
 * 选择模式下以结果码515返回所选地址（extra "consigneeBean"，没有地址时为null）。
 */
public class GCConsigneeAddressListActivity extends GCBaseTitleActivity implements
        AddressListAdapter.AddressActionListener, View.OnClickListener {

    /**
     * Intent extra keys shared by createIntent and onCreate; changing one side alone makes
     * onCreate read the defaults, false and null.
     */
    private static final String SELECT_MODE = "selectMode";
    private static final String SELECTED_ID = "selectedConsigneeId";
    // 与调用方onActivityResult中的请求码、结果码一致
    private static final int REQUEST_SELECT_ADDRESS = 259;
    private static final int RESULT_ADDRESS_SELECTED = 515;
    private static final int REQUEST_EDIT_ADDRESS = 261;

    /**
     * Set once in onCreate; it decides both whether the adapter shows selection and what a row
     * click does.
     */
    private boolean selectMode;
    /**
     * Null or blank means no explicit choice; it is set back to null when the matching address is
     * deleted.
     */
    private String selectedId;
    /**
     * Stays true once any query has succeeded, even if a later reload fails.
     */
    private boolean addressLoaded;

    private RecyclerView addressList;
    private AddressListAdapter adapter;

    /**
     * 打开收货地址列表
     *
     * @param selectMode 是否为选择地址，选择时调用方以请求码259接收结果
     * @param selectedId 当前选中的地址id，为空时默认地址为选中
     */
    public static void start(Context context, boolean selectMode, String selectedId) {
        Intent intent = createIntent(context, selectMode, selectedId);
        // This overload asks for a result only in select mode, while startForResult below always
        // does, whatever selectMode is.
        if (selectMode) {
            startGCActivityForResult(context, intent, REQUEST_SELECT_ADDRESS);
        } else {
            startGCActivity(context, intent);
        }
    }

    /**
     * 打开收货地址列表，以请求码259返回所选地址
     */
    public static void startForResult(Activity activity, boolean selectMode, String selectedId) {
        startGCActivityForResult(activity, createIntent(activity, selectMode, selectedId), REQUEST_SELECT_ADDRESS);
    }

    private static Intent createIntent(Context context, boolean selectMode, String selectedId) {
        Intent intent = new Intent(context, GCConsigneeAddressListActivity.class);
        intent.putExtra(SELECT_MODE, selectMode);
        intent.putExtra(SELECTED_ID, selectedId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_consignee_address_list);
        setTitleText(getString(R.string.gc_title_consignee_address_list));

        // Missing extras give false and null, which means a management list with no explicit
        // selection.
        selectMode = getIntent().getBooleanExtra(SELECT_MODE, false);
        selectedId = getIntent().getStringExtra(SELECTED_ID);

        // initViews must run first because the load callbacks use the adapter it creates.
        initViews();
        loadAddresses();
    }

    private void initViews() {
        addressList = (RecyclerView) findViewById(R.id.rvAddressList);
        addressList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AddressListAdapter(this);
        adapter.setShowSelect(selectMode);
        adapter.setShowActions(true);
        adapter.setSelectedId(selectedId);
        // The refresh action on the empty or failed page simply repeats the query.
        adapter.setupEmptyPage(addressList, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                GCConsigneeDetailBean consignee = adapter.getItem(position);
                // In select mode a tap returns the tapped address at once; otherwise it opens the
                // address for editing with the same request code as the add button.
                if (selectMode) {
                    finishWithAddress(consignee);
                } else {
                    onEdit(consignee);
                }
            }
        });

        findViewById(R.id.btnAddAddress).setOnClickListener(this);
    }

    /**
     * 查询当前用户的收货地址
     */
    private void loadAddresses() {
        // The adapter shows its loading state before the request, then either its failed state or
        // the new data; a null result becomes an empty list, so setData never receives null.
        doAction(new ConsigneeListAction(getCurrentUser().getUserId(), false),
                new ActionRequester<ConsigneeListAction, List<GCConsigneeDetailBean>>(this) {
                    @Override
                    public void onBeforeRequest(ConsigneeListAction action) {
                        super.onBeforeRequest(action);
                        adapter.showLoading();
                    }

                    @Override
                    public void onFailure(ConsigneeListAction action, String errorCode, String errorMsg) {
                        super.onFailure(action, errorCode, errorMsg);
                        adapter.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(List<GCConsigneeDetailBean> result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        addressLoaded = true;
                        adapter.setData(result == null ? new ArrayList<GCConsigneeDetailBean>() : result);
                        adapter.hideLoading();
                    }
                });
    }

    private void finishWithAddress(GCConsigneeDetailBean consignee) {
        Intent data = new Intent();
        // The consignee may be null, for example when nothing is selected, and the caller then
        // receives a null consigneeBean extra.
        data.putExtra("consigneeBean", consignee);
        finishResult(RESULT_ADDRESS_SELECTED, data);
    }

    @Override
    public void onBackPressed() {
        // 选择模式下返回当前选中的地址，以便调用方更新（地址可能已被编辑或删除）
        if (selectMode && addressLoaded) {
            finishWithAddress(adapter.getSelectedAddress());
        } else {
            // Reached when not selecting, or before the first successful load, so no 515 result is
            // set.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddAddress) {
            // A null bean opens the edit screen for a new address; its RESULT_OK return triggers a
            // reload in onActivityResult.
            GCConsigneeAddressEditActivity.startForResult(this, null, REQUEST_EDIT_ADDRESS);
        }
    }

    @Override
    public void onDelete(final GCConsigneeDetailBean item) {
        // Deletion runs only after the user confirms in the dialog; the selected position passed
        // back is not used.
        showConfirmDialog(getString(R.string.gc_consignee_address_delete_confirm), null, new ConfirmDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                deleteAddress(item);
            }
        }, 0);
    }

    private void deleteAddress(final GCConsigneeDetailBean item) {
        doAction(new DeleteConsigneeDetailAction(item.getConsigneeId()),
                new DialogHttpCallback<DeleteConsigneeDetailAction, Object>(this) {
                    @Override
                    public void onSuccess(Object result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        // The ids are compared ignoring case. If the deleted address was the
                        // selected one, the selection is cleared in both the activity and the
                        // adapter so neither keeps pointing at the removed entry, and then the
                        // list is reloaded.
                        if (StringUtils.equalsIgnoreCase(selectedId, item.getConsigneeId())) {
                            selectedId = null;
                            adapter.setSelectedId(null);
                        }
                        loadAddresses();
                    }
                });
    }

    @Override
    public void onEdit(GCConsigneeDetailBean item) {
        GCConsigneeAddressEditActivity.startForResult(this, item, REQUEST_EDIT_ADDRESS);
    }

    @Override
    public void onSetDefault(GCConsigneeDetailBean item) {
        // The item is marked as default in place before the update is sent, and the list is
        // refreshed only on success, so the default flags of all rows then come from the server.
        item.setDefaultAddress("1");
        doAction(new UpdateConsigneeDetailAction(item),
                new DialogHttpCallback<UpdateConsigneeDetailAction, Object>(this) {
                    @Override
                    public void onSuccess(Object result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        loadAddresses();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the add/edit screen (request 261) with RESULT_OK cause a reload; a
        // cancelled edit leaves the list as it is.
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }
}
