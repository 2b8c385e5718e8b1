/*
 * Runs the search screen, switching between a history panel and a results panel. A search starts
 * from the keyboard action or a history tap. It appends a new keyword to the history list shared
 * with HistoryAdapter and then asks SearchPresenter to search. The reply arrives through
 * loadDataSuccess, which fills SearchAdapter and shows the results panel, and a loading dialog
 * covers the wait. Emptying the input brings the history panel back. History is loaded in
 * initView, and it is saved on each single removal and in onStop. Code-6 events patch comment
 * counts in matching result rows.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity;
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity;
import toutiao.yiimuu.appone.main.home.search.related.news.RelatedNewsActivity;
import toutiao.yiimuu.appone.main.home.search.related.video.RelatedVideosActivity;
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog;

public class SearchActivity extends TopNewActivity implements SearchView {
    @BindView(R.id.edit_serch_keyword)
    EditText editText;
    @BindView(R.id.ll_histor)
    LinearLayout llHistor;
    @BindView(R.id.resultRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mhRecyclerView)
    RecyclerView mhRecyclerView;
    @BindView(R.id.layout_search_results)
    LinearLayout searchResultLayout;

    /**
     * Also read by receiveEvent to update comment counts in place.
     */
    SearchAdapter resultAdapter;
    /**
     * Set when a search starts from a history tap or from a non-blank keyboard search. It is
     * dismissed on result, on failure and on pause.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * The same instance HistoryAdapter holds, so adding here plus a notify shows the new row in
     * the history list.
     */
    List<String> searchHistory = new ArrayList<>();
    /**
     * The last keyword actually sent to the presenter. It is handed to the related-news and
     * related-video screens when more results are requested.
     */
    private String keywords = "";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void loadDataSuccess(SearchResultBean data) {
        showSearchResults((SearchResultBean) data);
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * Clicks arrive through SearchActivity_ViewBinding's debouncing listeners. Clearing the text
     * triggers afterTextChanged, which shows the history panel again.
     */
    @OnClick({R.id.edit_clear, R.id.search_back})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.edit_clear:
                editText.setText("");
                break;
            case R.id.search_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_serach;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchAdapter();
        mRecyclerView.setAdapter(resultAdapter);

        //新闻和视频点击
        resultAdapter.setOnResultClickListener(new SearchAdapter.OnResultClickListener() {
            @Override
            public void onVideoClick(int position, SearchResultBean.VideoItem videoItem) {
                Intent intent = new Intent(SearchActivity.this, VideoDetail2Activity.class);
                // The video item goes to the detail screen as JSON, together with its adapter
                // position.
                intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(videoItem));
                intent.putExtra("intent:news:position", position);
                startActivity(intent);
            }

            @Override
            public void onNewsClick(int position, SearchResultBean.NewsItem newsItem) {
                startActivity(NewDetailsActivity.newIntent(SearchActivity.this, position, newsItem.getNewsId(), newsItem.getCommentsCount() + "", newsItem.getShortName(), newsItem.getCateName()));
            }

        });

        // Only group type 2 (news) and group type 3 (videos) open a screen. Any other value leaves
        // intent null, so the tap does nothing.
        resultAdapter.setOnColumnMoreClickListener(grouType -> {
            //查询更多tab
            Intent intent = null;
            if (grouType == 2) {
                intent = new Intent(SearchActivity.this, RelatedNewsActivity.class);
            }else if (grouType == 3) {
                intent = new Intent(SearchActivity.this, RelatedVideosActivity.class);
            }
            if (intent != null) {
                intent.putExtra("intent:search:keywords", keywords);
                startActivity(intent);
            }
        });

        // The screen starts on the history panel and stays there until a result arrives.
        llHistor.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);

        // get local history.
        searchHistory.addAll(((SearchPresenter) mPresenter).getHistory(SearchActivity.this));
        // monitor content change
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field switches back to history. Typing text neither hides the
                // history nor starts a search.
                if (TextUtils.isEmpty(s.toString())) {
                    // change layout visibility
                    llHistor.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                }
            }
        });

        // init search history list
        HistoryAdapter historyAdapter = new HistoryAdapter(searchHistory);
        mhRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mhRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setListener(new HistoryAdapter.OnHistoryListener() {
            @Override
            public void onHistoryRemoved(String keyword) {
                // removeHistory drops the first match from the shared list and notifies the rows.
                // The list is then written to storage at once instead of waiting for onStop.
                historyAdapter.removeHistory(keyword);
                searchHistory.remove(keyword);
                ((SearchPresenter) mPresenter).saveHistory(SearchActivity.this, searchHistory);
            }

            @Override
            public void onHistoryCleared() {
                // clearHistory empties the shared list and removes the keyword rows. The full
                // notifyDataSetChanged then rebinds the footer so it shows its empty-state text.
                historyAdapter.clearHistory();
                ((SearchPresenter) mPresenter).clearHistory(SearchActivity.this);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHistoryClicked(String keyword) {
                // The dialog is shown first, and showSearchResults or loadDataFail dismisses it.
                // The keyword is put in the field because search() reads the field, not the
                // argument.
                loadingDialog = LoadingDialog.show(SearchActivity.this);
                editText.setText(keyword);
                search();
            }
        });

        // perform search on keyboard action.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard closes on every editor action, including actions other than search
                // or send.
                ScreenUtils.closeKeybord(v, SearchActivity.this);
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    // The dialog is shown only for a non-blank keyword, which matches search()
                    // doing nothing when the trimmed text is empty.
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        loadingDialog = LoadingDialog.show(SearchActivity.this);
                    }
                    search();
                    // Search and send are consumed here. Other actions return false and get
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(EventBusEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case 6:
                Map data = (Map) event.getData();
                String newsId = (String) data.get("newsId");
                String comment_count = (String) data.get("commentCount");

                //更新视频的评论数
                int position;
                try {
                    // A missing or non-numeric position falls back to -1, and the final notify
                    // skips -1.
                    position = Integer.parseInt((String) data.get("position"));
                }catch (Exception e) {
                    e.printStackTrace();
                    position = -1;
                }
                // A row changes only when its newsId matches, so a position that now points at a
                // different item is left alone. Integer.parseInt throws if commentCount is not a
                // number.
                Object item = resultAdapter.getItem(position);
                if (item instanceof SearchResultBean.NewsItem) {
                    SearchResultBean.NewsItem item1 = (SearchResultBean.NewsItem)item;
                    if (item1.getNewsId().equals(newsId)) {
                        item1.setCommentsCount(Integer.parseInt(comment_count));
                    }
                }
                if (item instanceof SearchResultBean.VideoItem) {
                    SearchResultBean.VideoItem item2 = (SearchResultBean.VideoItem)item;
                    if (item2.getNewsId().equals(newsId)) {
                        item2.setCommentsCount(Integer.parseInt(comment_count));
                    }
                }
                //刷新
                if (position != -1) {
                    resultAdapter.notifyItemChanged(position);
                }

                break;
        }
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    /**
     * Reached from loadDataSuccess. It replaces the adapter's data and swaps the history panel for
     * the results panel.
     */
    public void showSearchResults(SearchResultBean resultBean) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        resultAdapter.setSearchResult(resultBean);
        searchResultLayout.setVisibility(View.VISIBLE);
        llHistor.setVisibility(View.GONE);
    }

    @Override
    public void loadDataFail(String msg) {
        // Only dismisses the dialog; whichever panel was showing stays visible.
        super.loadDataFail(msg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases every JZVideoPlayer each time the screen comes to the front.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * A blank trimmed keyword does nothing. A keyword not yet in history is appended to the end
     * and the history list refreshes. For example, with history [a, b], typing " c " sends "c" and
     * makes the history [a, b, c], with the footer moving to position 3. A repeated keyword is
     * searched without being added again.
     */
    void search() {
        // perform search
        String keyword = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            if (!searchHistory.contains(keyword)) {
                searchHistory.add(keyword);
                mhRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // Updated only for non-blank searches, so the "more" screens get the last submitted
            // keyword even if the field was edited since.
            keywords = keyword;
            ((SearchPresenter) mPresenter).search(SearchActivity.this, keyword);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen dismisses the dialog even if the search has not answered yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // store search keyword to local
        ((SearchPresenter) mPresenter).saveHistory(SearchActivity.this, searchHistory);
        super.onStop();
    }


}
