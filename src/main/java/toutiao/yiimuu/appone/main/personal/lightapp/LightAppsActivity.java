/*
 * Shows a list of light apps passed in through the intent and, when a row is tapped, opens that
 * app's path in TBwebActivity. initView copies the serialized list from the extra into apps, shows
 * the empty text when nothing came in, and binds an inline adapter that reads apps directly. The
 * screen has no presenter and loads nothing itself, so the list stays fixed for the life of the
 * activity.
 */
package toutiao.yiimuu.appone.main.personal.lightapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.LightAppBean;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;

/**
 * 轻应用列表：我的页面传来的 getLightApp 列表（intent:action:lightApps），点一个打开它的地址。
 */
public final class LightAppsActivity extends TopNewActivity<BasePresenter<?, ?>> {

    private final List<LightAppBean> apps = new ArrayList<>();

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_light_apps;
    }

    @Override
    protected BasePresenter<?, ?> createPresenter() {
        // Returns null because the screen only renders intent data, so mPresenter stays null and
        // must not be called.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.light_apps_title);
        findViewById(R.id.back_fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The unchecked cast relies on the sender putting a List of LightAppBean under this key; a
        // missing extra gives null, handled below, while another type fails here or when an
        // element is read.
        List<LightAppBean> list = (List<LightAppBean>) getIntent().getSerializableExtra("intent:action:lightApps");
        if (list != null) {
            apps.addAll(list);
        }
        // Set only once, because apps does not change after this point.
        findViewById(R.id.empty_text).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<AppHolder>() {
            @Override
            public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_app, parent, false));
            }

            @Override
            public void onBindViewHolder(AppHolder holder, int position) {
                // Declared final so the click listener captures the bean of this binding; each
                // bind of a recycled holder replaces the listener.
                final LightAppBean app = apps.get(position);
                holder.name.setText(app.getAppName());
                holder.content.setText(app.getContent());
                GlideMassage.loadImageView(holder.itemView.getContext(), app.getIcon(), holder.icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBwebActivity.openUrl(v.getContext(), app.getPath());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }

    private static final class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView content;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.light_app_icon);
            name = itemView.findViewById(R.id.light_app_name);
            content = itemView.findViewById(R.id.light_app_content);
        }
    }
}
