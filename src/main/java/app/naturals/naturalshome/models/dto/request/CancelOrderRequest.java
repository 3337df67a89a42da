package app.naturals.naturalshome.models.dto.request;

// Same body as AppointmentDetailsRequest: userID, session_id, order_id.
public class CancelOrderRequest extends AppointmentDetailsRequest {
}
