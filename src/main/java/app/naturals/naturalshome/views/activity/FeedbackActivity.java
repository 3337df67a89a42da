/*
 * Collects a star rating and, for low ratings, one reason for an order, then sends them to the
 * server. onCreate reads the order id and the reason list from the intent extras, then builds one
 * tappable text view per reason inside a flex layout. The rating listener and the reason click
 * handler update the shared rating and selected_id fields. The send button reads both of them to
 * build a SendFeedbackRequest. Back is ignored, so the screen closes from the success callback, or
 * earlier when the extras are missing.
 */
package app.naturals.naturalshome.views.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.FeedbackModel;
import app.naturals.naturalshome.models.dto.request.SendFeedbackRequest;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, APIInterface<BaseResponse> {

    Helper appHelper;
    private final static String TAG = "FeedbackActivity";
    RatingBar mRating;
    ArrayList<FeedbackModel> feedbackModels;
    /**
     * Order this feedback is for; parseIntent only accepts intents whose ORDER_ID extra is not -1.
     */
    int order_id;
    TextView mTellUs, mSend;
    Toolbar toolbar;
    FlexboxLayout flexboxLayout;
    FlexboxLayout.LayoutParams layoutParams;
    RelativeLayout loaderLayout;
    /**
     * One reason view per model; initializeViews sizes it to the intent list.
     */
    TextView[] feedbackOptions = new TextView[10];
    /**
     * Index into feedbackModels of the tapped reason, not the model's own id; -1 means no reason
     * is picked.
     */
    int selected_id = -1;
    /**
     * Current star count as a whole number; starting at 4 keeps the reason section hidden and no
     * reason required until the user lowers it.
     */
    int rating = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        appHelper = new Helper(this);
        parseIntent();
        /*Activity is already finishing when the intent had no feedback data*/
        if (feedbackModels == null)
            return;
        initializeViews();
    }

    /**
     * Accepts the intent only when it has a non-empty PARCEL list and an ORDER_ID other than -1.
     * Otherwise it calls finish, which does not end onCreate, so onCreate checks feedbackModels
     * afterwards.
     */
    private void parseIntent() {
        if (getIntent() != null
                && getIntent().getParcelableArrayListExtra("PARCEL") != null
                && getIntent().getParcelableArrayListExtra("PARCEL").size() > 0
                && getIntent().getIntExtra("ORDER_ID", -1) != -1
                ) {
            feedbackModels = getIntent().getParcelableArrayListExtra("PARCEL");
            order_id = getIntent().getIntExtra("ORDER_ID", -1);
        } else {
            finish();
        }
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        flexboxLayout = findViewById(R.id.feedback_flex);
        loaderLayout = findViewById(R.id.feedback_loader);
        mTellUs = findViewById(R.id.feedback_tell_us_why);
        mSend = findViewById(R.id.feedback_send);
        // This one LayoutParams object is shared by every reason view, so the margins set inside
        // the loop apply to all of them.
        layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        mRating = findViewById(R.id.feedback_experience_rating);
        mRating.setRating(rating);
        mRating.setOnRatingBarChangeListener(this);

        /*Hide the reason options until a low rating is chosen*/
        mTellUs.setVisibility(View.GONE);
        flexboxLayout.setVisibility(View.GONE);
        feedbackOptions = new TextView[feedbackModels.size()];
        for (int i = 0; i < feedbackModels.size(); i++) {

            feedbackOptions[i] = new TextView(this);
            feedbackOptions[i].setText(feedbackModels.get(i).getDisplay_text());
            layoutParams.setMargins(appHelper.dpToPx(8), appHelper.dpToPx(8), appHelper.dpToPx(8), appHelper.dpToPx(8));
            feedbackOptions[i].setBackgroundResource(R.drawable.feedback_unselected);
            feedbackOptions[i].setTextColor(Color.parseColor("#555555"));
            feedbackOptions[i].setTypeface(Typeface.SANS_SERIF);
            feedbackOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The tag holds the list index, which onClick casts back to an int to find both the
            // view and its model.
            feedbackOptions[i].setTag(i);
            feedbackOptions[i].setLayoutParams(layoutParams);
            feedbackOptions[i].setPadding(appHelper.dpToPx(8), appHelper.dpToPx(8), appHelper.dpToPx(8), appHelper.dpToPx(8));
            feedbackOptions[i].setOnClickListener(this);
            flexboxLayout.addView(feedbackOptions[i]);
        }
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because rating is an int, rating < 3 and rating > 2 never hold together. Sending
                // is blocked only for 1 or 2 stars with no reason picked: 2 stars with selected_id
                // -1 shows the toast, while 3 stars sends without a reason.
                if (rating < 3 && (rating > 2 || selected_id == -1)) {
                    Toast.makeText(FeedbackActivity.this, "Please choose a reason", Toast.LENGTH_SHORT).show();

                } else {
                    generateRequest();
                }
            }
        });

    }

    /**
     * Builds the request from the stored user id, session id, order id and rating, turns it into
     * JSON with the helper and posts it. This activity is passed as the callback, so the result
     * comes back through onResponse or onError.
     */
    private void generateRequest() {
        SendFeedbackRequest sendFeedbackRequest = new SendFeedbackRequest();
        sendFeedbackRequest.setUserID(PreferenceManager.getInstance().getUserID());
        sendFeedbackRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        sendFeedbackRequest.setOrder_id(order_id);
        sendFeedbackRequest.setRating(rating);
        // Feedback id is set only when a reason was picked; it carries the picked model's id.
        if (selected_id != -1)
            sendFeedbackRequest.setFeedback_id(feedbackModels.get(selected_id).getId());

        String jsonRequest = appHelper.getJsonStringFromObject(sendFeedbackRequest, SendFeedbackRequest.class);
        new APICall<>(URLConstants.SEND_FEEDBACK, jsonRequest, this, this, BaseResponse.class);
    }

    @Override
    public void onClick(View view) {
        LOG.E(TAG, "CLICKED " + view.getTag());

        int pos = (int) view.getTag();
        LOG.E(TAG, "ID = " + feedbackModels.get(pos).getId());

        /*Unselect all the children*/
        unsetAllFeedback();
        feedbackOptions[pos].setBackgroundResource(R.drawable.accent_rounded_button);
        feedbackOptions[pos].setTextColor(Color.WHITE);
        feedbackModels.get(pos).setSelected(true);
        // Every item was cleared just before, so only one view and one model are marked at a time;
        // a second tap moves the choice rather than adding to it.
        selected_id = pos;

    }

    private void unsetAllFeedback() {
        for (int i = 0; i < feedbackModels.size(); i++) {
            feedbackOptions[i].setBackgroundResource(R.drawable.feedback_unselected);
            feedbackOptions[i].setTextColor(Color.parseColor("#555555"));
            feedbackModels.get(i).setSelected(false);
        }
    }

    /**
     * Back is ignored, so the user leaves this screen only after a successful send.
     */
    @Override
    public void onBackPressed() {
        /*Disable back button*/
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // The cast drops any fractional part, so 3.5 is stored as 3. A zero rating puts the bar
        // back to 1 star.
        rating = (int) v;
        if (v == 0)
            ratingBar.setRating(1);

        // Reasons are shown for ratings of 3 or less, but the send check requires one only below
        // 3.
        if (v <= 3) {
            mTellUs.setVisibility(View.VISIBLE);
            flexboxLayout.setVisibility(View.VISIBLE);
        } else {
            mTellUs.setVisibility(View.GONE);
            flexboxLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(BaseResponse jsonResponse) {
        // The response body is not inspected; any success callback thanks the user and closes the
        // screen.
        Toast.makeText(FeedbackActivity.this, "Thanks for your feedback", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // The screen stays open after a failure, so Send can be tapped again. The empty-string
        // concatenation turns a null message into the text "null".
        Toast.makeText(FeedbackActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
