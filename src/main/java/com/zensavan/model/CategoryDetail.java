/*
 * Holds one exercise row, built either from the current row of a Cursor using the Utility.COLUMNS
 * names or from a Parcel when passed between Android components. getTitle and getSubTitle split
 * the title at its parenthesis. getImg1 and getImg2 turn stored image names into drawable resource
 * ids at runtime.
 */
package com.zensavan.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zensavan.global.Utility;

public class CategoryDetail implements Parcelable {
    public String title;
    public String VidURL;
    public String ExerciseData;
    private String img1, img2;
    public String steps;

    /**
     * Reads fields in the same order that writeToParcel writes them: title, VidURL, ExerciseData,
     * img1, img2, steps. Reordering either method on its own would mix up the fields.
     */
    protected CategoryDetail(Parcel in) {
        title = in.readString();
        VidURL = in.readString();
        ExerciseData = in.readString();
        img1 = in.readString();
        img2 = in.readString();
        steps = in.readString();
    }

    /**
     * Example: "Push Up (Wide)" has its "(" at index 8, so the result is "Push Up " with the
     * trailing space kept. A title with no "(" or one starting with "(" is returned whole.
     */
    public String getTitle() {
        if(title.indexOf("(")>0) {
            return title.substring(0, title.indexOf("("));
        }
        return title;
    }

    /**
     * Example: "Push Up (Wide)" yields "Wide". With no "(" past index 0 it returns the full title,
     * the same value getTitle gives.
     */
    public String getSubTitle() {
        if(title.indexOf("(")>0) {
            return title.substring(title.indexOf("(") + 1, title.indexOf(")"));
        }
        return title;
    }

    public static final Creator<CategoryDetail> CREATOR = new Creator<CategoryDetail>() {
        @Override
        public CategoryDetail createFromParcel(Parcel in) {
            return new CategoryDetail(in);
        }

        @Override
        public CategoryDetail[] newArray(int size) {
            return new CategoryDetail[size];
        }
    };

    /**
     * Leaves every field null.
     */
    public CategoryDetail() {

    }

    /**
     * Reads the Cursor's current row, so the Cursor must already be positioned on a row.
     */
    public CategoryDetail(Cursor cursor) {
        title = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.TITLE));
        VidURL = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.VIDURL));
        ExerciseData = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.EXERCISEDATA));
        img1 = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.IMG1));
        img2 = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.IMG2));
        steps = cursor.getString(cursor.getColumnIndex(Utility.COLUMNS.STEPS));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(VidURL);
        dest.writeString(ExerciseData);
        dest.writeString(img1);
        dest.writeString(img2);
        dest.writeString(steps);
    }

    public int getImg1(Context context) {
        if (!TextUtils.isEmpty(img1)) {
            // Example: "push_up.png" is cut at the first dot, giving "img_push_up", which is
            // looked up as a drawable in the app's package. Returns 0 when img1 is empty or when
            // no drawable has that name.
            return context.getResources().getIdentifier("img_" + img1.split("\\.")[0], "drawable", context.getPackageName());
        }
        return 0;
    }

    public int getImg2(Context context) {
        if (!TextUtils.isEmpty(img2)) {
            // Same lookup as getImg1, applied to img2.
            return context.getResources().getIdentifier("img_" + img2.split("\\.")[0], "drawable", context.getPackageName());
        }
        return 0;
    }

}
