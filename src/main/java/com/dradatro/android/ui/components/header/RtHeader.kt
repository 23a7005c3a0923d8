package com.dradatro.android.ui.components.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradatro.android.ui.components.button.RtButton
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import res.R

/**
 * A header showing a heading and a description.
 */
class RtHeader : LinearLayout {

    private val descriptionRatio: Float

    /**
     * The distance by which texts slide during the slide animation, in pixels.
     */
    private val translationOffset: Float

    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val resources = resources
        // Converts 8dp to pixels; with a density of 2.0 the texts slide by 16px.
        this.translationOffset = resources.displayMetrics.density * 8f
        // A base of 1 returns the fraction unscaled, so 50% becomes 0.5.
        this.descriptionRatio = resources.getFraction(R.fraction.header_max_description_ratio, 1, 1)
        // Inflation must come before any findCachedView call, or the lookups below find nothing.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_header, this, true)
        this.orientation = LinearLayout.HORIZONTAL

        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RtHeader, defStyleAttr, 0)
        val heading = typedArray.getString(R.styleable.RtHeader_rthHeading)
        val description = typedArray.getString(R.styleable.RtHeader_rthDescription)
        // Style 0 is the default and shows the description as plain text.
        val descriptionStyle = typedArray.getInt(R.styleable.RtHeader_rthDescriptionStyle, 0)
        setDescriptionStyle(descriptionStyle)
        setHeading(heading)
        setDescription(description)
        typedArray.recycle()
    }

    /**
     * Sets the heading.
     *
     * @param stringId The id of the string to be used for the heading.
     * @param animationStyle 0 sets the text at once, 1 fades it out and in, 2 slides it out and in.
     */
    @JvmOverloads
    fun setHeading(@StringRes stringId: Int, animationStyle: Int = 0) {
        setHeading(resources.getString(stringId), animationStyle)
    }

    /**
     * Sets the heading.
     *
     * @param heading The string to be used for the heading.
     * @param animationStyle 0 sets the text at once, 1 fades it out and in, 2 slides it out and in.
     */
    @JvmOverloads
    fun setHeading(heading: String?, animationStyle: Int = 0) {
        // Any other style value leaves the heading unchanged.
        when (animationStyle) {
            0 -> (findCachedView(R.id.headingView) as TextView).setText(heading)
            1 -> fadeOutAndSetText(findCachedView(R.id.headingView) as TextView, heading)
            2 -> slideOutAndSetText(findCachedView(R.id.headingView) as TextView, heading)
        }
    }

    /**
     * Sets the description.
     *
     * @param stringId The id of the string to be used for the description.
     * @param animationStyle 0 sets the text at once, 1 fades it out and in, 2 slides it out and in.
     */
    @JvmOverloads
    fun setDescription(@StringRes stringId: Int, animationStyle: Int = 0) {
        setDescription(resources.getString(stringId), animationStyle)
    }

    /**
     * Sets the description.
     *
     * @param description The string to be used for the description.
     * @param animationStyle 0 sets the text at once, 1 fades it out and in, 2 slides it out and in.
     */
    @JvmOverloads
    fun setDescription(description: String?, animationStyle: Int = 0) {
        when (animationStyle) {
            0 -> {
                (findCachedView(R.id.descriptionTextView) as TextView).text = description
                (findCachedView(R.id.descriptionButtonView) as RtButton).text = description
            }
            1 -> {
                // Both views get the text so switching style later shows it; the hidden one is set
                // at once without animating.
                fadeOutAndSetText(findCachedView(R.id.descriptionButtonView) as RtButton, description)
                fadeOutAndSetText(findCachedView(R.id.descriptionTextView) as TextView, description)
            }
            2 -> {
                slideOutAndSetText(findCachedView(R.id.descriptionButtonView) as RtButton, description)
                slideOutAndSetText(findCachedView(R.id.descriptionTextView) as TextView, description)
            }
        }
    }

    /**
     * Sets the style to use for the description.
     *
     * @param style 0 shows the description as text, 1 shows it as a button.
     */
    fun setDescriptionStyle(style: Int) {
        (findCachedView(R.id.descriptionButtonView) as RtButton).visibility = if (style == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.descriptionTextView) as TextView).visibility = if (style == 0) View.VISIBLE else View.GONE
    }

    /**
     * Sets an onClick-listener on the button of the header.
     *
     * @param listener The listener for the button
     */
    fun setButtonOnClickListener(listener: OnClickListener?) {
        (findCachedView(R.id.descriptionButtonView) as RtButton).setOnClickListener(listener)
    }

    /**
     * Sets a callback on the button of the header.
     *
     * @param listener Will be executed whenever the button is clicked
     */
    fun setButtonOnClickListener(listener: (View) -> Unit) {
        (findCachedView(R.id.descriptionButtonView) as RtButton).setOnClickListener { view ->
            listener(
                view
            )
        }
    }

    /**
     * Returns the baseline of the heading.
     *
     * @return The baseline of the heading, counted from the top of its view, in pixels.
     */
    override fun getBaseline(): Int {
        // Reporting the heading's baseline lets baseline-aligned parents line up with the heading.
        return (findCachedView(R.id.headingView) as TextView).baseline
    }

    private fun fadeOutAndSetText(view: TextView, text: String?) {
        // A hidden view skips the animation and takes the text immediately.
        if (view.visibility != View.VISIBLE) {
            view.text = text
            return
        }

        // Restarting from full opacity keeps an interrupted fade from beginning half transparent.
        view.alpha = 1f
        val animator = view.animate().setDuration(100).alpha(0f)
        animator.setListener(object : AnimatorListenerAdapter() {

            // The view's shared animator keeps this listener, so the fade-in started below ends by
            // calling back here; the flag stops that from restarting endlessly and applies the
            // text once.
            private val restored = AtomicBoolean(false)

            @Override
            override fun onAnimationEnd(animator: Animator) {
                restoreAlpha()
            }

            @Override
            override fun onAnimationCancel(animator: Animator) {
                restoreAlpha()
            }

            private fun restoreAlpha() {
                if (restored.compareAndSet(false, true)) {
                    // This reuses the animator that still holds this listener.
                    view.animate().setDuration(100).alpha(1f)
                    view.text = text
                }
            }
        })
    }


    private fun slideOutAndSetText(view: TextView, text: String?) {
        if (view.visibility != View.VISIBLE) {
            view.text = text
            return
        }

        // Resets the position so a slide interrupted midway starts from rest.
        view.translationY = 0f
        view.alpha = 1f
        val animator = view.animate().setDuration(100).translationY(-translationOffset).alpha(0f)
        animator.setListener(object : AnimatorListenerAdapter() {

            // Same guard as the fade: the slide-in below reports back to this listener, and the
            // flag applies the text only once.
            private val restored = AtomicBoolean(false)

            @Override
            override fun onAnimationEnd(animator: Animator) {
                restoreSlide()
            }

            @Override
            override fun onAnimationCancel(animator: Animator) {
                restoreSlide()
            }

            private fun restoreSlide() {
                if (restored.compareAndSet(false, true)) {
                    // Jumping below the rest position makes the new text rise from underneath,
                    // e.g. from 16px down to 0.
                    view.translationY = translationOffset
                    view.animate().setDuration(100).translationY(0f).alpha(1f)
                    view.text = text
                }
            }
        })
    }

    @Override
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // With a width of 1080px and a ratio of 0.5, both description views are capped at 540px.
        val buttonMaxWidth = (w * descriptionRatio).toInt()
        (findCachedView(R.id.descriptionButtonView) as RtButton).setMaxWidth(buttonMaxWidth)
        (findCachedView(R.id.descriptionTextView) as TextView).setMaxWidth(buttonMaxWidth)

        // lay the description views out again once the new max width is in place
        post(object : Runnable {
            @Override
            override fun run() {
                (findCachedView(R.id.descriptionButtonView) as RtButton).requestLayout()
                (findCachedView(R.id.descriptionTextView) as TextView).requestLayout()
            }
        })

        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Returns null when no view has this id; null results are looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    companion object
}
