/*
 * Supplies the pages of a four-page image pager, one page per drawable in guideImages. Pages are
 * inflated on demand in instantiateItem and removed in destroyItem. Only the last page shows its
 * "use" view, which is wired to the listener given through setClickListener.
 */
package toutiao.yiimuu.appone.main.loading;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import toutiao.yiimuu.appone.R;

public class GuidePagerAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * The array length sets getCount, and the last index (3) decides which page shows the "use"
     * view.
     */
    private final int[] guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
    /**
     * Read only when a page is created, so set it before the pager builds its pages; pages that
     * already exist keep the old listener.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GuidePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself as the key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPage(position);
        container.addView(view);
        return view;
    }

    private View createPage(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.guide_adapter, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView useView = view.findViewById(R.id.use);
        imageView.setImageResource(guideImages[position]);
        // Only the final page (position 3 of 4) shows the "use" view. The others hide it with
        // GONE, so it takes no layout space.
        if (position == guideImages.length - 1) {
            useView.setVisibility(View.VISIBLE);
        } else {
            useView.setVisibility(View.GONE);
        }
        // Attached on every page, but only the visible view on the last page can be clicked.
        useView.setOnClickListener(clickListener);
        return view;
    }
}
