/*
 * Adds a TitleBar to an activity. After setContentView inflates the layout, a TitleBar is created
 * for this activity and given the stored title, the back-button flag and a click listener. That
 * listener calls onBackPressed, so subclass overrides of onBackPressed also run for the bar's back
 * button.
 */
package suning.com.launch.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import suning.com.launch.util.PasswordHasher;
import suning.com.launch.widget.TitleBar;

/**
 * Base Activity with custom title
 */
public class BaseTitleActivity extends BaseActivity {
    /**
     * Read once in setContentView, so it must be set before then.
     */
    public boolean backButtonEnabled = true;
    private TitleBar titleBar;
    private String title;

    protected void setBackClickListener(View.OnClickListener listener) {
       titleBar.setBackClickListener(listener);
    }

    public void setTitleText(String text) {
        // Before setContentView has made a TitleBar, the text is dropped rather than stored; blank
        // text falls back to the activity's own title.
        if (titleBar != null) {
            title = text;
            titleBar.setTitle(PasswordHasher.isBlank(text) ? getTitle() : text);
        }
    }

    /**
     *   When set before onCreate, this Activity requests the Window.FEATURE_CUSTOM_TITLE feature.
     */
    public boolean customTitleEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customTitleEnabled) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleBar = TitleBar.create(this);
        if (titleBar != null) {
            titleBar.setTitle(PasswordHasher.isBlank(title) ? getTitle() : title);
            titleBar.setBackButtonEnabled(backButtonEnabled);
            setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }
}
