/*
 * Holds the presenter, view interface and model behind the address edit screen. The presenter
 * keeps the address being worked on, its list position and a mode: 0 to add when the intent had no
 * address, 1 to edit when it had one. submit writes the form fields into that address and
 * sendAddressRequest runs the save on the network executor with the current mode, while
 * deleteAddress sends the same request with type 2. Both post their outcome back through the
 * main-thread executor and reach the view only while it is active, with failures going to
 * loadDataFail. AddressSaveModel turns the mode and address fields into one request to the
 * news.MallHandler.saveAddr API.
 */
package toutiao.yiimuu.appone.main.personal.mall.address.edit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;

import java.util.HashMap;
import java.util.Map;

import toutiao.yiimuu.appone.main.personal.mall.address.AddressContract;
import toutiao.yiimuu.appone.net.ApiClient;

public final class AddressEditContract {
    public static final class AddressEditPresenter extends BasePresenter {
        /**
         * 0 means add and 1 means edit; it is sent as the request type. Only loadFromIntent sets
         * it, so that call must come before submit.
         */
        private int mode;
        /**
         * Null until loadFromIntent finds one in the intent or submit builds one; the background
         * runnables read it through getAddress.
         */
        private AddressContract.Address address;
        /**
         * List position from the intent, -1 when absent; handed back unchanged in every success
         * callback.
         */
        private int position = -1;

        public AddressEditPresenter(AddressEditContract.AddressEditView view) {
            super((BaseView)view);
        }

        /**
         * Static helpers let the nested anonymous callbacks reach the outer presenter's view and
         * executors.
         */
        public static final AddressEditContract.AddressEditView viewOf(AddressEditPresenter presenter) {
            return (AddressEditContract.AddressEditView)presenter.getView();
        }

        public static final AppExecutors appExecutorsOf(AddressEditPresenter presenter) {
            return presenter.getAppExecutors();
        }

        @Override
           public  BaseModel createModel() {
            return (BaseModel)this.newModel();
        }


        public final int getPosition() {
            return this.position;
        }

        public final AddressContract.Address getAddress() {
            return this.address;
        }

        public final int getMode() {
            return this.mode;
        }

        /**
         * createModel builds the model through here; both request methods cast getModel back to
         * AddressSaveModel and skip the request when it is null.
         */
        protected AddressEditContract.AddressSaveModel newModel() {
            return new AddressEditContract.AddressSaveModel();
        }

        /**
         * Mode depends only on whether the address extra is present. View updates happen only
         * while the view is attached and active; otherwise mode, address and position are still
         * stored but nothing is shown or hidden.
         */
        public final void loadFromIntent(Intent intent) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            this.address = (AddressContract.Address)intent.getSerializableExtra("intent:address");
            this.position = intent.getIntExtra("intent:position", -1);
            if (this.address != null) {
                this.mode = 1;
                AddressEditContract.AddressEditView view = (AddressEditContract.AddressEditView)this.getView();
                if (view != null && view.isActive()) {
                    AddressEditContract.AddressEditView target = (AddressEditContract.AddressEditView)this.getView();
                    if (target != null) {
                        AddressContract.Address current = this.address;
                        if (current == null) {
                            Intrinsics.throwNpe();
                        }

                        target.showAddress(current);
                    }

                    target = (AddressEditContract.AddressEditView)this.getView();
                    if (target != null) {
                        target.setDeleteVisible(true);
                    }

                    return;
                }
            } else {
                this.mode = 0;
                AddressEditContract.AddressEditView view = (AddressEditContract.AddressEditView)this.getView();
                if (view != null && view.isActive()) {
                    view = (AddressEditContract.AddressEditView)this.getView();
                    if (view != null) {
                        view.setDeleteVisible(false);
                    }

                    return;
                }
            }

        }

        /**
         * In add mode the first call builds a new Address from the fields, with zero for its two
         * numeric arguments. A later call, such as a retry after a failed save, finds address
         * non-null and overwrites it in place while mode stays 0, so the retry is still sent as an
         * add. In edit mode the object read from the intent is updated directly and is the one
         * returned in onEditSuccess.
         */
        public final void submit(final Context context, String name, String phone, String location, String street) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            Intrinsics.checkParameterIsNotNull(location, "location");
            Intrinsics.checkParameterIsNotNull(street, "street");
            if (this.address == null) {
                this.address = new AddressContract.Address(0L, location, name, phone, 0, street);
            } else {
                AddressContract.Address current = this.address;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.setName(name);
                current = this.address;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.setLocation(location);
                current = this.address;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.setPhone(phone);
                current = this.address;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                // Status is reset to 0 on every edit, though AddressSaveModel does not put status
                // into the request.
                current.setStatus(0);
                current = this.address;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.setStreet(street);
            }

            this.sendAddressRequest(context);
        }

        /**
         * Skipped entirely when address is null. The request runs on the networkIO executor, and
         * mode and address are read inside the runnable, so it uses their values when it runs, not
         * when it was queued.
         */
        private final void sendAddressRequest(final Context context) {
            if (this.address != null) {
                this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                    public final void run() {
                        final AddressEditContract.AddressSaveModel addressSaveModel = (AddressEditContract.AddressSaveModel)AddressEditPresenter.this.getModel();
                        if (addressSaveModel != null) {
                            Context requestContext = context;
                            int currentMode = getMode();
                            AddressContract.Address current = getAddress();
                            if (current == null) {
                                Intrinsics.throwNpe();
                            }

                            addressSaveModel.saveAddress(requestContext, currentMode, current, (NetCallBack)(new NetCallBack() {
                                @Override
                                public void success(Object o) {
                                    // The response is cast to JsonObject before handling, so a
                                    // response of any other type throws ClassCastException here.
                                    onSuccess((JsonObject)o);
                                }

                                public void onSuccess(final JsonObject jsonElement) {
                                    Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                    // UI work is posted to the main-thread executor and runs only
                                    // if the view is still active then, so a screen closed during
                                    // the request gets no callback.
                                    AddressEditPresenter.appExecutorsOf(AddressEditPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            AddressEditContract.AddressEditView view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                            if (view != null && view.isActive()) {
                                                AddressEditContract.AddressEditView target;
                                                // In add mode the server's new id is read from the
                                                // pcid field as a long and stored on the address
                                                // before it is handed back; a response without pcid
                                                // makes the not-null check throw.
                                                if (getMode() == 0) {
                                                    JsonElement pcidElement = jsonElement.get("pcid");
                                                    Intrinsics.checkExpressionValueIsNotNull(pcidElement, "jsonElement.get(\"pcid\")");
                                                    long pcid = pcidElement.getAsLong();
                                                    AddressContract.Address saved = getAddress();
                                                    if (saved == null) {
                                                        Intrinsics.throwNpe();
                                                    }

                                                    saved.setPcid(pcid);
                                                    target = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                                    if (target != null) {
                                                        saved = getAddress();
                                                        if (saved == null) {

                                                            Intrinsics.throwNpe();
                                                        }

                                                        target.onAddSuccess(saved, getPosition());
                                                    }
                                                } else {
                                                    // Edit mode reads nothing from the response; a
                                                    // successful reply is enough.
                                                    target = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                                    if (target != null) {
                                                        AddressContract.Address edited = getAddress();
                                                        if (edited == null) {
                                                            Intrinsics.throwNpe();
                                                        }

                                                        target.onEditSuccess(edited, getPosition());
                                                    }
                                                }
                                            }

                                        }
                                    }));
                                }

                                @Override
                                public void onfail(String message, int code, Throwable e) {
                                    // e must be non-null; message goes to loadDataFail as given,
                                    // and code is not used.
                                    Intrinsics.checkParameterIsNotNull(e, "e");
                                    AddressEditPresenter.appExecutorsOf(AddressEditPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            AddressEditContract.AddressEditView view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                            if (view != null) {
                                                if (view.isActive()) {
                                                    view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                                    if (view != null) {
                                                        view.loadDataFail(message);
                                                    }

                                                }
                                            }

                                        }
                                    }));
                                }
                            }));
                        }

                    }
                }));
            }

        }

        /**
         * Does nothing when no address was loaded, as in add mode. The request reuses saveAddress
         * with type 2 and the full address, and success ignores the response body and returns only
         * the position.
         */
        public final void deleteAddress(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (this.address != null) {
                this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                    public final void run() {
                        AddressSaveModel addressSaveModel = (AddressEditContract.AddressSaveModel)AddressEditPresenter.this.getModel();
                        if (addressSaveModel != null) {
                            Context requestContext = context;
                            AddressContract.Address current = getAddress();
                            if (current == null) {
                                Intrinsics.throwNpe();
                            }

                            addressSaveModel.saveAddress(requestContext, 2, current, (NetCallBack)(new NetCallBack() {
                                @Override
                                public void success(Object o) {
                                    onSuccess((JsonObject)o);
                                }

                                public void onSuccess(final JsonObject jsonElement) {
                                    Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                    AddressEditPresenter.appExecutorsOf(AddressEditPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            AddressEditContract.AddressEditView view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                            if (view != null) {
                                                if (view.isActive()) {
                                                    view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                                    if (view != null) {
                                                        view.onDeleteSuccess(getPosition());
                                                    }

                                                }
                                            }

                                        }
                                    }));
                                }

                                @Override
                                public void onfail(String message, int code, Throwable e) {
                                    Intrinsics.checkParameterIsNotNull(e, "e");
                                    AddressEditPresenter.appExecutorsOf(AddressEditPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            AddressEditContract.AddressEditView view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                            if (view != null) {
                                                if (view.isActive()) {
                                                    view = AddressEditPresenter.viewOf(AddressEditPresenter.this);
                                                    if (view != null) {
                                                        view.loadDataFail(message);
                                                    }

                                                }
                                            }

                                        }
                                    }));
                                }
                            }));
                        }

                    }
                }));
            }

        }


    }

    /**
     * Callbacks the presenter drives; each int argument is the list position taken from the
     * intent.
     */
    public interface AddressEditView extends BaseView<AddressContract.Address> {
        void showAddress(AddressContract.Address address);

        void onDeleteSuccess(int i);

        void onAddSuccess(AddressContract.Address address, int i);

        void setDeleteVisible(boolean visible);

        void onEditSuccess(AddressContract.Address address, int i);

    }

    /**
     * AddressSaveModel 地址编辑,删除,添加模型
     *
     */
    public static final class AddressSaveModel extends BaseModel {
        /**
         * mode becomes the type field next to pcid, name, phone, location and street. The map is
         * turned into a body by requestMap and sent through the shared ApiClient with the callback
         * passed straight on, so callers post their own results to the main thread.
         */
        public final void saveAddress(Context context, int mode, AddressContract.Address address, NetCallBack<JsonObject> callback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(address, "address");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap map = new HashMap();
            map.put("type", mode);
            map.put("pcid", address.getPcid());
            map.put("name", address.getName());
            map.put("phone", address.getPhone());
            map.put("location", address.getLocation());
            map.put("street", address.getStreet());
            String body = this.requestMap(context, map);
            ApiClient.getInstance().requestData("news.MallHandler.saveAddr", body, callback);
        }
    }


}
