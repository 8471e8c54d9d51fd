/*
 * Stand-in for Google Mobile Ads' banner view (not served here; ad services are not rebuilt).
 * Layouts hold it like the real one; a loaded banner is a plain grey placeholder labelled "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every ad unit gets the same placeholder, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Shows the placeholder banner; a second request keeps the one already shown. */
    public void loadAd(AdRequest request) {
        if (getChildCount() > 0) return;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
