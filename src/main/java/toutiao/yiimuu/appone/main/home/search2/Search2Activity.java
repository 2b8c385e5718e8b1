/*
 * Search screen that shows a two-column grid of hot search terms and opens a web search for a
 * typed keyword. initView wires the controls, asks the presenter for hot terms, binds the items
 * list to a MultiTypeAdapter and covers the list with a loading skeleton. Results arrive through
 * loadDataSuccess, which replaces items and hides the skeleton; loadDataFail also hides it. Views
 * are looked up once each and kept in a map keyed by id.
 */
package toutiao.yiimuu.appone.main.home.search2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.HotSearchItemBinder;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;

public final class Search2Activity extends TopNewActivity implements HotSearch.HotSearchView {

    /**
     * showItems clears and refills this same instance rather than replacing it.
     */
    private final Items items = new Items();
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Loading placeholder shown by initView and by the refresh control, and hidden when data or a
     * failure arrives.
     */
    private SkeletonScreen skeletonScreen;
    private MultiTypeAdapter multiTypeAdapter;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_serach2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //1.绑定按钮事件
        bindListeners();
        //2.加载数据
        ((HotSearch.HotSearchPresenter) mPresenter).loadHotItems();
        //3.绑定适配器
        multiTypeAdapter = new MultiTypeAdapter();
        if (multiTypeAdapter != null) {
            multiTypeAdapter.register(HotSearch.HotSearchItem.class, new HotSearchItemBinder());
        }
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(items);
        }
        EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) _$_findCachedViewById(R.id.hot_search_recycler);
        // Two columns, so hot terms are laid out two to a row.
        emptyRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        EmptyRecyclerView emptyRecyclerView2 = (EmptyRecyclerView) _$_findCachedViewById(R.id.hot_search_recycler);
        emptyRecyclerView2.setAdapter(multiTypeAdapter);
        //4.设置屏幕展示
        ((EmptyRecyclerView) _$_findCachedViewById(R.id.hot_search_recycler)).showEmptyView(R.drawable.me_content_not, "找不到热词了~");
        skeletonScreen = (SkeletonScreen) new ViewSkeletonScreen.Builder((EmptyRecyclerView) _$_findCachedViewById(R.id.hot_search_recycler)).load(R.layout.layout_loading).shimmer(false).show();
    }

    public final void bindListeners() {
        ((ImageView) _$_findCachedViewById(R.id.ic_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.search_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                performSearch();
            }
        });
        ((EditText) _$_findCachedViewById(R.id.edit_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 3 is the IME "search" action
                if (actionId == 3) {
                    performSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after a search.
                return false;
            }
        });
        ((TextView) _$_findCachedViewById(R.id.refresh_hot_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The refresh control calls show() on skeletonScreen, when set, and then reloads the
                // hot terms.
                SkeletonScreen skeleton = getSkeleton();
                if (skeleton != null) {
                    skeleton.show();
                }
                HotSearch.HotSearchPresenter presenter = (HotSearch.HotSearchPresenter) mPresenter;
                if (presenter != null) {
                    presenter.loadHotItems();
                }
            }
        });
    }

    /**
     * Trims the typed text. If nothing is left, it shows a short toast; otherwise it opens the
     * search page in TBwebActivity with the keyword URL-encoded into the query, so "a b" is sent
     * as a%20b.
     */
    private final void performSearch() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edit_text);
        String text = editText.getText().toString();
        String keyword = text.trim();
        // Text made only of spaces trims to empty and counts as no input.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort(this, "请输入要搜索的关键词");
        } else {
            TBwebActivity.openUrl(this, "https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q=" + Uri.encode(keyword));
        }
    }

    protected HotSearch.HotSearchPresenter newPresenter() {
        return new HotSearch.HotSearchPresenter((HotSearch.HotSearchView) this);
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    /**
     * Does nothing while the activity is inactive. The list is copied before adding, so later
     * changes to the caller's list do not reach items, and a null list would throw.
     */
    public void showItems(List<HotSearch.HotSearchItem> list) {
        if (isActive()) {
            SkeletonScreen eVar = this.skeletonScreen;
            if (eVar != null) {
                eVar.hide();
            }
            this.items.clear();
            this.items.addAll(new ArrayList(list));
            MultiTypeAdapter adapter = this.multiTypeAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadDataFail(String str) {
        super.loadDataFail(str);
        if (isActive()) {
            SkeletonScreen eVar = this.skeletonScreen;
            if (eVar != null) {
                eVar.hide();
            }
        }
    }

    public final SkeletonScreen getSkeleton() {
        return this.skeletonScreen;
    }

    @Override
    public void loadDataSuccess(List<HotSearch.HotSearchItem> list) {
        showItems(list);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * Returns the view for an id and calls findViewById only on a cache miss. A null result is
     * stored too, but get then returns null again, so a missing id is searched on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
