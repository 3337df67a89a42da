/*
 * The user's profile as returned by the server: name, email, a gender code and the saved
 * addresses. The address list starts empty, so it is non-null unless deserialization replaces it.
 */
package app.naturals.naturalshome.models.dto.common;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileDetailsModel implements Serializable {

    private String name, email;
    private int gender;
    private ArrayList<AddressModel> user_address = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public ArrayList<AddressModel> getUser_address() {
        return user_address;
    }
}
