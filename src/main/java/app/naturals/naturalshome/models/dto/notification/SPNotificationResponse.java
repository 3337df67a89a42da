/*
 * A notification's title, message text and order ID, read-only and filled by deserialization.
 */
package app.naturals.naturalshome.models.dto.notification;

public class SPNotificationResponse {

    private String title, message;
    private int order_id;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getOrder_id() {
        return order_id;
    }
}
