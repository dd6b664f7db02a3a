/*
 * Lists the electronic invoices of one order and downloads a chosen invoice PDF into the app's
 * cache directory, then offers to open it. onCreate reads the order bean, buildInvoiceList turns
 * it into one row per invoice URL or per product, and the adapter shows those rows. Tapping a
 * row's check button starts downloadInvoice on a worker thread, which reuses a cached file or
 * streams the file through downloadFile while driving a progress dialog. The thread reports to
 * messageHandler with what code 1 (downloaded), 2 (failed) or 3 (already cached).
 */
package com.mivaro.goldcloud.module.invoice.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.common.version.GCDownloadService;
import com.mivaro.goldcloud.control.permission.PermissionHelper;
import com.mivaro.goldcloud.module.invoice.adapter.ElectronicInvoiceAdapter;
import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceUrlBean;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.FileHelper;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子发票
 */
public class GCElectronicInvoiceActivity extends GCBaseTitleActivity {

    private RecyclerView recyclerView;
    private ElectronicInvoiceAdapter invoiceAdapter;
    /**
     * Rows shown by the adapter. buildInvoiceList either appends to this list or replaces it with
     * the order's own URL list.
     */
    private List<GCInvoiceUrlBean> invoiceUrls = new ArrayList<>();
    private GCOrderDetailBean orderDetail;
    /**
     * Cache path of the invoice being fetched; each downloadInvoice call overwrites it.
     */
    private File invoiceFile;
    /**
     * Flag taken from the order. The value "0" makes every product row share the order's first
     * invoice URL; any other value uses the order's URL list as the rows.
     */
    private String invoiceFlag;
    private ProgressDialog progressDialog;
    /**
     * Worker thread of the most recent download, kept so onDestroy can interrupt it.
     */
    Thread downloadThread;
    /**
     * Set in onDestroy and checked by messageHandler, so results arriving after the activity is
     * gone open no dialog or viewer.
     */
    private boolean destroyed;


    /**
     * 下载文件
     */
    public static File downloadFile(String urlString, String filename,ProgressDialog progressDialog) {
        // Returns the saved file only for an HTTP 200 response that is read to the end. Any other
        // status returns null, and an exception deletes the partial file and returns null.
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream os = null;
        File file = null;
        try {
            // 构造URL
            URL url = new URL(urlString);
            // 打开连接
            con = (HttpURLConnection) url.openConnection();
            //设置请求超时为5s
            con.setConnectTimeout(5 * 1000);
            if(con.getResponseCode() == 200) {
                //文件总字节
                int total = con.getContentLength();
                // The content length becomes the dialog's maximum; getContentLength gives -1 when
                // the server sends no length.
                progressDialog.setMax(total);
                // 输入流
                is = con.getInputStream();
                file = new File(filename);
                // 输出的文件流
                os = new FileOutputStream(file);
                // 1K的数据缓冲
                byte[] bs = new byte[1024];
                // 读取到的数据长度
                int len;
                int currentProgress = 0;
                // 开始读取
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    // Progress is the running byte count. For example, reads of 1024, 1024 and 300
                    // bytes set it to 1024, 2048 and 2348, which reaches the maximum when the
                    // length header is correct.
                    currentProgress += len;
                    progressDialog.setProgress(currentProgress);
                }
                // 完毕，关闭所有链接
                os.flush();
                os.close();
                is.close();
                return file;
            }else{
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            // These calls also cover the non-200 return and the exception path, where the streams
            // may still be open or were never created.
            FileHelper.closeQuietly(os);
            FileHelper.closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }

    }

    /**
     * 获取下载对应的地址
     */
    public static String buildInvoiceFilePath(Context context,String url) {
        // Keeps only the text after the last slash, so "a/b/inv.pdf" becomes "inv.pdf". With no
        // slash, lastIndexOf returns -1 and the whole string is kept. The name is appended to the
        // cache directory with no separator added between them.
        int index = url.lastIndexOf("/");
        String filename = url.substring(index + 1);
        String dir = GCDownloadService.getCacheDir(context);
        return dir + filename;
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what){
                // A freshly downloaded file: show its path in a dialog whose check button opens
                // it.
                case 1:
                    File downloadInvoiceFile = (File)msg.obj;
                    showDownloadedInvoice(GCElectronicInvoiceActivity.this, getString(R.string.gc_electronic_invoice_download_success,downloadInvoiceFile.getAbsolutePath()),downloadInvoiceFile);
                    break;
                case 2:
                    // 加载失败
                    ToastUtils.show(GCElectronicInvoiceActivity.this, "文件加载失败");
                    break;
                // The file was already in the cache, so it is opened straight away without the
                // dialog.
                case 3:
                    File  file = (File)msg.obj;

                    Intent statementintent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    // From API 24 a file URI cannot be handed to another app, so a FileProvider
                    // content URI with a read grant is used; older versions pass the plain file
                    // URI.
                    if(Build.VERSION.SDK_INT >= 24){
                        statementintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = FileProvider.getUriForFile(GCElectronicInvoiceActivity.this, getApplicationInfo().packageName + ".suning.file.provider", file);
                        statementintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else{
                        statementintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        statementintent.addCategory(Intent.CATEGORY_DEFAULT);
                        statementintent.setType("application/vnd.android.package-archive");
                        uri = Uri.fromFile(file);
                    }
                    // setDataAndType replaces any data and type set above, so the viewer always
                    // receives the PDF MIME type.
                    statementintent.setDataAndType(uri, "application/pdf");
                    startActivity(Intent.createChooser(statementintent, "标题"));

                    break;

            }
        }
    };

    /**
     * Reads the bean that start stores under "extra_electronic_order_detail". It runs before the
     * adapter is built because onCreate hands invoiceFlag and invoiceUrls to the adapter right
     * after.
     */
    private void loadOrderDetail(){
        if (getIntent()!=null){
            orderDetail = (GCOrderDetailBean) getIntent().getSerializableExtra("extra_electronic_order_detail");
            invoiceFlag = orderDetail.getInvoiceFlag();
            buildInvoiceList();
        }
    }

    /**
     * Confirm dialog whose check button opens the downloaded file through a chooser of PDF
     * viewers.
     */
    private void showDownloadedInvoice(Activity context, String message, final File invoiceFile) {
        DialogUtils.showConfirmDialog(context, message, context.getString(R.string.gc_common_check),
                context.getString(R.string.gc_common_finish), new GCDialogOkListener() {
                    @Override
                    public void clickOk(int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(invoiceFile), "application/pdf");
                        GCElectronicInvoiceActivity.this.startActivity(Intent.createChooser(intent, "标题"));
                    }
                }, 1);
    }

    public static void start(Context context , GCOrderDetailBean orderDetailBean){
        Intent intent = new Intent(context , GCElectronicInvoiceActivity.class);
        intent.putExtra("extra_electronic_order_detail", orderDetailBean);
        startGCActivity(context, intent);
    }

    /**
     * The file name is the URL's last path segment, so the same URL always maps to the same cache
     * file and a second tap reuses it instead of downloading again.
     */
    private void downloadInvoice(final String fileUrl) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so it stays up until the worker thread dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Uri uri = Uri.parse(fileUrl);
        String name = uri.getLastPathSegment();
        invoiceFile = new File(buildInvoiceFilePath(this,name));
        downloadThread = new Thread(){
            @Override
            public void run() {
                File currentInvoiceFile = new File(invoiceFile.getAbsolutePath());
                Message msg ;
                // Any file already at that path is treated as a complete earlier download and
                // reported with code 3.
                if(currentInvoiceFile.exists() ){
                    msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = currentInvoiceFile;
                }else{
                    File file = downloadFile(fileUrl, invoiceFile.getAbsolutePath(), progressDialog);
                    msg = Message.obtain();
                    if(file != null) {

                        msg.what = 1;
                        msg.obj = file;
                    }else {
                        msg.what = 2;
                    }
                }
                // The result is posted to the handler because dialogs and new activities have to
                // be started on the main thread.
                GCElectronicInvoiceActivity.this.messageHandler.sendMessage(msg);
                progressDialog.dismiss();
            }
        };
        downloadThread.start();
    }

    /**
     * With flag "0", each product gets a row carrying the order's first invoice URL, or null if
     * the order has none; for example, three products and one URL give three rows with the same
     * link. Otherwise the order's URL list is used as it is. Only when that list is empty does
     * each product get a row without a URL, which the click handler answers with a toast instead
     * of a download.
     */
    private void buildInvoiceList() {
        if(TextUtils.equals(invoiceFlag,"0")){
            if(orderDetail == null || orderDetail.getOrderProductList() == null)return;
            String invoiceUrl = null;
            if(orderDetail.getInvoiceUrl() != null && orderDetail.getInvoiceUrl().size() >0){
                invoiceUrl = orderDetail.getInvoiceUrl().get(0).getInvoiceUrl();
            }
            for(GCOrderProductBean product : orderDetail.getOrderProductList()) {
                GCInvoiceUrlBean bean = new GCInvoiceUrlBean();
                bean.setInvoiceUrl(invoiceUrl);
                bean.setProductName(product.getProductName());
                invoiceUrls.add(bean);
            }
        }else{
            if(orderDetail.getInvoiceUrl() != null && orderDetail.getInvoiceUrl().size() >0) {
                invoiceUrls = orderDetail.getInvoiceUrl();
            }else{
                if(orderDetail.getOrderProductList() == null) return;
                for(GCOrderProductBean product : orderDetail.getOrderProductList()) {
                    GCInvoiceUrlBean bean = new GCInvoiceUrlBean();
                    bean.setProductName(product.getProductName());
                    invoiceUrls.add(bean);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_electronic_invoice);
        // Must run before the adapter setup below so that invoiceFlag and invoiceUrls are ready
        // when they are handed over.
        loadOrderDetail();
        recyclerView = (RecyclerView) findViewById(R.id.electronic_invoice_view);
        invoiceAdapter = new  ElectronicInvoiceAdapter(R.layout.gc_electronic_invoice_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        invoiceAdapter.setInvoiceFlag(invoiceFlag);
        invoiceAdapter.setNewData(invoiceUrls);
        recyclerView.setAdapter(invoiceAdapter);
        invoiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View convertView, int position) {
                // 点击电子发票.
                if (convertView.getId() == R.id.gc_check_electronic_invoice) {
                    // An empty position, or a row without a URL, gets a toast instead of a
                    // download.
                    if (adapter.getItem(position) == null) {
                        ToastUtils.show(GCElectronicInvoiceActivity.this, getString(R.string.gc_electronic_invoice_doing));
                        return;
                    }
                    GCInvoiceUrlBean invoiceUrlBean = (GCInvoiceUrlBean) adapter.getItem(position);
                    if (!TextUtils.isEmpty(invoiceUrlBean.getInvoiceUrl())) {
                        PermissionHelper.with(GCElectronicInvoiceActivity.this).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        downloadInvoice(invoiceUrlBean.getInvoiceUrl());
                    } else {
                        ToastUtils.show(GCElectronicInvoiceActivity.this, getString(R.string.gc_electronic_invoice_doing));

                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this is set, the handler drops any download result that is still on its way.
        destroyed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if(downloadThread != null){
            // Interrupts the worker thread; if its result still arrives, the handler's destroyed
            // check discards it.
            downloadThread.interrupt();
        }
    }

}
