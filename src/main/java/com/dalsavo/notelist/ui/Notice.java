/*
 * Shows a full-screen alert for the note passed in the "002" extra, over the lock screen. It shows
 * the note text and alert text in a centered square, plays the alert sound after 700 ms, vibrates
 * for 3 seconds and holds a wake lock that turns the screen on. A tap dismisses it. The wake lock
 * is released in onPause and the vibration is cancelled in onStop.
 */
package com.dalsavo.notelist.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.util.SoundPlayer;
import com.dalsavo.notelist.util.ViewUtil;

public class Notice extends BaseActivity implements View.OnClickListener {
    private View rootLayout;
    private TextView nameView;
    private TextView timeView;
    private Note note;
    private PowerManager.WakeLock wakeLock;
    private Vibrator vibrator;
    private Handler handler = new Handler();
    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        note = (Note) getExtra("002");
    }

    @Override
    public void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Lets the alert show over the keyguard and dismiss it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void initView() {
        rootLayout = findView(R.id.ly_notice);
        nameView = (TextView) findView(R.id.tv_notice_name);
        timeView = (TextView) findView(R.id.tv_notice_name_time);
    }

    @Override
    public void initListener() {
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void initWidget() {
        // Without a note, the activity finishes and none of the setup below runs.
        if(note==null) finish();
        else {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            containerView.setBackgroundColor(Color.TRANSPARENT);
            nameView.setText(note.getText());
            timeView.setText(note.getAlertText());
            applyColors();
            SoundPlayer.load(context, R.raw.notice_alert);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.play(R.raw.notice_alert,2);
                }
            }, 700);
            // The square's side is the screen's short side minus two horizontal margins, for
            // example 1080 - 2 × 48 = 984 px.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewUtil.getScreenShortSide(context)-getResources().getDimensionPixelSize(R.dimen.dp_horizontal_margin)*2,
            ViewUtil.getScreenShortSide(context)-getResources().getDimensionPixelSize(R.dimen.dp_horizontal_margin)*2);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.setLayoutParams(p);

                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(3000);


            PowerManager pm = (PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The activity's
            // class name serves as the lock's tag.
            wakeLock=pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, getLocalClassName());
            wakeLock.acquire();

        }
    }
    private void applyColors(){
        rootLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
        nameView.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
        timeView.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
    }
    @Override
    public void afterInit() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        vibrator.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only while held, since onPause can run more than once.
        if(wakeLock!=null&&wakeLock.isHeld())wakeLock.release();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the alert sound in case it is still playing when the activity goes away, and
        // drops it if its 700 ms delay has not yet ended.
        handler.removeCallbacksAndMessages(null);
        SoundPlayer.stop(R.raw.notice_alert);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
    @Override
    public void finishAnimation() {
    // No enter animation, and slide_out_fade on exit.
    overridePendingTransition(0,R.anim.slide_out_fade);
    }
}
