/*
 * Runs a three-step guided sharing screen inside one activity by showing and hiding the same
 * panels and buttons. initView opens step one, where the left button saves a bundled image through
 * MediaFileUtil and the right button moves on. Step two fills a RecyclerView with MassAdapter and
 * keeps its centre button inert until the adapter's CopyCallback fires. Step three plays a GIF and
 * hands off to SystemShareUtils.getWechatApi. Each showStep method resets visibility, colours,
 * text and click listeners on shared views, so whichever method ran last decides what the screen
 * shows.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.mass

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.SystemShareUtils
import com.quadario.common.utils.ToastUtil
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.util.AppConstants
import toutiao.yiimuu.appone.util.MediaFileUtil

class MassTextingActivity : TopNewActivity<MassPresenter>() , MassView {
    /**
     * Written only through setStep: 1 when leaving step one, 2 when leaving step two.
     */
    private var step: Int = 0
    var gifDrawable: GifDrawable? = null
        private set

    /**
     * Single-result hook handed to MediaFileUtil.saveBitmap; saveGroupImage uses it to toast
     * success or failure.
     */
    interface SaveCallback{
        fun onResult(z:Boolean)
    }

    /**
     * Builds a new MassPresenter on every call instead of returning a stored one.
     */
    fun getPresenter(): BasePresenter<*, *> {
        return createPresenter()
    }

    /**
     * Reports the view as usable until the activity starts finishing.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun loadDataSuccess(o: Any) {
    }

    override fun createPresenter(): MassPresenter {
        return MassPresenter(this)
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_mass_texting
    }


    override fun initView(savedInstanceState: Bundle?) {
        window.decorView.findViewById<TextView>(R.id.title).setText("新人领10元")
        window.decorView.findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        showStepOne(1)
    }


    /**
     * i selects the button styling: 1 is the initial state, whose left button saves the image; 2
     * is the state after saving. Both share the visibility setup and the right-button listener
     * below.
     */
    fun showStepOne(i: Int) {
        findViewById<LinearLayout>(R.id.mass_top1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.mass_top2).visibility = View.GONE
        findViewById<GifImageView>(R.id.mass_gif).visibility = View.GONE
        findViewById<TextView>(R.id.mass_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_center).visibility = View.GONE
        findViewById<TextView>(R.id.mass_left).text = "下载图片"
        findViewById<TextView>(R.id.mass_right).text = "下一步"
        when (i) {
            1 -> {
                findViewById<TextView>(R.id.mass_left).setTextColor(ContextCompat.getColor(this, R.color.color_white))
                findViewById<TextView>(R.id.mass_right).setTextColor(ContextCompat.getColor(this, R.color.color_333))
                findViewById<TextView>(R.id.mass_left).background = ContextCompat.getDrawable(this, R.drawable.selector_mass_bg2_0b7)
                findViewById<TextView>(R.id.mass_right).background = ContextCompat.getDrawable(this, R.drawable.selector_mass_bg_white)
                // Swaps to the saved look before the save runs, so the toast alone tells whether
                // the save worked. Case 2 sets no listener of its own, so this one stays attached
                // after the swap.
                findViewById<TextView>(R.id.mass_left).setOnClickListener {
                    showStepOne(2)
                    this.saveGroupImage()
                }


            }
            2 -> {
                findViewById<TextView>(R.id.mass_left).text = "已下载"
                findViewById<TextView>(R.id.mass_left).setTextColor(ContextCompat.getColor(this, R.color.color_AAAAAA))
                findViewById<TextView>(R.id.mass_right).setTextColor(ContextCompat.getColor(this, R.color.color_white))
                findViewById<TextView>(R.id.mass_left).background = ContextCompat.getDrawable(this, R.drawable.shape_mass_bg_gray)
                findViewById<TextView>(R.id.mass_right).background = ContextCompat.getDrawable(this, R.drawable.selector_mass_bg2_0b7)
            }
        }

        // Set for both values of i, so the user can move on whether or not the image was saved.
        findViewById<TextView>(R.id.mass_right).setOnClickListener {
            setStep(1)
            showStepTwo(1)
        }


    }

    /**
     * Shows the copy list and hides the GIF and the side buttons.
     */
    fun showStepTwo(i: Int) {
        findViewById<LinearLayout>(R.id.mass_top1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mass_top2).visibility = View.VISIBLE
        findViewById<GifImageView>(R.id.mass_gif).visibility = View.GONE
        findViewById<TextView>(R.id.mass_left).visibility = View.GONE
        findViewById<TextView>(R.id.mass_right).visibility = View.GONE
        findViewById<TextView>(R.id.mass_center).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_center).setTextColor(ContextCompat.getColor(this, R.color.color_AAAAAA))
        findViewById<TextView>(R.id.mass_center).background = ContextCompat.getDrawable(this, R.drawable.shape_mass_bg_gray)
        // Clears any earlier listener so the grey centre button does nothing until the adapter
        // reports a copy.
        findViewById<TextView>(R.id.mass_center).setOnClickListener(null)
        // A new adapter replaces any earlier one each time this step is shown.
        val adapter = MassAdapter()
        findViewById<RecyclerView>(R.id.mass_top2_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mass_top2_recycler).adapter = adapter
        // The copy event is the only path to step three: it recolours the centre button, relabels
        // it and attaches the listener that advances.
        adapter.setListener(object : MassAdapter.CopyCallback {
            override fun onCopied() {
                findViewById<TextView>(R.id.mass_center).setTextColor(ContextCompat.getColor(this@MassTextingActivity, R.color.color_white))
                findViewById<TextView>(R.id.mass_center).background = ContextCompat.getDrawable(this@MassTextingActivity, R.drawable.selector_mass_bg2_0b7)
                findViewById<TextView>(R.id.mass_center).setText("复制成功 下一步")
                findViewById<TextView>(R.id.mass_center).setOnClickListener {
                    setStep(2)
                    showStepThree(1)

                }
            }
        })

    }

    /**
     * Final step: shows the GIF with a replay button on the left and a share button on the right.
     */
    fun showStepThree(i: Int) {
        findViewById<LinearLayout>(R.id.mass_top1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mass_top2).visibility = View.GONE
        findViewById<GifImageView>(R.id.mass_gif).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mass_center).visibility = View.GONE
        findViewById<TextView>(R.id.mass_left).setTextColor(ContextCompat.getColor(this, R.color.color_CCC))
        findViewById<TextView>(R.id.mass_left).background = ContextCompat.getDrawable(this, R.drawable.selector_mass_bg_white)
        findViewById<TextView>(R.id.mass_left).text = "重新播放"

        findViewById<TextView>(R.id.mass_right).setTextColor(ContextCompat.getColor(this, R.color.color_white))
        findViewById<TextView>(R.id.mass_right).background = ContextCompat.getDrawable(this, R.drawable.selector_mass_bg2_0b7)
        findViewById<TextView>(R.id.mass_right).text = "立即群发"


        // Decodes the GIF from raw resources. If that throws IOException, the error is only
        // printed and gifDrawable keeps whatever value it had before.
        try {
            gifDrawable = GifDrawable(resources, R.drawable.group_send)
            findViewById<GifImageView>(R.id.mass_gif).setImageDrawable(gifDrawable)
        } catch (e: IOException) {
            e.printStackTrace()
        }


        // Calls start when the animation reports it is running, and otherwise calls reset to
        // rewind it.
        findViewById<TextView>(R.id.mass_left).setOnClickListener {
            if (gifDrawable!!.isRunning) {
                gifDrawable?.start()
            } else {
                gifDrawable?.reset()
            }

        }
        findViewById<TextView>(R.id.mass_right).setOnClickListener {
            SystemShareUtils.getWechatApi(this)
        }


    }

    fun setStep(step: Int) {
        this.step = step
    }

    /**
     * Saves the bundled group image into AppConstants.externalStoragePath and reports the outcome
     * with a short toast.
     */
    private fun saveGroupImage() {
        val drawableCommission1 = ContextCompat.getDrawable(this, R.drawable.money_group_img) as BitmapDrawable
        // The current epoch milliseconds serve as the file name, so saves made in different
        // milliseconds never collide.
        val fileName = System.currentTimeMillis().toString()

        MediaFileUtil.saveBitmap(this, drawableCommission1.bitmap,
                AppConstants.externalStoragePath.toString(), fileName, object : SaveCallback {
            // z is the save result from MediaFileUtil: true shows the saved toast and false shows
            // the failure toast.
            override fun onResult(z: Boolean) {
                if (z) {
                    ToastUtil.showShort(this@MassTextingActivity, "已保存")
                } else {
                    ToastUtil.showShort(this@MassTextingActivity, "保存失败")
                }
            }
        })


    }
}
