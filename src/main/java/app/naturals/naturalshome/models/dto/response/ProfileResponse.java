/*
 * Wraps a ProfileDetailsModel as the data payload of a BaseResponse. The field starts as a new
 * empty model, so getData is non-null unless setData received null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.ProfileDetailsModel;

import java.io.Serializable;

public class ProfileResponse extends BaseResponse implements Serializable {
    private ProfileDetailsModel data = new ProfileDetailsModel();

    public ProfileDetailsModel getData() {
        return data;
    }

    public void setData(ProfileDetailsModel data) {
        this.data = data;
    }
}
