/*
 * Shows task items in a grid with scrolling turned off, and opens a web screen for the tapped
 * item. newInstance puts the list into the arguments under "duoduozhuan". onViewCreated reads it,
 * connects the adapter to the shared items list, keeps the last item in currentItem and shows its
 * rule text. setItems replaces the list's contents in place and notifies the adapter, but leaves
 * currentItem and the rule text as they were.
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
import toutiao.yiimuu.appone.adapter.DuoduozhuanTaskSecondBinder
import toutiao.yiimuu.appone.main.personal.duoduozhuan.callback.Callbacks
import toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb.DuoduoZhuanRewenWebActivity

class DuoduoZhuanRewenFragment : Fragment() {
    private val items = Items()
    private var adapter: MultiTypeAdapter? = null
    /**
     * This becomes the last argument item in onViewCreated; it stays null when that list is
     * missing or empty.
     */
    private var currentItem: DdkConfig.DuoduoZhuanTaskItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.layout_duoduozhuan_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getSerializable("duoduozhuan") as ArrayList<DdkConfig.DuoduoZhuanTaskItem>?
        val layoutManager = MyGridLayoutManager(context, 2)
        layoutManager.setScrollEnabled(false)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = layoutManager
        adapter = MultiTypeAdapter()
        // This binder takes the listener declared below, which already exists because property
        // initializers run during construction.
        adapter?.register(DdkConfig.DuoduoZhuanTaskItem::class.java, DuoduozhuanTaskSecondBinder(itemListener))
        adapter?.items = items
        mRecyclerView.adapter = adapter
        // For example, with two items lastIndex is 1, so the second item becomes currentItem. With
        // no items, earlier contents and the layout's rule text remain.
        if (data != null && !data.isEmpty()) {
            // the rule text is taken from the last item
            currentItem = data[data.lastIndex]
            task_rule_text.text = currentItem?.ruleDesc
            items.clear()
            items.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    private val itemListener = object : Callbacks.Notifier {
        override fun onResult(item: DdkConfig.DuoduoZhuanTaskItem) {
            // activity!! throws if the fragment has been detached by the time of the tap.
            DuoduoZhuanRewenWebActivity.start(activity!!, item.url, item.pcid, item.trule, item.type, item.gold)
        }
    }

    fun setItems(takeItems: ArrayList<DdkConfig.DuoduoZhuanTaskItem>?) {
        items.clear()
        // Passing null throws a NullPointerException. A call made before onViewCreated fills
        // items, but onViewCreated replaces them again when the arguments hold a non-empty list.
        items.addAll(takeItems!!)
        adapter?.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(takeItems: ArrayList<DdkConfig.DuoduoZhuanTaskItem>): DuoduoZhuanRewenFragment {
            val fragment = DuoduoZhuanRewenFragment()
            val args = Bundle()
            // onViewCreated reads back this same key.
            args.putSerializable("duoduozhuan", takeItems)
            fragment.arguments = args
            return fragment
        }
    }

}
