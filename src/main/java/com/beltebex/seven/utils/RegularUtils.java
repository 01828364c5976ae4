/*
 * Builds SpannableStringBuilder text for display with clickable parts. A user's name at the front
 * becomes a CustomClickableSpan. One HTML-style user mention inside the content is turned into its
 * plain name with its own CustomClickableSpan. A fixed site URL can also be made a
 * WebsiteClickableSpan. Each method returns a new builder, and click handling is passed on to the
 * listener the caller supplies.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    /**
     * Group 1 is head_pic, group 2 is the user id taken from href="/user/<id>.html", group 3 is
     * is_vip, and group 4 is the link text, which is used as the shown name.
     */
    private static final String REGULAR_EXPRESSION_AT_SHOW = "<a\\s+head_pic=\"([^\"]+)\"+\\s+href=\"/user/([^\"]+).html\"+\\s+is_vip=\"([^\"]+)\">([^<]+)</a>";

    /**
     * Produces "name:content". The name is clickable, and the content has at most one mention made
     * clickable.
     */
    public static SpannableStringBuilder formatContent(final Context context,
                                                       String id,
                                                       String name,
                                                       String headPic,
                                                       String imageVersion,
                                                       int isVip,
                                                       String content,
                                                       final CustomClickableSpan.OnSpanClickListener onSpanClickLister) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String clickString = name;
        // The avatar URL gets "?t=" plus imageVersion appended, for example "a.png" with version
        // "3" becomes "a.png?t=3".
        CustomClickableSpan clickableSpan = new CustomClickableSpan(context, id, name, headPic + "?t=" + imageVersion, isVip, onSpanClickLister);
        builder.append(clickString);
        builder.setSpan(clickableSpan, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(":");
        // Null content is treated as empty, so the result is just "name:".
        content = content == null ? "" : content;

        Pattern pattern = Pattern.compile(REGULAR_EXPRESSION_AT_SHOW);
        Matcher matcher = pattern.matcher(content);

        String atString = null;
        String atHeadPic = null;
        String atId = null;
        String atIsVip = null;
        String atName = null;
        // Each find overwrites the groups, so only the last mention in the content is kept for the
        // span.
        while (matcher.find()) {
            atString = matcher.group(0);
            atHeadPic = matcher.group(1);
            atId = matcher.group(2);
            atIsVip = matcher.group(3);
            atName = matcher.group(4);
        }
        if (atString != null) {
            // indexOf finds the first place that the last match's text appears, and replace swaps
            // every copy of it for the name plus a space. Example: name "Bob" gives the builder
            // "Bob:" of length 4. Content "hi <a ...>Amy</a>" gives atIndex 3, the content becomes
            // "hi Amy ", and the span runs from 7 to 10, which covers "Amy".
            int atIndex = content.indexOf(atString);
            content = content.replace(atString, atName + " ");
            // is_vip must be numeric text. Otherwise Integer.valueOf throws NumberFormatException.
            CustomClickableSpan atSpan = new CustomClickableSpan(context, atId, atName, atHeadPic, Integer.valueOf(atIsVip), onSpanClickLister);
            // The span starts at the first mention after "name:" and is as long as atName.
            int atStart = builder.length() + atIndex;
            builder.append(content);
            builder.setSpan(atSpan, atStart, atStart + atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(content);
        }
        return builder;
    }

    /**
     * Produces "name message" with only the name clickable. A null or empty message leaves just
     * "name ".
     */
    public static SpannableStringBuilder formatMessage(final Context context,
                                                       String id,
                                                       String name,
                                                       String headPic,
                                                       String imageVersion,
                                                       int isVip,
                                                       String message,
                                                       final CustomClickableSpan.OnSpanClickListener onSpanClickLister) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String clickString = name;
        CustomClickableSpan clickableSpan = new CustomClickableSpan(context, id, name, headPic + "?t=" + imageVersion, isVip, onSpanClickLister);
        builder.append(clickString);
        builder.setSpan(clickableSpan, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        message = TextUtils.isEmpty(message) ? "" : message;
        builder.append(message);
        return builder;
    }

    /**
     * Appends the content as it is and spans only the first occurrence of the site URL. Any later
     * copies stay plain text.
     */
    public static SpannableStringBuilder formatWebsite(Context context,
                                                       String content,
                                                       final WebsiteClickableSpan.OnWebsiteClickListener onWebsiteClickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        if (content != null && content.contains("https://www.comicsite.example")) {
            int linkStart = content.indexOf("https://www.comicsite.example");
            int linkEnd = content.indexOf("https://www.comicsite.example") + "https://www.comicsite.example".length();
            WebsiteClickableSpan clickableSpan = new WebsiteClickableSpan(context, "https://www.comicsite.example", onWebsiteClickListener);
            builder.setSpan(clickableSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Same mention handling as formatContent, but without the name prefix, so no prefix offset. Null
     * or empty content returns an empty builder.
     */
    public static SpannableStringBuilder formatCommentForPersonPage(final Context context,
                                                                    String content, final CustomClickableSpan.OnSpanClickListener onSpanClickLister) {
        // With null or empty content, the builder is returned empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (content != null && !TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile(REGULAR_EXPRESSION_AT_SHOW);
            Matcher matcher = pattern.matcher(content);

            String atString = null;
            String atHeadPic = null;
            String atId = null;
            String atIsVip = null;
            String atName = null;
            // As in formatContent, only the last match survives the loop.
            while (matcher.find()) {
                atString = matcher.group(0);
                atHeadPic = matcher.group(1);
                atId = matcher.group(2);
                atIsVip = matcher.group(3);
                atName = matcher.group(4);
            }
            if (atString != null && atName != null) {
                int atIndex = content.indexOf(atString);
                content = content.replace(atString, atName + " ");
                CustomClickableSpan atSpan = new CustomClickableSpan(context, atId, atName, atHeadPic, Integer.valueOf(atIsVip), onSpanClickLister);
                // The builder is still empty here, so atStart equals atIndex, the position of the
                // first copy of the matched mention.
                int atStart = builder.length() + atIndex;
                builder.append(content);
                builder.setSpan(atSpan, atStart, atStart + atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(content);
            }
        }
        return builder;
    }

}
