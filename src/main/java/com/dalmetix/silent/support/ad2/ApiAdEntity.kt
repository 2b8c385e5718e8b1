/*
 * Describes one ad returned by an API. It holds the display text, logo and images, what a click
 * should do, the click and deep link targets, and the tracking URL lists to report for clicks,
 * deep link clicks, download, install, activation and impressions. Every field is mutable, so an
 * instance can be filled in step by step.
 */
package com.dalmetix.silent.support.ad2

import java.io.Serializable

/**
 * Every property has a default (null, or false for needCovertCoordinate), so ApiAdEntity() with no
 * arguments is valid. Equality and hashCode compare all of these constructor properties.
 */
data class ApiAdEntity(
    /**
     * 广告标题
     */
    var adTitle: String? = null,
    /**
     * 广告内容描述
     */
    var adDesc: String? = null,
    /**
     * 广告点击后操作
     */
    var adDoType: AdDoType? = null,
    /**
     * 广告点击地址
     * 注意：此项可能为空
     */
    var adClickUrl: String? = null,
    /**
     * 广告DeepLink地址
     * 注意：此项可能为空
     */
    var adDeepLinkUrl: String? = null,
    /**
     * 广告logo
     */
    var adLogo: String? = null,

    /**
     * 主推图片
     */
    var adImages: List<String>? = null,

    /**
     * 广告上报：点击
     */
    var adClickTrackUrls: List<String>? = null,

    /**
     * 广告上报：DeepLink点击
     */
    var adDeepLickClickTrackUrls: List<String>? = null,

    /**
     * 广告上报：下载开始
     */
    var adDownloadStartTrackUrls: List<String>? = null,

    /**
     * 广告上报：下载完成
     */
    var adDownloadSuccessTrackUrls: List<String>? = null,

    /**
     * 广告上报：安装开始
     */
    var adInstallStartTrackUrls: List<String>? = null,

    /**
     * 广告上报：安装成功
     */
    var adInstallSuccessTrackUrls: List<String>? = null,

    /**
     * 广告上报：激活
     */
    var adActiveTrackUrls: List<String>? = null,

    /**
     * 广告上报：曝光
     */
    var adImpressionTrackUrls: List<String>? = null,

    /**
     * 是否转换平台坐标
     * 是则转换，不是则原样输出
     */
    var needCovertCoordinate: Boolean = false
) : Serializable{



}
