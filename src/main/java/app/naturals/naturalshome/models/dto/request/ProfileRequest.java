/*
 * Session-bound body updating the profile's name, email and gender; gender is an int code and is
 * zero when never set.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class ProfileRequest extends BaseRequest {

    private String name, email;
    private int gender;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
