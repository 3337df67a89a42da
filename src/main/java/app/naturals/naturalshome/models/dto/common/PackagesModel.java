/*
 * One bookable package from the server reply: ID, length, title, details, suggested products and
 * price. It also has an added flag, the only field with a setter, which marks whether the package
 * is in the selection.
 */
package app.naturals.naturalshome.models.dto.common;

public class PackagesModel {

    private int package_id, duration;
    private String title, details, recommended_products;
    private double amount;
    private boolean added;

    public int getPackage_id() {
        return package_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public double getAmount() {
        return amount;
    }

    public int getDuration() {
        return duration;
    }

    public String getRecommended_products() {
        return recommended_products;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
