/*
 * Carries the login pair, user ID and session ID, that every session-bound request class inherits.
 */
package app.naturals.naturalshome.models.dto;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    private int userID;
    private String session_id;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
