/*
 * Shows a RecyclerView list of ContentEntity items in five layouts, picked from each item's cover
 * type. getItemViewType maps an item's coverType to one of five type ids held in fields.
 * onCreateViewHolder inflates the layout and holder for that id. onBindViewHolder then calls the
 * bindData of whichever holder class it receives. Items that are not ContentEntity, or whose cover
 * type matches no constant, get the base adapter's view type, and onCreateViewHolder builds a
 * zero-height holder for any id outside the five. Each bound ContentEntity row passes clicks, with
 * its item, to the base adapter's item click listener.
 */
package toutiao.yiimuu.appone.main.personal.task.content;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.DateUtils;

import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.BaseNewsAdapter;
import static toutiao.yiimuu.appone.ad3.AdConstants.CONSTANTS_HOLDER;
import toutiao.yiimuu.appone.ad3.AdConstants.ContentEntity;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * getItems and getItemClickListener come from BaseNewsAdapter, so the list and the click listener
 * are owned and set there.
 */
public final class TaskContentAdapter extends BaseNewsAdapter {
    /**
     * These view-type ids are returned by getItemViewType and compared in onCreateViewHolder. If
     * two of them were equal, the first matching branch in onCreateViewHolder would build the
     * holder for both.
     */
    private final int typeText;
    private final int typeOneImage;
    private final int typeThreeImage;
    private final int typeBigImage;
    private final int typeVideo;

    public TaskContentAdapter() {
        this.typeText = 1;
        this.typeOneImage = 2;
        this.typeThreeImage = 3;
        this.typeBigImage = 4;
        this.typeVideo = 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item from the base adapter's list, so position must be a valid index into
        // getItems().
        Object item = getItems().get(position);
        int type;
        if (item instanceof ContentEntity) {
            ContentEntity itemNew = (ContentEntity) item;
            Integer coverType = itemNew.getCoverType();
            // The cover type is tested against CONSTANTS_HOLDER values in a fixed order: one, two,
            // three, five, four, six. The first equal value decides the type.
            int constantOne = CONSTANTS_HOLDER.getConstantOne();

            // A null coverType fails every equality test and drops through every branch to the
            // base adapter's type at the innermost else.
            if (coverType == null || coverType.intValue() != constantOne) {
                constantOne = CONSTANTS_HOLDER.getConstantTwo();
                if (coverType == null || coverType.intValue() != constantOne) {
                    int constantThree = CONSTANTS_HOLDER.getConstantThree();
                    // Constant three leads to typeOneImage, the same as constant two in the outer
                    // else branch, so both cover types share the one-image layout.
                    if (coverType != null && coverType.intValue() == constantThree) {
                        type = this.typeOneImage;
                    } else {
                        constantOne = CONSTANTS_HOLDER.getConstantFive();
                        if (coverType == null || coverType.intValue() != constantOne) {
                            constantOne = CONSTANTS_HOLDER.getConstantFour();
                            if (coverType == null || coverType.intValue() != constantOne) {
                                constantOne = CONSTANTS_HOLDER.getConstantSix();
                                if (coverType == null || coverType.intValue() != constantOne) {
                                    // The cover type equals none of the six constants, so the base
                                    // adapter chooses. onCreateViewHolder only knows ids 1 to 5
                                    // and gives any other id a zero-height holder.
                                    type = super.getItemViewType(position);
                                } else {
                                    type = this.typeVideo;
                                }
                            } else {
                                type = this.typeBigImage;
                            }
                        } else {
                            type = this.typeThreeImage;
                        }
                    }
                } else {
                    type = this.typeOneImage;
                }
            } else {
                type = this.typeText;
            }
        } else {
            // Items that are not ContentEntity are typed only by the base adapter.
            type = super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder;
        // One inflater is built from the parent's context and used by every branch below.
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);

        if (viewType == typeText) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            view = inflater.inflate(R.layout.itmes_home_content_text, parent, false);
            // checkExpressionValueIsNotNull throws IllegalStateException with this text if inflate
            // returned null, so a null view never reaches the holder.
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…tent_text, parent, false)");
            holder = (RecyclerView.ViewHolder) (new TextViewHolder(view));
        } else if (viewType == typeOneImage) {
            view = inflater.inflate(R.layout.itmes_home_content_one, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ntent_one, parent, false)");
            holder = (RecyclerView.ViewHolder) (new OneImageViewHolder(view));
        } else if (viewType == typeThreeImage) {
            view = inflater.inflate(R.layout.itmes_home_content_two, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ntent_two, parent, false)");
            holder = (RecyclerView.ViewHolder) (new ThreeImageViewHolder(view));
        } else if (viewType == typeVideo) {
            view = inflater.inflate(R.layout.items_home_content_video, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ent_video, parent, false)");
            holder = (RecyclerView.ViewHolder) (new VideoViewHolder(view));
        } else if (viewType == typeBigImage) {
            view = inflater.inflate(R.layout.items_home_content_big, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ntent_big, parent, false)");
            holder = (RecyclerView.ViewHolder) (new BigImageViewHolder(view));
        } else {
            // This covers every id other than the five, including whatever the base adapter
            // returned. onBindViewHolder has no bindData branch for this holder.
            view = inflater.inflate(R.layout.items_home_zero_height, parent, false);
            holder = (RecyclerView.ViewHolder) (new BaseNewsAdapter.ZeroHeightViewHolder(view));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Held in a final local so the click listener below captures the item bound at this
        // position.
        final Object item = this.getItems().get(position);
        // Rows whose item is not a ContentEntity are neither bound nor given a click listener.
        if (item instanceof ContentEntity) {
            // The holder's class, not the view type, decides which bindData runs. A
            // ZeroHeightViewHolder matches none of these branches but still receives the click
            // listener below.
            if (holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).bindData((ContentEntity) item);
            } else if (holder instanceof OneImageViewHolder) {
                ((OneImageViewHolder) holder).bindData((ContentEntity) item);
            } else if (holder instanceof ThreeImageViewHolder) {
                ((ThreeImageViewHolder) holder).bindData((ContentEntity) item);
            } else if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).bindData((ContentEntity) item);
            } else if (holder instanceof BigImageViewHolder) {
                ((BigImageViewHolder) holder).bindData((ContentEntity) item);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    // A new listener is set on every bind, so a recycled row always reports the
                    // item it now shows, not the one it showed before.
                    itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // The listener is read when the click happens, not when the row is
                            // bound. A listener set after binding still works, and a null listener
                            // makes the click do nothing.
                            BaseNewsAdapter.OnItemClickListener listener = TaskContentAdapter.this.getItemClickListener();
                            if (listener != null) {
                                listener.onItemClick(item);
                            }

                        }
                    }));
                }
            }

        }
    }

    /**
     * Fills the text-only layout: title, source and formatted release time, with the comment view
     * hidden.
     */
    public final class TextViewHolder extends RecyclerView.ViewHolder {

        public TextViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }


        public final void bindData(ContentEntity data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            TextView textView = (TextView) this.itemView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
            textView.setText((String) data.getTitle());
            textView = (TextView) this.itemView.findViewById(R.id.tv_source);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_source");
            textView.setText((String) data.getSource());
            textView = (TextView) this.itemView.findViewById(R.id.tv_comment);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_comment");
            // The comment view is hidden on every bind.
            textView.setVisibility(View.GONE);
            textView = (TextView) this.itemView.findViewById(R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_time");
            // The release time arrives as a string and is parsed to a long. For example, "1700"
            // becomes 1700, while null or "abc" leaves 0. The value that remains is what gets
            // formatted.
            long releaseMillis = 0L;
            try {
                String releaseTime = data.getReleaseTime();
                if (releaseTime != null) {
                    Long parsed = StringsKt.toLongOrNull(releaseTime);
                    if (parsed != null) {
                        releaseMillis = parsed;
                    }
                }
            } catch (Exception e) {
                ;
            }

            // DateUtils.LongFormatTime receives 0 whenever the release time was null or not a
            // number.
            textView.setText((String) DateUtils.LongFormatTime(releaseMillis));
        }
    }

    /**
     * Binds the same text fields as TextViewHolder, then loads the first cover URL into image_c.
     */
    public final class OneImageViewHolder extends RecyclerView.ViewHolder {
        public OneImageViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        public final void bindData(ContentEntity data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            TextView textView = (TextView) this.itemView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
            textView.setText((String) data.getTitle());
            textView = (TextView) this.itemView.findViewById(R.id.tv_source);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_source");
            textView.setText((String) data.getSource());
            textView = (TextView) this.itemView.findViewById(R.id.tv_comment);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_comment");
            textView.setVisibility(View.GONE);
            textView = (TextView) this.itemView.findViewById(R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_time");

            long releaseMillis = 0L;
            try {
                String releaseTime = data.getReleaseTime();
                if (releaseTime != null) {
                    Long parsed = StringsKt.toLongOrNull(releaseTime);
                    if (parsed != null) {
                        releaseMillis = parsed;
                    }
                }
            } catch (Exception e) {
                ;
            }

            textView.setText((String) DateUtils.LongFormatTime(releaseMillis));
            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            Context context = rootView.getContext();
            // coverUrl keeps this initial value unless covers is non-null and has an element at
            // index 0.
            String coverUrl = "";

            try {
                List covers = data.getCovers();
                if (covers == null) {
                    // throwNpe throws an exception that the catch below absorbs, so a null cover
                    // list ends the same way as an empty one.
                    Intrinsics.throwNpe();
                }

                // An empty list throws IndexOutOfBoundsException here; it is also caught, and
                // coverUrl keeps its initial value.
                coverUrl = (String) covers.get(0);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            // The image is always loaded, even when the lookup failed, with
            // R.drawable.ic_banner_image_null passed as the placeholder resource.
            GlideMassage.loadImageViewLoading(context, coverUrl, (ImageView) rootView.findViewById(R.id.image_c), R.drawable.ic_banner_image_null);
        }
    }

    /**
     * Binds the common text fields, then fills three image slots from covers at indices 0, 1 and
     * 2. Each slot is looked up in its own try block.
     */
    public final class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        public ThreeImageViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        public final void bindData(ContentEntity data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            TextView textView = (TextView) this.itemView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
            textView.setText((String) data.getTitle());
            textView = (TextView) this.itemView.findViewById(R.id.tv_source);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_source");
            textView.setText((String) data.getSource());
            textView = (TextView) this.itemView.findViewById(R.id.tv_comment);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_comment");
            textView.setVisibility(View.GONE);
            textView = (TextView) this.itemView.findViewById(R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_time");
            long releaseMillis = 0L;
            try {
                String releaseTime = data.getReleaseTime();
                if (releaseTime != null) {
                    Long parsed = StringsKt.toLongOrNull(releaseTime);
                    if (parsed != null) {
                        releaseMillis = parsed;
                    }
                }
            } catch (Exception e) {
                ;
            }

            textView.setText((String) DateUtils.LongFormatTime(releaseMillis));
            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            Context context = rootView.getContext();
            String coverUrl = "";

            try {
                List covers = data.getCovers();
                if (covers == null) {
                    Intrinsics.throwNpe();
                }

                coverUrl = (String) covers.get(0);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            GlideMassage.loadImageViewLoading(context, coverUrl, (ImageView) rootView.findViewById(R.id.image_c_1), R.drawable.ic_banner_image_null);
            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            context = rootView.getContext();
            // coverUrl is reset before each slot, so a failed lookup never reuses the previous
            // slot's URL. With covers ["a","b"], image_c_1 gets "a", image_c_2 gets "b", and
            // image_c_3 gets the initial value.
            coverUrl = "";

            try {
                List covers = data.getCovers();
                if (covers == null) {
                    Intrinsics.throwNpe();
                }

                coverUrl = (String) covers.get(1);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            GlideMassage.loadImageViewLoading(context, coverUrl, (ImageView) rootView.findViewById(R.id.image_c_2), R.drawable.ic_banner_image_null);
            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            context = rootView.getContext();
            coverUrl = "";

            try {
                List covers = data.getCovers();
                if (covers == null) {
                    Intrinsics.throwNpe();
                }

                // Index 2 needs at least three covers; a shorter list throws here and the
                // exception is caught.
                coverUrl = (String) covers.get(2);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            GlideMassage.loadImageViewLoading(context, coverUrl, (ImageView) rootView.findViewById(R.id.image_c_3), R.drawable.ic_banner_image_null);
        }
    }

    /**
     * Fills the big-image layout: title and source (into tv_big_source), and the first cover into
     * image_big. It sets no time or comment views.
     */
    public final class BigImageViewHolder extends RecyclerView.ViewHolder {
        public BigImageViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        public final void bindData(ContentEntity data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            TextView textView = (TextView) this.itemView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
            textView.setText((String) data.getTitle());
            textView = (TextView) this.itemView.findViewById(R.id.tv_big_source);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_big_source");
            textView.setText((String) data.getSource());

            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            Context context = rootView.getContext();
            String coverUrl = "";

            try {
                List covers = data.getCovers();
                if (covers == null) {
                    Intrinsics.throwNpe();
                }

                coverUrl = (String) covers.get(0);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            GlideMassage.loadImageViewLoading(context, coverUrl, (ImageView) rootView.findViewById(R.id.image_big), R.drawable.ic_banner_image_null);
        }
    }

    /**
     * Fills the video layout: duration, source, title into video_title, and the first cover as the
     * thumbnail.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        public final void bindData(ContentEntity data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            ImageView flagView = (ImageView) this.itemView.findViewById(R.id.image_video_flag);
            Intrinsics.checkExpressionValueIsNotNull(flagView, "itemView.image_video_flag");
            // The image_video_flag view is hidden on every bind.
            flagView.setVisibility(View.GONE);
            TextView titleView = (TextView) this.itemView.findViewById(R.id.title);
            // title and tv_video_source are null-checked and skipped if absent. The other views
            // are checked with Intrinsics, which throws when a view is missing.
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }

            TextView durationView = (TextView) this.itemView.findViewById(R.id.video_duration);
            Intrinsics.checkExpressionValueIsNotNull(durationView, "itemView.video_duration");
            // The duration view is made visible on every bind, so a recycled row that had it
            // hidden shows it again.
            durationView.setVisibility(View.VISIBLE);
            TextView durationText = (TextView) this.itemView.findViewById(R.id.video_duration);
            Intrinsics.checkExpressionValueIsNotNull(durationText, "itemView.video_duration");
            Long duration = data.getDuration();
            // A null duration is passed to TimeUtils.formatDuration as 0.
            durationText.setText((String) TimeUtils.formatDuration(duration == null ? 0L : duration));
            TextView sourceView = (TextView) this.itemView.findViewById(R.id.tv_video_source);
            if (sourceView != null) {
                sourceView.setText((String) data.getSource());
            }

            TextView videoTitleView = (TextView) this.itemView.findViewById(R.id.video_title);
            Intrinsics.checkExpressionValueIsNotNull(videoTitleView, "itemView.video_title");
            videoTitleView.setText((String) data.getTitle());
            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            Context context = rootView.getContext();
            Object coverUrl = "";

            try {
                List<String> covers = data.getCovers();
                if (covers == null) {
                    Intrinsics.throwNpe();
                }

                coverUrl = covers.get(0);
            } catch (Exception e) {
                ;
            }

            rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            // Uses loadImageView with no placeholder resource, unlike the other holders, which use
            // loadImageViewLoading.
            GlideMassage.loadImageView(context, (String) coverUrl, (ImageView) rootView.findViewById(R.id.video_thumb));
        }
    }

}
