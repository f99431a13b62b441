/*
 * Gson fills this from JSON, and as a Parcelable it can pass between Android components through a
 * Parcel. writeToParcel writes the title and then the test list, and the Parcel constructor reads
 * them back in that same order, so the two must change together.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The take-a-test page of a menu entry (its params' mockTestList JSON): a title and its tests.
 */
public class MockTest implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tests")
    @Expose
    private List<MockTestList> tests = new ArrayList<>();

    protected MockTest(Parcel in) {
        title = in.readString();
        // createTypedArrayList reads the list that writeTypedList wrote, rebuilding each entry
        // through MockTestList.CREATOR.
        tests = in.createTypedArrayList(MockTestList.CREATOR);
    }

    /**
     * Android uses this creator to rebuild the object, and arrays of it, from a Parcel.
     */
    public static final Creator<MockTest> CREATOR = new Creator<MockTest>() {
        @Override
        public MockTest createFromParcel(Parcel in) {
            return new MockTest(in);
        }

        @Override
        public MockTest[] newArray(int size) {
            return new MockTest[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public List<MockTestList> getTests() {
        return tests;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no contents flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(tests);
    }
}
