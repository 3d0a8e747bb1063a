/*
 * Shows comments as "name: content" rows, limited to two rows until setShow(true), and limits each
 * comment to two text lines with a tappable label that expands or collapses it. Binding happens in
 * two phases. onBindViewHolder sets the raw text and line limit, then a one-shot pre-draw listener
 * runs once the TextView has a width. That listener rewraps the text with autoSplitText, counts
 * the lines and rebuilds the text as a SpannableString with a grey name prefix and a clickable
 * two-character suffix. Each Comment stores its expanded flag through isShow/setShow; tapping the
 * label flips it and rebinds the row with notifyItemChanged.
 */
package com.fenravan.material.module.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenravan.material.R;
import com.fenravan.material.bean.home.Comment;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment,
        BaseViewHolder> {

    private Context mContext;
    /**
     * Holds the list given to the constructor; getItemCount and the bind code index into it by
     * adapter position.
     */
    private List<Comment> mComments;

    public CommentAdapter(Context context, int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
        mContext = context;
        mComments = data;
    }

    /**
     * While false, getItemCount reports at most two rows however many comments exist; only setShow
     * changes it.
     */
    private boolean mShowAllComment = false;

    /**
     * Number of visible text lines for a collapsed comment, and the line count above which a label
     * is added.
     */
    private static final int MAX_LINE = 2;

    @Override
    public int getItemCount() {
        // A null list gives 0 in both branches; in the limited branch 5 comments give 2 and 1
        // comment gives 1.
        int count;
        if (mShowAllComment){
            count = mComments != null ? mComments.size() : 0;
        } else {
            count = mComments != null && mComments.size() > 2 ? 2 : mComments != null ? mComments
                    .size() : 0;
        }

        return count;
    }

    /**
     * Left empty because the onBindViewHolder override below does all the binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, Comment item) {

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Wrapping needs the TextView's measured width, which is not known at bind time, so the
        // span work is deferred until just before the next draw.
        holder.getView(R.id.comment).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so it runs only once per bind; otherwise it would run on every
                // frame and rewrap its own output.
                holder.getView(R.id.comment).getViewTreeObserver().removeOnPreDrawListener(this);
                // Reads the plain "name: content" text set at the end of onBindViewHolder, which
                // has run by the time this fires, and inserts '\n' wherever a line would overflow.
                String new_text = autoSplitText(holder.getView(R.id.comment));
                ((TextView) holder.getView(R.id.comment)).setText(new_text);

                // With wrapping now explicit, the number of '\n'-separated pieces is the number of
                // visual lines; 3 pieces exceed MAX_LINE and get a label.
                String[] lines = new_text.split("\n");
                int lineNum = lines.length;
                SpannableString spannableStringMore = null;
                SpannableString spannableStringRetract = null;
                if (lineNum > MAX_LINE) {
                    // Collapsed case: only the first two lines are kept and the end of the second
                    // is replaced by the label, so any later lines are left out of this text.
                    if (!mComments.get(position).isShow()) {
                        int replaceNum = 0;
                        // Four chars are trimmed from line two to make room for the label, but
                        // only two if its last two chars are both CJK ideographs. A line "hello
                        // world" loses "orld", while one ending in two ideographs loses just those
                        // two. Lines under 4 chars keep everything and get the label appended.
                        if (lines[1].length() >= 4) {
                            replaceNum = 4;
                            if (isGB2312(lines[1].substring(lines[1].length() - 1, lines[1]
                                    .length()))) {
                                if (isGB2312(lines[1].substring(lines[1].length() - 2, lines[1]
                                        .length() - 1))) {
                                    replaceNum = 2;
                                }
                            }
                        }
                        spannableStringMore = new SpannableString(lines[0] + "\n" + lines[1]
                                .substring(0, lines[1].length() - replaceNum) + "展开");
                        final SpannableString finalSpannableStringRetract = spannableStringRetract;
                        // The clickable span covers exactly the two label chars. For lines "ab"
                        // and "cdefgh" with replaceNum 4, the text is "ab\ncd" plus the label, so
                        // the span runs from 5 to 7.
                        spannableStringMore.setSpan(new Clickable(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Flips the stored flag and rebinds; the new pre-draw pass
                                        // then builds the expanded text with the collapse label.
                                        mComments.get(position).setShow(!mComments.get(position)
                                                .isShow());
                                        ((TextView) holder.getView(R.id.comment)).setText
                                                (finalSpannableStringRetract);
                                        ((TextView) holder.getView(R.id.comment)).setMaxLines(500);
                                        notifyItemChanged(position);
                                    }
                                }), (lines[0] + "\n" + lines[1]).length() - replaceNum, (lines[0] +
                                "\n" + lines[1]).length() - replaceNum + 2,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // Greys the "name:" prefix: the name length plus one covers the name and
                        // its colon, so name "Li" greys indices 0 to 3, "Li:". Without an agent
                        // name only the first char is greyed.
                        if (mComments.get(position).getAgent_name() != null) {
                            spannableStringMore.setSpan(new ForegroundColorSpan(mContext.getResources()
                                            .getColor(R.color.c666666)), 0,
                                    mComments.get(position).getAgent_name().length
                                            () + 1, Spannable
                                            .SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            spannableStringMore.setSpan(new ForegroundColorSpan(mContext.getResources()
                                            .getColor(R.color.c666666)), 0, 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        ((TextView) holder.getView(R.id.comment)).setText
                                (spannableStringMore);
                    } else {
                        // Expanded case: the whole wrapped text followed by the two-character
                        // label, whose clickable span starts at new_text.length().
                        spannableStringRetract = new SpannableString(new_text + "收起");
                        final SpannableString finalSpannableStringMore = spannableStringMore;
                        spannableStringRetract.setSpan(new Clickable(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears the flag, restores the two-line limit and rebinds
                                        // so the collapsed form is rebuilt.
                                        mComments.get(position).setShow(!mComments.get(position)
                                                .isShow());
                                        ((TextView) holder.getView(R.id.comment)).setText
                                                (finalSpannableStringMore);
                                        ((TextView) holder.getView(R.id.comment)).setMaxLines
                                                (MAX_LINE);
                                        notifyItemChanged(position);
                                    }
                                }), new_text.length(), new_text.length() + 2,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        if (mComments.get(position).getAgent_name() != null) {
                            spannableStringRetract.setSpan(new ForegroundColorSpan(mContext
                                            .getResources()
                                            .getColor(R.color.c666666)), 0, mComments.get(position)
                                            .getAgent_name
                                                    ().length() + 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            spannableStringRetract.setSpan(new ForegroundColorSpan(mContext
                                            .getResources()
                                            .getColor(R.color.c666666)), 0, 1, Spannable
                                            .SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        ((TextView) holder.getView(R.id.comment)).setText
                                (spannableStringRetract);
                    }
                    // 使ClickableSpan可以响应点击
                    ((TextView) holder.getView(R.id.comment)).setMovementMethod(LinkMovementMethod
                            .getInstance());
                    // The line limit follows the stored flag: 500 when expanded, MAX_LINE when
                    // collapsed.
                    if (!mComments.get(position).isShow()) {
                        ((TextView) holder.getView(R.id.comment)).setMaxLines
                                (MAX_LINE);
                    } else {
                        ((TextView) holder.getView(R.id.comment)).setMaxLines(500);
                    }
                } else {
                    // Two lines or fewer: no label, only the grey name prefix, by the same rule as
                    // above.
                    final SpannableString spannableStringNormal = new SpannableString(new_text);
                    if (mComments.get(position).getAgent_name() != null) {
                        spannableStringNormal.setSpan(new ForegroundColorSpan(mContext
                                        .getResources()
                                        .getColor(R.color.c666666)), 0, mComments.get(position)
                                        .getAgent_name().length
                                        () + 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        spannableStringNormal.setSpan(new ForegroundColorSpan(mContext
                                        .getResources()
                                        .getColor(R.color.c666666)), 0, 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    ((TextView) holder.getView(R.id.comment)).setText(spannableStringNormal);
                }
                // 使ClickableSpan可以响应点击
                ((TextView) holder.getView(R.id.comment)).setMovementMethod(LinkMovementMethod
                        .getInstance());
                // Returning true lets the pending draw go ahead with the new text.
                return true;
            }
        });
        // Applies the stored line limit right away; the pre-draw pass sets it again after building
        // the spans.
        if (mComments.get(position).isShow()) {
            ((TextView) holder.getView(R.id.comment)).setMaxLines(500);
        } else {
            ((TextView) holder.getView(R.id.comment)).setMaxLines(MAX_LINE);
        }
        ((TextView) holder.getView(R.id.comment)).setText(mComments.get(position).getAgent_name() +
                ": " + mComments.get
                (position).getContent());
    }

    /**
     * 自动分割文本
     *
     * @param tv 显示文本的TextView
     *
     * @return 处理后的文本
     */
    private String autoSplitText(TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
        // 将原始文本按行拆分
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            // A line that fits is copied unchanged; only overflowing lines are broken char by
            // char.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Walks chars, inserting '\n' before the char that would overflow; --cnt retries
                // that char on the new line, where it stays even if it alone is wider than tvWidth.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Each raw line, wrapped or not, gets a '\n' after it, so the builder always ends with
            // one extra.
            sbNewText.append("\n");
        }
        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // The last '\n' is kept when rawText ends with '\n', because split drops trailing
            // empty strings and that newline would be lost otherwise. "a\n" gives "a\n" and "a"
            // gives "a"; an empty rawText gives an empty result.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Returns true as soon as any char lies in 0x4E00 to 0x9FA5, the common CJK unified ideograph
     * range; an empty string gives false. Here it is given single chars from the end of a line.
     */
    public boolean isGB2312(String str) {
        boolean isGB2312 = false;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 0x4E00 && chars[i] <= 0x9FA5) {
                isGB2312 = true;
                break;
            }
        }
        return isGB2312;
    }

    /**
     * Click target for the label; it forwards taps to the wrapped listener.
     */
    class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Only sets the label colour; since super is not called, ClickableSpan's default underline
         * is not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.c4787F2));
        }
    }

    /**
     * Switches between the two-row preview and the full list; notifyDataSetChanged is needed
     * because getItemCount changes with the flag.
     */
    public void setShow(boolean showAllComment) {
        mShowAllComment = showAllComment;
        notifyDataSetChanged();
    }
}
