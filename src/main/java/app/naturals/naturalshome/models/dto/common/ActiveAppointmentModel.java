/*
 * Holds one appointment entry as a plain bean: two integer order fields, a duration string,
 * service, tax and total amounts, booking and status strings, a provider id and status, a reminder
 * and a nested SmileProviderModel. Getters and setters only store and return fields, with no
 * checks or computation. It can pass between Android components through a Parcel or through Java
 * serialization. On the Parcel path, writeToParcel and the Parcel constructor must handle the
 * fields in one shared sequence.
 */
package app.naturals.naturalshome.models.dto.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActiveAppointmentModel implements Parcelable , Serializable {

    /**
     * order_id and order are separate ints, and neither is derived from the other in this class.
     */
    private int order_id , order;
    private String total_duration;
    /**
     * The amounts are stored exactly as given; total_amount is never computed here from
     * service_amount and tax_amount.
     */
    private double service_amount , tax_amount , total_amount;
    private String booking_date , payment_status , order_status , payment_method;
    private int sp_id , sp_status;
    private String reminder;
    private SmileProviderModel sp_data;

    public ActiveAppointmentModel() {
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public double getService_amount() {
        return service_amount;
    }

    public void setService_amount(double service_amount) {
        this.service_amount = service_amount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public int getSp_id() {
        return sp_id;
    }

    public void setSp_id(int sp_id) {
        this.sp_id = sp_id;
    }

    public int getSp_status() {
        return sp_status;
    }

    public void setSp_status(int sp_status) {
        this.sp_status = sp_status;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public SmileProviderModel getSp_data() {
        return sp_data;
    }

    public void setSp_data(SmileProviderModel sp_data) {
        this.sp_data = sp_data;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with total_duration last even
     * though it is declared second. Moving one read without moving the matching write shifts every
     * later value onto the wrong field.
     */
    protected ActiveAppointmentModel(Parcel in) {
        order_id = in.readInt();
        order = in.readInt();
        service_amount = in.readDouble();
        tax_amount = in.readDouble();
        total_amount = in.readDouble();
        booking_date = in.readString();
        payment_status = in.readString();
        order_status = in.readString();
        payment_method = in.readString();
        sp_id = in.readInt();
        sp_status = in.readInt();
        reminder = in.readString();
        // readValue needs the provider class's loader to resolve the type tag that writeValue
        // stored; a null sp_data comes back as null.
        sp_data = (SmileProviderModel) in.readValue(SmileProviderModel.class.getClassLoader());
        total_duration = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ActiveAppointmentModel> CREATOR = new Creator<ActiveAppointmentModel>() {
        @Override
        public ActiveAppointmentModel createFromParcel(Parcel in) {
            return new ActiveAppointmentModel(in);
        }

        @Override
        public ActiveAppointmentModel[] newArray(int size) {
            return new ActiveAppointmentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order_id);
        dest.writeInt(order);
        dest.writeDouble(service_amount);
        dest.writeDouble(tax_amount);
        dest.writeDouble(total_amount);
        dest.writeString(booking_date);
        dest.writeString(payment_status);
        dest.writeString(order_status);
        dest.writeString(payment_method);
        dest.writeInt(sp_id);
        dest.writeInt(sp_status);
        dest.writeString(reminder);
        // writeValue stores a type tag ahead of the provider's data, which is why the reader uses
        // readValue rather than a typed read.
        dest.writeValue(sp_data);
        dest.writeString(total_duration);
    }
}
