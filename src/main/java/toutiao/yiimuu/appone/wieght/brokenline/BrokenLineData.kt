package toutiao.yiimuu.appone.wieght.brokenline

/**
 * 折线图数据：X 轴文字、Y 轴文字、折线系列、背景色
 */
class BrokenLineData {
    /** X 轴文字，每个节点一个 */
    var xTexts: List<String> = emptyList()
    /** Y 轴数值（为空时按系列的值取范围） */
    var yValueList: List<Double> = emptyList()
    /** 实际记录个数，只画这么多节点；0 表示全部 */
    var pointCount: Int = 0
    var seriesList: List<BrokenLineSeries> = emptyList()
    var backgroundColor: Int = 0
    /** Y 轴上端、下端文字 */
    var yStartText: String = ""
    var yEndText: String = ""
}
