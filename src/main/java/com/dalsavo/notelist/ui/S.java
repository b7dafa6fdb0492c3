/*
 * Splash screen that applies the theme colors, shows one of two title strings at random, and after
 * 1200 ms opens First and finishes itself.
 */
package com.dalsavo.notelist.ui;

import android.os.Handler;
import android.widget.TextView;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.theme.ThemeManager;

public class S extends BaseActivity {
    private TextView titleView;
    private Handler handler = new Handler();
    private int[] titles = {R.string.auth_google_play_services_client_google_display_name,
            R.string.auth_google_play_services_client_facebook_display_name};

    @Override
    public int getLayoutId() {
        return R.layout.activity_s;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.tv);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initWidget() {
        titleView.setTextColor(ThemeManager.getTextNoBgColor(null));
        containerView.setBackgroundColor(ThemeManager.getBackgroundColor(null));
        // Math.random() * 2 cast to int gives index 0 or 1.
        titleView.setText(titles[(int) (Math.random() * 2)]);
        // finish runs right after navigateTo, so First does not return here on Back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateTo(First.class);
                finish();
            }
        }, 1200);

    }

    @Override
    public void afterInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before its delay ends drops the hand-off to First.
        handler.removeCallbacksAndMessages(null);
    }

}
