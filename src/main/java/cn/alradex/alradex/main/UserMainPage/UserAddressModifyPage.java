/*
 * Lets the user edit a saved address, edit the default shipping address, or add a new one, then
 * sends the resulting XML to the backend. In onCreate the intent's position extra picks the mode,
 * and for the edit modes the form is filled from the address held by FrontSingleTon. Text watchers
 * copy each edit into preview text views. Saving runs CheckValidation, which builds
 * CurrentModifyAddress, then a confirmation dialog whose handler asks ModifyXMLDOM for new XML
 * based on the stored address book or shipping address. UpdateAddressBook or UpdateShippingAddress
 * puts that XML on the UserAddressBook object, and DoUpdate posts it through
 * UpdateUserAddressBookApi and then closes the page.
 */
package cn.alradex.alradex.main.UserMainPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.Api.FrontEndUserStuff.UpdateUserAddressBookApi;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.Tools.ModifyXMLDOM;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;

public class UserAddressModifyPage extends AsyncTaskActivity {

    private EditText ModifyUserNameEditText;
    private EditText ModifyUserPhoneEditText;
    private EditText ModifyProvinceCityEditText;
    private EditText ModifyAreaEditText;
    private EditText ModifyDetailEditText;
    private EditText ModifyComanyEditText;
    private EditText ModifyPostCodeEditText;

    /**
     * Latest text from the matching edit texts, or a placeholder once a field has been emptied.
     * They only feed the preview views; saving reads the edit texts directly.
     */
    private String UserName = "";
    private String UserPhone = "";
    private String ProvinceCity = "";
    private String Area = "";
    private String DetailAddress = "";

    private AppCompatButton SaveButton;

    private Toolbar toolbar;
    private AppUser CurrentUser;
    //判断是哪个编辑，0为编辑地址簿，1为编辑默认收货地址，2为新增收货地址
    private int ModifyAddressBook = 0;

    private TextView UserNameTextView;
    private TextView UserPhoneTextView;
    private TextView UserDetailedAddressTextView;
    /**
     * Rebuilt by each CheckValidation call and read by the confirmation handler. Validation runs
     * before the dialog opens, so the handler always sees an address whose required fields are
     * filled.
     */
    private Address CurrentModifyAddress = new Address();

    /**
     * Comes from the intent extra. -1 selects mode 1, -2 selects mode 2, and any other value
     * selects mode 0, where the value is passed to ModifyXMLDOM.ModifyAddressBook.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_end_user_address_modify_page_with_coor_layout);
        Intent intent = getIntent();
        // getIntExtra also returns -1 when the extra is missing, so opening the page without it
        // edits the default shipping address.
        position = intent.getIntExtra(Const.FRONT_END_ADDRESS_BOOK_MODIFY_POSITION,-1);
        toolbar = findViewById(R.id.front_end_user_address_modify_toolbar);
        SaveButton = findViewById(R.id.front_end_user_modify_save_button);
        UserNameTextView = findViewById(R.id.front_end_user_modify_display_user_name_text_view);
        UserPhoneTextView = findViewById(R.id.front_end_user_modify_display_user_phone_text_view);
        UserDetailedAddressTextView = findViewById(R.id.front_end_user_modify_display_user_detailed_address_text_view);
        ModifyUserNameEditText = findViewById(R.id.user_address_modify_set_user_name_edit_text);
        ModifyUserPhoneEditText = findViewById(R.id.user_address_modify_set_user_phone_edit_text);
        ModifyProvinceCityEditText = findViewById(R.id.user_address_modify_set_province_and_city_edit_text);
        ModifyAreaEditText = findViewById(R.id.user_address_modify_set_area_edit_text);
        ModifyDetailEditText = findViewById(R.id.user_address_modify_set_detail_address_edit_text);
        ModifyComanyEditText = findViewById(R.id.user_address_modify_set_company_edit_text);
        ModifyPostCodeEditText = findViewById(R.id.user_address_modify_post_code_edit_text);

        // The watchers are registered before RenderPage runs, so its setText calls already refresh
        // the preview views.
        SetEditTextListener();

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after every required field has passed, and the address
                // that validation builds is what the dialog handler saves.
                if (CheckValidation()) {
                    EnsureAlertDialog();
                }
            }
        });

        if (position == -1) {
            ModifyAddressBook = 1;
            toolbar.setTitle("编辑默认收货地址");
        }
        // This is a separate if, not an else-if. Position -1 also reaches the else branch, so mode
        // 1 also renders the stored address, and only -2 leaves the form empty.
        if(position == -2) {
            ModifyAddressBook = 2;
            toolbar.setTitle("新增收货地址");

        } else {
            RenderPage();
        }
        // Mode 0 is still set only when position is neither -1 nor -2, for example 3. That value
        // is later handed to ModifyAddressBook.
        if (ModifyAddressBook == 0) {
            toolbar.setTitle("编辑收货地址");
        }
    }

    // 用待修改的地址填充页面
    private void RenderPage() {
        Address NeedModifyAddress = FrontSingleTon.getInstance().getNeedModifyAddress();
        // The name preview joins first and last name with no separator. This matches
        // CheckValidation, which stores the whole name as the first name and an empty last name.
        UserNameTextView.setText(NeedModifyAddress.getFirstName() + NeedModifyAddress.getLastName());
        UserPhoneTextView.setText(NeedModifyAddress.getPhone());
        UserDetailedAddressTextView.setText(NeedModifyAddress.getLine1() + " " +
                NeedModifyAddress.getLine2() + " " + NeedModifyAddress.getLine3());

        // Each setText below runs that field's watcher, which overwrites the preview views set
        // just above. The address preview therefore ends up with the two-space separators of
        // RenderDetailAddress.
        ModifyUserNameEditText.setText(NeedModifyAddress.getFirstName() + NeedModifyAddress.getLastName());
        ModifyUserPhoneEditText.setText(NeedModifyAddress.getPhone());
        ModifyProvinceCityEditText.setText(NeedModifyAddress.getLine1());
        ModifyAreaEditText.setText(NeedModifyAddress.getLine2());
        ModifyDetailEditText.setText(NeedModifyAddress.getLine3());
        ModifyComanyEditText.setText(NeedModifyAddress.getCompany());
        ModifyPostCodeEditText.setText(NeedModifyAddress.getPostalCode());
    }

    private void SetEditTextListener() {
        ModifyUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The placeholder goes only into the preview field. CheckValidation reads the edit
                // text itself, so an empty name is still rejected on save.
                UserName = s.toString();
                if ( UserName == null || UserName.length() <= 0) {
                    UserName = "收货人姓名...";
                }
                RenderUserName();
            }
        });

        ModifyUserPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UserPhone = s.toString();
                if (UserPhone == null || UserPhone.length() <= 0) {
                    UserPhone = "电话号码...";
                }
                RenderUserPhone();
            }
        });

        ModifyProvinceCityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ProvinceCity = s.toString();
                if (ProvinceCity == null || ProvinceCity.length() <= 0) {
                    ProvinceCity = "省、市";
                }
                // Province/city, area and detail share one preview line, so each of their watchers
                // redraws the whole line from all three fields.
                RenderDetailAddress();
            }
        });

        ModifyAreaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Area = s.toString();
                if (Area==null || Area.length()<= 0) {
                    Area = "区、街道";
                }
                RenderDetailAddress();
            }
        });

        ModifyDetailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DetailAddress = s.toString();
                if (DetailAddress == null || DetailAddress.length() <= 0) {
                    DetailAddress = "门牌号、小区、楼栋号、单元室等";
                }
                RenderDetailAddress();
            }
        });
    }

    private void RenderUserName() {
        UserNameTextView.setText(UserName);
    }

    private void RenderUserPhone() {
        UserPhoneTextView.setText(UserPhone);
    }

    private void RenderDetailAddress() {
        // A field whose watcher has never fired still holds "". In add mode, typing "A" into
        // province/city alone gives "A" followed by two empty parts, each after two spaces.
        String EntireDetailAddressStr = ProvinceCity + "  " + Area + "  " + DetailAddress;
        UserDetailedAddressTextView.setText(EntireDetailAddressStr);
    }

    private void UpdateShippingAddress(String ResultXmlStr) {
        // The current user's bvin and the new shipping XML are set on the object returned by
        // FrontSingleTon. The address-book value on it is left as it was and sent along.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        String UserBvin = CurrentUser.getBvin();
        UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
        data.setBvin(UserBvin);
        data.setShippingaddress(ResultXmlStr);
        DoUpdate(data);
    }

    private void UpdateAddressBook(String ResultXmlStr) {
        // Same as UpdateShippingAddress, except the new XML replaces the address-book value and
        // the shipping value is left unchanged.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        String UserBvin = CurrentUser.getBvin();
        UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
        data.setBvin(UserBvin);
        data.setAddressbook(ResultXmlStr);
        DoUpdate(data);
    }

    public void DoUpdate(UserAddressBook userAddressBook) {
        // The progress dialog is hidden in both callbacks before any toast.
        showProgressDialog("请稍后...");
        attachAsyncTaskResult(new UpdateUserAddressBookApi(this, userAddressBook),
                new AsyncResult<UpdateUserAddressBookApi.Response>() {
            @Override
            public void onSuccess(UpdateUserAddressBookApi.Response response) {
                hideProgressDialog();
                // A null response counts as failure and sends no broadcast. Both branches, and
                // onError, call finish, so the page closes whatever the outcome.
                if (response != null) {
                    ToastUtil.showToast(UserAddressModifyPage.this,"变更成功");
                    // The broadcast carries only the action Const.ADDRESS_MODIFY_BROADCASTER, with
                    // no extras.
                    Intent intent = new Intent(Const.ADDRESS_MODIFY_BROADCASTER);
                    sendBroadcast(intent);
                } else {
                    ToastUtil.showToast(UserAddressModifyPage.this,"变更失败");
                }
                finish();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(UserAddressModifyPage.this,"后台发生错误！");
                finish();
            }
        });
    }

    private void EnsureAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定提交修改");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mode 0 rewrites the entry at position inside the stored address-book XML.
                if (ModifyAddressBook == 0) {
                    UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                    String AddressBookStr = data.getAddressbook();
                    String ResultXmlStr = ModifyXMLDOM.ModifyAddressBook(AddressBookStr,CurrentModifyAddress,position);
                    // When ModifyXMLDOM returns the structure-error constant, nothing is sent and
                    // the page stays open, so the user can cancel or retry.
                    if (ResultXmlStr.equals(Const.ADDRESS_BOOK_STRUCUTRUE_ERROR)) {
                        ToastUtil.showToast(UserAddressModifyPage.this,"地址簿数据结构有错，修改失败");
                    } else {
                        UpdateAddressBook(ResultXmlStr);
                    }
                } else if (ModifyAddressBook == 1){
                    UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                    String ShippingXmlStr = data.getShippingaddress();
                    // Mode 1 rewrites the shipping-address XML, and the result is sent as
                    // returned.
                    String ResultXmlStr = ModifyXMLDOM.ModifyShippingAddress(ShippingXmlStr,CurrentModifyAddress);
                    UpdateShippingAddress(ResultXmlStr);
                } else if(ModifyAddressBook == 2) {
                    //新增收货地址
                    UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                    String AddressBookStr = data.getAddressbook();
                    String OriginAddressStr = "<?xml version=\"1.0\" encoding=\"utf-16\"?><AddressBook></AddressBook>";
                    // A stored book shorter than 100 characters is replaced by the empty
                    // AddressBook document above, so the new item is added under a fresh root
                    // instead of into that text.
                    if(AddressBookStr.length() < 100) {
                        AddressBookStr = OriginAddressStr;
                    }
                    String ResultXmlStr = ModifyXMLDOM.AddAddressBookItem(AddressBookStr,CurrentModifyAddress);
                    UpdateAddressBook(ResultXmlStr);
                }
            }
        });
        // Cancel only closes the dialog, leaving the form as typed and sending nothing.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Checks the required fields in order: name, phone, province/city, area, detail. The first
     * empty one shows its own toast and returns false; for example, a blank phone stops before
     * province/city is looked at, so one message shows per attempt.
     */
    private boolean CheckValidation() {
        boolean Ok = false;
        // A fresh Address on every attempt, so a failed attempt's partly filled address never
        // reaches the dialog.
        CurrentModifyAddress = new Address();
        String Name = ModifyUserNameEditText.getText().toString();
        if (Name==null || Name.length() <= 0) {
            ToastUtil.showToast(this,"收货人姓名必填");
            return Ok;
        }
        // The whole name is stored as the first name, with an empty last name.
        CurrentModifyAddress.setFirstName(Name);
        CurrentModifyAddress.setLastName("");

        String Phone = ModifyUserPhoneEditText.getText().toString();
        if (Phone==null || Phone.length() <= 0) {
            ToastUtil.showToast(this,"收货人联系电话必填");
            return Ok;
        }
        CurrentModifyAddress.setPhone(Phone);

        String ProvinceCity = ModifyProvinceCityEditText.getText().toString();
        if (ProvinceCity==null || ProvinceCity.length() <= 0) {
            ToastUtil.showToast(this,"请补全:省，市");
            return Ok;
        }
        CurrentModifyAddress.setLine1(ProvinceCity);

        String Area = ModifyAreaEditText.getText().toString();
        if (Area==null || Area.length() <= 0) {
            ToastUtil.showToast(this,"请补全:区，街道");
            return Ok;
        }
        CurrentModifyAddress.setLine2(Area);

        String DetailedAddress = ModifyDetailEditText.getText().toString();
        if (DetailedAddress==null || DetailedAddress.length() <= 0) {
            ToastUtil.showToast(this,"请补全:门牌号，小区，楼栋号，单元室等信息");
            return Ok;
        }
        CurrentModifyAddress.setLine3(DetailedAddress);

        // Company and postal code are optional and are only written when non-empty. The address is
        // rebuilt on each save attempt, so a cleared field keeps no value from an earlier attempt.
        String CompanyName = ModifyComanyEditText.getText().toString();
        if (CompanyName != null && CompanyName.length()  > 0) {
            CurrentModifyAddress.setCompany(CompanyName);
        }

        String PostCode = ModifyPostCodeEditText.getText().toString();
        if (PostCode != null && PostCode.length() > 0) {
            CurrentModifyAddress.setPostalCode(PostCode);
        }

        // Reached only when all five required fields are non-empty.
        Ok = true;
        return Ok;
    }
}
