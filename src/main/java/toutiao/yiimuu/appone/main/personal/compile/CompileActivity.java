/*
 * Runs the edit-profile screen. The presenter loads a UserDetail, and onUserInfoLoaded fills the
 * avatar, nick, birthday, area, interest and gender views from it. Each editor (dialogs, wheels,
 * gender buttons) changes one field in the shared userInfo. It then sends all six fields through
 * updateUserDetail with a type code: 1 avatar, 2 nick, 3 gender, 4 birthday, 5 location, 6 hobby.
 * showUpdateSuccess passes that code to refreshView to redraw the matching view. For a new avatar,
 * onActivityResult resolves a file path, the presenter's uploadPhotos leads to showIssueImages,
 * ImageUploader uploads the file, and onSuccess feeds the returned URL into onHeadImageChanged.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.weight.CircleImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.extension.ImageViewExtensionsKt;
import toutiao.yiimuu.appone.main.personal.compile.address.AddressData;
import toutiao.yiimuu.appone.main.personal.compile.address.HeadDialog;
import toutiao.yiimuu.appone.main.personal.compile.address.InterestDialog;
import toutiao.yiimuu.appone.main.personal.compile.address.NickDialog;
import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.BaskImage;
import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.UploadResult;
import toutiao.yiimuu.appone.util.MediaFileUtil;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.util.upload.ImageUploader;
import toutiao.yiimuu.appone.wieght.AddressWheel.AddressPicker;
import toutiao.yiimuu.appone.wieght.AddressWheel.age.AgeWheel;
import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

public final class CompileActivity extends TopNewActivity implements ImageUploader.UploadListener, NickDialog.OnNickEditListener, InterestDialog.InterestListener, CompileView,
        AddressPickListener {

    /**
     * The only runtime permission requested before the avatar dialog opens; onGranted compares the
     * granted count against this array's length.
     */
    private final String[] permissions = new String[]{"android.permission.CAMERA"};
    /**
     * Local path of the chosen or captured avatar image, set in onActivityResult and read by
     * showIssueImages when the upload starts; empty means no usable image.
     */
    private String picturePath = "";
    /**
     * Holds 0 or 1 as set by the gender buttons, or whatever value the loaded profile carries.
     */
    private int gender;
    /**
     * Stays null until onUserInfoLoaded receives a non-null detail; every change handler returns
     * early while it is null, so edits made before loading are neither stored nor sent.
     */
    private UserDetail userInfo;
    private HeadDialog avatarDialog;
    private NickDialog nickDialog;
    private InterestDialog interestDialog;
    private AddressPicker areaWheel;
    private AgeWheel ageWheel;
    private final Rationale<List<String>> rationaleListener = RationaleDialog.INSTANCE;


    /**
     * Calls createPresenter, so each call builds a new CompilePresenter bound to this view.
     */
    public BasePresenter getPresenter() {
        return (BasePresenter) createPresenter();
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    protected CompilePresenter createPresenter() {
        return new CompilePresenter((CompileView) this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_compile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setText("编辑资料");
        getWindow().getDecorView().findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        areaWheel = new AddressPicker(this);
        if (areaWheel != null) areaWheel.setListener(this);
        ageWheel = new AgeWheel(this);
        if (ageWheel != null) ageWheel.setListener(this);
        // ImageUploader is a shared instance, so this screen registers itself for upload callbacks
        // here and clears the registration in onDestroy.
        ImageUploader.getInstance().setListener(this);
        // Shows the logo with an empty URL until onUserInfoLoaded supplies the real avatar
        // address.
        ImageViewExtensionsKt.loadLogo((CircleImageView) findViewById(R.id.compile_head), "");
        ((CompilePresenter) mPresenter).loadUserDetail(this);
        setupClickListeners();
        // Must run after both wheels are constructed, because it feeds them province data and
        // initialises the age wheel.
        loadAddressData();
    }

    @Override
    public void onDestroy() {
        ImageUploader.getInstance().setListener(null);
        super.onDestroy();
    }

    private void setupClickListeners() {
        // 头像点击
        findViewById(R.id.compile_head_click).setOnClickListener(v -> {
            // 获取权限
            AndPermission.with((Context) this)
                    .runtime()
                    .permission(permissions)
                    .rationale(rationaleListener)
                    .onGranted(data -> {
                        // With one permission in the array, the head dialog opens only when that
                        // single permission is in the granted list.
                        if (data.size() == permissions.length) {
                            // Any earlier head dialog is dismissed first so only the newest one
                            // stays referenced and on screen.
                            if (avatarDialog != null) DialogExt.dismissSafely((AppCompatDialog) avatarDialog);
                            avatarDialog = new HeadDialog(this);
                            avatarDialog.show();
                        }
                    })
                    .onDenied(denied -> AndPermission.hasAlwaysDeniedPermission((Context) this, denied))
                    .start();
        });
        // 男
        findViewById(R.id.compile_sex_man).setOnClickListener(v -> setGender(0, false));
        // 女
        findViewById(R.id.compile_sex_woman).setOnClickListener(v -> setGender(1, false));
        // 昵称点击
        findViewById(R.id.compile_nick_click).setOnClickListener(v -> {
            if (nickDialog != null) DialogExt.dismissSafely((AppCompatDialog) nickDialog);
            nickDialog = new NickDialog((Context) this);
            // Passes the current nick so the dialog can prefill it, or null when the profile has
            // not loaded.
            if (nickDialog != null) nickDialog.showWithListener(this, userInfo != null ? userInfo.getNick() : null);
        });
        // 年龄点击
        findViewById(R.id.compile_age_click).setOnClickListener(v -> {
            if (ageWheel != null) ageWheel.show(v);
        });
        // 地区点击
        findViewById(R.id.compile_area_click).setOnClickListener(v -> {
            if (areaWheel != null) areaWheel.show(v);
        });
        // 兴趣点击
        findViewById(R.id.compile_interest_click).setOnClickListener(v -> {
            if (interestDialog != null) DialogExt.dismissSafely((AppCompatDialog) interestDialog);
            // The dialog receives userInfo as it stands, which is null if the profile has not
            // loaded yet.
            interestDialog = new InterestDialog(this, this, userInfo);
            if (interestDialog != null) interestDialog.show();
        });
    }

    private void loadAddressData() {
        String addressjson = SystemUtils.readAssetText((Context) this, "address.txt");
        // Falls back to the bundled string resource when the asset text is null or empty.
        if (TextUtils.isEmpty(addressjson)) addressjson = getString(R.string.address_string);
        AddressData addressData = GsonUtil.GsonToBean(addressjson, AddressData.class);
        if (addressData != null) {
            AddressData.AddressResult addressResult = addressData.getResult();
            // Returning here also skips ageWheel.init(); when the parse itself yields null, the
            // method still reaches the age wheel setup below.
            if (addressResult == null) return;
            if (addressResult.getProvinceItems() != null && addressResult.getProvinceItems().getProvince() != null) {
                if (areaWheel != null) areaWheel.setProvinces(addressResult.getProvinceItems().getProvince());
                // Preselects the province, city and area named in the address data.
                if (areaWheel != null) areaWheel.setSelected(addressResult.getProvince(), addressResult.getCity(), addressResult.getArea());
            }
        }
        if (ageWheel != null) ageWheel.init();
    }

    @Override
    public  void onNickChanged(String nick) {
        // The pattern repeated by every change handler is to write the new value into userInfo,
        // then send the whole record with a type code (2 here) so showUpdateSuccess knows which
        // view to refresh.
        if (userInfo == null) return;
        if (userInfo != null) userInfo.setNick(nick);
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                2,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }

    @Override
    public void onInterestChanged(String interest) {
        if (userInfo == null) return;
        // Type code 6 makes refreshView redraw the interest text and close the interest dialog.
        if (userInfo != null) userInfo.setHobby(interest);
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                6,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }

    @Override
    public void onLocationChanged(String province, String city, String district) {
        // All three parts must be non-empty; a partial pick is ignored and nothing is sent.
        if (userInfo == null || TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district))
            return;
        if (userInfo != null) {
            // Location is stored as a JSON string of LocationInfo, which formatLocation later
            // parses back for display.
            userInfo.setLocation(GsonUtil.GsonString(new UserDetail.LocationInfo(province, city, district)));
        }
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                5,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }

    @Override
    public void onBirthdayChanged(String year, String month, String day) {
        if (userInfo == null || TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day))
            return;
        // Birthday is stored as a JSON string of BirthdayInfo; type code 4 makes refreshView
        // redraw it through formatBirthday.
        if (userInfo != null) userInfo.setBirthday(GsonUtil.GsonString(new UserDetail.BirthdayInfo(year, month, day)));
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                4,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }

    public final void onHeadImageChanged(String imageUrl) {
        if (userInfo == null) return;
        // String.valueOf turns a null argument into the text "null"; the only caller here,
        // onSuccess, passes a non-empty URL.
        if (userInfo != null) userInfo.setHeadimg(String.valueOf(imageUrl));
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                1,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showShort(this, (CharSequence) msg);
    }

    @Override
    public void showError(String error) {
        ToastUtil.showShort(this, (CharSequence) error);
    }

    @Override
    public void loadDataSuccess(Object data) {
    }

    @Override
    public void showIssueImages(List<BaskImage> images) {
        if (images != null) {
            // Uploads the file at picturePath against the first image entry, with action 0.
            ImageUploader.getInstance().uploadAvatar(picturePath, images.get(0), (Context) this, 0);
        }
    }

    @Override
    public void onSuccess(String message, int action) {
        // An empty upload response is treated as a failed upload and shown as a toast.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showShort(this, "上传失败！请重新上传");
        } else {
            UploadResult result = GsonUtil.GsonToBean(message, UploadResult.class);
            // Only a non-empty URL triggers the avatar update, sent with type code 1.
            if (!TextUtils.isEmpty(result.getUrl())) {
                onHeadImageChanged(result.getUrl());
            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
        ToastUtil.showShort(this, "头像更改失败！");
    }

    @Override
    public void showUpdateSuccess(int eventType) {
        // Redraws the field for the confirmed change before showing the success toast.
        refreshView(eventType);
        ToastUtil.showShort(this, "修改成功！");
    }

    /**
     * The skip flag lets profile loading set the buttons without sending an update; values other
     * than 0 and 1 change neither button but are still stored.
     */
    public final void setGender(int gender, boolean skip) {
        if (gender == 0) {
            findViewById(R.id.compile_sex_man).setSelected(true);
            findViewById(R.id.compile_sex_woman).setSelected(false);
        } else if (gender == 1) {
            findViewById(R.id.compile_sex_man).setSelected(false);
            findViewById(R.id.compile_sex_woman).setSelected(true);
        }
        this.gender = gender;
        // Type code 3 has no case in refreshView, because the button selection above already shows
        // the new gender.
        if (userInfo == null || skip) return;
        if (userInfo != null) userInfo.setGender(this.gender);
        ((CompilePresenter) mPresenter).updateUserDetail(this,
                3,
                userInfo != null ? userInfo.getHeadimg() : null,
                userInfo != null ? userInfo.getNick() : null,
                userInfo != null ? userInfo.getGender() : null,
                userInfo != null ? userInfo.getBirthday() : null,
                userInfo != null ? userInfo.getLocation() : null,
                userInfo != null ? userInfo.getHobby() : null);
    }


    /**
     * Parses a JSON string array and joins the items with "、"; for example, ["music","sport"]
     * becomes "music、sport". Empty or null input gives "".
     */
    public final String formatHobbies(String hobby) {
        String interests = "";
        if (!TextUtils.isEmpty(hobby)) {
            List<String> interestList = GsonUtil.jsonToList(hobby, String.class);
            for (String interest : interestList) {
                if (TextUtils.isEmpty(interests)) {
                    interests += interest;
                } else {
                    interests += "、" + interest;
                }
            }
        }
        return interests;
    }

    /**
     * Rebuilds the display text from the stored JSON; for example, province A, city B and district
     * C become "A B C".
     */
    public final String formatLocation(String location) {
        String personArea = "";
        if (!TextUtils.isEmpty(location)) {
            UserDetail.LocationInfo locationInfo = GsonUtil.GsonToBean(location, UserDetail.LocationInfo.class);
            personArea = locationInfo.getProvince() + " " + locationInfo.getCity() + " " + locationInfo.getDistrict();
        }
        return personArea;
    }

    /**
     * Joins the stored year, month and day with spaces; for example, 1990, 5 and 12 give "1990 5
     * 12". Empty input gives "".
     */
    public final String formatBirthday(String birthday) {
        String personAge = "";
        if (!TextUtils.isEmpty(birthday)) {
            UserDetail.BirthdayInfo birthdayInfo = GsonUtil.GsonToBean(birthday, UserDetail.BirthdayInfo.class);
            personAge = birthdayInfo.getYear() + " " + birthdayInfo.getMonth() + " " + birthdayInfo.getDay();
        }
        return personAge;
    }

    @Override
    public void onUserInfoLoaded(UserDetail userDetail) {
        if (userDetail != null) {
            userInfo = userDetail;
            ImageViewExtensionsKt.loadLogo((CircleImageView) findViewById(R.id.compile_head), userDetail.getHeadimg());
            ((TextView) findViewById(R.id.compile_nick_text)).setText(userDetail.getNick());
            ((TextView) findViewById(R.id.compile_age_text)).setText(formatBirthday(userDetail.getBirthday()));
            ((TextView) findViewById(R.id.compile_area_text)).setText(formatLocation(userDetail.getLocation()));
            ((TextView) findViewById(R.id.compile_interest_text)).setText(formatHobbies(userDetail.getHobby()));
            // Passes skip as true so restoring the saved gender does not send an update back.
            setGender(userDetail.getGender(), true);
        }
    }

    public final void refreshView(int eventType) {
        switch (eventType) {
            case 1:
                // Events for avatar and nick changes (types 1 and 2) both post event type 16; the
                // other types only update local views.
                EventMassage.sendEvent(new EventBusEvent<>(16));
                if (avatarDialog != null) DialogExt.dismissSafely((AppCompatDialog) avatarDialog);
                break;
            case 2:
                ((TextView) findViewById(R.id.compile_nick_text)).setText(userInfo != null ? userInfo.getNick() : null);
                EventMassage.sendEvent(new EventBusEvent<>(16));
                if (nickDialog != null) DialogExt.dismissSafely((AppCompatDialog) nickDialog);
                break;
            case 4:
                ((TextView) findViewById(R.id.compile_age_text)).setText(formatBirthday(userInfo != null ? userInfo.getBirthday() : null));
                break;
            case 5:
                ((TextView) findViewById(R.id.compile_area_text)).setText(formatLocation(userInfo != null ? userInfo.getLocation() : null));
                break;
            case 6:
                ((TextView) findViewById(R.id.compile_interest_text)).setText(formatHobbies(userInfo != null ? userInfo.getHobby() : null));
                if (interestDialog != null) DialogExt.dismissSafely((AppCompatDialog) interestDialog);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive only after a head dialog was created; without it, the request codes
        // cannot be matched and the result is ignored.
        if (avatarDialog != null) {
            if (requestCode == avatarDialog.getAlbumRequestCode()) {
                if (avatarDialog != null) DialogExt.dismissSafely((AppCompatDialog) avatarDialog);
                // The album branch does not check resultCode; a cancelled pick usually carries
                // null data, which handleImageResult returns on.
                handleImageResult(data);
                LogUtil.i("相册图片地址：" + picturePath);
            } else if (requestCode == avatarDialog.getCameraRequestCode()) {
                // The camera path is directory plus file name, taken from the head dialog and set
                // only on RESULT_OK; otherwise picturePath keeps its previous value.
                if (resultCode == Activity.RESULT_OK) picturePath = (avatarDialog != null ? avatarDialog.getDirectory() : null) + (avatarDialog != null ? avatarDialog.getFileName() : null);
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(picturePath)) {
                    ((CompilePresenter) mPresenter).uploadPhotos((Activity) this);
                    ImageViewExtensionsKt.loadLogo((CircleImageView) findViewById(R.id.compile_head), picturePath);
                }
                if (avatarDialog != null) DialogExt.dismissSafely((AppCompatDialog) avatarDialog);
            }
        }
    }

    private void handleImageResult(Intent data) {
        if (data == null) return;
        // On the isKitKat path the URI is resolved by MediaFileUtil; otherwise the MediaStore DATA
        // column is queried from the URI.
        if (avatarDialog != null && avatarDialog.isKitKat()) {
            picturePath = MediaFileUtil.getPath(getApplicationContext(), data.getData());
        } else {
            Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(column_index);
            } else {
                // Clearing the path when the query finds no row keeps the upload below from
                // starting.
                picturePath = "";
            }
        }
        if (!TextUtils.isEmpty(picturePath)) {
            ((CompilePresenter) mPresenter).uploadPhotos((Activity) this);
            ImageViewExtensionsKt.loadLogo((CircleImageView) findViewById(R.id.compile_head), picturePath);
        }
        LogUtil.d("开始选择图片2：" + picturePath);
    }

}
