package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.ui.adapter.OrderDetailAdapter;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

/** buyer01 signed in as the login screen does it; helpers to find and click what the order screens show. */
public abstract class OrderTestCase extends MallTestCase {

    /** The screen a start method is called from. */
    protected Activity launcher;

    @Before
    public void signIn() {
        AtomicReference<GCLoginBean> login = new AtomicReference<>();
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", "buyer01", ParseUtils.encode("abc12345"), null, "slider"),
                new ActionRequester<LoginAction, GCLoginBean>() {
                    @Override
                    public void onSuccess(GCLoginBean result, GCPageBean page) {
                        login.set(result);
                    }
                });
        assertTrue(await(() -> login.get() != null));
        GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), login.get().formatUserBean().getCloneUserBean());
        assertTrue(GCEngine.getInstance().isLogin());
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** FileProvider keeps the storage roots it read in a static cache, while each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A new order of buyer01 for one of the product in the state (made from the shipped seed order 5002). */
    protected Store.Order newOrder(String productId, int status) {
        Store.Order order = store.fromJson(store.toJsonTree(store.order("5002")), Store.Order.class);
        Store.Product product = store.product(productId);
        order.orderId = store.newId();
        order.snOrderId = "GC20260000" + order.orderId;
        order.lines.get(0).productId = productId;
        order.lines.get(0).skuId = product.skuId;
        order.lines.get(0).productName = product.shopName;
        order.lines.get(0).price = product.standardPrice;
        order.status = status;
        order.createTime = store.now();
        order.shippedTime = status >= 3 ? store.now() : 0;
        order.logistics.clear();
        store.addStep(order, "您的订单已提交");
        store.orders.add(order);
        return order;
    }

    /** Opens the screen its start method asked for (called with the launcher). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Class<T> screen) {
        Intent intent = nextStarted(launcher);
        assertTrue("started " + intent, intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    /** The order centre opened on a tab, its list loaded. */
    protected GCOrderListActivity orderCentre(GCOrderType tab) {
        GCOrderListActivity.start(launcher, tab);
        GCOrderListActivity screen = openStarted(GCOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.gc_product_order_list);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        return screen;
    }

    /** The row of the order's list entry of the view type (1 head, 2 a product, 3 the foot with the buttons). */
    protected static View rowOf(Activity screen, String snOrderId, int viewType) {
        RecyclerView list = screen.findViewById(R.id.gc_product_order_list);
        layOut(list);
        OrderDetailAdapter adapter = (OrderDetailAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            GCOrderDetailBean item = adapter.getData().get(i);
            if (item.getViewType() == viewType && snOrderId.equals(item.getSnOrderId())) {
                return list.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView;
            }
        }
        throw new AssertionError("no row " + viewType + " of " + snOrderId);
    }

    /** The names of the order action buttons shown under the root, in the bar's order. */
    protected static List<String> buttons(View root) {
        int[] ids = {R.id.tvOrderInvoiceRequest, R.id.tvOrderQueryLogistics, R.id.tvOrderReturn, R.id.tvOrderCancel,
                R.id.tvOrderComment, R.id.tvOrderBuyAgain, R.id.tvOrderConfirmReceiver, R.id.tvOrderPay};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            View button = root.findViewById(id);
            if (button != null && button.isShown()) {
                shown.add(root.getResources().getResourceEntryName(id).replace("tvOrder", ""));
            }
        }
        return shown;
    }

    /** Every view under the root, depth first. */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The visible text views under the root whose text contains the text. */
    protected static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
                found.add((TextView) v);
            }
        }
        return found;
    }

    /** Lays the list out at a tall size so that all its rows are bound. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Clicks the OK button of the confirm dialog shown last. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
    }
}
