/*
 * One service offered, with its ID, shortest and longest duration, name, short and long
 * descriptions, suggested products, price and an added flag, moved between components as a Parcel
 * or by Java serialization. The Parcel constructor reads exactly what writeToParcel writes, in the
 * same order: three ints, four strings, a double and a byte. A field added on one side but not the
 * other shifts every later read.
 */
package app.naturals.naturalshome.models.dto.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ServiceModel implements Parcelable, Serializable {

    private int service_id, min_duration, max_duration;
    private String name, description_short, description_long, recommended_products;
    private double amount;
    private boolean added;

    public ServiceModel() {
    }

    public int getService_id() {
        return service_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription_short() {
        return description_short;
    }

    public String getDescription_long() {
        return description_long;
    }

    public String getRecommended_products() {
        return recommended_products;
    }

    public double getAmount() {
        return amount;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * The one field changed after creation; it is parceled too, so the mark survives being passed
     * on.
     */
    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * Reads in writeToParcel's order; added is stored as a byte, so 1 gives true and 0 gives
     * false.
     */
    protected ServiceModel(Parcel in) {
        service_id = in.readInt();
        min_duration = in.readInt();
        max_duration = in.readInt();
        name = in.readString();
        description_short = in.readString();
        description_long = in.readString();
        recommended_products = in.readString();
        amount = in.readDouble();
        added = in.readByte() == 1;
    }

    /**
     * Android looks this static field up by name to rebuild ServiceModel objects and arrays from a
     * Parcel.
     */
    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(service_id);
        dest.writeInt(min_duration);
        dest.writeInt(max_duration);
        dest.writeString(name);
        dest.writeString(description_short);
        dest.writeString(description_long);
        dest.writeString(recommended_products);
        dest.writeDouble(amount);
        dest.writeByte((byte) (added ? 1 : 0));
    }
}
