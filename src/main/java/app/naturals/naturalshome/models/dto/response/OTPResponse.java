/*
 * Reply to the one-time code check, giving the session ID and user ID that later BaseRequest
 * bodies carry.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;

public class OTPResponse extends BaseResponse {

    private String sessionID;
    private int userID;

    public String getSessionID() {
        return sessionID;
    }

    public int getUserID() {
        return userID;
    }
}
