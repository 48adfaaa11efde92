/*
 * One resume filter condition made of a field, a keyword and an up-or-below string, passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * three strings in the same order (Field, KeyWord, UpOrBelow), or the values land in the wrong
 * fields after unparcelling.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选简历的条件，三个组建筛选对象
 */

public class ResumeSearchConditionEntry implements Parcelable {

    private String Field;
    private String KeyWord;
    private String UpOrBelow;

    protected ResumeSearchConditionEntry(Parcel in) {
        Field = in.readString();
        KeyWord = in.readString();
        UpOrBelow = in.readString();
    }

    /**
     * The parameters follow the parcel order Field, KeyWord, UpOrBelow, even though the
     * assignments below run in a different order.
     */
    public ResumeSearchConditionEntry(String Field, String KeyWord, String UpOrBelow) {
        this.KeyWord = KeyWord;
        this.Field = Field;
        this.UpOrBelow = UpOrBelow;
    }

    public static final Creator<ResumeSearchConditionEntry> CREATOR = new Creator<ResumeSearchConditionEntry>() {
        @Override
        public ResumeSearchConditionEntry createFromParcel(Parcel in) {
            return new ResumeSearchConditionEntry(in);
        }

        @Override
        public ResumeSearchConditionEntry[] newArray(int size) {
            return new ResumeSearchConditionEntry[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Field);
        dest.writeString(KeyWord);
        dest.writeString(UpOrBelow);
    }

    public String getField() {
        return Field;
    }

    public void setField(String field) {
        Field = field;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    /**
     * Above or Below
     */
    public String getUpOrBelow() {
        return UpOrBelow;
    }

    public void setUpOrBelow(String upOrBelow) {
        UpOrBelow = upOrBelow;
    }
}
