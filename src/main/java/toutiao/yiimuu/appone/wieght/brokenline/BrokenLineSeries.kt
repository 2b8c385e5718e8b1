/*
 * Holds one line's node values in order, plus the colours for its stroke, its area fill and its
 * outer and inner node dots.
 */
package toutiao.yiimuu.appone.wieght.brokenline

/**
 * 一条折线：节点值与颜色
 */
class BrokenLineSeries {
    var values: List<Double> = emptyList()
    var lineColor: Int = 0
    var fillColor: Int = 0
    var pointInColor: Int = 0
    var pointOutColor: Int = 0
}
