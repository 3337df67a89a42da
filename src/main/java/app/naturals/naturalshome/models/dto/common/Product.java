/*
 * One cart line sent to the server, a product ID and its quantity; it has setters only and is read
 * only by serialization.
 */
package app.naturals.naturalshome.models.dto.common;

public class Product {

    private int product_id, product_qty;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_qty(int product_qty) {
        this.product_qty = product_qty;
    }
}
