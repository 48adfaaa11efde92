/*
 * Shows the signed-in user's default shipping address and a list of saved addresses, and lets the
 * user add, edit or delete them. On create and on every refresh broadcast, the current user's Bvin
 * is used to download a UserAddressBook whose shipping address and address book arrive as XML
 * strings. These are parsed with XmlPullParser into Address objects; the default goes to a fixed
 * panel and the list to a RecyclerView adapter. FrontSingleTon is the shared state: it caches the
 * downloaded book and carries the address to edit into UserAddressModifyPage, along with a
 * position extra. Deleting an entry removes it from the cached XML by list position, uploads the
 * book and then downloads it again.
 */
package cn.alradex.alradex.main.UserMainPage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import cn.alradex.alradex.main.Api.FrontEndUserStuff.UserAddressBookApi;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.Tools.ModifyXMLDOM;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extends AsyncTaskActivity for showProgressDialog, hideProgressDialog and attachAsyncTaskResult,
 * through which both API calls report to their AsyncResult callbacks.
 */
public class UserAddressMainPage extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView AddressBookRecyclerView;
    private AppUser CurrentUser;
    /**
     * Entries parsed from the address book XML, in document order; an entry's index here is the
     * row position the adapter shows and the position later handed to ModifyXMLDOM for deletion.
     */
    private List<Address> AddressBookList;
    /**
     * The parsed default shipping address; stays null until a download returns a non-empty
     * shipping address, and while null the modify button does nothing.
     */
    private Address ShippingAddress;

    /**
     * Bound in onCreate after the first refresh is started; RenderShippingAddressPanel writes into
     * them from the download's success callback.
     */
    private TextView DefaultUserNameTextView, DefaultUserPhoneTextView, DefaultUserPostCodeTextView, DefaultDetailedAddressTextView;
    private AppCompatButton DefaultAddressModifyButton;

    /**
     * Reloads the page whenever a broadcast with action Const.ADDRESS_MODIFY_BROADCASTER arrives;
     * it is registered at the end of onCreate and unregistered in onDestroy, so it only acts while
     * this activity exists.
     */
    private BroadcastReceiver RefreshBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoRefreshAddressPage();
        }
    };

    /**
     * Reads the current user fresh from BackgroundSingleTon on each call, so a change of user is
     * picked up on the next refresh. A non-empty Bvin starts the download; a null or empty one
     * shows a toast and closes the page.
     */
    private void DoRefreshAddressPage() {
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if(CurrentUser.getBvin() != null && CurrentUser.getBvin().length() > 0){
            String UserBvin = CurrentUser.getBvin();
            DownloadAddressBook(UserBvin);
        }else{
            ToastUtil.showToast(this,"用户信息为空！");
            // finish does not return from here, so when this runs from onCreate the rest of
            // onCreate still executes and the receiver is still registered, which onDestroy then
            // undoes.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_end_user_address_main_page);
        toolbar = (Toolbar)findViewById(R.id.front_end_user_address_main_toolbar);
        toolbar.setTitle("地址管理");
        toolbar.inflateMenu(R.menu.address_management_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the add item is handled; the listener returns true for every item, so each
                // toolbar menu click counts as consumed.
                switch (item.getItemId()){
                    case R.id.address_management_add_address_book_item_button:{
                        // Clears the shared address so no earlier selection is carried over, and
                        // passes -2 as the position, a value no list index can take, unlike the
                        // item click, which passes its index of 0 or more.
                        FrontSingleTon.getInstance().setNeedModifyAddress(null);
                        Intent intent = new Intent(UserAddressMainPage.this,UserAddressModifyPage.class);
                        intent.putExtra(Const.FRONT_END_ADDRESS_BOOK_MODIFY_POSITION,-2);
                        startActivity(intent);
                    }break;
                }
                return true;
            }
        });

        AddressBookRecyclerView = (RecyclerView)findViewById(R.id.front_end_address_book_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        AddressBookRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a fixed gap below every row; see UserAddressMainItemDecoration.
        AddressBookRecyclerView.addItemDecoration(new UserAddressMainItemDecoration(this));
        AddressBookRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts the first download. The panel views and modify button are bound below this call
        // and the success callback writes into them, so they must be assigned before that callback
        // runs.
        DoRefreshAddressPage();

        DefaultUserNameTextView = (TextView)findViewById(R.id.front_end_default_shipping_address_user_name_text_view_display);
        DefaultUserPhoneTextView = (TextView)findViewById(R.id.front_end_default_shipping_address_user_phone_text_view_display);
        DefaultUserPostCodeTextView = (TextView)findViewById(R.id.front_end_default_shipping_province_text_view_display);
        DefaultDetailedAddressTextView = (TextView)findViewById(R.id.front_end_default_shipping_address_user_detail_address_text_view_display);
        DefaultAddressModifyButton = (AppCompatButton)findViewById(R.id.front_end_default_shipping_address_modify_button);

        DefaultAddressModifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default address is edited through the shared FrontSingleTon slot; unlike the
                // list and add paths, no position extra is put on the intent.
                if(ShippingAddress != null){
                    FrontSingleTon.getInstance().setNeedModifyAddress(ShippingAddress);
                    Intent intent = new Intent(UserAddressMainPage.this,UserAddressModifyPage.class);
                    startActivity(intent);
                }
            }
        });

        // Registered last in onCreate; onDestroy unregisters this same receiver instance.
        IntentFilter RefreshFilter = new IntentFilter(Const.ADDRESS_MODIFY_BROADCASTER);
        registerReceiver(RefreshBroadCast,RefreshFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource the toolbar already inflated in onCreate; clicks on the
        // toolbar's copy go through its OnMenuItemClickListener.
        getMenuInflater().inflate(R.menu.address_management_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(RefreshBroadCast);
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, fetches the address book for the given Bvin, and hides the dialog
     * in both callbacks. A null response only hides the dialog, with no message.
     */
    private void DownloadAddressBook(String UserBvin){
        showProgressDialog("加载中，请稍后...");
        attachAsyncTaskResult(new UserAddressBookApi(this, UserBvin), new AsyncResult<UserAddressBookApi.Response>() {
            @Override
            public void onSuccess(UserAddressBookApi.Response response) {
                hideProgressDialog();
                if(response != null){
                    UserAddressBook data = response.getData();
                    if(data != null){
                        // The raw book is cached before parsing, since EnsureAlertDialog and
                        // DeleteAddressBookItem later read its address book XML and edit it for
                        // upload.
                        FrontSingleTon.getInstance().setUserAddressBook(data);
                        if(data.getShippingaddress() != null && data.getShippingaddress().length() > 0){
                            // ParseShippingAddress never returns null, even when the XML cannot be
                            // read, so the panel is always rendered on this branch.
                            ShippingAddress = ParseShippingAddress(data.getShippingaddress());
                            RenderShippingAddressPanel();
                            //将默认的地址展示出来
                        }else{
                            ToastUtil.showToast(UserAddressMainPage.this,"默认送货地址为空！");

                        }
                        // When the book string is null or empty, neither the adapter nor the toast
                        // is touched, so the list keeps whatever rows it showed before.
                        if(data.getAddressbook() != null && data.getAddressbook().length() > 0){
                            AddressBookList = ParseAddressBook(data.getAddressbook());
                            // An empty parse result, including one caused by a parse error, shows
                            // the empty list and the "empty" toast.
                            //将地址本的每条数据逐条显示
                            setAdapter(AddressBookList);
                            // ParseAddressBook never returns null, so in practice only the size
                            // check can fire here.
                            if(AddressBookList == null || AddressBookList.size() == 0){
                                ToastUtil.showToast(UserAddressMainPage.this,"备用地址簿为空！");
                            }
                        }
                    }else{
                        ToastUtil.showToast(UserAddressMainPage.this,"用户地址数据为空！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed download shows a toast but leaves the page open, unlike a failed update
                // in DoUpdate, which closes it.
                hideProgressDialog();
                ToastUtil.showToast(UserAddressMainPage.this,"后台数据出现错误！");
            }
        });
    }

    /**
     * Flat pull parse of a single address: every start tag whose name matches a known field, at
     * any depth, sets that field from its text, and a later tag of the same name overwrites an
     * earlier one. Unknown tags are skipped.
     */
    public static Address ParseShippingAddress(String xmlData){
        Address address = new Address();
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser  = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String nodeName = "";
            // Any exception ends the loop; the catch keeps the fields set so far and the method
            // still returns the address object.
            while (eventType != XmlPullParser.END_DOCUMENT){
                // getName is null for text and document events; each equals call is made on the
                // literal, so a null name simply matches no case.
                nodeName = xmlPullParser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:{
                        if("Bvin".equals(nodeName)){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next call moves past this element. Example: a
                            // Bvin element with text abc sets Bvin to abc.
                            address.setBvin(xmlPullParser.nextText());
                        }else if("NickName".equals(nodeName)){
                            address.setNickName(xmlPullParser.nextText());
                        }else if("FirstName".equals(nodeName)){
                            address.setFirstName(xmlPullParser.nextText());
                        }else if("MiddleInitial".equals(nodeName)){
                            address.setMiddleInitial(xmlPullParser.nextText());
                        }else if("LastName".equals(nodeName)){
                            address.setLastName(xmlPullParser.nextText());
                        }else if("Company".equals(nodeName)){
                            address.setCompany(xmlPullParser.nextText());
                        }else if("Line1".equals(nodeName)){
                            address.setLine1(xmlPullParser.nextText());
                        }else if("Line2".equals(nodeName)){
                            address.setLine2(xmlPullParser.nextText());
                        }else if("Line3".equals(nodeName)){
                            address.setLine3(xmlPullParser.nextText());
                        }else if("City".equals(nodeName)){
                            address.setCity(xmlPullParser.nextText());
                        }else if("RegionName".equals(nodeName)){
                            address.setRegionName(xmlPullParser.nextText());
                        }else if("RegionBvin".equals(nodeName)){
                            address.setRegionBvin(xmlPullParser.nextText());
                        }else if("PostalCode".equals(nodeName)){
                            address.setPostalCode(xmlPullParser.nextText());
                        }else if("CountryName".equals(nodeName)){
                            address.setCountryName(xmlPullParser.nextText());
                        }else if("CountryBvin".equals(nodeName)){
                            address.setCountryBvin(xmlPullParser.nextText());
                        }else if("Phone".equals(nodeName)){
                            address.setPhone(xmlPullParser.nextText());
                        }else if("Fax".equals(nodeName)){
                            address.setFax(xmlPullParser.nextText());
                        }else if("WebSiteUrl".equals(nodeName)){
                            address.setWebSiteUrl(xmlPullParser.nextText());
                        }else if("CountyName".equals(nodeName)){
                            address.setCountyName(xmlPullParser.nextText());
                        }else if("CountyBvin".equals(nodeName)){
                            address.setCountyBvin(xmlPullParser.nextText());
                        }else if("UserBvin".equals(nodeName)){
                            address.setUserBvin(xmlPullParser.nextText());
                        }else if("Residential".equals(nodeName)){
                            address.setResidential(xmlPullParser.nextText());
                        }else if("LastUpdated".equals(nodeName)){
                            address.setLastUpdated(xmlPullParser.nextText());
                        }
                    }break;
                    default:break;
                }
                eventType = xmlPullParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Fills the default panel from ShippingAddress, which the caller has just assigned. The view
     * named for the post code shows county and postal code, so county X and postal code 100000
     * give X, 100000; the detail view joins City and Line1 to Line3 with a comma and a space.
     */
    private void RenderShippingAddressPanel(){
        DefaultUserNameTextView.setText(ShippingAddress.getFirstName() + " " + ShippingAddress.getLastName());
        DefaultUserPhoneTextView.setText(ShippingAddress.getPhone());
        DefaultUserPostCodeTextView.setText(ShippingAddress.getCountyName() + ", " + ShippingAddress.getPostalCode());
        DefaultDetailedAddressTextView.setText(ShippingAddress.getCity() + ", " + ShippingAddress.getLine1() + ", " + ShippingAddress.getLine2() + ", " + ShippingAddress.getLine3());
    }

    /**
     * Pull parse of a list of addresses: each Address start tag opens a new Address, field tags
     * fill the open one, and each Address end tag appends it. Example: two Address elements with
     * Bvin children a and b yield a list of size 2 with a at index 0, the order the adapter and
     * the delete position follow.
     */
    public static List<Address> ParseAddressBook(String xmlData){
        List<Address> AddressBookList = new ArrayList<>();
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String nodeName = "";
            // Null until the first Address start tag; after that it refers to the entry currently
            // being filled.
            Address currentAddress = null;
            while (eventType != XmlPullParser.END_DOCUMENT){
                nodeName = xmlPullParser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:{
                        if("Address".equals(nodeName)){
                            currentAddress = new Address();
                        }else if("Bvin".equals(nodeName)){
                            currentAddress.setBvin(xmlPullParser.nextText());
                        }else if("NickName".equals(nodeName)){
                            currentAddress.setNickName(xmlPullParser.nextText());
                        }else if("FirstName".equals(nodeName)){
                            currentAddress.setFirstName(xmlPullParser.nextText());
                        }else if("MiddleInitial".equals(nodeName)){
                            currentAddress.setMiddleInitial(xmlPullParser.nextText());
                        }else if("LastName".equals(nodeName)){
                            currentAddress.setLastName(xmlPullParser.nextText());
                        }else if("Company".equals(nodeName)){
                            currentAddress.setCompany(xmlPullParser.nextText());
                        }else if("Line1".equals(nodeName)){
                            currentAddress.setLine1(xmlPullParser.nextText());
                        }else if("Line2".equals(nodeName)){
                            currentAddress.setLine2(xmlPullParser.nextText());
                        }else if("Line3".equals(nodeName)){
                            currentAddress.setLine3(xmlPullParser.nextText());
                        }else if("City".equals(nodeName)){
                            currentAddress.setCity(xmlPullParser.nextText());
                        }else if("RegionName".equals(nodeName)){
                            currentAddress.setRegionName(xmlPullParser.nextText());
                        }else if("RegionBvin".equals(nodeName)){
                            currentAddress.setRegionBvin(xmlPullParser.nextText());
                        }else if("PostalCode".equals(nodeName)){
                            currentAddress.setPostalCode(xmlPullParser.nextText());
                        }else if("CountryName".equals(nodeName)){
                            currentAddress.setCountryName(xmlPullParser.nextText());
                        }else if("CountryBvin".equals(nodeName)){
                            currentAddress.setCountryBvin(xmlPullParser.nextText());
                        }else if("Phone".equals(nodeName)){
                            currentAddress.setPhone(xmlPullParser.nextText());
                        }else if("Fax".equals(nodeName)){
                            currentAddress.setFax(xmlPullParser.nextText());
                        }else if("WebSiteUrl".equals(nodeName)){
                            currentAddress.setWebSiteUrl(xmlPullParser.nextText());
                        }else if("CountyName".equals(nodeName)){
                            currentAddress.setCountyName(xmlPullParser.nextText());
                        }else if("CountyBvin".equals(nodeName)){
                            currentAddress.setCountyBvin(xmlPullParser.nextText());
                        }else if("UserBvin".equals(nodeName)){
                            currentAddress.setUserBvin(xmlPullParser.nextText());
                        }else if("Residential".equals(nodeName)){
                            currentAddress.setResidential(xmlPullParser.nextText());
                        }else if("LastUpdated".equals(nodeName)){
                            currentAddress.setLastUpdated(xmlPullParser.nextText());
                        }
                    }break;
                    // An entry is appended only on its end tag, so an Address element still open
                    // at the end of input is never added.
                    case XmlPullParser.END_TAG:{
                        if("Address".equals(nodeName)){
                            AddressBookList.add(currentAddress);
                        }
                    }break;
                    default:break;
                }
                eventType = xmlPullParser.next();
            }
        }catch (Exception e){
            // On any exception, the returned list holds only the entries whose Address end tag was
            // already reached; an entry cut off part way is dropped.
            e.printStackTrace();
        }
        return AddressBookList;
    }

    /**
     * Adapter over one list; setAdapter builds a new instance on each successful download rather
     * than updating this one.
     */
    class UserAddressBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<Address> AddressBookList;

        /**
         * One listener serves both the card and the delete button; onClick tells them apart by
         * comparing the clicked view with each.
         */
        class UserAddressBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView UserNameTextView, UserPhoneTextView, UserPostCodeTextView, DetailedAddressTextView;
            private AppCompatButton DeleteButton;
            private CardView ItemCard;
            public UserAddressBookViewHolder(View view) {
                super(view);
                UserNameTextView = (TextView)view.findViewById(R.id.front_end_user_address_book_item_user_name_text_view_display);
                UserPhoneTextView = (TextView)view.findViewById(R.id.front_end_user_address_book_item_user_phone_text_view_display);
                UserPostCodeTextView = (TextView)view.findViewById(R.id.front_end_user_address_book_item_province_text_view_display);
                DetailedAddressTextView = (TextView)view.findViewById(R.id.front_end_user_address_book_item_detail_address_text_view_display);
                DeleteButton = (AppCompatButton)view.findViewById(R.id.front_end_user_address_book_delete_button);
                ItemCard = (CardView)view.findViewById(R.id.front_end_user_address_book_item_card);
                ItemCard.setOnClickListener(this);
                DeleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The row's current index, which is also the entry's index in AddressBookList and
                // in the order of Address elements in the cached XML.
                final int position = getAdapterPosition();
                if(v == ItemCard){
                    // Editing a listed entry puts it in the shared FrontSingleTon slot and also
                    // passes its index, so the modify page receives both the object and its place
                    // in the list.
                    FrontSingleTon.getInstance().setNeedModifyAddress(AddressBookList.get(position));
                    Intent intent = new Intent(UserAddressMainPage.this,UserAddressModifyPage.class);
                    intent.putExtra(Const.FRONT_END_ADDRESS_BOOK_MODIFY_POSITION,position);
                    startActivity(intent);
                }else if(v == DeleteButton){
                    //删除该地址簿
                    EnsureAlertDialog(position);
                }
            }
        }

        public UserAddressBookAdapter(List<Address> _AddressBookList){
            AddressBookList = _AddressBookList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UserAddressMainPage.this).inflate(R.layout.item_layout_front_address_book_list,parent,false);
            return new UserAddressBookViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses the same text layout as RenderShippingAddressPanel, so a list row and the
            // default panel show an address the same way.
            Address CurrentAddress = AddressBookList.get(position);
            UserAddressBookViewHolder viewHolder = (UserAddressBookViewHolder)holder;
            viewHolder.UserNameTextView.setText(CurrentAddress.getFirstName() + " " + CurrentAddress.getLastName());
            viewHolder.UserPhoneTextView.setText(CurrentAddress.getPhone());
            viewHolder.UserPostCodeTextView.setText(CurrentAddress.getCountyName() + ", " + CurrentAddress.getPostalCode());
            viewHolder.DetailedAddressTextView.setText(CurrentAddress.getCity() + ", " + CurrentAddress.getLine1() + ", " + CurrentAddress.getLine2() + ", " + CurrentAddress.getLine3());
        }

        @Override
        public int getItemCount() {
            // The list comes from ParseAddressBook, which never returns null, so its size is read
            // without a null check.
            return AddressBookList.size();
        }
    }

    /**
     * Builds the upload from the cached UserAddressBook: it sets the current user's Bvin and
     * replaces the address book XML with the string that already has the chosen entry removed,
     * then hands the object to DoUpdate. Its other fields, such as the shipping address, are left
     * as they were downloaded.
     */
    private void DeleteAddressBookItem(String ResultXmlStr){
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        String UserBvin = CurrentUser.getBvin();
        UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
        data.setBvin(UserBvin);
        data.setAddressbook(ResultXmlStr);
        DoUpdate(data);
    }


    /**
     * Uploads the given book behind a progress dialog. A non-null response counts as success and
     * starts a fresh download, so the list and the cached book are reloaded from the server; a
     * null response only reports failure; an exception reports an error and closes the page.
     */
    public void DoUpdate(UserAddressBook userAddressBook) {
        showProgressDialog("请稍后...");
        attachAsyncTaskResult(new UpdateUserAddressBookApi(this, userAddressBook), new AsyncResult<UpdateUserAddressBookApi.Response>() {
            @Override
            public void onSuccess(UpdateUserAddressBookApi.Response response) {
                hideProgressDialog();
                if(response != null){
                    ToastUtil.showToast(UserAddressMainPage.this,"变更成功");
                    DoRefreshAddressPage();
                }else{
                    ToastUtil.showToast(UserAddressMainPage.this,"变更失败");
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(UserAddressMainPage.this,"后台发送错误！");
                finish();
            }
        });
    }

    /**
     * Gives every row, the last one included, a bottom offset equal to the badge_height_padding
     * dimension in pixels; the other sides keep what the superclass sets.
     */
    class UserAddressMainItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public UserAddressMainItemDecoration(Context context){
            // getDimensionPixelSize converts the dimension to whole pixels for the current screen
            // density.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Asks for confirmation before deleting the row at position. On confirm, the cached address
     * book XML and the position go to ModifyXMLDOM.DeleteAddressBookItem, and the resulting XML is
     * uploaded through DeleteAddressBookItem; cancel does nothing. The position is captured when
     * the delete button is pressed, so it must still match the cached XML's order at confirmation.
     */
    private void EnsureAlertDialog(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定删除该条地址");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                String AddressBookStr = data.getAddressbook();
                String ResultXmlStr = ModifyXMLDOM.DeleteAddressBookItem(AddressBookStr,position);
                DeleteAddressBookItem(ResultXmlStr);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }

    /**
     * The adapter keeps a reference to the given list, not a copy, and replaces any adapter set
     * before, so each download rebuilds all rows.
     */
    private void setAdapter(List<Address> AddressBookList){
        UserAddressBookAdapter adapter = new UserAddressBookAdapter(AddressBookList);
        AddressBookRecyclerView.setAdapter(adapter);
    }
}
