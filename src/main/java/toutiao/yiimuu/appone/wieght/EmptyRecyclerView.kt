/*
 * A RecyclerView that trades places with a placeholder view when its adapter holds no items.
 * setEmptyView puts the placeholder into this view's parent, which must be a LinearLayout or a
 * ConstraintLayout. showEmptyView builds a placeholder from a layout with a text and a top
 * drawable. setAdapter moves one shared observer from the old adapter to the new one, so each data
 * change reruns updateEmptyState, which shows one of the two views and hides the other. Nothing
 * toggles until both a placeholder and an adapter are set.
 */
package toutiao.yiimuu.appone.wieght

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import toutiao.yiimuu.appone.R

class EmptyRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Placeholder currently added to the parent; while it is null, updateEmptyState does nothing.
     */
    private var emptyView: View? = null
    /**
     * A single observer instance, so the same object that was registered can be unregistered when
     * the adapter is swapped.
     */
    private val dataObserver = DataObserver()

    fun showEmptyView(@DrawableRes drawableRes: Int, text: String?) {
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.layout_empty_view, null)
        val textView = view.findViewById<TextView>(R.id.empty_text)
        textView.text = text
        // Puts the drawable above the text; the zeros leave the other three sides without a
        // drawable.
        view.findViewById<TextView>(R.id.empty_text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableRes, 0, 0)
        setEmptyView(view)
    }

    private fun updateEmptyState() {
        val adapter = adapter
        if (emptyView != null && adapter != null) {
            // Example: an adapter with 0 items makes the placeholder VISIBLE and this list GONE,
            // while 3 items does the reverse.
            val empty = adapter.itemCount == 0
            emptyView!!.visibility = if (empty) View.VISIBLE else View.GONE
            this@EmptyRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = this.adapter
        // Unregister first so changes in the replaced adapter stop toggling visibility.
        oldAdapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        // Refresh at once, because attaching an adapter does not fire any observer callback.
        updateEmptyState()
    }

    fun setEmptyView(view: View) {
        (emptyView?.parent as? ViewGroup)?.removeView(emptyView)
        emptyView = view
        // Starts hidden; updateEmptyState sets the real visibility after the view is added.
        emptyView!!.visibility = View.GONE
        // The layout params must match the parent's type, so this view must already sit inside its
        // parent when this is called.
        if (parent is LinearLayout) {
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            emptyView!!.layoutParams = layoutParams
        } else if (parent is ConstraintLayout) {
            val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Pins all four edges to the parent so the placeholder fills the parent.
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.leftToLeft = ConstraintSet.PARENT_ID
            layoutParams.rightToRight = ConstraintSet.PARENT_ID
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            emptyView!!.layoutParams = layoutParams
        } else {
            // Any other parent, or no parent at all, ends here with a Throwable, and the
            // placeholder is not added.
            throw Throwable("This emptyView parent View must LinearLayout or ConstraintLayout")
        }
        (parent as ViewGroup).addView(emptyView)
        updateEmptyState()
    }

    //观察作用的
    private inner class DataObserver : AdapterDataObserver() {

        /**
         * Each callback below re-evaluates emptiness, since each one follows a change that may
         * alter itemCount.
         */
        override fun onChanged() {
            super.onChanged()
            updateEmptyState()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            updateEmptyState()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            updateEmptyState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyState()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            updateEmptyState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyState()
        }

    }
}
