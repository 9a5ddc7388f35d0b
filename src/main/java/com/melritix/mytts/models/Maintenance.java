/*
 * Holds a uid and a raw name string, and splits the name into three parts with one of two regular
 * expressions. Both patterns expect leading text followed by a parenthesised clause containing
 * "или". The results are the text before the parenthesis, the part before "или" and the part after
 * it. parseDescription keeps "или " in the second part, while parseDescriptionNew drops it
 * together with the one character before it.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Maintenance implements Parcelable {
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("name")
    private String mDescription;

    private static final Pattern DESCRIPTION_PATTERN = Pattern.compile("(.+)\\((.+или )(.+)\\)");
    private static final Pattern DESCRIPTION_PATTERN_NEW = Pattern.compile("(.+)\\((.+).или (.+)\\)");

    public Maintenance() {
    }

    protected Maintenance(Parcel in) {
        mUid = in.readString();
        mDescription = in.readString();
    }

    public static final Creator<Maintenance> CREATOR = new Creator<Maintenance>() {
        @Override
        public Maintenance createFromParcel(Parcel in) {
            return new Maintenance(in);
        }

        @Override
        public Maintenance[] newArray(int size) {
            return new Maintenance[size];
        }
    };

    /**
     * Example: "X (a b или c)" gives "X ", "a b или " and "c"; if there is no match, all three
     * slots stay null.
     */
    public String[] parseDescription() {
        String[] found = new String[3];
        Matcher matcher = DESCRIPTION_PATTERN.matcher(mDescription);
        if (matcher.find()) {
            found[0] = matcher.group(1);
            found[1] = matcher.group(2);
            found[2] = matcher.group(3);
        }
        return found;
    }

    /**
     * The same input "X (a b или c)" gives "X ", "a b" and "c" here, because the dot consumes the
     * space before "или".
     */
    public String[] parseDescriptionNew() {
        String[] found = new String[3];
        Matcher matcher = DESCRIPTION_PATTERN_NEW.matcher(mDescription);
        if (matcher.find()) {
            found[0] = matcher.group(1);
            found[1] = matcher.group(2);
            found[2] = matcher.group(3);
        } else {
            // Fallback for the exact name "ТО-00": it fills only the first two slots with fixed
            // strings and leaves the third slot null.
            if (mDescription != null && mDescription.equals("ТО-00")) {
                found[0] = "ТО-00";
                found[1] = "до 15 000 км";
            }
        }
        return found;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mUid);
        parcel.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUid() {
        return mUid;
    }
}
