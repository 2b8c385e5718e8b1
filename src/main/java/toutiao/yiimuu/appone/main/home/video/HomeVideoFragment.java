/*
 * Shows video channels as tabs. Once the view is created it requests the channel list, and on
 * success it builds one child list fragment per channel and wires a ViewPager to a TabLayout.
 * channels and fragments are parallel lists that the pager adapter reads by position, and
 * showChannels refills both before the adapter is set. The request callback is kept in a field so
 * onDestroyView can unsubscribe it.
 */
package toutiao.yiimuu.appone.main.home.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.VideoChannel;
import toutiao.yiimuu.appone.net.ApiClient;

/**
 * The video child of the home tab: one tab and one VideoListFragment per video channel. The
 * channels come from news.WyylNewsHandler.getChannel with type 1 (type 0 gives the news channels).
 */
public class HomeVideoFragment extends Fragment {
    /**
     * Channel data in tab order. Entry i matches the page fragment at i in fragments, and the
     * adapter takes tab titles from here.
     */
    private final List<VideoChannel> channels = new ArrayList<>();
    /**
     * Page fragments built in showChannels, one per entry of channels and in the same order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so onDestroyView can unsubscribe it. It stays null until onViewCreated runs.
     */
    private NetCallBack<JsonObject> callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is started from onViewCreated, so the channels are fetched again each time
        // the view is created.
        callback = new NetCallBack<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject) {
                // A response can arrive after the fragment was detached or its view destroyed.
                // Both checks drop it then, because showChannels reads getView().
                if (isAdded() && getView() != null) {
                    // The channel array sits under the mychannel key. It is turned back into a
                    // string and parsed into VideoChannel objects.
                    showChannels(GsonUtil.jsonToList(jsonObject.getAsJsonArray("mychannel").toString(), VideoChannel.class));
                }
            }

            @Override
            public void onfail(String message, int code, Throwable e) {
                // Failure only shows the server message as a short toast. Nothing retries, and the
                // pager stays without pages.
                if (isAdded() && getView() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // getActivity supplies the context that requestMap needs for the request params.
        new VideoChannelModel().fetchVideoChannels(getActivity(), callback);
    }

    private void showChannels(List<VideoChannel> list) {
        // Both lists are cleared first, so a second response replaces the tabs instead of adding
        // to them.
        channels.clear();
        fragments.clear();
        channels.addAll(list);
        for (VideoChannel channel : channels) {
            // Each page fragment is created with its channel's channel code and shortName.
            fragments.add(VideoListFragment.Factory.newInstance(channel.getChannel(), channel.getShortName()));
        }
        ViewPager viewPager = getView().findViewById(R.id.viewPager);
        // A new adapter is set on every call. getChildFragmentManager nests the pages under this
        // fragment.
        viewPager.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = getView().findViewById(R.id.tablayout);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        if (callback != null) {
            // Unsubscribes the pending channel request when the view is torn down. callback is
            // null if onViewCreated never ran.
            callback.unSubscribe();
        }
        super.onDestroyView();
    }

    /**
     * An inner, non-static class, so it reads the outer channels and fragments lists directly.
     */
    private final class VideoPagerAdapter extends FragmentStatePagerAdapter {
        VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the channel's cateName.
            return channels.get(position).getCateName();
        }

        @Override
        public int getCount() {
            // The page count follows fragments, which has the same size as channels after
            // showChannels.
            return fragments.size();
        }
    }

    static final class VideoChannelModel extends BaseModel {
        void fetchVideoChannels(Context context, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 1);
            // requestMap turns the map into the request params before ApiClient sends them to the
            // handler.
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getChannel", requestMap(context, map), callback);
        }
    }
}
