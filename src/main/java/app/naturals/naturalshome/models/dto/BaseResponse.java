/*
 * Holds the status code and message common to each server reply class that extends it.
 */
package app.naturals.naturalshome.models.dto;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
