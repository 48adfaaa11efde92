/*
 * Process-wide holder through which callers pass lists, users, orders and camera files to one
 * another: one caller sets a value and another reads it back from the same instance. getInstance
 * creates the single instance lazily, and after that every field keeps its value until it is
 * overwritten or the process ends. Four list getters create an empty list on first read, while
 * every other getter returns null until its setter has run.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import android.net.Uri;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogExtend;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.module.OrderPackage;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderWithBLOBsWithNamePhone;
import cn.alradex.alradex.topic.entity.TopicResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackgroundSingleTon {
    /**
     * Static, so the instance and all its state live as long as the class stays loaded in the
     * process.
     */
    private static BackgroundSingleTon instance =null;
    private List<ApprovalOrderData> CustomerOrderList;
    private List<ProductWithInventory> ChildrenProductWithInventory;
    private ProductWithInventory SelectedProductWithInventory;
    private ArrayList<HashMap<String, Object>> SelectImageData;//Add new record选择图像
    private ArrayList<HashMap<String, Object>> SelectImageDataInApplyChange;
    private ArrayList<HashMap<String,Object>> ApplyChangeInventoryProductList;
    private List<ProductInventoryInLogExtend> SingleProductInventoryHistoryList;
    private ArrayList<HashMap<String,Object>> NewAddInventoryProductList;
    private ArrayList<PackageItemWithProductInfo> PackageProductInfoList;
    private AppUser CurrentUser;
    private File CurrentCameraImageFile;
    private Uri CurrentCameraImageUri;
    private OrderPackage orderPackage;
    private ArrayList<HashMap<String, Object>> mProductsInPackages;
    private List<OrderWithBLOBsWithNamePhone> mReadyToSendOrderList;
    private OrderWithBLOBs mOrderWithBLOBs;
    /**
     * Typed as Object, so any value can be stored here and readers must cast to whatever the
     * writer put in.
     */
    private Object ImagePath;

    public File getCurrentCameraImageFile() {
        return CurrentCameraImageFile;
    }

    public void setCurrentCameraImageFile(File currentCameraImageFile) {
        CurrentCameraImageFile = currentCameraImageFile;
    }
    public Object getImagePath() {
        return ImagePath;
    }
    public void setImagePath(Object imagePath) {ImagePath = imagePath;}
    /**
     * Holds the last order set; reading does not clear it, so an old order stays until it is
     * replaced.
     */
    public OrderWithBLOBs getmOrderWithBLOBs() {
        return mOrderWithBLOBs;
    }
    public void setmOrderWithBLOBs(OrderWithBLOBs mOrderWithBLOBs) {
        this.mOrderWithBLOBs = mOrderWithBLOBs;
    }


    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BackgroundSingleTon(){

    }
    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * yield one instance; the getters and setters themselves take no lock.
     */
    public static synchronized BackgroundSingleTon getInstance(){

        if(instance == null){
            instance = new BackgroundSingleTon();
        }
        return instance;
    }

    public List<ProductInventoryInLogExtend> getSingleProductInventoryHistoryList() {
        return SingleProductInventoryHistoryList;
    }

    public void setSingleProductInventoryHistoryList(List<ProductInventoryInLogExtend> singleProductInventoryHistoryList) {
        SingleProductInventoryHistoryList = singleProductInventoryHistoryList;
    }

    /**
     * Kept apart from CurrentCameraImageFile; setting one does not update the other.
     */
    public Uri getCurrentCameraImageUri() {
        return CurrentCameraImageUri;
    }

    public void setCurrentCameraImageUri(Uri currentCameraImageUri) {
        CurrentCameraImageUri = currentCameraImageUri;
    }

    /**
     * Creates and keeps an empty list on first read, so every caller gets the same list and items
     * added through one reference are seen by the others; setting null makes the next read start a
     * fresh empty list.
     */
    public ArrayList<HashMap<String, Object>> getNewAddInventoryProductList() {
        if(NewAddInventoryProductList ==null){
            NewAddInventoryProductList = new ArrayList<HashMap<String,Object>>();
        }
        return NewAddInventoryProductList;
    }

    public void setNewAddInventoryProductList(ArrayList<HashMap<String, Object>> newAddInventoryProductList) {
        NewAddInventoryProductList = newAddInventoryProductList;
    }

    /**
     * Uses the same lazy creation as getNewAddInventoryProductList.
     */
    public ArrayList<HashMap<String, Object>> getApplyChangeInventoryProductList() {
        if(ApplyChangeInventoryProductList ==null){
            ApplyChangeInventoryProductList = new ArrayList<HashMap<String,Object>>();
        }
        return ApplyChangeInventoryProductList;
    }

    public void setApplyChangeInventoryProductList(ArrayList<HashMap<String, Object>> applyChangeInventoryProductList) {
        ApplyChangeInventoryProductList = applyChangeInventoryProductList;
    }

    /**
     * Uses the same lazy creation as getNewAddInventoryProductList.
     */
    public ArrayList<HashMap<String, Object>> getSelectImageDataInApplyChange() {
        if(SelectImageDataInApplyChange ==null){
            SelectImageDataInApplyChange = new ArrayList<HashMap<String, Object>>();
        }
        return SelectImageDataInApplyChange;
    }

    public void setSelectImageDataInApplyChange(ArrayList<HashMap<String, Object>> selectImageDataInApplyChange) {
        SelectImageDataInApplyChange = selectImageDataInApplyChange;
    }

    /**
     * Uses the same lazy creation as getNewAddInventoryProductList.
     */
    public ArrayList<HashMap<String, Object>> getSelectImageData() {
        if(SelectImageData ==null){
            SelectImageData = new ArrayList<HashMap<String,Object>>();
        }
        return SelectImageData;
    }

    public void setSelectImageData(ArrayList<HashMap<String, Object>> selectImageData) {
        SelectImageData = selectImageData;
    }
    /**
     * Returns null until setCustomerOrderList has run; unlike the lazily created lists, nothing is
     * created here.
     */
    public List<ApprovalOrderData>getCustomerOrderList() {
        return CustomerOrderList;
    }
    public void setCustomerOrderList(List<ApprovalOrderData> customerOrderList) {
        CustomerOrderList = customerOrderList;
    }

    /**
     * A single product slot: each set replaces the previous selection.
     */
    public ProductWithInventory getSelectedProductWithInventory() {
        return SelectedProductWithInventory;
    }

    public void setSelectedProductWithInventory(ProductWithInventory selectedProductWithInventory) {
        SelectedProductWithInventory = selectedProductWithInventory;
    }

    public List<ProductWithInventory> getChildrenProductWithInventory() {
        return ChildrenProductWithInventory;
    }

    public void setChildrenProductWithInventory(List<ProductWithInventory> childrenProductWithInventory) {
        ChildrenProductWithInventory = childrenProductWithInventory;
    }

    public ArrayList<PackageItemWithProductInfo> getPackageProductInfoList() {
        return PackageProductInfoList;
    }

    public void setPackageProductInfoList(ArrayList<PackageItemWithProductInfo> packageProductInfoList) {
        PackageProductInfoList = packageProductInfoList;
    }

    /**
     * Holds whatever AppUser was last set; nothing in this class clears it.
     */
    public AppUser getCurrentUser() {
        return CurrentUser;
    }

    public void setCurrentUser(AppUser currentUser) {
        CurrentUser = currentUser;
    }

    public OrderPackage getOrderPackage() {
        return orderPackage;
    }

    public void setOrderPackage(OrderPackage orderPackage) {
        this.orderPackage = orderPackage;
    }

    /**
     * Returns null until set; the caller's list is stored as the same reference, not copied.
     */
    public ArrayList<HashMap<String, Object>> getmProductsInPackages() {
        return mProductsInPackages;
    }

    public void setmProductsInPackages(ArrayList<HashMap<String, Object>> mProductsInPackages) {
        this.mProductsInPackages = mProductsInPackages;
    }

    /**
     * Holds the list passed to setReadyToSendOrderList, or null before it is called.
     */
    public List<OrderWithBLOBsWithNamePhone> getReadyToSendOrderList() {
        return mReadyToSendOrderList;
    }

    public void setReadyToSendOrderList(List<OrderWithBLOBsWithNamePhone> mReadyToSendOrderList) {
        this.mReadyToSendOrderList = mReadyToSendOrderList;
    }

    /**
     * Declared after the other members but part of the same shared state, with no lazy creation.
     */
    private List<Resume> ResumeList;
    private List<TopicResponse> TopicMessageListForAdmin;

    public List<Resume> getResumeList() {
        return ResumeList;
    }

    public void setResumeList(List<Resume> resumeList) {
        ResumeList = resumeList;
    }

    public List<TopicResponse> getTopicMessageListForAdmin() {
        return TopicMessageListForAdmin;
    }

    public void setTopicMessageListForAdmin(List<TopicResponse> topicMessageListForAdmin) {
        TopicMessageListForAdmin = topicMessageListForAdmin;
    }
}
