/*
 * A ConstraintLayout that acts as a checkable row: it inflates its own labels and radio image,
 * fills them from XML attributes, and keeps a checked flag. Clicking toggles the flag, and the
 * flag is published as state_checked in the drawable state so that state-based drawables redraw.
 */
package com.alravik.android.news.features.subscription_selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.alravik.android.news.R
import com.alravik.android.news.databinding.SubscriptionRadioButtonBinding

class SubscriptionRadioButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(
                android.R.attr.state_checked
        )
    }

    /**
     * This is declared before init, so it is inflated and attached to this layout before the init
     * block reads it.
     */
    val binding = SubscriptionRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private var _checked = false

    var sku: String? = null

    init {
        // Each numeric index below must match the attribute's position in
        // R.styleable.SubscriptionRadioButton. The finally recycles the TypedArray even if a read
        // throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SubscriptionRadioButton, defStyleAttr, 0)
        try {
            binding.title.text = a.getText(8)
            TextViewCompat.setTextAppearance(binding.title, a.getResourceId(7, 0))

            binding.introPrice.text = a.getText(1)
            TextViewCompat.setTextAppearance(binding.introPrice, a.getResourceId(0, 0))

            binding.price.text = a.getText(3)
            TextViewCompat.setTextAppearance(binding.price, a.getResourceId(2, 0))

            binding.radio.setImageDrawable(a.getDrawable(5))
            binding.radio.imageTintList = a.getColorStateList(4)

            sku = a.getText(6) as String?
        } finally {
            a.recycle()
        }
    }

    override fun setChecked(checked: Boolean) {
        // Unchanged values are skipped, which avoids needless drawable-state refreshes.
        if (_checked != checked) {
            _checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean {
        return _checked
    }

    override fun toggle() {
        isChecked = !_checked
    }

    override fun performClick(): Boolean {
        // The flag is toggled before super so the click listener sees the new state. Inside
        // SubscriptionRadioGroup the listener then forces this button checked, so clicking an
        // already checked button leaves it checked.
        toggle()
        return super.performClick()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }

        return drawableState
    }
}
