/*
 * Holds one saved address with its tag, street text, city, zip code and coordinates, and moves it
 * between components as a Parcel or by Java serialization. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: an int ID, four strings, then two
 * doubles. Adding a field means changing both together, or every later value is read into the
 * wrong field.
 */
package app.naturals.naturalshome.models.dto.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddressModel implements Parcelable, Serializable {

    private int address_id;
    private String tag, address, city, zipcode;
    private double latitude, longitude;

    public AddressModel() {
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; a null string written there
     * comes back as null.
     */
    protected AddressModel(Parcel in) {
        address_id = in.readInt();
        tag = in.readString();
        address = in.readString();
        city = in.readString();
        zipcode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Android finds this static CREATOR field by name to unparcel the type, including inside typed
     * arrays.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(address_id);
        dest.writeString(tag);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(zipcode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
