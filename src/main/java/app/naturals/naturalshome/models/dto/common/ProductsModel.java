/*
 * One product from the catalogue reply, with name, target group, quantity text, price and image
 * link. All fields are read-only except the added flag, which marks the product as chosen. The
 * quantity is a string as sent, not a number, so it can't be summed without parsing.
 */
package app.naturals.naturalshome.models.dto.common;

import java.io.Serializable;

// Serializable also lets CartDetailsModel's writeList/readList carry it.
public class ProductsModel implements Serializable {

    private int product_id;
    private String name, product_for, qty, image_url;
    private double cost;
    private boolean added;

    public int getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getProduct_for() {
        return product_for;
    }

    public String getQty() {
        return qty;
    }

    public double getCost() {
        return cost;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
