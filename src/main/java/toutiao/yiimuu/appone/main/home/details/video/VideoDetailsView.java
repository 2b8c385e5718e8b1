package toutiao.yiimuu.appone.main.home.details.video;

import com.quadario.common.mvpBase.BaseView;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;

/**
 * View contract for the video details screen. The base view's loaded data is unused (Object),
 * and the presenter pushes everything else through these callbacks.
 */
public interface VideoDetailsView extends BaseView<Object> {


    void setPlayIndex(int position);



    void setCount(int count);




    void showVideoList(List<Comment> commits);

    void showMessageAt(int i,String message);

    void showVideoInfo(int i,ShareBean shareBean);

    void dismissDialog();

    void setTextAt(int i,String title2);

    void setLabelAt(int i,String label);



    void setText2(String str);

    void showTitleAndUrl(String title,String url);



    void showDetail(VideoRecommendBean detailBean);

    void setRange(int min,int mx,int cur);

    void setProgress(int mProgress);

    void showCurrentIndex(int i);

    void showRange(int i,int min,int max);

    void showTitle(String title);
}
