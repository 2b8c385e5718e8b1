/*
 * Shows a swipeable two-page help screen. Two layouts are inflated as pages of a ViewPager, and
 * their titles feed a PagerSlidingTabStrip. initView fills the parallel lists pageViews and
 * pageTitles, attaches the adapter, and then wires a page listener that recolors tab titles
 * through updateTabColors. Data comes through the presenter from buildPresenter: loadDataSuccess
 * casts its argument to WithdrawalInfo and passes it to showWithdrawalInfo.
 */
package toutiao.yiimuu.appone.main.withdraw.information

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.astuetz.PagerSlidingTabStrip
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BaseActivity
import com.quadario.common.mvpBase.BasePresenter

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo
import toutiao.yiimuu.appone.main.webview.NeatWebActivity

class CardInformationActivity : BaseActivity<BasePresenter<*, *>>() ,   InformationView {

    override fun createPresenter(): BasePresenter<*, *> {
        return buildPresenter()
    }

    override fun showWithdrawalInfo(withdrawinfo: WithdrawalInfo) {
    }

    override fun isActive(): Boolean {
          return this.actived()
    }

    override fun loadDataFail(message: String?){ }
    /**
     * A null argument or one of any other type makes this cast throw.
     */
    override fun loadDataSuccess(obj: Any?) {
        showWithdrawalInfo(obj as WithdrawalInfo)
    }

    /**
     * These are parallel lists, so pageTitles[i] labels pageViews[i] and both must be filled in
     * the same order.
     */
    private val pageViews = ArrayList<View>()
    private val pageTitles = ArrayList<String>()


    override fun getlayoutXml(): Int =R.layout.activity_card_information

    override fun initView(savedInstanceState: Bundle?) {

        val window= window
        val decorView = window.getDecorView()
        // The title is looked up through the decor view, so it is searched across the whole window
        // layout. The !! throws if no such view exists.
        val textView = decorView.findViewById<TextView>(R.id.title)!!
        textView.setText("用卡须知")

        // The pages are inflated with a null parent, so they join the hierarchy only when the
        // adapter's instantiateItem adds them to the pager.
        val tmall=layoutInflater.inflate(R.layout.view_tmall_info,null)
        val bestvcust=layoutInflater.inflate(R.layout.view_bestv_info,null)
        pageViews.add(tmall)
        pageViews.add(bestvcust)

        pageTitles.add("天猫购物卡")
        pageTitles.add("百视通会员卡")

        findViewById<PagerSlidingTabStrip>(R.id.tab_strip)!!.setShouldExpand(true)
        // Pages are reused rather than recreated. instantiateItem adds the stored view and returns
        // it as the page key, and isViewFromObject matches that key against the view. destroyItem
        // must detach the view, because adding a view that already has a parent throws.
        var pagerAdapter: PagerAdapter? = object : PagerAdapter() {
            override fun isViewFromObject(view: View, o: Any): Boolean {
                return view == o
            }

            override fun getCount(): Int {
                return pageViews.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container?.removeView(pageViews[position])
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container?.addView(pageViews[position])
                return pageViews[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return pageTitles[position]
            }
        }
        findViewById<ViewPager>(R.id.pager)!!.setAdapter(pagerAdapter)
        // setViewPager must come after setAdapter, because the strip builds its tabs from the
        // pager adapter's count and page titles.
        findViewById<PagerSlidingTabStrip>(R.id.tab_strip)!!.setViewPager(findViewById<ViewPager>(R.id.pager)!!)

        // The strip acts as the pager's listener and forwards callbacks here. Only page selection
        // is handled, to recolor the tab titles.
        findViewById<PagerSlidingTabStrip>(R.id.tab_strip)!!.delegatePageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabColors(position)
            }

            override fun onPageScrollStateChanged(position: Int) {
            }


        }
        // The first tab is colored at startup because onPageSelected does not fire for the initial
        // page.
        updateTabColors(0)

        // The string resource contains HTML markup, which is rendered as styled text.
        tmall?.findViewById<TextView>(R.id.information_content3)?.setText(Html.fromHtml(resources.getString(R.string.information_method_content)))
        findViewById<LinearLayout>(R.id.back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@CardInformationActivity.onBackPressed()
            }
        })

        tmall?.findViewById<TextView>(R.id.information_bottom)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens a video in the in-app web activity.
                NeatWebActivity.open(this@CardInformationActivity, "https://video.example/tianmaochaoshika.mp4")
            }
        })

        bestvcust?.findViewById<TextView>(R.id.bs_covert_step1)?.setText(Html.fromHtml(resources.getString(R.string.bs_covert_step1)))
        bestvcust?.findViewById<TextView>(R.id.bs_covert_step2)?.setText(Html.fromHtml(resources.getString(R.string.bs_covert_step2)))
        bestvcust?.findViewById<TextView>(R.id.bs_covert_step3)?.setText(Html.fromHtml(resources.getString(R.string.bs_covert_step3)))
        // Only step 3 gets LinkMovementMethod, so links there respond to taps, while links in
        // steps 1 and 2 only display.
        bestvcust?.findViewById<TextView>(R.id.bs_covert_step3)?.setMovementMethod(LinkMovementMethod.getInstance())

    }

    // Highlights the title of the selected tab and resets the others
    private fun updateTabColors(selectedPosition: Int) {
         val tabStrip =   findViewById<PagerSlidingTabStrip>(R.id.tab_strip)!!
         // The strip's first child holds one view per tab, and child index i matches page position
         // i. For example, selecting page 1 gives the second child the selected color and the
         // first child the normal color. Non-TextView children are skipped.
         val viewGroup = tabStrip.getChildAt(0) as ViewGroup
        for (i in 0..viewGroup.getChildCount()-1) {
            val child = viewGroup.getChildAt(i)
            if (child is TextView) {
                if (i == selectedPosition) {
                    child.setTextColor(ContextCompat.getColor(this, R.color .tab_text_color_select))
                } else {
                    child.setTextColor(ContextCompat.getColor(this, R.color .tab_text_color))
                }
            }
        }
    }


    protected fun buildPresenter(): InformationPresenter = InformationPresenter(this);

}
