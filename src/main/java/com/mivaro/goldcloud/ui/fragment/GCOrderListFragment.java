/*
 * Lists the current user's orders of one GCOrderType and handles the actions offered on each
 * order. loadOrders queries the adapter's current page for the type given to newInstance.
 * convertToItems flattens every order into a header row, one row per product and a footer row, and
 * the adapter receives these rows with a rebuilt page bean. Item clicks go to a registered
 * OrderListListener or else open the detail screen, and child clicks are dispatched by view id.
 * Cancelling and confirming receipt notify both listeners and reload the list once the server
 * accepts them.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderDetailListBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.CancelOrderAction;
import com.mivaro.goldcloud.http.action.ConfirmOrderReceiptAction;
import com.mivaro.goldcloud.http.action.QueryOrderListAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.GCEvaluateEditActivity;
import com.mivaro.goldcloud.ui.GCLogisticsDetailActivity;
import com.mivaro.goldcloud.ui.GCOrderDetailActivity;
import com.mivaro.goldcloud.ui.GCOrderReturnedActivity;
import com.mivaro.goldcloud.ui.GCShoppingCartActivity;
import com.mivaro.goldcloud.ui.adapter.OrderDetailAdapter;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.base.MultiItemLoadMoreAdapter;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class GCOrderListFragment extends GCLazyLoadFragment {
    /**
     * Holds the flattened rows and the paging state; loadOrders, onRefresh and setChildPage all
     * read or set its page index.
     */
    private OrderDetailAdapter adapter;
    /**
     * Both listeners are optional, and every call through them here is guarded by a null check.
     */
    private OrderActionListener listener;
    private OrderListListener orderListListener;
    /**
     * Used for the adapter, the query's type string, the detail screen flag and every listener
     * callback.
     */
    private GCOrderType orderType;
    private RecyclerView recyclerView;

    /**
     * The type is stored under "orderCategory", the key onCreateView reads back.
     */
    public static GCOrderListFragment newInstance(GCOrderType type) {
        GCOrderListFragment fragment = new GCOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderCategory", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 将订单中商品拆分开可点查看详情
     */
    private List<GCOrderDetailBean> convertToItems(List<GCOrderDetailBean> sourceList) {
        // Rows come out in display order, and sourceList itself must not be null because it is
        // iterated directly. Example: an order with products A and B becomes four rows: the order
        // itself as header (type 1), a clone holding only A (type 2), a clone holding only B (type
        // 2) and a clone holding A and B (type 3). An order with no product list yields just a
        // header and a footer, and the footer holds an empty list.
        List<GCOrderDetailBean> orderBeans = new ArrayList<>();
        for (GCOrderDetailBean goodsOrder : sourceList) {
            // order header row
            goodsOrder.setViewType(1);
            if (goodsOrder.getOrderProductList() != null && goodsOrder.getOrderProductList().size() > 0) {
                // The header shows the first product's isvName, which is set on the order before
                // any clone is made.
                goodsOrder.setIsvName(goodsOrder.getOrderProductList().get(0).getIsvName());
            }
            orderBeans.add(goodsOrder);
            List<GCOrderProductBean> wrappers = new ArrayList<>();
            List<GCOrderProductBean> products = goodsOrder.getOrderProductList();
            for (GCOrderProductBean item : products != null ? products : new ArrayList<GCOrderProductBean>()) {
                // one row per product
                GCOrderDetailBean bean = goodsOrder.clone();
                bean.setViewType(2);
                List<GCOrderProductBean> wrapperBean = new ArrayList<>();
                wrapperBean.add(item);
                // wrappers collects the same product objects so the footer row can carry all of
                // them.
                wrappers.add(item);
                bean.setOrderProductList(wrapperBean);
                orderBeans.add(bean);
            }
            // order footer row holding all products
            GCOrderDetailBean groupFoot = goodsOrder.clone();
            groupFoot.setOrderProductList(wrappers);
            groupFoot.setViewType(3);
            orderBeans.add(groupFoot);
        }
        return orderBeans;
    }

    private void buyAgain(GCOrderDetailBean order) {
        addToCart(order);
    }

    /**
     * Turns every product in the row's list into a shopping detail bean flagged true and adds the
     * beans through the shopping service. For a footer row that means every product of the order;
     * for a product row, only that one. An empty list only logs and sends nothing.
     */
    private void addToCart(GCOrderDetailBean order) {
        final List<GCShoppingDetailBean> shoppingDetailBeanList = new ArrayList<>();
        for (GCOrderProductBean goods : order.getOrderProductList()) {
            shoppingDetailBeanList.add(new GCShoppingDetailBean(goods, true));
        }
        if (shoppingDetailBeanList != null && shoppingDetailBeanList.size() > 0) {
            GCEngine.getInstance().getSyncShoppingService().addProducts(shoppingDetailBeanList,
                    new ActionRequester() {
                        public void handleSuccess(Void data, GCPageBean page) {
                            super.onSuccess(data, page);
                            // After the products are added, a two-button dialog offers to open the
                            // shopping cart, and a selection starts the cart screen.
                            DialogUtils.showTwoButtonDialog(GCOrderListFragment.this.getActivity(), GCOrderListFragment.this.getString(R.string.gc_add_shopping_success_again), GCOrderListFragment.this.getString(R.string.gc_goto_shopping_cart), GCOrderListFragment.this.getString(R.string.gc_cancel), new ConfirmDialog.ItemClickListener() {
                                @Override
                                public void onItemSelected(int which) {
                                    GCShoppingCartActivity.start(GCOrderListFragment.this.getActivity());
                                }
                            }, 1);
                        }

                        @Override
                        public void onSuccess(Object data, GCPageBean page) {
                            handleSuccess((Void) data, page);
                        }
                    });
        } else {
            Logger.log("current shopping cart data is null!");
        }
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OrderDetailAdapter(getActivity(), orderType);
        // When retry is pressed on the empty page, both listeners learn that this type needs
        // refreshing, and then the list reloads from page 1.
        adapter.setupEmptyPage(recyclerView, new MultiItemLoadMoreAdapter.RetryListener() {
            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onOrderRefresh(orderType);
                }
                if (orderListListener != null) {
                    orderListListener.onOrderTypeChanged(orderType);
                }
                GCOrderListFragment.this.onRefresh();
            }
        });
        // Load more calls loadOrders, which reads the adapter's current page index.
        adapter.setLoadMoreListener(new MultiItemLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders();
            }
        });
        setItemListeners();
    }

    private void setItemListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row may be a header, product or footer row, and any of them is
                // handled the same way. A set OrderListListener takes over and no activity opens.
                // Otherwise the detail screen opens, with a flag that is true only for the
                // wait-comment type.
                GCOrderDetailBean orderDetailBean = (GCOrderDetailBean) GCOrderListFragment.this.adapter.getItem(position);
                if (orderListListener != null) {
                    orderListListener.onOrderDetailClick(orderDetailBean);
                    return;
                }
                GCOrderDetailActivity.start(getActivity(), orderDetailBean,
                        orderType == GCOrderType.ORDER_WAIT_COMMENT);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // order is the row holding the button, so its product list may hold one product or
                // all of them, depending on the row. Ids not matched below do nothing.
                final GCOrderDetailBean order = (GCOrderDetailBean) GCOrderListFragment.this.adapter.getItem(position);
                if (id == R.id.tvOrderQueryLogistics) {
                    GCLogisticsDetailActivity.start(getActivity(), order.getOrderId(),
                            order.getSnOrderId());
                } else if (id == R.id.tvOrderReturn) {
                    // Factory-sent orders get a single-button prompt instead of the return screen.
                    if (order.isFactorySend()) {
                        DialogUtils.showSingleButtonDialog(getActivity(), getString(R.string.gc_order_factory_send_return_prompt), null);
                    } else {
                        GCOrderReturnedActivity.start(getActivity(), order);
                    }
                } else if (id == R.id.tvOrderPay) {
                    // Payment is left to the host, so without an OrderActionListener the button
                    // does nothing. realPayPrice is passed as totalPrice.
                    if (listener != null) {
                        listener.onPayClicked(order.getOrderId(), order.getSnOrderId(),
                                order.getRealPayPrice());
                    }
                } else if (id == R.id.tvOrderCancel) {
                    showConfirmDialog(getString(R.string.gc_dialog_cancel_order), getString(R.string.gc_prompt),
                            new ConfirmDialog.ItemClickListener() {
                                @Override
                                public void onItemSelected(int which) {
                                    // The cancel request goes out only after the dialog reports a
                                    // selection and is keyed by snOrderId.
                                    doAction(new CancelOrderAction(order.getSnOrderId()),
                                            new DialogHttpCallback(GCOrderListFragment.this, false) {
                                                public void handleSuccess(GCHttpReply data, GCPageBean page) {
                                                    super.onSuccess(data, page);
                                                    ToastUtils.showToastRes(GCOrderListFragment.this.getContext(), R.string.gc_success_cancel_order);
                                                    if (GCOrderListFragment.this.listener != null) {
                                                        GCOrderListFragment.this.listener.onOrderRefresh(orderType);
                                                    }
                                                    if (orderListListener != null) {
                                                        orderListListener.onOrderTypeChanged(orderType);
                                                    }
                                                    // Reloads at the adapter's current page index rather
                                                    // than resetting to page 1.
                                                    loadOrders();
                                                }

                                                @Override
                                                public void onSuccess(Object data, GCPageBean page) {
                                                    handleSuccess((GCHttpReply) data, page);
                                                }
                                            });
                                }
                            }, 1);
                } else if (id == R.id.tvOrderComment) {
                    // A review uses the first product's id and picture. A row without products
                    // gets a toast instead.
                    if (order != null && order.getOrderProductList() != null && order.getOrderProductList().size() > 0) {
                        GCEvaluateEditActivity.start(getActivity(),
                                order.getOrderProductList().get(0).getProductId(),
                                order.getOrderId(),
                                order.getOrderProductList().get(0).getPicUrl());
                    } else {
                        ToastUtils.showToast(getActivity(), "商品暂不支持评价!");
                    }
                } else if (id == R.id.tvOrderBuyAgain) {
                    buyAgain(order);
                } else if (id == R.id.tvOrderConfirmReceiver) {
                    showConfirmDialog(getString(R.string.gc_dialog_confirm_order), getString(R.string.gc_prompt), new ConfirmDialog.ItemClickListener() {
                        @Override
                        public void onItemSelected(int which) {
                            List<GCOrderProductBean> products = order.getOrderProductList();
                            // Confirmation sends the first product's skuId along with snOrderId. A
                            // row with no products returns without any request.
                            if (products == null || products.isEmpty()) {
                                return;
                            }
                            doAction(new ConfirmOrderReceiptAction(order.getSnOrderId(),
                                    products.get(0).getSkuId()), new DialogHttpCallback(GCOrderListFragment.this, false) {
                                @Override
                                public void onSuccess(Object data, GCPageBean page) {
                                    // Here the success steps live in the onSuccess override
                                    // itself: base handling runs first, then the toast, both
                                    // listener calls and a reload of the current page.
                                    super.onSuccess(data, page);
                                    ToastUtils.showToastRes(GCOrderListFragment.this.getContext(), R.string.gc_success_confirm_receiver);
                                    if (GCOrderListFragment.this.listener != null) {
                                        GCOrderListFragment.this.listener.onOrderRefresh(orderType);
                                    }
                                    if (orderListListener != null) {
                                        orderListListener.onOrderTypeChanged(orderType);
                                    }
                                    loadOrders();
                                }
                            });
                        }
                    }, 1);
                }
            }
        });
    }

    public void onListEmpty() {

    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        listener = orderActionListener;
    }

    public void setOrderListListener(OrderListListener orderListListener) {
        this.orderListListener = orderListListener;
    }

    /**
     * 刷新订单列表
     */
    public void refreshList() {
        onRefresh();
    }

    /**
     * 从第 page 页起重新加载
     */
    public void setChildPage(int page) {
        // adapter must already exist, so this is only usable after the view has been initialised.
        adapter.setPageIndex(page);
        loadOrders();
    }

    /**
     * Needs orderType, adapter and a current user to be set, since the query uses the type, the
     * user id and the adapter's page index and size. A failure, or a null reply, only hides the
     * loading view.
     */
    public void loadOrders() {
        QueryOrderListAction action = new QueryOrderListAction(String.valueOf(orderType.getType()),
                getCurrentUser().getUserId(), adapter.getPageIndex(), adapter.getPageSize());
        // ActionRequester calls the untyped onBeforeRequest, onFailure and onSuccess, and the
        // overrides cast the action or data and forward to the typed handlers.
        doAction(action, new ActionRequester(null) {
            public void handleBeforeRequest(QueryOrderListAction action) {
                super.onBeforeRequest(action);
                adapter.showLoading();
            }

            public void handleFailure(QueryOrderListAction action, String error, String msg) {
                adapter.hideLoading();
            }

            public void handleSuccess(GCOrderDetailListBean orderDetailListBeen, GCPageBean bean) {
                adapter.hideLoading();
                if (orderDetailListBeen != null) {
                    GCPageBean pageBean = new GCPageBean();
                    pageBean.setPage(orderDetailListBeen.getPageNum());
                    pageBean.setSize(orderDetailListBeen.getPageSize());
                    pageBean.setCount(orderDetailListBeen.getTotal());
                    pageBean.setPageMax(orderDetailListBeen.getPageCount());
                    // Rows outnumber orders: ten orders of two products each give forty rows. The
                    // page bean keeps the server's page number, size, total and page count.
                    adapter.onDataLoaded(convertToItems(orderDetailListBeen.getPageData()), pageBean);
                }
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((QueryOrderListAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String error, String msg) {
                handleFailure((QueryOrderListAction) action, error, msg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean bean) {
                handleSuccess((GCOrderDetailListBean) data, bean);
            }
        });
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Loads as soon as the view is finished, without checking isPrepared or visibility.
        loadOrders();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_product_order;
    }

    @Override
    protected void init(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gc_product_order_list);
        initList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // orderType is read before the superclass builds the view, so it is already set for view
        // setup. Without arguments it stays null, and loadOrders needs it non-null.
        if (getArguments() != null) {
            orderType = (GCOrderType) getArguments().getSerializable("orderCategory");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Switches off load more and restarts from page 1.
        adapter.setEnableLoadMore(false);
        adapter.setPageIndex(1);
        loadOrders();
    }

    /**
     * Implemented by the host screen. onOrderRefresh fires after a retry, a cancel or a receipt
     * confirmation for this type. onPayClicked receives the order's realPayPrice as totalPrice.
     */
    public interface OrderActionListener {
        /**
         * 需要刷新订单列表
         */
        void onOrderRefresh(GCOrderType orderType);

        /**
         * 支付按钮点击
         */
        void onPayClicked(String orderId, String snOrderId, String totalPrice);
    }

    /**
     * 订单页（Tab）监听订单列表
     */
    public interface OrderListListener {
        /**
         * 订单有变化，该类型的订单需要刷新
         */
        void onOrderTypeChanged(GCOrderType orderType);

        /**
         * 点击了订单
         */
        void onOrderDetailClick(GCOrderDetailBean orderDetailBean);
    }
}
