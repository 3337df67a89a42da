/*
 * Extends BaseRequest with one integer sub-category id, which is 0 until set, and marks the
 * request as Java-serializable.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

import java.io.Serializable;

public class ServiceSCRequest extends BaseRequest implements Serializable {

    private int sub_category_id;

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }
}
