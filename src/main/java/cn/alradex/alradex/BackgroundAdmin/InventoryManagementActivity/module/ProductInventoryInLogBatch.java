/*
 * Holds one stock-in batch as received from the server, with plain accessors and no logic; every
 * field is a String, and implementing Serializable lets a batch travel in an Intent extra.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module;

import java.io.Serializable;

/**
 * One stock-in batch: its number, creator, date and evidence images. The two path fields hold the
 * thumbnail and full-size paths joined by "###", in the same order.
 */
public class ProductInventoryInLogBatch implements Serializable {

    private String bvin;
    private String batchno;
    /**
     * Kept as the server's string; no date parsing happens in this class.
     */
    private String createdate;
    private String createby;
    /**
     * Example: "t1.jpg###t2.jpg" splits on "###" into two thumbnail paths, and the entry at the
     * same index in fullsizeimagepaths is the full-size version of each.
     */
    private String imagepaths;
    private String fullsizeimagepaths;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getImagepaths() {
        return imagepaths;
    }

    public void setImagepaths(String imagepaths) {
        this.imagepaths = imagepaths;
    }

    public String getFullsizeimagepaths() {
        return fullsizeimagepaths;
    }

    public void setFullsizeimagepaths(String fullsizeimagepaths) {
        this.fullsizeimagepaths = fullsizeimagepaths;
    }
}
