/*
 * Watches an activity's content view for layout changes and turns the change in visible window
 * height into keyboard shown or hidden events. On each global layout the visible display frame is
 * measured and, when it differs from the last measured height, compared with the root view height
 * to decide whether a keyboard covers more than a quarter of the screen. The constructor attaches
 * the layout listener and a click handler that hides the keyboard; removeLayoutListener must be
 * called to stop the callbacks.
 */
package toutiao.yiimuu.appone.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quadario.common.utils.ScreenUtils;

/**
 * activity 键盘高度观察者
 */
public final class KeyboardHeightObserver {
    /**
     * Factory that rejects a null activity or listener before building an observer.
     */
    public static final KeyboardObserverFactory Companion =  new KeyboardObserverFactory();
    private final Activity activity;
    private KeyboardHeightListener keyboardListener;
    /**
     * First child of android.R.id.content, or null when the activity has no content set, in which
     * case nothing is observed.
     */
    private View contentView;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new  ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            KeyboardHeightObserver.this.checkKeyboardHeight();
        }
    };
    /**
     * Visible height from the last reported layout; it starts at 0, so the first measured layout
     * with a non-zero height is always reported.
     */
    private int previousHeight;

    public final Activity getActivity() {
        return this.activity;
    }


    /**
     * Example: root height 1920 and visible height 1100 give a keyboard height of 820, above 1920
     * / 4 = 480, so the listener gets (1100, true); a visible height of 1800 gives 120, so it gets
     * (1920, false).
     */
    private final void checkKeyboardHeight() {
        Integer visibleHeightInteger = computeVisibleHeight();
        if (visibleHeightInteger == null) {
            return;
        } else {
            int visibleHeight = visibleHeightInteger.intValue();
            if (visibleHeight == previousHeight) {
                return;
            } else {
                View view = contentView;
                if (view != null) {
                    View rootView = view.getRootView();
                    if (rootView != null) {
                        int documentHeight = rootView.getHeight();
                        int keyboardHeight = documentHeight - visibleHeight;
                        KeyboardHeightListener listener;
                        if (keyboardHeight > documentHeight / 4) {
                            listener = keyboardListener;
                            if (listener != null) {
                                int remainingHeight = documentHeight - keyboardHeight;
                                listener.onKeyboardHeightChanged(remainingHeight, true, this.contentView);
                            }
                        } else {
                            listener = keyboardListener;
                            if (listener != null) {
                                listener.onKeyboardHeightChanged(documentHeight, false, contentView);
                            }

                        }
                        // Updated only after a report, so a layout where the root view was missing
                        // is measured again next time.
                        previousHeight = visibleHeight;
                    }
                }

            }
        }
    }

    /**
     * Returns the height of the window area not covered by system windows such as the keyboard, or
     * null when there is no content view.
     */
    private final Integer computeVisibleHeight() {
        Integer visibleHeight = null;
        Rect r = new Rect();
        View view = contentView;
        if (view != null) {
            view.getWindowVisibleDisplayFrame(r);
            visibleHeight = r.bottom - r.top;
        }

        return visibleHeight;
    }

    public final void removeLayoutListener() {
        ViewTreeObserver viewTreeObserver;
        // Below API 16 only the older removeGlobalOnLayoutListener name is available; both remove
        // the same listener instance added in the constructor.
        if (Build.VERSION.SDK_INT < 16) {
            View view = contentView;
            if (view != null) {
                viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
            }
        } else {
            View view = contentView;
            if (view != null) {
                viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        }
    }

    public KeyboardHeightObserver(final Activity activity, KeyboardHeightListener keyBoardHeightListener) {
        this.activity = activity;

        keyboardListener = keyBoardHeightListener;
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        View view = null;
        if (content != null) {
            view = content.getChildAt(0);
        }

        contentView = view;
        view = contentView;
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
        }

        view = contentView;
        if (view != null) {
            // Tapping the content view outside any child that takes the click hides the soft
            // keyboard.
            view.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    ScreenUtils.hideKeyBoard(activity);
                }
            }));
        }

    }

    public static final class KeyboardObserverFactory {

        public final KeyboardHeightObserver create(Activity activity, KeyboardHeightObserver.KeyboardHeightListener keyBoardHeightListener) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(keyBoardHeightListener, "keyBoardHeightListener");
            return new KeyboardHeightObserver(activity, keyBoardHeightListener);
        }

        private KeyboardObserverFactory() {
        }
    }

    public interface KeyboardHeightListener {

        /**
         * height is the visible height when isPopup is true and the full root height when false.
         */
        void onKeyboardHeightChanged(int height, boolean isPopup, View contentView);
    }
}
