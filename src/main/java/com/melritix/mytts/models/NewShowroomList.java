/*
 * The outermost level of a showroom response: a JSON "list" of NewShowroomListInside entries, each
 * of which holds NewShowroom items. Parceling writes the list with writeTypedList and reads it
 * back through NewShowroomListInside.CREATOR, so the nested types must keep their own read and
 * write orders in step.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.ArrayList;
import java.util.List;

public class NewShowroomList extends BaseBody implements Parcelable {
    @JsonProperty("list")
    private List<NewShowroomListInside> mShowroomList = new ArrayList<>();

    public NewShowroomList() {

    }

    protected NewShowroomList(Parcel in) {
        // Replaces the empty default; a list written as null comes back null here.
        mShowroomList = in.createTypedArrayList(NewShowroomListInside.CREATOR);
    }

    public static final Creator<NewShowroomList> CREATOR = new Creator<NewShowroomList>() {
        @Override
        public NewShowroomList createFromParcel(Parcel in) {
            return new NewShowroomList(in);
        }

        @Override
        public NewShowroomList[] newArray(int size) {
            return new NewShowroomList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mShowroomList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<NewShowroomListInside> getShowroomList() {
        return mShowroomList;
    }
}
