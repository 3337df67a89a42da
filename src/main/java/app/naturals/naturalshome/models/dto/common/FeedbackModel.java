/*
 * One selectable feedback reason, an ID and its display text, with a selected flag that can be
 * toggled; it travels as a Parcel or by Java serialization.
 */
package app.naturals.naturalshome.models.dto.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FeedbackModel implements Parcelable, Serializable {

    private int id;
    private String display_text;
    private boolean selected;

    public FeedbackModel() {
    }

    public int getId() {
        return id;
    }

    public String getDisplay_text() {
        return display_text;
    }

    /**
     * Only the flag can be changed; the ID and the text come from the server reply.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected FeedbackModel(Parcel in) {
        id = in.readInt();
        display_text = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, matching writeToParcel;
        // any other byte reads as false.
        selected = in.readByte() == 1;
    }

    public static final Creator<FeedbackModel> CREATOR = new Creator<FeedbackModel>() {
        @Override
        public FeedbackModel createFromParcel(Parcel in) {
            return new FeedbackModel(in);
        }

        @Override
        public FeedbackModel[] newArray(int size) {
            return new FeedbackModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(display_text);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
