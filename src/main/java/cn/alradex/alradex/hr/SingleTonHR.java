/*
 * Keeps two lists of string-keyed maps in one process-wide instance, created lazily on the first
 * getInstance call under the class lock. setInstance swaps or clears that instance, so a
 * getInstance after setInstance(null) builds a fresh one with both lists null. The getters return
 * the stored list itself, not a copy, and return null until the matching setter runs.
 */
package cn.alradex.alradex.hr;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleTonHR {

    private ArrayList<HashMap<String,Object>> SelectImageData;

    private ArrayList<HashMap<String,Object>> SelectAttachmentImage;

    private static SingleTonHR ourInstance;

    private SingleTonHR() {
    }

    public static synchronized SingleTonHR getInstance(){
        if(null==ourInstance){
            ourInstance=new SingleTonHR();
        }
        return ourInstance;
    }
    public static void setInstance(SingleTonHR ourInstance) {
        SingleTonHR.ourInstance = ourInstance;
    }

    public ArrayList<HashMap<String, Object>> getSelectImageData() {
        return SelectImageData;
    }

    public void setSelectImageData(ArrayList<HashMap<String, Object>> selectImageData) {
        this.SelectImageData = selectImageData;
    }

    public ArrayList<HashMap<String, Object>> getSelectAttachmentImage() {
        return SelectAttachmentImage;
    }

    public void setSelectAttachmentImage(ArrayList<HashMap<String, Object>> selectAttachmentImage) {
        SelectAttachmentImage = selectAttachmentImage;
    }
}
