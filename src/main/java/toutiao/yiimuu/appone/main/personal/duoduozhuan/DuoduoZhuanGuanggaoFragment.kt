/*
 * Shows a list of task items in a grid with scrolling turned off, and opens a web screen for the
 * item that is tapped. newInstance stores the list in the arguments under "duoduozhuan".
 * onViewCreated reads it back, connects a MultiTypeAdapter to the shared items list, fills that
 * list and shows the last item's rule text. Later, setItems swaps the contents of that same list
 * and refreshes the adapter, which still points at it.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.layout_duoduozhuan_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.adapter.DuoduozhuanTaskBinder
import toutiao.yiimuu.appone.main.personal.duoduozhuan.callback.Callbacks
import toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb.DuoduoZhuanGunaggaoWebActivity

class DuoduoZhuanGuanggaoFragment : Fragment() {
    /**
     * The adapter holds this list by reference, so clearing and refilling it here changes what the
     * grid displays once the adapter is notified.
     */
    private val items = Items()
    /**
     * This stays null until onViewCreated; calls through ?. before then do nothing, but the items
     * list still changes.
     */
    private var adapter: MultiTypeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.layout_duoduozhuan_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getSerializable(
                "duoduozhuan") as ArrayList<DdkConfig.DuoduoZhuanTaskItem>?
        val layoutManager = MyGridLayoutManager(context, 2)
        layoutManager.setScrollEnabled(false)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = layoutManager
        adapter = MultiTypeAdapter()
        // itemListener is set when the fragment is constructed, so it already exists here even
        // though it is declared further down.
        adapter?.register(DdkConfig.DuoduoZhuanTaskItem::class.java, DuoduozhuanTaskBinder(itemListener))
        adapter?.items = items
        mRecyclerView.adapter = adapter
        // If the list is absent or empty, the rule text and any items set earlier stay as they
        // are. For example, three items give lastIndex 2, so the third item's ruleDesc is shown.
        if (data != null && !data.isEmpty()) {
            // the rule text is taken from the last item
            val currentItem = data[data.lastIndex]
            task_rule_text.text = currentItem.ruleDesc
            items.clear()
            items.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    private val itemListener = object : Callbacks.Callback2 {
        override fun onResult(duoduoZhuanTaskItem: DdkConfig.DuoduoZhuanTaskItem) {
            // Passes five fields of the tapped item to the web screen; activity!! throws if the
            // fragment is no longer attached.
            DuoduoZhuanGunaggaoWebActivity.start(activity!!, duoduoZhuanTaskItem.url, duoduoZhuanTaskItem.pcid, duoduoZhuanTaskItem.trule, duoduoZhuanTaskItem.type, duoduoZhuanTaskItem.gold)
        }
    }

    fun setItems(takeItems: ArrayList<DdkConfig.DuoduoZhuanTaskItem>?) {
        items.clear()
        // A null list throws here, because the !! is the only check.
        items.addAll(takeItems!!)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(takeItems: ArrayList<DdkConfig.DuoduoZhuanTaskItem>): DuoduoZhuanGuanggaoFragment {
            val fragment = DuoduoZhuanGuanggaoFragment()
            val args = Bundle()
            // This key must match the one onViewCreated reads, or the list arrives empty.
            args.putSerializable("duoduozhuan", takeItems)
            fragment.arguments = args
            return fragment
        }
    }

}
