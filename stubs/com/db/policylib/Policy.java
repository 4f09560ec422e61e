// Replacement for the privacy dialog library: a dialog with the title, the content whose first and
// second 《…》 names are links, and the buttons 同意 / 不同意.
package com.db.policylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class Policy {
    private static final Policy INSTANCE = new Policy();

    public interface RuleListener {
        void rule(boolean isAllow);

        void oneClick();

        void twoClick();
    }

    public static Policy getInstance() {
        return INSTANCE;
    }

    public void showRuleDialog(Activity activity, String title, String content, int linkColorRes, RuleListener listener) {
        int color = activity.getResources().getColor(linkColorRes);
        SpannableString text = new SpannableString(content);
        int end = 0;
        for (int i = 0; i < 2; i++) {
            int start = content.indexOf('《', end);
            end = content.indexOf('》', start) + 1;
            if (start < 0 || end <= 0) break;
            boolean first = i == 0;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (first) listener.oneClick(); else listener.twoClick();
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> listener.rule(true))
                .setNegativeButton("不同意", (d, which) -> listener.rule(false))
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
