package toutiao.yiimuu.appone.config

/**
 * Paging of the detail screens' comment lists: a page shorter than pageSize is the last one (the server's page size).
 */
object PagingConfig {
    const val pageSize = 10
}
