/*
 * Draws a line chart from BrokenLineData. setBrokenLineTrendData stores the data and invalidates.
 * onDraw lays out a plot area, then scales every series between the smallest and largest value of
 * the chosen scale. All series share one x step taken from the longest series. X labels sit under
 * their nodes, and the two Y labels sit right of the plot at its top and bottom edges.
 */
package toutiao.yiimuu.appone.wieght.brokenline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 折线走势图：节点等距排在 X 轴上，按最大最小值纵向缩放；下方 X 轴文字，右侧 Y 轴上下端文字
 */
class BrokenLineTrendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10 * density
    }

    private var data: BrokenLineData? = null

    fun setBrokenLineTrendData(data: BrokenLineData) {
        this.data = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = this.data ?: return
        canvas.drawColor(data.backgroundColor)
        val textHeight = textPaint.textSize
        // Reserves room on the right for the wider Y label plus 4dp. For example, at density 2 a
        // 30px label reserves 38px, and the plot's right edge is another 8px further in.
        val rightTextWidth = maxOf(textPaint.measureText(data.yStartText), textPaint.measureText(data.yEndText)) + 4 * density
        val left = 8 * density
        val top = textHeight
        val right = width - rightTextWidth - 4 * density
        val bottom = height - textHeight * 2
        // When the view is too small for a positive plot area, only the background is drawn.
        if (right <= left || bottom <= top) {
            return
        }
        canvas.drawText(data.yStartText, right + 4 * density, top + textHeight / 2, textPaint)
        canvas.drawText(data.yEndText, right + 4 * density, bottom, textPaint)

        // A non-empty yValueList fixes the scale; otherwise all series values together set it.
        // Series values outside yValueList's range are drawn outside the plot area.
        val allValues = if (data.yValueList.isNotEmpty()) data.yValueList else data.seriesList.flatMap { it.values }
        if (allValues.isEmpty()) {
            return
        }
        val max = allValues.maxOrNull() ?: 0.0
        val min = allValues.minOrNull() ?: 0.0
        // A flat set, such as all values equal to 5.0, uses range 1, so every node lies on the
        // bottom edge and there is no division by zero.
        val range = if (max - min == 0.0) 1.0 else max - min
        val count = data.seriesList.maxOfOrNull { it.values.size } ?: 0
        // Example: a plot width of 300 with 4 nodes in the longest series gives a step of 100,
        // placing nodes at left, left+100, left+200 and left+300. A single node gives step 0 and
        // sits at left.
        val step = if (count > 1) (right - left) / (count - 1) else 0f

        data.xTexts.forEachIndexed { i, text ->
            if (i < count) {
                val x = left + step * i - textPaint.measureText(text) / 2
                canvas.drawText(text, x.coerceAtLeast(0f), height - textHeight / 2, textPaint)
            }
        }

        for (series in data.seriesList) {
            // pointCount caps the nodes drawn per series, while the step still comes from the full
            // lengths. So with 7 values and pointCount 3, the line stops at left+2·step, well
            // short of the right edge.
            val shown = if (data.pointCount > 0) minOf(data.pointCount, series.values.size) else series.values.size
            if (shown == 0) continue
            val xs = FloatArray(shown) { left + step * it }
            val ys = FloatArray(shown) { (bottom - (series.values[it] - min) / range * (bottom - top)).toFloat() }
            val line = Path()
            line.moveTo(xs[0], ys[0])
            for (i in 1 until shown) {
                line.lineTo(xs[i], ys[i])
            }
            // The fill copies the line path and closes it down to the bottom edge, covering the
            // area under the curve.
            val fill = Path(line)
            fill.lineTo(xs[shown - 1], bottom)
            fill.lineTo(xs[0], bottom)
            fill.close()
            fillPaint.color = series.fillColor
            // Set after the colour, this replaces the fill colour's own alpha with 0x40 (64 of
            // 255).
            fillPaint.alpha = 0x40
            canvas.drawPath(fill, fillPaint)
            linePaint.color = series.lineColor
            canvas.drawPath(line, linePaint)
            // Each node is a 4dp outer dot with a 2dp inner dot on top. Both reuse fillPaint, and
            // setting its colour again replaces the 0x40 alpha, so the dots use their colours' own
            // alpha.
            for (i in 0 until shown) {
                fillPaint.color = series.pointOutColor
                canvas.drawCircle(xs[i], ys[i], 4 * density, fillPaint)
                fillPaint.color = series.pointInColor
                canvas.drawCircle(xs[i], ys[i], 2 * density, fillPaint)
            }
        }
    }
}
