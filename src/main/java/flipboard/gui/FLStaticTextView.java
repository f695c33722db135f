package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import flipboard.app.AttrIds;
import flipboard.app.Styleables;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A text view for pre-set strings that does its own lightweight line layout
 * instead of using StaticLayout.
 * </p>
 */
public class FLStaticTextView extends View implements CustomTextView, LayoutChangeListener {
    /**
     * Trace output goes through "text"; "measure" tracing turns on the measure counts and timing
     * kept below.
     */
    private static final Logger2 textTrace = Logger2.getLogger("text");
    static final Logger2 measureTrace = Logger2.getLogger("measure");

    // Parsed from the XML attributes
    private CharSequence text = "";
    private int textSize;
    final Paint paint;
    private int maxLines;
    private int nLines;

    // Our normalized version of the text
    char[] chars;
    /**
     * Only the first charCount entries of chars are valid; the buffer is reused and only grows.
     */
    private int charCount;

    // Our text in various computed forms
    private float[] charWidths; // Individual character widths
    /**
     * Holds TextLine and EllipsisLine segments in draw order; null means layoutText must run
     * again.
     */
    private List lines; // List<TextLine>

    // Pre-computed constants
    private float spaceWidth;
    private float hyphenWidth;
    private float ellipsisWidth;
    private float lineHeight;
    private float leading;

    // Layout state
    private float measuredWidth;
    private int lineCount;
    /**
     * Full view width and height, including padding, from the last layoutText call; a call with
     * the same pair reuses the lines.
     */
    private int lastWidthSpec;
    private int lastHeightSpec;
    private int textColor;

    // Instrumentation for diagnosing repeated measure() calls
    private int measureCount;
    private long measureNanos;

    public FLStaticTextView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.staticTextViewStyle);
    }

    public FLStaticTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getResources();
        Resources.Theme theme = context.getTheme();

        // Zero leaves maxLines unlimited and nLines unset.
        int maxLines = 0;
        int nLines = 0;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Device kerning is cleared and subpixel text and anti-aliasing are set; FLTextView
        // applies the same flags.
        paint.setFlags((paint.getFlags() & ~Paint.DEV_KERN_TEXT_FLAG) | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            paint.setHinting(Paint.HINTING_ON);
        }

        String fontFamily = null;
        int dimenWidth = 14;
        int shadowColor = 0;
        int color = 0xff000000;
        float shadowRadius = 2f;
        float shadowDx = 0f;
        float shadowDy = 0f;

        int defStyleAttr = defStyle != 0 ? AttrIds.staticTextViewStyle : defStyle;
        int defStyleRes = defStyle == 0 ? AttrIds.staticTextViewStyle : defStyle;

        TypedArray array = theme.obtainStyledAttributes(attrs, Styleables.ellipsizedTextAttrs, defStyleAttr, defStyleRes);
        // Only attributes present in the set or style are visited, so the defaults above hold for
        // the rest.
        for (int index = 0, n = array.getIndexCount(); index < n; index++) {
            int attr = array.getIndex(index);
            switch (attr) {
                case 10:
                    fontFamily = array.getString(10);
                    break;
                case 3:
                    text = array.getText(attr);
                    break;
                case 0:
                    dimenWidth = array.getDimensionPixelSize(attr, dimenWidth);
                    break;
                case 5:
                    nLines = array.getInt(attr, 0);
                    break;
                case 4:
                    maxLines = array.getInt(attr, 0);
                    break;
                case 6:
                    shadowColor = array.getInt(attr, 0);
                    break;
                case 9:
                    shadowRadius = array.getFloat(attr, 0);
                    break;
                case 7:
                    shadowDx = array.getFloat(attr, 0);
                    break;
                case 8:
                    shadowDy = array.getFloat(attr, 0);
                    break;
                case 1:
                    color = array.getInt(attr, 0);
                    break;
            }
        }
        array.recycle();

        if (fontFamily == null && attrs != null) {
            // Fall back to android:textStyle
            String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (textStyle != null) {
                // In the raw attribute value 0x1 is bold and 0x3 is bold|italic; both map to the
                // bold face, and anything else maps to normal.
                if (textStyle.equals("0x1")) {
                    fontFamily = "bold";
                } else if (textStyle.equals("0x3")) {
                    fontFamily = "bold";
                } else {
                    fontFamily = "normal";
                }
            } else {
                fontFamily = "normal";
            }
        }
        this.nLines = nLines;
        this.maxLines = maxLines;
        this.textSize = dimenWidth;
        // The typeface is looked up by name in the app-wide typeface map.
        paint.setTypeface((Typeface) MainApp.typefaceMap.get(fontFamily));
        paint.setTextSize(dimenWidth);
        setTextColor(color);
        // A zero shadow color means no shadow layer is set.
        if (shadowColor != 0) paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    /**
     * Set the text contents from a string resource
     */
    public final void setTextResource(int id) {
        setText(getContext().getString(id));
    }

    @Override
    public void setText(CharSequence text) {
        // Null is stored as empty text, so later equals() and length() calls need no null check.
        if (text == null) {
            text = "";
        }
        // Equal text keeps the cached layout. Otherwise widths and lines are dropped, so the next
        // layoutText normalizes the text again.
        if (!text.equals(this.text)) {
            this.text = text;
            this.charWidths = null;
            this.lines = null;
            invalidate();
            requestLayout();
        }
    }

    /**
     * Change the typeface and drop the cached character widths.
     *
     * @param typeface  The new typeface
     */
    public final void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        // Zero marks the space, hyphen and ellipsis widths for remeasuring in layoutText.
        spaceWidth = 0;
        charWidths = null;
        lines = null;
        invalidate();
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Set the text color
     *
     * @param color The color
     */
    @Override
    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
    }

    /**
     * Set the text color, from a color resource.
     *
     * @param id The color resource
     */
    public final void setTextColorResource(int id) {
        setTextColor(getResources().getColor(id));
    }

    /**
     * Get the text color
     *
     * @return The color
     */
    @Override
    public final int getTextColor() {
        return textColor;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * Set the text size in pixels.
     *
     * @param textSize The text size in pixels
     */
    public final void setTextSizePx(int textSize) {
        // A PX unit passes the value through unchanged.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getContext().getResources()
                .getDisplayMetrics()));
        this.spaceWidth = 0;
        this.charWidths = null;
        this.lines = null;
        this.textSize = textSize;
        invalidate();
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        this.charWidths = null;
        this.lines = null;
        invalidate();
        requestLayout();
    }

    public final Paint getPaint() {
        return paint;
    }

    /**
     * Normalize text for display. This does the following:
     * <ul>
     * <li>Converts Windows line breaks (CR/NL) to Unix (NL)</li>
     * <li>Removes control characters like BEL and private-use characters</li>
     * <li>Optionally removes soft hyphens</li>
     * <li>Removes leading and trailing whitespace and collapses internal whitespace to a single space</li>
     * <li>Truncates at maxLines</li>
     * <li>Replaces supplementary characters with U+FFFD</li>
     * </ul>
     *
     * @param in              The input character sequence
     * @param nIn             The number of input characters to process
     * @param out             The output character buffer
     * @param maxLines        The max number of lines in the text
     * @param keepSoftHyphens True to keep soft hyphens, false to remove them
     * @return The number of chars written
     */
    static int normalizeText(CharSequence in, int nIn, char[] out, int maxLines, boolean keepSoftHyphens) {
        int nLines = 0;

        // The raw chars are copied into out and rewritten in place. Each step reads at least one
        // char and writes at most one, so nOut never passes pos. out needs room for nIn chars.
        TextUtils.getChars(in, 0, nIn, out, 0);
        int nOut = 0;
        int ch;
        for (int pos = 0; pos < nIn; ) {
            // A surrogate pair is read as one code point and advances pos by two.
            ch = Character.codePointAt(out, pos, nIn);
            pos += Character.charCount(ch);
            // Treat CR/NL as a single NL
            if (ch == '\r') {
                // A CR before an NL is dropped and the NL makes the break; a lone CR becomes an
                // NL.
                if (pos < nIn && out[pos] == '\n') {
                    continue;
                }
                ch = '\n';
            } else if ((ch == '\n') || (ch > ' ' && ch < 127)) {
                // Do nothing
            } else if (ch == '\u00ad') {
                if (!keepSoftHyphens) {
                    continue;
                }
            } else if (ch == '\u200b' || ch == '\u00a0') {
                // Let zero-width space or non-breaking space through
            } else if (Character.isSpaceChar(ch)) {
                // Runs of space separators collapse to one ' ', dropped at the start and after a
                // newline. Tab is not a space separator and falls to the control branch below.
                if (nOut == 0) {
                    continue;
                }
                if (out[nOut - 1] == ' ' || out[nOut - 1] == '\n') {
                    continue;
                }
                ch = ' ';
            } else if (Character.isISOControl(ch)) {
                continue;
            } else if (Character.isSupplementaryCodePoint(ch)) {
                // Written as one char, so the pair shrinks to a single U+FFFD.
                ch = '\ufffd';
                // Drop private-use characters
            } else if (Character.getType(ch) == Character.PRIVATE_USE) {
                continue;
            }
            // Count lines and drop a space right before a newline
            if (ch == '\n') {
                nLines++;
                // The newline that would start line maxLines+1 ends the text, e.g. maxLines 2
                // turns "a\nb\nc" into "a\nb".
                if (maxLines > 0 && nLines >= maxLines) {
                    break;
                }
                if (nOut > 0 && out[nOut - 1] == ' ') {
                    nOut--;
                }
            }
            out[nOut++] = (char) ch;
        }
        // Trailing space separators, including non-breaking space, are trimmed; a trailing newline
        // is kept.
        while (nOut > 0 && Character.isSpaceChar(out[nOut - 1])) {
            nOut--;
        }
        return nOut;
    }

    /**
     * Lay out the text into lines.
     *
     * @param availableWidth   The width of the view available for text
     * @param height           Vertical constraint
     */
    private void layoutText(int availableWidth, int height) {
        if (lines != null && lastWidthSpec == availableWidth && lastHeightSpec == height) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = fm.bottom - fm.top;
        leading = fm.leading;
        lastWidthSpec = availableWidth;
        lastHeightSpec = height;
        // lines is reset before the early returns, so a view too small for one line draws nothing
        // and has lineCount 0.
        lines = new ArrayList(10);
        lineCount = 0;
        measuredWidth = 0;
        availableWidth -= getPaddingLeft() + getPaddingRight();
        height -= getPaddingTop() + getPaddingBottom();
        int nChars = text.length();
        // The content area must fit at least one line. maxLines below zero shows nothing.
        if (availableWidth <= 0 || height < lineHeight || maxLines < 0 || nChars == 0) {
            return;
        }
        // charWidths is null after the text, typeface or size changed.
        if (charWidths == null) {
            if (chars == null || chars.length < nChars) {
                chars = new char[nChars];
            }
            // Soft hyphens are removed when the text is limited to one line.
            charCount = normalizeText(text, nChars, chars, maxLines, maxLines != 1);
            if (charCount == 0) {
                return;
            }
            charWidths = new float[charCount];
            paint.getTextWidths(chars, 0, charCount, charWidths);
        }
        // Widths for space, hyphen, and ellipsis (…) characters
        if (spaceWidth == 0) {
            float[] charWidths = new float[3];
            paint.getTextWidths(" -\u2026", 0, 3, charWidths);
            spaceWidth = charWidths[0];
            hyphenWidth = charWidths[1];
            ellipsisWidth = charWidths[2];
        }
        int count = charCount;
        char[] chars = this.chars;
        int pos;
        int pe;
        char ch;
        float lineWidth = 0; // Accumulate total line width
        boolean empty = true; // Whether we've hit a break with no word in the line yet
        float tokenWidth;
        // The first baseline sits -top below the content top, so the tallest glyphs fit.
        float y = -fm.top; // Baseline
        lineCount = 1;
        TextLine currentLine = null; // Line segment that following words on this line are merged into
        // The first line takes lineHeight and each further line lineHeight + leading; e.g. height
        // 70, lineHeight 20, leading 4 gives (70-20)/24 + 1 = 3 lines.
        int maxLines = Math.min(this.maxLines == 0 ? Integer.MAX_VALUE : this.maxLines,
                (int)((height-lineHeight) / (lineHeight + leading)) + 1);
        // True while laying out the last allowed line, where overflow ends layout.
        boolean beyondVertical = lineCount >= maxLines;
        pos = 0;
        // chars[0] exists because charCount > 0. A ch of 0 stands for end of buffer; normalizeText
        // drops NUL as a control char, so it cannot be text.
        ch = chars[pos];
        while (true) {
            if (ch == 0) {
                measuredWidth = Math.max(measuredWidth, lineWidth);
                break;
            }
            // Skip the separator that ended the previous token
            if (ch == ' ' || ch == '\u200b') {
                pos++;
                if (pos == count) {
                    ch = 0;
                } else {
                    ch = chars[pos];
                }
            }
            // Start new token. The <i>pending</i> variables record the last breakable position in the line.
            pe = pos;
            // lines[pendingYs, pendingYe) are this token's segments up to its last usable
            // soft-hyphen break, and pendingPos is where layout resumes after that break.
            int pendingYs = lines.size();
            int pendingYe = pendingYs;
            float pendingX = 0;
            tokenWidth = 0;
            float pendingBreakX = 0;
            int pendingPos = pos;
            boolean pendingHyphen = false;
            // Accumulate chars until we run into whitespace, new paragraph, or end of buffer
            while (ch != 0 && ch != '\n' && ch != ' ' && ch != '\u200b') {
                // Break at SHY
                if (ch == '\u00ad') {
                    // A SHY splits the token. The part before it becomes its own segment if that
                    // part plus a hyphen fits, and the SHY itself adds no width.
                    if (lineWidth + pendingX + tokenWidth + hyphenWidth <= availableWidth) {
                        lines.add(new TextLine(this, pos, pe, lineWidth + pendingX, y, tokenWidth));
                        pendingX += tokenWidth;
                        pos = pe + 1;
                        tokenWidth = 0;
                        // Remember this break if a hyphen still fits after it
                        if ((lineWidth + pendingX + hyphenWidth <= availableWidth)) {
                            pendingYe = lines.size();
                            pendingBreakX = pendingX;
                            currentLine = null;
                            pendingHyphen = true;
                            empty = false;
                            pendingPos = pos;
                        } else {
                            currentLine = null;
                            empty = false;
                        }
                    }
                } else {
                    tokenWidth += charWidths[pe];
                }
                pe++;
                if (pe == count) {
                    ch = 0;
                } else {
                    ch = chars[pe];
                }
            }
            // If the token is the whole line and too big to fit, we need to insert a line break.
            if (empty && lineWidth + pendingX + tokenWidth > availableWidth) {
                // Chars are dropped from the end until the piece fits, breaking a word wider than
                // the whole line. ch is left on the first dropped char, so the rest becomes the
                // next token.
                while (pe > pos && lineWidth + pendingX + tokenWidth > availableWidth) {
                    pe--;
                    ch = chars[pe];
                    tokenWidth -= charWidths[pe];
                }
                if (beyondVertical) {
                    // Room is made for the ellipsis too, since nothing can follow on this line.
                    while (pe > pos && lineWidth + pendingX + tokenWidth + ellipsisWidth > availableWidth) {
                        pe--;
                        tokenWidth -= charWidths[pe];
                    }
                    if (pos < pe) {
                        lines.add(new TextLine(this, pos, pe, lineWidth + pendingX, y, tokenWidth));
                    }
                    Object[] traceArgs = {empty, pos, pe, count, nChars, text};
                    lines.add(new EllipsisLine(this, "…", lineWidth + pendingX + tokenWidth, y, ellipsisWidth));
                    measuredWidth = Math.max(measuredWidth, lineWidth + pendingX + tokenWidth + ellipsisWidth);
                    break;
                }
            }
            // A ch of 0 means this is the last token, so it needs no room for a following space
            // and ellipsis.
            if (beyondVertical && lineWidth + pendingX + tokenWidth + (ch == 0 ? 0 : (spaceWidth + ellipsisWidth)) >
                    availableWidth) {
                // On the last allowed line: if the rest of the text doesn't fit, end this line with an ellipsis.
                Object[] traceArgs = {lineWidth, pendingX, tokenWidth, (int) ch, availableWidth,
                        lineWidth + pendingX + tokenWidth, pe, count, nChars, text};
                // The widths of the rest of the text are summed to see whether it fits anyway. At
                // end of text, -1 forces the ellipsis because the token itself overflows.
                float remainingWidth = (ch == 0 ? -1 : (availableWidth - (lineWidth + pendingX + tokenWidth)));
                int i = pe;
                while (i < count && remainingWidth > 0) {
                    remainingWidth -= charWidths[i];
                    i++;
                }
                Object[] widthArgs = {remainingWidth};
                if (remainingWidth < 0) {
                    Object[] overflowArgs = {y, lineHeight, height, lineCount, this.maxLines, lineWidth +
                            pendingX + tokenWidth, availableWidth};
                    // This token's segments are dropped and the ellipsis goes where the token
                    // began.
                    lines.subList(pendingYs, lines.size()).clear();
                    lines.add(new EllipsisLine(this, "…", lineWidth, y, ellipsisWidth));
                    measuredWidth = Math.max(measuredWidth, lineWidth + ellipsisWidth);
                    break;
                }
            }
            // If the token doesn't fit at the end of the line, we break to a new line
            if (lineWidth + pendingX + tokenWidth > availableWidth) {
                // If a soft-hyphen break was recorded, the part up to it stays and layout resumes
                // at pendingPos. Otherwise pendingYe equals pendingYs, all of the token's segments
                // are removed and the whole token moves down.
                if (pendingYs < pendingYe) {
                    pendingX = pendingBreakX;
                }
                if (pendingPos == count) {
                    ch = 0;
                } else {
                    ch = chars[pendingPos];
                }
                lines.subList(pendingYe, lines.size()).clear();
                if (pendingHyphen) {
                    lines.add(new EllipsisLine(this, "-", lineWidth + pendingBreakX, y, hyphenWidth));
                    pendingX += hyphenWidth;
                }
                measuredWidth = Math.max(measuredWidth, lineWidth + pendingX);
                if (!beyondVertical) {
                    lineWidth = 0;
                    empty = true;
                    // The next baseline is one line height plus leading lower.
                    y += lineHeight + leading;
                    currentLine = null;
                    lineCount++;
                    beyondVertical = lineCount >= maxLines;
                    pos = pendingPos;
                    continue;
                }
                break;
            }
            // Merge the word into the current text line, or start a new one
            if (pos < pe) {
                // Words on one line share a TextLine, whose end and width grow instead of adding a
                // segment per word.
                if (currentLine != null) {
                    currentLine.end = pe;
                    currentLine.width += pendingX + tokenWidth;
                } else {
                    currentLine = new TextLine(this, pos, pe, lineWidth + pendingX, y, tokenWidth);
                    lines.add(currentLine);
                }
            }
            lineWidth += pendingX + tokenWidth;
            if (ch != '\n') {
                if (ch != 0) {
                    empty = false;
                    if (ch != '\u200b') {
                        // A normal space takes room; a zero-width space doesn't
                        lineWidth += spaceWidth;
                    }
                }
                pos = pe;
            } else {
                // A newline forces a break. On the last allowed line it ends layout with no
                // ellipsis.
                measuredWidth = Math.max(measuredWidth, lineWidth);
                lineWidth = 0;
                empty = true;
                if (!beyondVertical) {
                    y += lineHeight + leading;
                    currentLine = null;
                    lineCount++;
                    beyondVertical = lineCount >= maxLines;
                    pos = pe + 1;
                    if (pos == count) {
                        ch = 0;
                    } else {
                        ch = chars[pos];
                    }
                } else {
                    break;
                }
            }
        }
        if (textTrace.isEnabled()) {
            Object[] traceArgs = {availableWidth, height, this.maxLines, lineCount, measuredWidth,
                    lines.size(), Compression.truncate(getText().toString(), 65)};
        }
    }

    /**
     * Counts and timing are kept only while measure tracing is on; onDetachedFromWindow reports
     * them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skip all instrumentation if it's disabled.
        if (!measureTrace.isEnabled()) {
            measureText(widthMeasureSpec, heightMeasureSpec);
        } else {
            ++measureCount;
            long start = System.nanoTime();
            measureText(widthMeasureSpec, heightMeasureSpec);
            measureNanos += System.nanoTime() - start;
        }
    }

    @Override
    synchronized protected void onDetachedFromWindow() {
        // Warns about views measured more than twice while attached.
        if (measureCount > 2) {
            measureTrace.warn("measured %d times, %fms: 0%x, \"%s\"", measureCount, measureNanos / 1000000f,
                    hashCode(), Compression.truncate(getText().toString(), 65));
        }
        super.onDetachedFromWindow();
    }

    private void measureText(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (textTrace.isEnabled()) {
            Object[] traceArgs = {hashCode(), width, AndroidUtil.modeName(widthMode),
                    height, AndroidUtil.modeName(heightMode), nLines, maxLines,
                    Compression.truncate(getText().toString(), 65)};
        }
        // A fixed line count sets the height from the current font's line metrics;
        // e.g. lineHeight 20, leading 4 and nLines 3 give 20 + 2*24 = 68, plus padding.
        if (nLines > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            lineHeight = fm.bottom - fm.top;
            leading = fm.leading;
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    // Keeps only as many of the nLines as fit, using the same rule as layoutText.
                    int nl = Math.min(nLines, (int) ((height - lineHeight) / (lineHeight + leading)) + 1);
                    height = getPaddingTop() + (int) Math.ceil(lineHeight + (nl - 1) * (lineHeight + leading)) + getPaddingBottom();
                    heightMode = MeasureSpec.EXACTLY;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    height = getPaddingTop() + (int) Math.ceil(lineHeight + (nLines - 1) * (lineHeight + leading)) + getPaddingBottom();
                    heightMode = MeasureSpec.EXACTLY;
                    break;
            }
        }
        // Trivial cases for this API - we can just do what they ask for
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            // No limit becomes MAX_VALUE, so layoutText sees unbounded room.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                width = Integer.MAX_VALUE;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                height = Integer.MAX_VALUE;
            }
            // Lay out again if the lines were dropped, if the height changed, or if the width differs both from
            // the last layout width and from the measured text width
            if (lines == null || height != lastHeightSpec ||
                    (width != lastWidthSpec && width != getPaddingLeft() + (int) Math.ceil(measuredWidth) + getPaddingRight())) {
                layoutText(width, height);
            }
            if (widthMode != MeasureSpec.EXACTLY) {
                width = getPaddingLeft() + (int) Math.ceil(measuredWidth) + getPaddingRight();
            }
            // LayoutText can make us smaller to fit within our vertical constraints
            if (heightMode != MeasureSpec.EXACTLY) {
                height = getPaddingTop() + (int) Math.ceil((lineHeight) + (lineCount - 1) * (lineHeight + leading)) +
                        getPaddingBottom();
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textTrace.isEnabled()) {
            // Trace mode tints the view bounds and logs the segments.
            Paint paint = new Paint();
            paint.setColor(0x55f05040);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            logLines();
        }
        // Lays out for the final size; nothing is redone when it matches the last layout.
        layoutText(getWidth(), getHeight());
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Segment positions are relative to the content box, so the canvas is shifted by the
        // padding.
        canvas.translate(x, y);
        for (Object l : lines) {
            ((TextLine) l).draw(canvas);
        }
    }

    @Override
    public final void onPageRangeChanged(boolean visible, int page) {
    }

    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("size=" + textSize);
        if (nLines != 0) {
            sb.append(", nLines=" + nLines);
        }
        if (maxLines != 0) {
            sb.append(", maxLines=" + maxLines);
        }
        sb.append(", text=\"" + Compression.truncate(text.toString(), 32) + '"');
        return sb.toString();
    }

    private void logLines() {
        if (lines == null) {
            return;
        }
        StringBuilder b = new StringBuilder();
        for (Object l : lines) {
            TextLine tl = (TextLine) l;
            if (b.length() > 0) {
                b.append("|");
            }
            b.append(tl.toString());
        }
        Object[] traceArgs = {b};
    }

}
