/*
 * Screen for adding, editing or deleting one delivery address, started for a result through
 * Launcher.start with an optional address and its list position. initView hands the intent to the
 * presenter, which picks add or edit mode and, for edit, fills the form through showAddress; the
 * region picker is then built from bundled JSON and the buttons are wired. The save button checks
 * the four fields in order before passing them to the presenter, whose success callbacks return
 * the address and position to the caller with RESULT_OK and close the screen. Picker choices come
 * back through onLocationChanged as one space-joined string, the same shape showAddress splits
 * again.
 */
package toutiao.yiimuu.appone.main.personal.mall.address.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.compile.address.AddressData;
import toutiao.yiimuu.appone.main.personal.mall.address.AddressContract;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.wieght.AddressWheel.AddressPicker;
import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

/**
 * 编辑收货地址界面
 */
public final class AddressEditActivity extends TopNewActivity implements AddressEditContract.AddressEditView, AddressPickListener {
    /**
     * Map from view id to the view found for it; created on the first lookup, not before.
     */
    private HashMap viewCache;
    /**
     * Shared entry point for starting this screen; Launcher's constructor is private, so this is
     * its only instance.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Looks the id up in viewCache and falls back to findViewById, storing what it finds. A stored
     * null reads the same as a missing entry, so an id with no view is searched again on every
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
                View found = this.findViewById(id);
                this.viewCache.put(id, found);
                view = found;
        }

        return view;
    }


    public static final class Launcher {
        private Launcher() {
        }


        /**
         * Only activity is checked for null; a null address leaves the presenter in add mode.
         * Position is carried through unchanged and handed back in the result intent, which
         * reaches the caller under request code 4096.
         */
        public final void start(Activity activity, AddressContract.Address address, int position) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intent intent = new Intent((Context)activity, AddressEditActivity.class);
            intent.putExtra("intent:address", (Serializable)address);
            intent.putExtra("intent:position", position);
            activity.startActivityForResult(intent, 4096);
        }

    }

    /**
     * Region picker; this activity is its listener, so choices arrive in onLocationChanged. Each
     * use is guarded against null.
     */
    private AddressPicker picker;

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter)this.newPresenter();
    }

    @Override
    public void loadDataSuccess(AddressContract.Address object) {
        this.fillAddress((AddressContract.Address)object);

    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is set through the window's decor view. The presenter then reads the intent
        // and may call showAddress and setDeleteVisible at once, so the form views are written
        // before the picker and the button listeners are set up.
        Window view = this.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(view, "window");
        View decorView = view.getDecorView();
        ((TextView)decorView.findViewById(R.id.title)).setText("收货地址编辑");
        ((AddressEditContract.AddressEditPresenter)this.mPresenter).loadFromIntent(getIntent());
        AddressPicker views = new AddressPicker(this);
        this.picker = views;
        if (picker != null) picker.setListener(this);
        // Area data is loaded after the picker exists, so the province list and default selection
        // go into it; listeners are bound last.
        this.loadAreaData();
        this.bindListeners();
    }

    private final void loadAreaData() {
        // The JSON is read from the asset file first; if that text is empty or missing, the string
        // resource is parsed instead.
        String addressjson = SystemUtils.readAssetText(this, "address.txt");
        if (TextUtils.isEmpty(addressjson)) {
            addressjson = this.getString(R.string.address_string);
        }

        Intrinsics.checkExpressionValueIsNotNull(addressjson,"addressjson");
            AddressData addressData = GsonUtil.GsonToBean(addressjson, AddressData.class);
            AddressData.AddressResult info = addressData.getResult();
            // The province list and the default province, city and area are pushed only when the
            // parsed result has a province list.
            if (info.getProvinceItems().getProvince() != null) {
                if (picker != null)  picker.setProvinces(info.getProvinceItems().getProvince());
                if (picker != null) picker.setSelected(info.getProvince(), info.getCity(), info.getArea());

            }
        }

    private final void bindListeners() {
        ((TextView)this.findCachedView(R.id.address_city)).setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {


                if (picker != null)  picker.show(it);
            }
        }));
        ((Button)this.findCachedView(R.id.btn_save)).setOnClickListener((OnClickListener)(new OnClickListener() {
            // Reads all four fields, then checks them in order: name, phone, region, street. The
            // first empty one shows its toast and nothing is sent. Region counts as unset when
            // empty or still equal to the placeholder 省、市、区, so a region must be chosen before the
            // street is even checked.
            public final void onClick(View view) {
                EditText nameEdit=(EditText)findCachedView(R.id.name_text);
                Intrinsics.checkExpressionValueIsNotNull(nameEdit,"name_text");
                String name = nameEdit.getText().toString();

                EditText phoneEdit=(EditText)findCachedView(R.id.phone_text);
                Intrinsics.checkExpressionValueIsNotNull(phoneEdit,"phone_text");
                String phone = phoneEdit.getText().toString();

                TextView ceityTextView=(TextView)findCachedView(R.id.address_city);
                Intrinsics.checkExpressionValueIsNotNull(ceityTextView,"address_city");
                String location = ceityTextView.getText().toString();

                EditText editTextView=(EditText)findCachedView(R.id.address_details);
                Intrinsics.checkExpressionValueIsNotNull(editTextView,"address_details");
                String street = editTextView.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(AddressEditActivity.this,"请填写收货人姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(AddressEditActivity.this,"请填写手机或者固定电话");
                } else if (!TextUtils.isEmpty(location) && !Intrinsics.areEqual(location, "省、市、区")) {
                    if (TextUtils.isEmpty(street)) {
                        ToastUtil.showShort(AddressEditActivity.this,"请填写详细地址");
                    } else {
                        ((AddressEditContract.AddressEditPresenter)mPresenter).submit((Context)AddressEditActivity.this, name, phone, location, street);
                    }
                } else {
                    ToastUtil.showShort(AddressEditActivity.this,"请选择省、市、区");

                }

            }
        }));
    }

    protected AddressEditContract.AddressEditPresenter newPresenter() {
        return new AddressEditContract.AddressEditPresenter((AddressEditContract.AddressEditView)this);
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived((Activity)this);
    }

    @Override
    public void onLocationChanged(String province, String city, String area) {
        // The label is replaced only when all three parts are non-empty. Parts are joined with
        // single spaces, so A, B and C give "A B C", which showAddress can split back into three.
        if (!TextUtils.isEmpty((CharSequence)province) && !TextUtils.isEmpty((CharSequence)city) && !TextUtils.isEmpty((CharSequence)area)) {
            TextView ceityTextView=(TextView)findCachedView(R.id.address_city);
            Intrinsics.checkExpressionValueIsNotNull(ceityTextView,"address_city");
            ceityTextView.setText((CharSequence)(province + ' ' + city + ' ' + area));
        }

    }

    public void resetCity(String province, String city, String area) {
    }

    public void fillAddress(AddressContract.Address address) {
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE. The click listener is attached on every call and
        // asks the presenter to delete, which does nothing when no address came in the intent.
        Button btn_delete=(Button)findCachedView(R.id.btn_delete);
        Intrinsics.checkExpressionValueIsNotNull(btn_delete,"btn_delete");
        btn_delete.setVisibility(visible ? 0 : 8);
        ((Button)this.findCachedView(R.id.btn_delete)).setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {

                         ((AddressEditContract.AddressEditPresenter)mPresenter).deleteAddress((Context)AddressEditActivity.this);

            }
        }));
    }

    @Override
    public void showAddress(AddressContract.Address address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        ((EditText)this.findCachedView(R.id.name_text)).setText((CharSequence)address.getName());
        ((EditText)this.findCachedView(R.id.phone_text)).setText((CharSequence)address.getPhone());
        ((EditText)this.findCachedView(R.id.address_details)).setText((CharSequence)address.getStreet());
        TextView ceityTextView=(TextView)findCachedView(R.id.address_city);
        Intrinsics.checkExpressionValueIsNotNull(ceityTextView,"address_city");
        ceityTextView.setText((CharSequence)address.getLocation());
        // The stored location is split on single spaces; only exactly three parts, such as "A B
        // C", preselect the picker, and any other shape leaves its selection as it was.
        if (!TextUtils.isEmpty((CharSequence)address.getLocation())) {
            String location =address.getLocation();
            if (location == null) {Intrinsics.throwNpe();
            }
            List p=StringsKt.split((CharSequence)location , new String[]{" "}, false, 0);

            int count = p.size();
            if (count == 3){
                if(picker!=null)picker.setSelected((String)p.get(0),(String)p.get(1),(String)p.get(2));
            }
        }

    }

    @Override
    public void onAddSuccess(AddressContract.Address address, int position) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        ToastUtil.showShort(this,"新增地址成功");
        Intent intent = new Intent();
        intent.putExtra("intent:address", (Serializable)address);
        intent.putExtra("intent:position", position);
        // -1 is RESULT_OK. The caller gets the address with the pcid read from the server and the
        // original position, which is -1 when none was given.
        this.setResult(-1, intent);
        this.finish();
    }

    @Override
    public void onEditSuccess(AddressContract.Address address, int position) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        ToastUtil.showShort(this,"修改地址成功");
        Intent intent = new Intent();
        // Same result shape as onAddSuccess, carrying the edited address object.
        intent.putExtra("intent:address", (Serializable)address);
        intent.putExtra("intent:position", position);
        this.setResult(-1, intent);
        this.finish();
    }

    @Override
    public void onDeleteSuccess(int position) {
        ToastUtil.showShort(this,"删除地址成功");
        Intent intent = new Intent();
        // Only the position is returned, so the caller must use it to find which entry was
        // removed.
        intent.putExtra("intent:position", position);
        this.setResult(-1, intent);
        this.finish();
    }

}
