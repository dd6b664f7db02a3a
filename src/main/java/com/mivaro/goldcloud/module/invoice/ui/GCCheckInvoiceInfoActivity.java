/*
 * Shows the user's saved invoice details in read-only fields. The data comes first from a bean in
 * the launching intent and then from a fresh server query each time the screen starts. onCreate
 * inflates the layout, locks the fields through initViews and fills them from the extra. onStart
 * then sends QueryInvoiceInfoRequest: a non-null reply replaces invoiceInfo and refills the
 * fields, while a null reply closes the screen. The menu's modify action hands the current
 * invoiceInfo to the modify screen.
 */
package com.mivaro.goldcloud.module.invoice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.InvoiceModifyLauncher;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.QueryInvoiceInfoRequest;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCLeftTextView;

public class GCCheckInvoiceInfoActivity extends GCBaseTitleActivity {


    /**
     * Invoice data read by fillViews and by the modify menu action. It is set from the intent
     * extra in onCreate and overwritten by each successful query, so it stays null if neither
     * supplies one.
     */
    private GCQueryInvoiceInfoBean invoiceInfo;

    private GCLeftTextView companyView;
    private GCLeftTextView numberView;
    private GCLeftTextView addressView;
    private GCLeftTextView phoneView;
    private GCLeftTextView  bankView;
    private GCLeftTextView accountView;
    private GCLeftTextView consigneeNameView;
    private GCLeftTextView personalPhoneView;
    private GCLeftTextView personalAddressView;
    private GCLeftTextView personalDetailView;

    /**
     * Must run after setContentView because it looks the fields up in the inflated layout. Every
     * field is made non-editable and the detail row is hidden, so the screen only displays data.
     */
    private void initViews() {
        companyView = (GCLeftTextView) findViewById(R.id.gc_exclusive_company);
        numberView = (GCLeftTextView) findViewById(R.id.gc_exclusive_number);
        addressView = (GCLeftTextView) findViewById(R.id.gc_exclusive_address);
        phoneView = (GCLeftTextView) findViewById(R.id.gc_exclusive_phone);
        bankView = (GCLeftTextView) findViewById(R.id.gc_exclusive_bank);
        accountView = (GCLeftTextView) findViewById(R.id.gc_exclusive_account);
        consigneeNameView = (GCLeftTextView) findViewById(R.id.gc_exclusive_name);
        personalPhoneView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_phone);
        personalAddressView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_address);
        personalDetailView = (GCLeftTextView)findViewById(R.id.gc_exclusive_personal_detail);

        companyView.setEditTextEnable(false);
        numberView.setEditTextEnable(false);
        addressView.setEditTextEnable(false);
        phoneView.setEditTextEnable(false);
        bankView.setEditTextEnable(false);
        accountView.setEditTextEnable(false);
        consigneeNameView.setEditTextEnable(false);
        personalPhoneView.setEditTextEnable(false);
        personalAddressView.setEditTextEnable(false);
        personalDetailView.setVisibility(View.GONE);
    }

    /**
     * The bean travels under the "extraInvoiceInfo" key, which onCreate reads back, so the two
     * keys must stay identical.
     */
    public static void start(Context context , GCQueryInvoiceInfoBean bean){
        Intent intent = new Intent(context,GCCheckInvoiceInfoActivity.class);
        intent.putExtra("extraInvoiceInfo",bean);
        startGCActivity(context, intent);
    }


    /**
     * Because onStart calls this, the query repeats each time the screen becomes visible again,
     * for example after returning from the modify screen, so the fields pick up any changes.
     */
    private  void requestInvoiceInfo(){

        QueryInvoiceInfoRequest request = new QueryInvoiceInfoRequest();
        doAction(request,new HttpCallback
                <QueryInvoiceInfoRequest, GCQueryInvoiceInfoBean>(this){

            @Override
            public void onSuccess(GCQueryInvoiceInfoBean data) {
                super.onSuccess(data);
                // A successful call that returns no body leaves nothing to show, so the screen
                // closes rather than staying blank.
                if (data!=null){
                    invoiceInfo = data;
                    fillViews();
                }else{
                    finish();
                }
            }

            @Override
            public void onFailure(QueryInvoiceInfoRequest action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
            }
        });
    }

    /**
     * Does nothing while invoiceInfo is null, so an onCreate call without an extra leaves the
     * fields empty until the query returns.
     */
    private void fillViews(){
        if (invoiceInfo !=null){
            companyView.setText(invoiceInfo.getTitle());
            numberView.setText(invoiceInfo.getTaxNo());
            addressView.setText(invoiceInfo.getRegAdd());
            phoneView.setText(invoiceInfo.getRegTel());
            bankView.setText(invoiceInfo.getRegBank());
            accountView.setText(invoiceInfo.getRegAccount());
            consigneeNameView.setText(invoiceInfo.getConsigneeName());
            personalPhoneView.setText(invoiceInfo.getConsigneeMobileNum());
            // Area and street address are concatenated with no separator between them.
            personalAddressView.setText(invoiceInfo.getAreaFullName() + invoiceInfo.getAddress());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_check_invoice_info);
        setTitleText(getString(R.string.gc_invoice_info_title));
        initViews();
        // The passed-in data is shown at once, before the network reply that onStart triggers
        // arrives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            invoiceInfo = (GCQueryInvoiceInfoBean) extras.get("extraInvoiceInfo");
        }
        fillViews();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gc_menu_modify_invoice_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_modify_invoice){
            // Passes whatever invoiceInfo holds at this moment, which is still the intent copy if
            // the query has not returned yet.
            InvoiceModifyLauncher.startModifyInvoice(this,invoiceInfo);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestInvoiceInfo();
    }
}
