/*
 * Html.fromHtml calls handleTag once per opening and once per closing tag it does not render
 * itself. The fields carry list kind, item count and the open item's start between those calls.
 * Each closed item gets a span from its first character to its trailing newline.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import org.xml.sax.XMLReader;

/**
 * Renders the article's list tags, which Android's HTML parser leaves out: each list item starts
 * on its own line, with a bullet in an unordered list and its number in an ordered one.
 */
public class ArticleTagHandler implements Html.TagHandler {
    private final int indent;
    private boolean ordered;
    private int number;
    private int itemStart = -1;

    public ArticleTagHandler(Context context) {
        // 16 dp in pixels; at density 2.0 this is 32 px.
        indent = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (opening) {
                ordered = tag.equalsIgnoreCase("ol");
                number = 0;
            }
            newLine(output);
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                newLine(output);
                // Taken after the newline, so the span starts at the item's first character and
                // includes its number.
                itemStart = output.length();
                if (ordered) {
                    // Pre-increment, so the first item reads "1. ".
                    output.append(String.valueOf(++number)).append(". ");
                }
            } else if (itemStart >= 0) {
                newLine(output);
                // Ordered items already carry their number as text, so they get only a margin;
                // unordered items get a bullet drawn in that margin.
                Object span = ordered ? new LeadingMarginSpan.Standard(indent) : new BulletSpan(indent);
                output.setSpan(span, itemStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Reset, so a closing li with no matching opening adds no span.
                itemStart = -1;
            }
        }
    }

    private static void newLine(Editable output) {
        // Adds nothing on empty output or after a newline, so adjacent tags never stack blank
        // lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
