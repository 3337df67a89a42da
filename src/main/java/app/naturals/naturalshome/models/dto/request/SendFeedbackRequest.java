/*
 * Session-bound body rating one order. The rating is a whole number, and the reason ID is boxed so
 * it can stay null.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class SendFeedbackRequest extends BaseRequest {

    private int order_id, rating;
    private Integer feedback_id; // reason position, set only when a reason was chosen

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setFeedback_id(int feedback_id) {
        this.feedback_id = feedback_id;
    }
}
