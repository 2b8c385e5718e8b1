/*
 * Lets the user tick interests from a fixed string-array resource and hands the ticked ones back
 * as a JSON string array. The constructor parses the current hobby JSON and builds one
 * InterestBean per resource entry, marking the entries whose exact text is in that list. onCreate
 * turns each bean into a CheckBox whose state writes back to the bean's tag. Confirm reads the
 * tags in resource order, so the result follows that order, not the order of ticking.
 */
package toutiao.yiimuu.appone.main.personal.compile.address;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.personal.compile.UserDetail;

/**
 * 兴趣选择的Dialog：已选的兴趣(UserDetail.hobby，字符串数组的 JSON)预先勾选，确定后以同样的 JSON 交给监听者
 */
public final class InterestDialog extends AppCompatDialog {

    private final InterestListener listener;
    /**
     * Holds one entry per resource string, in resource order; these beans, not the views, hold the
     * checked state that confirm reads.
     */
    private final List<InterestBean> interests = new ArrayList<>();

    public InterestDialog(Context context, InterestListener listener, UserDetail userDetail) {
        super(context);
        this.listener = listener;
        List<String> selected = new ArrayList<>();
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getHobby())) {
            // Matching is by exact text, so a saved hobby that is not in the resource array gets
            // no bean and is dropped on the next confirm.
            selected = GsonUtil.jsonToList(userDetail.getHobby(), String.class);
        }
        for (String content : context.getResources().getStringArray(R.array.compile_interests)) {
            interests.add(new InterestBean(content, selected.contains(content)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interest);
        LinearLayout list = (LinearLayout) findViewById(R.id.interest_list);
        for (final InterestBean interest : interests) {
            CheckBox item = new CheckBox(getContext());
            item.setText(interest.getContent());
            item.setChecked(interest.getTag());
            item.setOnCheckedChangeListener((button, checked) -> interest.setTag(checked));
            list.addView(item);
        }
        findViewById(R.id.affirm_cancel).setOnClickListener(v -> DialogExt.dismissSafely((AppCompatDialog) this));
        findViewById(R.id.affirm_confirm).setOnClickListener(v -> {
            List<String> chosen = new ArrayList<>();
            for (InterestBean interest : interests) {
                if (interest.getTag()) {
                    chosen.add(interest.getContent());
                }
            }
            // Confirming with nothing ticked shows a toast, leaves the dialog open and does not
            // call the listener.
            if (chosen.isEmpty()) {
                ToastUtil.showShort(getContext(), "请至少选择一个兴趣");
                return;
            }
            if (listener != null) {
                listener.onInterestChanged(GsonUtil.GsonString(chosen));
            }
        });
    }

    public interface InterestListener {
        void onInterestChanged(String interest);
    }
}
