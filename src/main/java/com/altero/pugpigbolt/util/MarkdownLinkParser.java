package com.altero.pugpigbolt.util;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.altero.pugpigbolt.App;

/**
 * Parse a subset of Markdown to make links as TextViews.
 * <p/>
 * Supports the following features:
 *  - `[text](url)` - a link, available everywhere text is available
 *  - `\x` - an escaped character - extracts x from the string.
 */
public class MarkdownLinkParser {

    public enum LinkBehaviour {
        system,                 // Force Web Browser
        app,                    // Deep link handling in app
    }

    /**
     * Called only with app behaviour, before the deep link is handled. It cannot stop the
     * handling.
     */
    public interface Listener {
        void onLinkClicked(Uri uri);
    }

    final Context context;
    final App.DeepLinkSource source;
    final String str;               // full original input string
    final SpannableStringBuilder ssb = new SpannableStringBuilder();    // accumulate output string
    final LinkBehaviour linkBehaviour;
    final int linkColour;
    private final Listener listener;
    /**
     * A shared cursor. Each accept method leaves idx just past what it consumed.
     */
    int idx;                         // current position

    public static Spanned spannedStringFromMarkdownString(Context context, String str, LinkBehaviour linkBehaviour, int linkColour) {
        return spannedStringFromMarkdownString(context, null, str, linkBehaviour, linkColour);
    }

    public static Spanned spannedStringFromMarkdownString(Context context, App.DeepLinkSource source, String str, LinkBehaviour linkBehaviour, int linkColour) {
        return spannedStringFromMarkdownString(context, source, str, linkBehaviour, linkColour, null);
    }

    public static Spanned spannedStringFromMarkdownString(Context context, App.DeepLinkSource source, String str, LinkBehaviour linkBehaviour, int linkColour, Listener listener) {
        MarkdownLinkParser parser = new MarkdownLinkParser(context, source, str, linkBehaviour, linkColour, listener);
        return parser.parse();
    }

    MarkdownLinkParser(Context context, App.DeepLinkSource source, String str, LinkBehaviour linkBehaviour, int linkColour, Listener listener) {
        this.context = context;
        this.source = source;
        this.str = str;
        this.idx = 0;
        this.linkBehaviour = linkBehaviour;
        this.linkColour = linkColour;
        this.listener = listener;
    }

    /**
     * Accepts an escape sequence.
     * <p/>
     * Escape sequences are defined as \, followed by a character; markdown
     * characters are accepted literally, others keep the backslash.
     */
    private String acceptEscape() {
        /* Escape sequences replace bare character in between literal characters */
        if (++idx == str.length()) {
            // A trailing backslash at the end of the input is kept literally.
            return "\\";
        }

        // Consumes the escaped character. "\[" yields "[", so it never opens a link, while "\n"
        // keeps both characters.
        char c = str.charAt(idx++);
        String markdownCharacters = "\\'*_{}[]()-.!";
        if (markdownCharacters.indexOf(c) != -1) {
            return "" + c;
        } else {
            return "\\" + c;
        }
    }

    /**
     * Accept all text up until the given termination character.
     * <p/>
     * If the terminator is not found, return all of the input (or whole string onwards)
     * <p/>
     *
     * @param termination character to stop at
     * @param includeTerminator include the terminator if found
     */
    private String acceptText(char termination, boolean includeTerminator) {

        StringBuilder sb = new StringBuilder();

        sb.setLength(0);
        // If the terminator is never found, everything to the end is returned without it. Callers
        // detect this by checking the last character.
        for (; idx < str.length(); ) {
            char c = str.charAt(idx);
            if (c == termination) {
                if (includeTerminator) {
                    sb.append(c);
                    idx++;
                }
                break;
            } else if (c == '\\') {
                sb.append(acceptEscape());
            } else {
                sb.append(c);
                idx++;
            }
        }

        return sb.toString();
    }

    private boolean expect(char char_) {
        if (idx >= str.length()) {
            return false;
        }
        return char_ == str.charAt(idx);
    }

    Spanned parse() {

        // Each pass consumes plain text up to '[', then up to and including ']'. For "a [b](c) d":
        // "a " is plain, "[b]" with "(c)" becomes a span "b" linking to c, and " d" is handled on
        // the next pass.
        while(idx < str.length()) {

            // Accept everything up until a possible opening tag
            String initialText = acceptText('[', false);
            if(!initialText.isEmpty()) {
                ssb.append(initialText);
            }

            // Accept up to and including the closing tag
            String linkText = acceptText(']', true);

            // Did we find an opening before a closing?
            if(linkText.startsWith("[") && linkText.endsWith("]")) {
                String linkAttr = "";
                // Peeks at the character right after ']' without consuming it, so "[b] (c)" with a
                // space is not a link.
                if (expect('(')) {
                    // Accept up to and including the close-attr tag
                    linkAttr = acceptText(')', true);
                }

                // Did we find a valid attribute segment?
                if (linkAttr.startsWith("(") && linkAttr.endsWith(")")) {
                    // Strips the parentheses. Escapes inside the URL were already resolved by
                    // acceptText.
                    final String url = linkAttr.substring(1, linkAttr.length() - 1);
                    ssb.append(linkText.substring(1, linkText.length() - 1), new URLSpan(url) {
                        @Override
                        public void onClick(View widget) {
                            // system uses URLSpan's default view action. app notifies the listener
                            // and then always deep-links through the parser's context and source.
                            switch (linkBehaviour) {
                                case system:
                                    super.onClick(widget);
                                    break;
                                case app:
                                    Uri uri = Uri.parse(url);
                                    if (listener != null) {
                                        listener.onLinkClicked(uri);
                                    }

                                    App.handleDeepLink(context, uri, source);
                                    break;
                            }
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Overrides only the colour; any other link styling from the
                            // superclass is kept.
                            ds.setColor(linkColour);
                        }
                    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Something else with square brackets in it - just append the full string to output
                    ssb.append(linkText);
                    // With no '(' following, linkAttr is "" and only the bracketed text is output.
                    // With no closing ')', the rest of the input is appended as plain text.
                    ssb.append(linkAttr);
                }
            } else {
                // No possible links found, append to output
                ssb.append(linkText);
            }
        }

        return ssb;
    }
}
