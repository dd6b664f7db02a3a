/*
 * Hosts the cart screen as a single fragment in a common container. It reloads that fragment when
 * the notifier reports that an address changed during a successful order submission. It registers
 * with the shared GCEventNotifier in onCreate and unregisters in onDestroy.
 */
package com.mivaro.goldcloud.module.shoppingcart.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;
import com.mivaro.goldcloud.utils.GCEventNotifier;

public class GCShoppingCartActivity extends GCBaseActivity implements GCEventNotifier.OnEventListener{

    @SuppressWarnings("unused")
    public static void start(Context context) {
        startGCActivity(context, new Intent(context, GCShoppingCartActivity.class));
    }

    @Override
    public void onEvent(String eventName, Intent data) {
        switch (eventName) {
            // lazyLoad is skipped while the fragment is not attached. The cast holds because
            // cartFragment is only ever assigned from GCShoppingCartFragment.newInstance().
            case "address_changed_in_add_order_success":
                if (cartFragment != null && cartFragment.isAdded()) {
                    ((GCShoppingCartFragment) cartFragment).lazyLoad();
                }
                break;
        }
    }

    private Fragment cartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the framework from
        // restoring an old fragment, so only the new one added below exists.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gc_common_activity);

        GCEventNotifier.getInstance().addListener(this);

        cartFragment = GCShoppingCartFragment.newInstance();
        getSupportFragmentManager().a().b(R.id.gc_common__container, cartFragment).c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GCEventNotifier.getInstance().removeListener(this);
    }
}
