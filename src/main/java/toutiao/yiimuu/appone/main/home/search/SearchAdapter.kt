/*
 * Drives the search results list. One flat items list mixes String section headers with news and
 * video result objects, and the runtime type of each entry picks the view type (1 header, 2 news,
 * 3 video), the holder class and the bind path. setSearchResult builds headers plus results from a
 * SearchResultBean, while setItems and appendItems load arbitrary entries. Header "more" clicks
 * and result clicks go to the registered listeners, and are dropped while none is set.
 */
package toutiao.yiimuu.appone.main.home.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.quadario.common.ThreePkg.GlideMassage
import com.quadario.common.utils.DateUtils
import com.quadario.common.utils.LogUtil
import org.json.JSONArray
import toutiao.yiimuu.appone.R

class SearchAdapter : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {
    companion object

    private var itemClickListener: OnColumnMoreClickListener? = null
    private var resultClickListener: OnResultClickListener? = null
    /**
     * Kept so header rows can read the size of each section when they are bound. onBindViewHolder
     * dereferences it with !!, so header rows need setSearchResult to have run first.
     */
    private var searchResult: SearchResultBean? = null
    /**
     * Backing list for every row. Entries must be a String, NewsItem or VideoItem, because other
     * types map to view type -1 and get no holder.
     */
    private val items = ArrayList<Any>()

    fun setOnColumnMoreClickListener(listener: OnColumnMoreClickListener) {
        itemClickListener = listener
    }

    fun setOnResultClickListener(listener: OnResultClickListener){
        resultClickListener = listener
    }

    /**
     * Rebuilds the rows from scratch. Each non-empty section gets its header string followed by
     * its results, and an empty section is left out entirely. For example, 2 news and 0 videos
     * give [news header, n1, n2], so getAdapterItemCount returns 3.
     */
    fun setSearchResult(result: SearchResultBean){
        searchResult = result
        items.clear()
        if (!searchResult!!.news.isEmpty()){
            items.add("相关文章")
            items.addAll(result.news)
        }
        if (!searchResult!!.videos.isEmpty()){
            items.add("相关视频")
            items.addAll(result.videos)
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces all rows and redraws the whole list, and leaves searchResult as it was.
     */
    fun setItems(list:List<Any>){
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without a full refresh: with 5 rows and 3 new ones, offsetStart is 5 and rows 5 to 7
     * are announced as inserted. offsetStart must be read before addAll grows the list.
     */
    fun appendItems(list: List<Any>){
        val offsetStart = items.size
        items.addAll(list)
        notifyItemRangeInserted(offsetStart, list.size)
    }


    /**
     * Maps the entry's runtime class to the view type that onCreateViewHolder switches on, and any
     * other class yields -1.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        when(items[position]){
            is String -> return 1
            is SearchResultBean.NewsItem -> return 2
            is SearchResultBean.VideoItem -> return 3
        }
        return -1
    }

    /**
     * Types 2 and 3 share one layout and one holder class, which keeps the type so binding can
     * tell news from video. Any other type gets null.
     */
    override fun onCreateViewHolder(group: ViewGroup?, viewType: Int, isItem: Boolean): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(group?.context)
        when(viewType){
            1 -> return ColumnViewHolder(inflater.inflate(R.layout.item_search_column, null, false))
            2,3 -> return ResultViewHolder(inflater.inflate(R.layout.item_search_result, null, false), viewType)
        }
        return null
    }

    override fun getAdapterItemCount(): Int {
       return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, isItem: Boolean) {
        if (holder == null)
            return
        when(holder){
            is ColumnViewHolder -> {
                val title = items[position] as String
                holder.bindTitle(title)
                if (title == "相关文章")
                    // The more link appears only for a section of 4 or more results, so 3 videos
                    // hide it. The second argument records which section (2 news, 3 videos) this
                    // header heads. Any header text other than the news one is treated as the
                    // video section.
                    holder.setMoreVisibility(searchResult!!.news.size >=4 , 2)
                else
                    holder.setMoreVisibility(searchResult!!.videos.size >=4,3)
                // The listener receives columnType, the section's view type, not a row position. A
                // new click listener replaces the old one on every bind.
                holder.itemView.findViewById<TextView>(R.id.search_column_more).setOnClickListener {
                    itemClickListener?.onMoreClick(holder.columnType)
                }
            }
            is ResultViewHolder ->{
                val item = items[position]
                if (holder.viewType == 2 ){
                    holder.bindNews(item as SearchResultBean.NewsItem)
                    holder.itemView.setOnClickListener {
                        // The lambda captures the position and item as they were at bind time.
                        resultClickListener?.onNewsClick(position, item)
                    }
                }
                else if (holder.viewType == 3 ) {
                    holder.bindVideo(item as SearchResultBean.VideoItem)
                    holder.itemView.setOnClickListener {
                        resultClickListener?.onVideoClick(position, item)
                    }
                }
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return EmptyViewHolder(view)
    }

    fun getItem(position: Int):Any{
        return items[position]
    }

    interface OnColumnMoreClickListener {
        fun onMoreClick(position:Int)
    }

    interface OnResultClickListener{
        fun onVideoClick(position: Int,item:SearchResultBean.VideoItem)
        fun onNewsClick(position: Int, item: SearchResultBean.NewsItem)
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ResultViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fetched once per holder from the item view's context, for the sub-info format string.
         */
        private val resources = itemView.context.resources

        /**
         * Each bind method sets both the duration visibility and the hot icon in both directions.
         * Holders are recycled, and without this a news binding could inherit video state, or the
         * reverse.
         */
        fun bindVideo(videoInfo: SearchResultBean.VideoItem){
            itemView.findViewById<TextView>(R.id.title).text = videoInfo.videoTitle
            val imageUrl = videoInfo.videoImage
            GlideMassage.loadImageViewDiskCache(itemView.context, imageUrl , itemView.findViewById(R.id.image))
            itemView.findViewById<TextView>(R.id.video_duration).text = videoInfo.videoDuration
            itemView.findViewById<TextView>(R.id.video_duration).visibility = View.VISIBLE
            // Appending three zeros turns a dataTime of "1500000000" into "1500000000000", the
            // value times 1000, before DateUtils formats it.
            val  date= DateUtils.Str2longFormatTime(videoInfo.dataTime +"000")
            itemView.findViewById<TextView>(R.id.sub_info).text = resources.getString(R.string.format_search_item_source_comment_time,videoInfo.videoAuthor
                    ,videoInfo.commentsCount.toString(),date)
            // Only a videoHot of exactly 1 shows the hot icon to the left of the sub-info text.
            if (videoInfo.videoHot ==1){
                itemView.findViewById<TextView>(R.id.sub_info).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_hot,0,0,0)
            }else{
                itemView.findViewById<TextView>(R.id.sub_info).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

            }
        }

        fun bindNews(newInfo: SearchResultBean.NewsItem){
            itemView.findViewById<TextView>(R.id.title).text = newInfo.articleTitle
            var imageUrl = newInfo.imageUrls
            // A value containing a bracket is treated as a JSON array and its first element is
            // used. A malformed or empty array falls back to an empty URL, and any other value is
            // loaded as is.
            if (imageUrl.contains("[")){
                try {
                    val array = JSONArray(imageUrl)
                    imageUrl = array.get(0).toString()
                }catch (e:Exception){
                    e.printStackTrace()
                    LogUtil.e(newInfo.toString())
                    imageUrl = ""
                }
            }
            GlideMassage.loadImageViewDiskCache(itemView.context, imageUrl, itemView.findViewById(R.id.image))

            // Hidden because news rows reuse the video layout's duration view.
            itemView.findViewById<TextView>(R.id.video_duration).visibility = View.GONE
            val  date= DateUtils.Str2longFormatTime(newInfo.dataTime +"000")

            itemView.findViewById<TextView>(R.id.sub_info).text = resources.getString(R.string.format_search_item_source_comment_time,newInfo.articleAuthor
                    , newInfo.commentsCount.toString(),date)
            if (newInfo.articleHot ==1){
                itemView.findViewById<TextView>(R.id.sub_info).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_hot,0,0,0)
            }else{
                itemView.findViewById<TextView>(R.id.sub_info).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

            }
        }
    }

    class ColumnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // view type of the results this column heads (2 news, 3 videos)
        var columnType = -1
            private set

        fun bindTitle(title: String) {
            itemView.findViewById<TextView>(R.id.search_column_title).text = title
        }

        /**
         * Sets visibility and the section type together. columnType is read later by the click
         * listener set in onBindViewHolder.
         */
        fun setMoreVisibility(visible: Boolean, columnType: Int){
            itemView.findViewById<TextView>(R.id.search_column_more).visibility =
                    if (visible) View.VISIBLE else View.GONE
            this.columnType = columnType
        }
    }
}
