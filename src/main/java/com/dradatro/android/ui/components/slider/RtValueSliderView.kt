/*
 * Wraps a slider in a FrameLayout that also holds a value label, an annotation marker and a zone
 * description, all built from one data-binding layout. Styled attributes read in init go through
 * the show and stepping setters. Those setters toggle visibility and subscribe to the slider's
 * progress and zone streams. Progress emissions become label text through a replaceable formatter.
 * Zone emissions set the description text and animate its color, and the annotation is placed from
 * the slider's pixel position for a value, waiting for layout when needed.
 */
package com.dradatro.android.ui.components.slider

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.databinding.DataBindingUtil
import android.graphics.Rect
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.disposables.Disposable
import kotlin.math.max
import kotlin.math.min
import o.CardResourceIds
import o.ValueSliderBinding

class RtValueSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToParent set to true adds the layout as a child of this view, so the
     * binding's views live inside it.
     */
    private val binding = DataBindingUtil.inflate<ValueSliderBinding>(LayoutInflater.from(context), CardResourceIds.layout.view_value_slider, this, true)
    private var sliderChangesDisposable: Disposable? = null
    private var sliderZoneChangesDisposable: Disposable? = null
    /**
     * The formatter is read on each progress emission, so a formatter set later applies to every
     * value emitted after that.
     */
    private var formatter: (Int) -> String = { it.toString() }
    private var showAnnotation: Boolean = true
    private var showValue: Boolean = true
    private var showZoneDescription: Boolean = true
    /**
     * The setter keeps the slider and the color animator on the same duration. Reading
     * textColorAnimator here creates the lazy animator if it does not exist yet.
     */
    var animationDuration: Long = 150
        set(value) {
            field = value
            binding.slider.animationDuration = value
            textColorAnimator.duration = value
        }

    private val textColorAnimator by lazy {
        // ArgbEvaluator interpolates each color channel separately, so every animated Int is a
        // valid color. The single initial value is replaced by setIntValues before every start.
        ValueAnimator.ofInt(0).apply {
            duration = 300
            setEvaluator(ArgbEvaluator())
            addUpdateListener { binding.sliderValueDescription.setTextColor(it.animatedValue as Int) }
        }
    }

    init {
        if (isInEditMode) {
            View.inflate(context, CardResourceIds.layout.view_value_slider, this)
        }

        val arr: TypedArray = context.obtainStyledAttributes(attrs, CardResourceIds.styleable.RtValueSliderView, defStyleAttr, 0)
        setShowAnnotation(arr.getBoolean(CardResourceIds.styleable.RtValueSliderView_rtvsShowAnnotation, showAnnotation))
        setShowValue(arr.getBoolean(CardResourceIds.styleable.RtValueSliderView_rtvsShowValue, showValue))
        setShowZoneDescription(arr.getBoolean(CardResourceIds.styleable.RtValueSliderView_rtvsShowZoneDescription, showZoneDescription))
        // When the attribute is absent, the slider keeps its own defaultStepping.
        setStepping(arr.getInt(CardResourceIds.styleable.RtValueSliderView_rtvsStepping, binding.slider.defaultStepping))
        // Min and max lines are set to the same count, so the description keeps a fixed height
        // whatever the text length. The default is 1.
        val lines = arr.getInt(CardResourceIds.styleable.RtValueSliderView_rtvsZoneDescriptionLines, 1)
        binding.sliderValueDescription.minLines = lines
        binding.sliderValueDescription.maxLines = lines
        arr.recycle()
    }

    fun setSliderChangesDisposable(disposable: Disposable?) {
        this.sliderChangesDisposable = disposable
    }

    fun setSliderZoneChangesDisposable(disposable: Disposable?) {
        this.sliderZoneChangesDisposable = disposable
    }

    fun setFormatter(formatter: (Int) -> String) {
        this.formatter = formatter
    }

    fun setZones(value: List<RtSlider.Zone>) {
        binding.slider.setZones(value)
    }

    fun setProgressValue(value: Int) {
        binding.slider.setProgressValue(value)
    }

    fun setStepping(value: Int) {
        binding.slider.stepping = value
    }

    fun setProgressValue(value: Int, animate: Boolean) {
        binding.slider.setProgressValue(value, animate)
    }

    fun setAnnotation(text: String, value: Int) {
        fun applyAnnotation() {
            // getPosition depends on the slider's measured size, so it is only valid after layout.
            val valuePosition = binding.slider.getPosition(value)
            binding.sliderAnnotationLine.x = valuePosition - binding.sliderAnnotationLine.width / 2f
            binding.sliderAnnotationValue.text = text

            val textBounds = Rect()
            binding.sliderAnnotationValue.paint.getTextBounds(text, 0, text.length, textBounds)
            // The text is centred on the marker and clamped inside the view. For example, with
            // width 300 and text width 60, position 20 gives max(0, min(-10, 240)) = 0, and
            // position 290 gives min(260, 240) = 240.
            binding.sliderAnnotationValue.x = max(0f, min(valuePosition - textBounds.width() / 2f, (width - textBounds.width()).toFloat()))
        }

        // Positioning runs right away only when layout is complete and no new layout is pending.
        // Otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            applyAnnotation()
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so each call places the annotation once
                    // rather than on every later layout.
                    v.removeOnLayoutChangeListener(this)
                    applyAnnotation()
                }
            })
        }
    }

    fun setShowAnnotation(showAnnotation: Boolean) {
        this.showAnnotation = showAnnotation
        binding.sliderAnnotationValue.visibility = if (showAnnotation) VISIBLE else GONE
        binding.sliderAnnotationLine.visibility = if (showAnnotation) VISIBLE else GONE
    }

    fun setShowValue(showValue: Boolean) {
        this.showValue = showValue
        binding.sliderValue.visibility = if (showValue) VISIBLE else GONE

        if (showValue) {
            // Disposing the old subscription before subscribing again stops repeated calls from
            // stacking subscriptions that would each write the label.
            sliderChangesDisposable?.dispose()
            sliderChangesDisposable = binding.slider.progressChanges.subscribe({
                binding.sliderValue.text = formatter(it)
            })
        } else {
            sliderChangesDisposable?.let {
                it.dispose()
            }
        }
    }

    fun setShowZoneDescription(showZoneDescription: Boolean) {
        this.showZoneDescription = showZoneDescription

        binding.sliderValueDescription.visibility = if (showZoneDescription) VISIBLE else GONE

        if (showZoneDescription) {
            sliderZoneChangesDisposable?.dispose()
            sliderZoneChangesDisposable = binding.slider.zoneChanges
                    .subscribe {
                        binding.sliderValueDescription.text = it.description

                        with(textColorAnimator) {
                            // A running animation is cancelled first. currentTextColor then holds
                            // the partly blended color, so the new animation starts from what is
                            // on screen.
                            if (isStarted) {
                                cancel()
                            }

                            // The target is the zone's first color. When the zone has no colors,
                            // it is the theme's rtbTextColor attribute resolved to its raw data.
                            setIntValues(binding.sliderValueDescription.currentTextColor, it.colors.firstOrNull() ?: TypedValue().also { tv ->
                                context.theme.resolveAttribute(CardResourceIds.attr.rtbTextColor, tv, true)
                            }.data)

                            start()
                        }
                    }
        } else {
            sliderZoneChangesDisposable?.let {
                it.dispose()
            }
        }
    }
}
