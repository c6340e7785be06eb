/*
 * Paints its own code boxes over an EditText whose cursor and background are hidden. Each text
 * change notifies the listener and invalidates the view, so the dots follow the length.
 */
package com.meldemex.qpgdj.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText

/**
 * A code input shown as four boxes, one per digit; a dot marks each digit typed. The listener
 * hears every change and, once all four boxes are filled, the completed code.
 */
class SplitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    private val boxCount = 4
    private val density = resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.GRAY
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var onTextInputListener: OnTextInputListener? = null

    init {
        // Input is capped at four characters, so completion fires on reaching exactly four and a
        // fifth digit is dropped.
        filters = arrayOf(InputFilter.LengthFilter(boxCount))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        background = null
    }

    fun setOnTextInputListener(listener: OnTextInputListener?) {
        onTextInputListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val value = text?.toString() ?: ""
        onTextInputListener?.onTextInputChanged(value, value.length)
        // This fires every time the length reaches four, e.g. again after deleting one digit and
        // retyping it.
        if (value.length == boxCount) onTextInputListener?.onTextInputCompleted(value)
        invalidate()
    }

    /**
     * super.onDraw is not called, so the typed digits themselves are never painted.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.translate(scrollX.toFloat(), scrollY.toFloat()) // the boxes stay in view whatever the text has scrolled
        val gap = 8 * density
        // The box side is the smaller of the width share and the height less one stroke. For
        // example, width 400, density 2 (gap 16) and height 60 give min(88, 58) = 58.
        val size = minOf((width - gap * (boxCount - 1)) / boxCount, height.toFloat() - density)
        // Centres the row: (400 - 232 - 48) / 2 = 60 in that example.
        val left = (width - size * boxCount - gap * (boxCount - 1)) / 2
        val top = (height - size) / 2
        val length = text?.length ?: 0
        for (i in 0 until boxCount) {
            val x = left + i * (size + gap)
            canvas.drawRect(RectF(x, top, x + size, top + size), boxPaint)
            if (i < length) canvas.drawCircle(x + size / 2, top + size / 2, size / 8, dotPaint)
        }
    }

    interface OnTextInputListener {
        fun onTextInputChanged(text: String?, length: Int)
        fun onTextInputCompleted(text: String?)
    }

    abstract class OnSimpleTextInputListener : OnTextInputListener {
        override fun onTextInputChanged(text: String?, length: Int) {}
    }
}
