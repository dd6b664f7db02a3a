/*
 * Shows a bottom-anchored dialog that lists the user's consignee addresses, with a search box and
 * paged loading. The hosting activity must implement AddressSelectListener: onAttach takes it,
 * onViewCreated asks it for the current selection, an address tap reports the choice and
 * dismisses, and the confirm button dismisses and then calls onConfirm. Searches, the search
 * button and the first load go through reloadFirstPage, which resets the adapter to page 1 before
 * loadAddresses requests a page using the search text and the adapter's page index and size.
 * Objects registered through addLifeCycleListener are told the dialog is gone when it is dismissed
 * or cancelled.
 */
package com.mivaro.goldcloud.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.base.GCConsigneePageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.control.ActivityLifeCycleListener;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.ui.adapter.ConsigneeAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址选择弹出层
 */
public class GCCastrolCustomPopupWindow extends DialogFragment implements View.OnClickListener, ActivityCallback {

    /**
     * Implemented by the host activity; selectedAddress supplies the preselected entry and the
     * other two receive the user's choices.
     */
    public interface AddressSelectListener {
        GCConsigneeDetailBean selectedAddress();
        void onAddressSelected(GCConsigneeDetailBean address);
        void onConfirm();
    }

    public GCCastrolCustomPopupWindow() {}

    private ConsigneeAdapter adapter;
    private EditText searchEditText;
    /**
     * Set in onCreateDialog to 15% of the screen height and handed to each request callback.
     */
    private int topOffset;

    /**
     * Filled by addLifeCycleListener; notifyDestroyed calls every entry and then empties it.
     */
    private final List<ActivityLifeCycleListener> lifeCycleListeners = new ArrayList<ActivityLifeCycleListener>();
    /**
     * Set in onAttach and nulled in onDetach.
     */
    AddressSelectListener listener;

    /**
     * 初始化搜索框、地址列表和按钮
     *
     * @param view 弹出层根布局
     */
    private void setupViews(View view) {
        final View searchButton = view.findViewById(R.id.gc_popAddress_tvSearchBtn);
        final GCSearchView searchView = (GCSearchView) view.findViewById(R.id.gc_popAddress_searchView);
        searchView.setSearchCleanVisible(View.INVISIBLE);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted so the click runs on a later pass of the view's message queue, after
                    // the keyboard hide request.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Goes through onClick to reloadFirstPage, the same path as tapping
                            // the button.
                            searchButton.performClick();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        searchView.setSearchViewListener(new GCSearchView.SearchViewListener() {
            @Override
            public void onSearch(String searchKey) {
                // The key argument is not used; loadAddresses reads the text from searchEditText
                // itself.
                reloadFirstPage();
            }

            @Override
            public void onTextChanged(String text) {

            }
        });
        this.searchEditText = searchView.getSearchEditText();
        if (this.searchEditText != null) {
            this.searchEditText.setHint(R.string.gc_address_search_hint);
        }
        searchButton.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gc_select_view);
        this.adapter = new ConsigneeAdapter();
        // Each request takes its page size from the adapter, so 20 addresses per page.
        this.adapter.setPageSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        // This listener restarts from page 1, while the OnLoadMoreListener below fetches the
        // adapter's current page.
        this.adapter.setLoadMoreListener(recyclerView, new AdapterListeners.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadFirstPage();
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the address row select; other child views are ignored.
                if (view.getId() == R.id.gc_select_address_layout) {
                    // Reports the item at the tapped position, then dismisses, which also notifies
                    // the lifecycle listeners.
                    listener.onAddressSelected(((ConsigneeAdapter) adapter).getData().get(position));
                    GCCastrolCustomPopupWindow.this.dismiss();
                }
            }
        });
        this.adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads whatever page index the adapter holds, without resetting it.
                loadAddresses();
            }
        });

        view.findViewById(R.id.gc_popup_delete).setOnClickListener(this);
        view.findViewById(R.id.gc_confirm).setOnClickListener(this);
    }

    /**
     * 创建收货地址选择弹出层实例
     *
     * @return GCCastrolCustomPopupWindow
     */
    public static GCCastrolCustomPopupWindow newInstance() {
        Bundle args = new Bundle();
        GCCastrolCustomPopupWindow fragment = new GCCastrolCustomPopupWindow();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 从第一页重新加载收货地址列表
     */
    private void reloadFirstPage() {
        // Page numbering starts at 1.
        adapter.setPageIndex(1);
        loadAddresses();
    }

    /**
     * 加载领货地址列表
     */
    private void loadAddresses() {
        // Stays null when the search field was not found.
        String keyword = null;
        if (searchEditText != null) {
            keyword = searchEditText.getText().toString();
        }
        // Passes this fragment as the ActivityCallback along with topOffset, so the callback can
        // register itself through addLifeCycleListener.
        GCActionProcessor.execute(new ConsigneeListAction(keyword, adapter.getPageIndex(), adapter.getPageSize(), false), new ActionCallback<ConsigneeListAction, GCConsigneePageBean<List<GCConsigneeDetailBean>>>(this, false, topOffset) {
            @Override
            public void onSuccess(GCConsigneePageBean<List<GCConsigneeDetailBean>> result) {
                super.onSuccess(result);
                adapter.setPageData(result);
            }

            @Override
            public void onBeforeRequest(ConsigneeListAction action) {
                // A page-1 refresh over existing items uses the base callback's loading handling;
                // an empty list or a later page shows the adapter's own loading state instead.
                if (adapter.getItemCount() > 0 && adapter.getPageIndex() <= 1) {
                    super.onBeforeRequest(action);
                } else {
                    adapter.showLoading();
                }
            }

            @Override
            public void onFailure(ConsigneeListAction action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
                // Lets the adapter leave its loading state after the base failure handling.
                adapter.onLoadFailed();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getActivity(), R.style.gc_bottom_dialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.gc_popup_window_address);
        d.setCanceledOnTouchOutside(true);
        Window w = d.getWindow();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // When either is missing, the window keeps its style's size and topOffset stays 0.
        if (wm != null && w != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            // Example: a 2000px-tall screen gives topOffset 300 and a full-width window 1400px
            // tall at the bottom.
            topOffset = (int) (dm.heightPixels * 0.15);

            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) (dm.heightPixels * 0.7);
            w.setAttributes(lp);
        }
        return d;
    }

    /**
     * 通知并清除所有生命周期监听
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Both dismiss and onCancel notify, and the list is cleared after the first notification,
        // so a second call finds it empty.
        notifyDestroyed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDestroyed();
    }

    /** 从后往前遍历：监听者在回调中会移除自身 */
    private void notifyDestroyed() {
        if (lifeCycleListeners != null && !lifeCycleListeners.isEmpty()) {
            for (int i = lifeCycleListeners.size() - 1; i >= 0; i--) {
                lifeCycleListeners.get(i).onActivityDestroyed(this);
            }
            // Clearing afterwards also drops any listener that did not remove itself.
            lifeCycleListeners.clear();
        }
    }

    @Override
    public void addLifeCycleListener(ActivityLifeCycleListener listener) {
        lifeCycleListeners.add(listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the activity lacks the interface, so listener is non-null from
        // attach to detach.
        if (context instanceof AddressSelectListener) {
            listener = (AddressSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.gc_popup_delete) {
            dismiss();
        } else if (vId == R.id.gc_confirm) {
            // Dismissing first notifies the lifecycle listeners before the host handles the
            // confirmation.
            dismiss();
            listener.onConfirm();
        } else if (vId == R.id.gc_popAddress_tvSearchBtn) {
            reloadFirstPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL.
        setStyle(0, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews must run here because onViewCreated uses the adapter it creates.
        View v = inflater.inflate(R.layout.gc_popup_window_address, container);
        setupViews(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the listener from onAttach and the adapter from setupViews, then triggers the
        // first load.
        this.adapter.setSelectedAddress(listener.selectedAddress());
        reloadFirstPage();
    }

    @Override
    public void removeLifeCycleListener(ActivityLifeCycleListener listener) {
        lifeCycleListeners.remove(listener);
    }
}
