/*
 * Builds each screen in one fixed sequence, and each step can rely on the ones before it. The
 * sequence is the subclass's window set-up, the shared base layout, the subclass layout inflated
 * into the content slot, then data, views, listeners, widget state and a final hook. The
 * navigation helpers pair starting or finishing a screen with slide animations. The system back
 * key goes through back(), so a subclass can act before the screen closes.
 */
package com.dalsavo.notelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.util.Logger;
import com.dalsavo.notelist.util.ViewUtil;

/**
 * Every screen's frame: a root holding a container with a toolbar slot and the content slot that
 * the screen's own layout is inflated into. The set-up steps run in a fixed order, and extras
 * between screens pass through NoteCache's value map.
 */
public abstract class BaseActivity extends Activity {
    protected Context context;
    protected FrameLayout rootView;
    protected LinearLayout containerView;
    protected FrameLayout toolbarLayout;
    protected FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so subclasses and their anonymous listeners can reach the activity as a
        // Context.
        context = this;
        // Runs before setContentView, after which window features can no longer be requested.
        initWindow(savedInstanceState);
        setContentView(R.layout.activity_base);
        rootView = (FrameLayout) findViewById(R.id.ly_base_root);
        containerView = (LinearLayout) findViewById(R.id.ly_base_container);
        toolbarLayout = (FrameLayout) findViewById(R.id.ly_base_toolbar);
        contentLayout = (FrameLayout) findViewById(R.id.ly_base_content);
        // The slot fields are found first, so onCreateContent can inflate into contentLayout.
        onCreateContent(savedInstanceState);
        // initData runs before the view steps, so initWidget can fill views with data read here,
        // as Edit does with its extras.
        initData();
        initView();
        initListener();
        initWidget();
        afterInit();
    }

    public void initWindow(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
        // Attaches the subclass layout as a child of contentLayout and leaves the toolbar slot
        // untouched.
        getLayoutInflater().inflate(getLayoutId(), contentLayout, true);
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initWidget();

    public abstract void afterInit();

    public View findView(int id) {
        return findViewById(id);
    }

    public void putExtra(String key, Object value) {
        NoteCache.getValues().put(key, value);
    }

    /**
     * Takes the value out, so it reaches only the next screen that asks for it.
     */
    public Object getExtra(String key) {
        return NoteCache.getValues().remove(key);
    }

    public boolean hasExtra(String key) {
        // Checks without removing, so a later getExtra still finds the value.
        return NoteCache.getValues().containsKey(key);
    }

    public void openPage(Class<? extends Activity> page) {
        startActivity(new Intent(this, page));
    }

    public void navigateTo(Class<? extends Activity> page) {
        openPage(page);
        // Applied right after startActivity: slide_in_fade is the entering screen's animation and
        // slide_null this screen's.
        overridePendingTransition(R.anim.slide_in_fade, R.anim.slide_null);
    }

    public void back() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through back(), so an override such as Edit's save runs before the
        // screen closes.
        back();
    }

    public void dismiss() {
        finish();
        // Called right after finish() so the closing screen leaves with slide_out_fade.
        finishAnimation();
    }

    public void finishAnimation() {
        overridePendingTransition(R.anim.slide_null, R.anim.slide_out_fade);
    }

    public void log(String tag, String message) {
        Logger.log(tag, message);
    }

    public String getTrimmedText(TextView textView) {
        return ViewUtil.getTrimmedText(textView);
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void hideSoftInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
