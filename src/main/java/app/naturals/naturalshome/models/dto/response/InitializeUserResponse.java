/*
 * Extends BaseResponse with a user's startup state: cart contents, integer cart, feedback and
 * pending-order values, a feedback order id, a transaction id and a list of feedback options.
 * Accessors only store and return values. A new instance starts with an empty cart and an empty
 * option list. The Parcel constructor and writeToParcel share one field order: the cart goes first
 * as a tagged value, and a flag byte guards the option list.
 */
package app.naturals.naturalshome.models.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.CartDetailsModel;
import app.naturals.naturalshome.models.dto.common.FeedbackModel;

import java.io.Serializable;
import java.util.ArrayList;

public class InitializeUserResponse extends BaseResponse implements Serializable, Parcelable {

    private CartDetailsModel cart_detail = new CartDetailsModel();
    /**
     * These ints are 0 when never set; this class does not interpret their values.
     */
    private int cart_status, feedback_status, feedback_order_id, pending_order;
    private String transaction_id;
    private ArrayList<FeedbackModel> feedback_option = new ArrayList<>();

    public CartDetailsModel getCart_detail() {
        return cart_detail;
    }

    public void setCart_detail(CartDetailsModel cart_detail) {
        this.cart_detail = cart_detail;
    }

    public int getCart_status() {
        return cart_status;
    }

    public void setCart_status(int cart_status) {
        this.cart_status = cart_status;
    }

    public int getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(int feedback_status) {
        this.feedback_status = feedback_status;
    }

    public int getFeedback_order_id() {
        return feedback_order_id;
    }

    public void setFeedback_order_id(int feedback_order_id) {
        this.feedback_order_id = feedback_order_id;
    }

    public ArrayList<FeedbackModel> getFeedback_option() {
        return feedback_option;
    }

    public void setFeedback_option(ArrayList<FeedbackModel> feedback_option) {
        this.feedback_option = feedback_option;
    }

    public int getPending_order() {
        return pending_order;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setPending_order(int pending_order) {
        this.pending_order = pending_order;
    }


    /**
     * Reads in writeToParcel's order: the cart, then the four ints in declared order, then
     * transaction_id, then the flagged option list.
     */
    protected InitializeUserResponse(Parcel in) {
        // readValue uses the CartDetailsModel class loader to resolve the CREATOR for the tag that
        // writeValue stored; a null cart comes back as null.
        cart_detail = (CartDetailsModel) in.readValue(CartDetailsModel.class.getClassLoader());
        cart_status = in.readInt();
        feedback_status = in.readInt();
        feedback_order_id = in.readInt();
        pending_order = in.readInt();
        transaction_id = in.readString();
        // Flag 1 means a list follows; otherwise feedback_option is null, mirroring a null list on
        // the writing side.
        if (in.readByte() == 1) {
            feedback_option = new ArrayList<>();
            in.readList(feedback_option, FeedbackModel.class.getClassLoader());
        } else {
            feedback_option = null;
        }
    }

    public static final Creator<InitializeUserResponse> CREATOR = new Creator<InitializeUserResponse>() {
        @Override
        public InitializeUserResponse createFromParcel(Parcel in) {
            return new InitializeUserResponse(in);
        }

        @Override
        public InitializeUserResponse[] newArray(int size) {
            return new InitializeUserResponse[size];
        }
    };

    public InitializeUserResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CartDetailsModel is both Parcelable and Serializable, and writeValue chooses the
        // Parcelable form. The cart's own flagged-list layout is therefore nested inside this
        // parcel.
        dest.writeValue(cart_detail);
        dest.writeInt(cart_status);
        dest.writeInt(feedback_status);
        dest.writeInt(feedback_order_id);
        dest.writeInt(pending_order);
        dest.writeString(transaction_id);
        if (feedback_option == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(feedback_option);
        }

    }
}
