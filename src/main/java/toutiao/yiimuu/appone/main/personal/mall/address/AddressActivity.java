/*
 * Lists the user's delivery addresses and either opens one for editing or, when started with the
 * selected-address extra, returns the tapped one as a result. initView picks the mode from that
 * extra, passes the intent to the presenter, and asks for the list only when no list extra came
 * in. Each list that arrives goes through loadDataSuccess into addresses, which the inner adapter
 * reads directly. The presenter's selected address decides which row is drawn as selected, matched
 * by pcid.
 */
package toutiao.yiimuu.appone.main.personal.mall.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.mall.address.edit.AddressEditActivity;

/**
 * 收货地址列表（findAddr）：新增、点一条编辑或删除；带着 intent:selected:address 打开时，点一条把它选回去。
 */
public final class AddressActivity extends TopNewActivity<AddressContract.AddressPresenter> implements AddressContract.AddressView {

    private final List<AddressContract.Address> addresses = new ArrayList<>();
    private final AddressAdapter adapter = new AddressAdapter();
    /**
     * Fixed in initView for the life of the activity; only the presence of the extra counts, not
     * its value.
     */
    private boolean selecting;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_address;
    }

    @Override
    protected AddressContract.AddressPresenter createPresenter() {
        return new AddressContract.AddressPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.address_title);
        findViewById(R.id.back_fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no address and position -1, since there is no row behind an add.
                AddressEditActivity.launcher.start(AddressActivity.this, null, -1);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        selecting = getIntent().hasExtra("intent:selected:address");
        mPresenter.loadFromIntent(getIntent());
        // When a list extra is present, no request is made here, so the rows depend on what
        // loadFromIntent supplies until an edit returns OK.
        if (!getIntent().hasExtra("intent:list:address")) {
            mPresenter.loadAddresses(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096：地址编辑页新增、修改或删除后，按服务端重新列出
        if (requestCode == 4096 && resultCode == RESULT_OK) {
            mPresenter.loadAddresses(this);
        }
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(List<? extends AddressContract.Address> data) {
        addresses.clear();
        addresses.addAll(data);
        // A full notify is needed because the whole list was replaced; the empty text follows the
        // new size.
        adapter.notifyDataSetChanged();
        findViewById(R.id.empty_text).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAddressClick(AddressContract.Address address, int position) {
        if (selecting) {
            Intent intent = new Intent();
            // Requires the address object to be Serializable, or this cast throws.
            intent.putExtra("intent:selected:address", (Serializable) address);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AddressEditActivity.launcher.start(this, address, position);
        }
    }

    private final class AddressAdapter extends RecyclerView.Adapter<AddressHolder> {
        @Override
        public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(final AddressHolder holder, int position) {
            final AddressContract.Address address = addresses.get(position);
            AddressContract.Address selected = mPresenter.getSelectedAddress();
            holder.name.setText(address.getName() + "  " + address.getPhone());
            holder.detail.setText(address.getLocation() + " " + address.getStreet());
            // Rows are matched by pcid, so a selected address from another source still marks the
            // row with the same pcid; with no selection, no row is marked.
            holder.itemView.setSelected(selected != null && selected.getPcid() == address.getPcid());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after rows move; during a pending layout it can be
                    // NO_POSITION.
                    onAddressClick(address, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }

    private static final class AddressHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        AddressHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.address_name);
            detail = itemView.findViewById(R.id.address_detail);
        }
    }
}
