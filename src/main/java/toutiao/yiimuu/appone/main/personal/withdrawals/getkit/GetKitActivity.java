/*
 * Shows a screen whose title and image come from intent extras, falling back to a default title
 * and the layout's own image, with a back view that behaves like the system back key. KitPresenter
 * is its presenter, and isActive reports false once the activity is finishing so callbacks can
 * skip it.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.getkit;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.mvpBase.BaseActivity;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.HashMap;

import toutiao.yiimuu.appone.R;

public final class GetKitActivity extends BaseActivity implements KitView {
    /**
     * Single shared Companion instance; Companion declares no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);
    private String title = "获得锦囊";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void loadDataSuccess(Object data) {
        showKitInfo((KitInfo) data);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    public void showKitInfo(KitInfo info) {
    }

    @Override
    public void loadDataFail(String msg) {
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_get_kit;
    }

    protected KitPresenter newPresenter() {
        return new KitPresenter(this);
    }

    @Override
    @SuppressLint({"SupportAnnotationUsage"})
    protected void initView(Bundle savedInstanceState) {
        @DrawableRes int res;
        // A null or empty title extra keeps the default; an image id of 0, the getIntExtra
        // default, leaves the layout image untouched.
        String intentTitle = getIntent().getStringExtra("activity:title");
        res = getIntent().getIntExtra("activity:image:res_id", 0);
        if (!TextUtils.isEmpty(intentTitle))
            title = intentTitle;

        if (res != 0)
            ((ImageView) findViewCached(R.id.image)).setImageResource(res);

        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setText(title);
        ((LinearLayout) getWindow().getDecorView().findViewById(R.id.back)).setOnClickListener( v -> onBackPressed() );
    }

    private HashMap viewCache;

    /**
     * Looks views up once per id and caches them; a null result is stored too, but since only
     * non-null hits return early, a missing id is searched again on each call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
