/*
 * First login step's reply: status and message plus a user type code and a user status string.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;

public class LoginResponse extends BaseResponse {

    private int user_type;
    private String user_status;

    public int getUser_type() {
        return user_type;
    }

    public String getUser_status() {
        return user_status;
    }
}
