/*
 * Lets the user pick a colour theme for a note from a list, gated behind a monthly subscription
 * checked through in-app billing. initData reads the note from an intent extra, and initWidget,
 * which needs that note, builds the adapter, scrolls to the note's current theme, starts billing
 * setup and paints the background. Billing setup asynchronously queries inventory, which updates
 * monthPurchased and caches it and a trimmed price in preferences. Tapping a different theme
 * either launches the purchase flow or, once purchased, changes the note's theme type and animates
 * the background from the old colour to the new one.
 */
package com.dalsavo.notelist.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.adapter.ItemClickListener;
import com.dalsavo.notelist.adapter.ThemeAdapter;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.entity.ThemeColor;
import com.dalsavo.notelist.googleplayutil.IabHelper;
import com.dalsavo.notelist.googleplayutil.IabResult;
import com.dalsavo.notelist.googleplayutil.Inventory;
import com.dalsavo.notelist.googleplayutil.Purchase;
import com.dalsavo.notelist.googleplayutil.SkuDetails;
import com.dalsavo.notelist.googleplayutil.SkuIds;
import com.dalsavo.notelist.util.PreferenceHelper;
import com.dalsavo.notelist.util.SoundPlayer;

public class Theme extends BaseActivity implements ItemClickListener<ThemeColor> {

    private RecyclerView recyclerView;
    private Note note;
    private ThemeAdapter adapter;

    /**
     * The colour the background blend starts from; previewColor is the one it ends at. Both begin
     * as the note's current theme, so the first paint has nothing to blend.
     */
    private ThemeColor selectedColor;
    private ThemeColor previewColor;
    private ValueAnimator animator;
    private Toast toast;
    /**
     * Seeded from preference key "006" in initWidget and overwritten by the inventory query and by
     * a successful purchase. onItemClick uses it to decide whether a tap buys or applies a theme.
     */
    private boolean monthPurchased = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initData() {
        // Must run before initWidget, which dereferences note for its theme type and background
        // colour.
        note = (Note) getExtra("002");
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rcv);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initWidget() {

        monthPurchased = PreferenceHelper.getBoolean(this, "006", false);
        adapter = new ThemeAdapter(context);

        selectedColor = ThemeManager.findThemeColor(note.getThemeType());
        previewColor = selectedColor;
        adapter.setThemeColor(selectedColor);
        adapter.setItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Only the first row whose tid matches the note's theme is scrolled to, and if none
        // matches nothing scrolls. The scroll is posted so it runs after the adapter set above has
        // been attached.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getTid() == note.getThemeType()) {
                final int position = i;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(position);
                    }
                });

                break;
            }
        }

        setupBilling();

        rootView.setBackgroundColor(ThemeManager.getBackgroundColor(note));

        adapter.notifyItemRangeChanged(0, adapter.getItems().size());

        // Runs 0 to 1 over 250 ms, and the listener feeds each fraction to blendColor.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250L);
        animator.addUpdateListener(animatorUpdateListener);

        SoundPlayer.load(context, R.raw.theme);
    }

    @Override
    public void afterInit() {

    }

    /**
     * Starts the background blend and redraws every row so the adapter's new theme colour shows at
     * once.
     */
    private void animateThemeChange() {
        animator.start();
        adapter.notifyItemRangeChanged(0, adapter.getItems().size());
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float blendValue = (float) animator.getAnimatedValue();
            // At fraction 0 the background is selectedColor and at 1 it is previewColor, because
            // blendColor returns its first argument at ratio 1.
            rootView.setBackgroundColor(blendColor(previewColor.getBackgroundColor(), selectedColor.getBackgroundColor(), blendValue));
        }
    };

    /**
     * Linear blend per RGB channel that gives color2 at ratio 0 and color1 at ratio 1; the input
     * alphas are ignored and the result is always opaque. Example: red channels 200 and 100 at
     * ratio 0.25 give (200-100)*0.25+100 = 125. Channels are truncated, not rounded, by the int
     * casts.
     */
    private int blendColor(int color1, int color2, float ratio) {
        final int red2 = (color2 & 0xff0000) >> 16;
        final int green2 = (color2 & 0xff00) >> 8;
        final int blue2 = color2 & 0xff;

        final float r = (((color1 & 0xff0000) >> 16) - red2) * ratio + red2;
        final float g = (((color1 & 0xff00) >> 8) - green2) * ratio + green2;
        final float b = ((color1 & 0xff) - blue2) * ratio + blue2;

        return 0xFF000000 + ((int) r << 16) + ((int) g << 8) + (int) b;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Billing related
    ///////////////////////////////////////////////////////////////////////////

    private IabHelper billingHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (billingHelper == null) return;

        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            log("test", "onActivityResult handled by IABUtil.");
        }
    }

    private IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            log("test", "Query inventory finished.");
            if (billingHelper == null) return;

            if (result.isFailure()) {
                log("test", "Failed to query inventory: " + result);
                return;
            }

            SkuDetails d_month = inventory.getSkuDetails("notelist.month");
            Purchase p_month = inventory.getPurchase("notelist.month");

            // The only test is whether a purchase record exists for the monthly SKU. The result
            // updates the in-memory flag and is also stored under "006", so the next launch starts
            // with it.
            if (p_month != null) {
                monthPurchased = true;
                PreferenceHelper.putBoolean(context, "006", true);
            } else {
                monthPurchased = false;
                PreferenceHelper.putBoolean(context, "006", false);
            }

            log("test", "d-month:" + d_month);
            log("test", "p_month:" + p_month);
            // Skip the leading letters of the price
            int len = d_month.getPrice().length();
            int i = 0;
            for (; i < len; i++) {
                char c = d_month.getPrice().charAt(i);
                if (c < 'A' || (c > 'Z' && c < 'a') || c > 'z')
                    break;
            }
            // Only ASCII letters are skipped, so "USD4.99" becomes "4.99" while a price starting
            // with a symbol is kept whole. An all-letter or empty price leaves an empty string.
            String monthPrice = d_month.getPrice().substring(i);
            PreferenceHelper.putString(context, "005", monthPrice);

        }
    };

    private IabHelper.OnIabPurchaseFinishedListener purchaseListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {

            log("test", "Purchase finished: " + result + ", purchase: " + purchase);
            // The flag is set from the result before the helper check, so a successful purchase is
            // recorded even when there is no helper. A failed purchase never clears it.
            if (result.isSuccess() && purchase != null) {
                monthPurchased = true;
                PreferenceHelper.putBoolean(context, "006", true);
            }
            if (billingHelper == null) return;

            log("test", "" + purchase);
            if (result.isFailure()) {
                log("test", "Error purchasing: " + result);
                return;
            } else {
                log("test", "Purchase successful.");
            }

        }
    };


    /**
     * Called from initWidget. Setup and the inventory query both finish asynchronously, so
     * monthPurchased may still hold the cached preference when the user first taps a theme.
     */
    private void setupBilling() {
        String PUB_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        billingHelper = new IabHelper(this, PUB_KEY);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                // A setup failure is only logged, and the inventory query is still attempted
                // afterwards.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    log("test", "1 Problem setting up In-app Billing: " + result);
                }

                if (billingHelper == null) {
                    return;
                }

                try {
                    // Asking for SKU details for SkuIds.SKUS lets the listener read both the
                    // purchase and the price of the monthly SKU.
                    billingHelper.queryInventoryAsync(true, null, SkuIds.SKUS, inventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    log("test", "Error querying inventory. Another async operation in progress.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reuses one Toast, so repeated failures re-show it instead of creating new ones.
     */
    private void showPaymentFailed() {
        if (toast == null) {
            toast = Toast.makeText(context, R.string.paymentfailed, Toast.LENGTH_LONG);
        }

        toast.show();
    }

    /**
     * Does nothing when there is no billing helper. Any launch error shows the payment-failed
     * toast and is logged.
     */
    private void startPurchase() {

        if (billingHelper != null) {
            try {

                // The request code passed here is the one onActivityResult receives when the flow
                // returns, and there it is handed to the helper. The last argument is the
                // developer payload string.
                billingHelper.launchPurchaseFlow(this, "notelist.month", 10001, purchaseListener, "month-10002");

            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                showPaymentFailed();
                log("test", "e:" + e.getMessage());

            } catch (Exception e) {
                e.printStackTrace();
                showPaymentFailed();
                log("test", "e:" + e.getMessage());
            }
        }

    }

    @Override
    public void onItemClick(View view, ThemeColor themeColor, int position) {

        // Tapping the note's current theme does nothing. Otherwise a non-subscriber is sent to
        // purchase and the theme stays unchanged.
        if (note.getThemeType() != themeColor.getTid()) {

            if (!monthPurchased) {
                startPurchase();
            } else {
                // Read before setThemeType, so it holds the note's previous colour and becomes the
                // start of the background blend.
                selectedColor = note.getThemeColor();
                note.setThemeType(themeColor.getTid());

                // Unsaved note: store the chosen theme
                if (note.getId() == -1) {
                    ThemeManager.setSelectedTheme(themeColor.getTid());
                }

                // previewColor becomes the blend's end colour. The adapter gets the new colour
                // before animateThemeChange redraws the rows.
                previewColor = themeColor;
                adapter.setThemeColor(themeColor);
                animateThemeChange();
                SoundPlayer.play(R.raw.theme);
            }
        }


    }
}
