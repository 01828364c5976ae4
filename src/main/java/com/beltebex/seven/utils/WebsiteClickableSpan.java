/*
 * A ClickableSpan for a website link inside text. A tap passes the stored URL to an optional
 * listener, and the link is drawn in the app's orange font color without an underline.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.beltebex.seven.R;

public class WebsiteClickableSpan extends ClickableSpan {

    private Context context;
    private String website;

    private OnWebsiteClickListener onWebsiteClickListener;

    /**
     * Package-private, so it is created only from this package, for example by
     * RegularUtils.formatWebsite.
     */
    WebsiteClickableSpan(Context context,
                         String website,
                         OnWebsiteClickListener onWebsiteClickListener) {
        this.context = context;
        this.website = website;
        this.onWebsiteClickListener = onWebsiteClickListener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener, a tap does nothing.
        if (onWebsiteClickListener != null){
            onWebsiteClickListener.onWebsiteClickListener(website);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline are replaced by this color
        // with no underline.
        ds.setColor(context.getResources().getColor(R.color.color_font_orange));
        ds.setUnderlineText(false);
    }

    public interface OnWebsiteClickListener{

        void onWebsiteClickListener(String website);

    }
}
