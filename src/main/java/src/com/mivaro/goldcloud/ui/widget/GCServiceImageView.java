/*
 * An image view that, whichever constructor builds it, responds to taps by passing the service
 * number string resource and its context to ImageBrowser.callPhone.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.ImageBrowser;

public class GCServiceImageView extends AppCompatImageView {

    /**
     * Kept from the constructor so the click listener can read the string resource and pass a
     * context on.
     */
    private Context context;

    public GCServiceImageView(Context context) {
        super(context);
        this.context = context;
        setupClickListener();
    }

    public GCServiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupClickListener();
    }

    public GCServiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupClickListener();
    }

    /**
     * Installed during construction, so a later setOnClickListener call from outside replaces this
     * behaviour.
     */
    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageBrowser.callPhone(context, context.getString(R.string.gc_service_number));
            }
        });
    }

}
