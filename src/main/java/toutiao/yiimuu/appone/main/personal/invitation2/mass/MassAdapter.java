/*
 * Shows a fixed list of preset share texts in a RecyclerView, one row per array entry, and lets
 * the user copy any of them to the clipboard. Clicking a row's copy button records its position in
 * selectedIndex, copies the text, shows a toast, rebinds every row through notifyDataSetChanged
 * and then tells the optional CopyCallback. During that rebind, selectedIndex switches the chosen
 * row's button to its selected, non-clickable state and resets the others to the plain copy label.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.mass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.utils.ToastUtil;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class MassAdapter extends RecyclerView.Adapter{

    /**
     * Optional; when it is null, copies still happen but no one is notified.
     */
    private CopyCallback listener;
    // Preset share texts the user can copy
    private final String[] copyTexts=new String []{
            "这么豪气的APP还是第一次看到，来了就送最高30元现金！我已经赶紧提现到微信了，大家也赶快去领吧！",
            "头条来了又在发钱了！只要来了就送最高30元现金，我已经领好了，是真的！不知道活动什么时候结束，大家赶紧趁早去领吧！",
            "只要来了就发钱，最高30元！头条来了真是有钱任性！领完钱之后继续在里面看新闻还能赚钱，我已经看了好多天了，真的会有钱！",
            "什么都不用做，来了就送钱，最高有30元！头条来了真的是APP里的战斗机！我刚刚已经领好了，大家趁着还有效快去领吧！",
    };
    // Index of the copied text, -1 while nothing has been copied
    private int selectedIndex=-1;
    /**
     * position must lie within copyTexts or the array access throws; a null holder is skipped.
     */
    public void bindItem(MassViewHolder holder, int position) {
        if(holder!=null){
            holder.bind(copyTexts[position],position);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder through onCreateViewHolder.
        bindItem((MassViewHolder)holder,position);
    }


    public  MassAdapter() {
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public MassViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the parent's layout params while leaving the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent!=null?parent.getContext():null)
                .inflate(R.layout.item_mass_adapter, parent, false);
        return new MassViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per preset text, so four rows.
        return copyTexts.length;
    }

    public final class MassViewHolder extends RecyclerView.ViewHolder{
        public MassViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * The click listener is set again on every bind because the copied row's listener is
         * cleared below, and a recycled view would otherwise stay unclickable.
         */
        public final void bind(final String content, final int position) {
            ((TextView) itemView.findViewById(R.id.item_mass_content)).setText(content);

            ((TextView) itemView.findViewById(R.id.item_mass_copy)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the rebind so that the full rebind marks this
                    // row as copied.
                    selectedIndex=position;
                    SystemUtils.copyToClipboard(itemView.getContext(),content);
                    ToastUtil.showShort(itemView.getContext(),"已复制到粘贴板");
                    // A full rebind is needed because the previously copied row must also revert
                    // to the plain label.
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.onCopied();
                    }

                }
            });
            // Once a text has been copied, mark its item as copied and disable its button
            if(selectedIndex>=0){
                // While selectedIndex is -1, neither branch runs, so the button keeps whatever
                // text and selected state its view already has.
                if(position==selectedIndex){
                    ((TextView) itemView.findViewById(R.id.item_mass_copy)).setText("已复制");
                    ((TextView) itemView.findViewById(R.id.item_mass_copy)).setSelected(true);
                    ((TextView) itemView.findViewById(R.id.item_mass_copy)).setOnClickListener(null);
                }else{
                    ((TextView) itemView.findViewById(R.id.item_mass_copy)).setText("复制");
                    ((TextView) itemView.findViewById(R.id.item_mass_copy)).setSelected(false);
                }
            }

        }
    }
    /**
     * Called after the clipboard copy, the toast and the rebind request.
     */
    public interface CopyCallback{
        void onCopied();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not rebind rows, so the adapter must be notified before rows show the new index.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }


    public final void setListener(CopyCallback listener) {
        this.listener = listener;
    }

    public final CopyCallback getListener() {
        return this.listener;
    }

}
