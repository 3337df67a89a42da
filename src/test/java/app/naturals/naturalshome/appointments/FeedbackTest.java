/*
 * Checks the feedback screen that opens on app start after an order has been completed. It covers
 * which reasons are offered, which ratings need a reason, and whether sending clears the server's
 * pending-feedback flag. Each test completes an order through the backend, starts home and takes
 * the FeedbackActivity that home opens. The server's state is read back through the user start-up
 * call.
 */
package app.naturals.naturalshome.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RatingBar;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.views.activity.FeedbackActivity;

import backend.BackendServer;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class FeedbackTest extends Orders {

    /**
     * Id of the order that feedback() completed, kept so feedback for it can be sent straight to
     * the server.
     */
    private int order;

    /** Completes an order through the backend replacement and starts the app, which asks for its feedback. */
    private FeedbackActivity feedback() throws Exception {
        order = order("101", 0);
        // Five steps finish the order, which makes feedback due on the next start.
        advance(order, 5);
        home();
        return next(FeedbackActivity.class);
    }

    private int feedbackDue() throws Exception {
        // feedback_status from the start-up call is 1 while feedback is due and 0 once it has been
        // sent, as the tests assert.
        return post(URLConstants.INITIALIZE_USER, "{" + session() + "}").get("feedback_status").getAsInt();
    }

    @Test
    public void completedOrderAsksForFeedbackOnTheNextStart() throws Exception {
        FeedbackActivity feedback = feedback();
        FlexboxLayout reasons = feedback.findViewById(R.id.feedback_flex);
        // Reasons stay hidden until a low rating is chosen.
        assertEquals(View.GONE, reasons.getVisibility());
        ((RatingBar) feedback.findViewById(R.id.feedback_experience_rating)).setRating(2);
        assertEquals(Arrays.asList("Tell us what went wrong", "Late arrival", "Service not as described", "Unhygienic products",
                "Rude behaviour", "Too expensive", "Other"), texts(reasons.getRootView()).subList(2, 9));
        reasons.getChildAt(3).performClick();
        click(feedback, R.id.feedback_send);
        waitFor(feedback::isFinishing);
        assertEquals("Thanks for your feedback", toast());
        assertEquals(0, feedbackDue());
    }

    @Test
    public void everyReasonTheServerOffersCanBeChosen() throws Exception {
        // Replaces the feedback options held in the backend's private data object, so the app
        // receives twelve reasons instead of six.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray options = new JsonArray();
        for (int i = 1; i <= 12; i++) options.add("Reason " + i);
        ((JsonObject) data.get(backend)).add("feedback_options", options);
        FeedbackActivity feedback = feedback();
        ((RatingBar) feedback.findViewById(R.id.feedback_experience_rating)).setRating(1);
        FlexboxLayout reasons = feedback.findViewById(R.id.feedback_flex);
        // One view per offered reason, including all twelve.
        assertEquals(12, reasons.getChildCount());
        reasons.getChildAt(11).performClick();
        click(feedback, R.id.feedback_send);
        waitFor(feedback::isFinishing);
        assertEquals(0, feedbackDue());
    }

    @Test
    public void feedbackChecksTheRatingAndTheReason() throws Exception {
        FeedbackActivity feedback = feedback();
        RatingBar rating = feedback.findViewById(R.id.feedback_experience_rating);
        View reasons = feedback.findViewById(R.id.feedback_flex);
        rating.setRating(0);
        // A rating of 0 reads back as 1, so the bar keeps a minimum of one star, which still asks
        // for a reason.
        assertEquals(1f, rating.getRating(), 0);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        click(feedback, R.id.feedback_send);
        assertEquals("Please choose a reason", toast());
        settle();
        // Without a reason the app only toasts and sends nothing, so after settling, feedback is
        // still due.
        assertEquals(1, feedbackDue());
        rating.setRating(5);
        assertEquals(View.GONE, reasons.getVisibility());
        rating.setRating(3);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        // Feedback for this order is sent straight to the server first, so the app's own send is
        // refused and the screen stays open.
        post(URLConstants.SEND_FEEDBACK, "{" + session() + ",\"order_id\":" + order + ",\"rating\":5}");
        click(feedback, R.id.feedback_send);
        waitFor(() -> "Feedback can't be sent for this order".equals(toast()));
        assertFalse(feedback.isFinishing());
    }
}
