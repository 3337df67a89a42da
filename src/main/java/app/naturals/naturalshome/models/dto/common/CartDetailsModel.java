/*
 * Groups the cart's services and products as two lists, both empty on a new instance. The Parcel
 * constructor and writeToParcel mirror each other. Each list is preceded by a flag byte, so a null
 * list survives a round trip as null instead of turning into an empty one.
 */
package app.naturals.naturalshome.models.dto.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CartDetailsModel implements Serializable, Parcelable {

    private ArrayList<ServiceModel> services = new ArrayList<>();
    private ArrayList<ProductsModel> products = new ArrayList<>();

    public CartDetailsModel() {
    }

    public ArrayList<ServiceModel> getServices() {
        return services;
    }

    public void setServices(ArrayList<ServiceModel> services) {
        this.services = services;
    }

    public ArrayList<ProductsModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductsModel> products) {
        this.products = products;
    }

    /**
     * A flag of 1 means a list follows; any other value leaves the field null. The two flags must
     * be consumed in services-then-products order.
     */
    protected CartDetailsModel(Parcel in) {
        if (in.readByte() == 1) {
            services = new ArrayList<>();
            in.readList(services, ServiceModel.class.getClassLoader());
        } else {
            services = null;
        }
        if (in.readByte() == 1) {
            products = new ArrayList<>();
            in.readList(products, ProductsModel.class.getClassLoader());
        } else {
            products = null;
        }
    }

    public static final Creator<CartDetailsModel> CREATOR = new Creator<CartDetailsModel>() {
        @Override
        public CartDetailsModel createFromParcel(Parcel in) {
            return new CartDetailsModel(in);
        }

        @Override
        public CartDetailsModel[] newArray(int size) {
            return new CartDetailsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (services == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList tags each element with its type. An empty list writes flag 1 and zero
            // items, so it comes back empty, not null.
            dest.writeList(services);
        }
        if (products == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(products);
        }
    }
}
