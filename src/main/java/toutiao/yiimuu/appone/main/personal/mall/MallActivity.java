/*
 * Runs the mall front page, with a banner strip, a balance line and a two-column grid of products,
 * plus links to all products and to the address list. initView wires the views, then passes the
 * intent to applyBalanceIntent and asks for banners and the first product set. Results come back
 * through loadDataSuccess, showBalance, showProducts and showProductsError. showBalance stores the
 * balance in the presenter and copies it to the adapter, and event code 23 pushes a new balance
 * because the screen registers for events.
 */
package toutiao.yiimuu.appone.main.personal.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.utils.ToastUtil;

import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.mall.address.AddressActivity;
import toutiao.yiimuu.appone.main.personal.mall.list.ProductListActivity;

/**
 * 商城首页：横幅、余额、热门兑换（findBanner、findProductN），可进全部商品与收货地址。
 */
public final class MallActivity extends TopNewActivity<MallContract.MallPresenter> implements MallContract.MallView {

    private final ProductAdapter adapter = new ProductAdapter();
    /**
     * Holds the last title given to showProducts; it stays empty until that runs, so tapping more
     * before then passes an empty title.
     */
    private String productsTitle = "";

    public static void start(Context context, double balance) {
        Intent intent = new Intent(context, MallActivity.class);
        // Stores the balance as a double extra, which initView passes to the presenter along with
        // the whole intent.
        intent.putExtra("intent:balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_mall;
    }

    @Override
    protected MallContract.MallPresenter createPresenter() {
        return new MallContract.MallPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.mall_title);
        findViewById(R.id.back_fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView addresses = findViewById(R.id.titleorimge_right);
        addresses.setText(R.string.mall_addresses);
        addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AddressActivity.class));
            }
        });
        findViewById(R.id.mall_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the presenter's current balance rather than the intent's, so the list
                // gets whatever showBalance last stored through setBalance.
                ProductListActivity.navigator.start(v.getContext(), productsTitle, 3, mPresenter.getBalance());
            }
        });
        RecyclerView products = findViewById(R.id.mall_products);
        products.setLayoutManager(new GridLayoutManager(this, 2));
        products.setAdapter(adapter);
        mPresenter.applyBalanceIntent(getIntent());
        mPresenter.loadBanners(this);
        mPresenter.loadProducts(this, 0);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(EventBusEvent event) {
        super.receiveEvent(event);
        // 23：余额变了
        if (event.getCode() == 23) {
            Double balance = (Double) event.getData();
            // A null payload shows as zero; a payload that is not a Double throws at the cast
            // above.
            showBalance(balance != null ? balance : 0.0);
        }
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(MallContract.Entity data) {
        LinearLayout banners = findViewById(R.id.mall_banners);
        // Clearing first makes each call replace the strip instead of appending to it, and a null
        // banner list leaves it empty.
        banners.removeAllViews();
        if (data.getBanners() != null) {
            for (MallContract.Banner banner : data.getBanners()) {
                TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_mall_banner, banners, false);
                item.setText(banner.getTitle());
                banners.addView(item);
            }
        }
    }

    @Override
    public void showBalance(double balance) {
        // Updates the presenter, the adapter and the label together, so the shortfall marks in the
        // grid and the more link use the same value.
        mPresenter.setBalance(balance);
        adapter.setBalance(balance);
        ((TextView) findViewById(R.id.mall_balance)).setText(getString(R.string.mall_balance, balance));
    }

    @Override
    public void showProducts(@Nullable List<MallContract.Product> products, String title) {
        productsTitle = title;
        ((TextView) findViewById(R.id.mall_products_title)).setText(title);
        // A null list keeps the grid's current items while the title still changes.
        if (products != null) {
            adapter.setData(products);
        }
    }

    @Override
    public void showProductsError(@Nullable Integer code, @Nullable String message) {
        ToastUtil.showShort(this, message);
    }
}
