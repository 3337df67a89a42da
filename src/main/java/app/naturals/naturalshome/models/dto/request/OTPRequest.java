/*
 * Carries a user's name, number, email, OTP, gender code and address list, with accessors that
 * only store and return them. A new instance starts with an empty address list. It can pass
 * through Java serialization or through a Parcel. On the Parcel path, a flag byte guards the list
 * so that a null list stays null.
 */
package app.naturals.naturalshome.models.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import app.naturals.naturalshome.models.dto.common.AddressModel;

import java.io.Serializable;
import java.util.ArrayList;

public class OTPRequest implements Serializable, Parcelable {

    private String name, number, email, otp;
    private int gender;
    /**
     * setAddresses accepts null. The parcel code then writes flag 0, and the reader restores null
     * rather than an empty list.
     */
    private ArrayList<AddressModel> addresses = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ArrayList<AddressModel> getAddresses() {
        return addresses;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAddresses(ArrayList<AddressModel> addresses) {
        this.addresses = addresses;
    }

    /**
     * Reads name, number, email, addresses, otp, then gender. This differs from the declaration
     * order but matches writeToParcel exactly, so the two must change together.
     */
    protected OTPRequest(Parcel in) {
        name = in.readString();
        number = in.readString();
        email = in.readString();
        if (in.readByte() == 1) {
            addresses = new ArrayList<>();
            // The AddressModel class loader lets readList rebuild each stored address element.
            in.readList(addresses, AddressModel.class.getClassLoader());
        } else {
            addresses = null;
        }
        otp = in.readString();
        gender = in.readInt();

    }

    public static final Creator<OTPRequest> CREATOR = new Creator<OTPRequest>() {
        @Override
        public OTPRequest createFromParcel(Parcel in) {
            return new OTPRequest(in);
        }

        @Override
        public OTPRequest[] newArray(int size) {
            return new OTPRequest[size];
        }
    };

    public OTPRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(email);
        if (addresses == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(addresses);
        }
        dest.writeString(otp);
        // gender is written last as a plain int, so a value that was never set comes back as 0.
        dest.writeInt(gender);
    }
}
