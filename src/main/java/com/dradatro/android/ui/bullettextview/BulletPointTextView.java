/*
 * TextView that splits its text on a delimiter and shows each part with a drawable bullet through
 * BulletSpan. The raw text is kept in sourceText, and every setText rebuilds the bulleted spans
 * from it. setText can run during the super constructor, before the attributes are read. While
 * initialized is false it only stores the text and shows an empty string, and the constructor
 * replays it once it is ready.
 */
package com.dradatro.android.ui.bullettextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import common.AppResources;
import common.BulletSpan;
import common.SpannableBuilder;

public class BulletPointTextView extends AppCompatTextView {
    private Drawable bulletDrawable;
    private boolean extraLineAfterBullet;
    private boolean initialized;
    private int bulletSize;
    private String delimiter;
    private CharSequence sourceText;
    private TextView.BufferType bufferType;

    public BulletPointTextView(Context context) {
        this(context, null);
    }

    public BulletPointTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletPointTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The color is captured before setTextAppearance and restored at the end, so the
        // appearance style does not replace it.
        int color = getCurrentTextColor();
        setTextAppearance(getContext(), AppResources.style.Dradatro_Text_Body1);
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.BulletPointTextView, defStyleAttr, 0);
        this.bulletDrawable = a.getDrawable(AppResources.styleable.BulletPointTextView_bptvDrawable);
        if (this.bulletDrawable == null) {
            this.bulletDrawable = ContextCompat.getDrawable(getContext(), AppResources.drawable.bullet_point);
        }
        this.delimiter = a.getString(AppResources.styleable.BulletPointTextView_bptvDelimiter);
        if (this.delimiter == null) {
            // String.split takes a regular expression; with the default newline, "a\nb" gives two
            // bullets.
            this.delimiter = "\n";
        }
        this.extraLineAfterBullet = a.getBoolean(AppResources.styleable.BulletPointTextView_bptvExtraLineAfterBullet, false);
        this.bulletSize = a.getDimensionPixelSize(AppResources.styleable.BulletPointTextView_bptvBulletSize, getResources().getDimensionPixelSize(AppResources.dimen.bullet_default_size));
        a.recycle();
        this.initialized = true;
        // Replays any text stored while initialized was false.
        setText(this.sourceText, this.bufferType);
        setTextColor(color);
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A SpannableBuilder is treated as already bulleted output, so the stored raw text is not
        // overwritten with it.
        if (!(text instanceof SpannableBuilder)) {
            this.sourceText = text;
        }
        this.bufferType = type;
        if (this.initialized) {
            try {
                super.setText(buildBullets(this.sourceText), type);
                return;
            } catch (ClassCastException ex) {
                super.setText(buildBullets(this.sourceText).toString(), type);
                return;
            }
        }
        // Reached only before initialization.
        super.setText("", type);
    }

    private SpannableBuilder buildBullets(CharSequence text) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        String[] strings = new String[0];
        // Null text gives zero parts and an empty builder. An empty string gives one empty part,
        // so a single bullet.
        if (text != null) {
            strings = text.toString().split(this.delimiter);
        }
        String[] parts = strings;
        int length = parts.length;

        int index;
        String string;
        int i = 0;
        for (index = 0; index < length; ++index) {
            string = parts[index];
            // every part except the last one ends with a line break
            if (i != parts.length - 1) {
                StringBuilder append = new StringBuilder().append(string);
                String str = this.extraLineAfterBullet ? "\n\n" : "\n";
                string = append.append(str).toString();
            }
            // The builder's fields are copied straight into the BulletSpan constructor.
            BulletSpan.Builder builder = new BulletSpan.Builder();
            builder.context = getContext();
            builder.drawable = this.bulletDrawable;
            builder.bulletSize = this.bulletSize;
            spannableBuilder.append(string, new BulletSpan(builder.context, builder.drawable, builder.bulletSize));
            ++i;
        }
        return spannableBuilder;
    }
}
