/*
 * Builds and shows styled AlertDialogs (a one-button notice, logout prompts, permission, settings,
 * booking and general confirmations, and an address entry form) and reports the user's choice back
 * through a listener. The constructor used decides which state exists: the two Activity
 * constructors set mAct, the Context constructor sets only context, and each constructor sets one
 * of the two listeners. Each dialog is created with null button listeners; an OnShowListener then
 * restyles the buttons and installs handlers that call the listener first and dismiss afterwards.
 * The address form instead validates its four fields and closes only once all are filled.
 */
package app.naturals.naturalshome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.views.controller.AddressDialogListener;
import app.naturals.naturalshome.views.controller.DialogClickListener;

/**
 * Keeps no dialog between calls; each show method builds a fresh AlertDialog, so calling one twice
 * shows two dialogs.
 */
public class DialogHelper {
    /**
     * Set only by the Activity constructors; every dialog method except logoutDialog builds,
     * inflates and colors through it, so those methods need one of those constructors.
     */
    private Activity mAct;
    /**
     * Set only by the Context constructor and read only by logoutDialog, which checks it for null
     * and shows nothing when it is absent.
     */
    private Context context;
    /**
     * Receives the validated form fields from showAddressDialog; only the first constructor sets
     * it.
     */
    private AddressDialogListener addressDialogListener;
    /**
     * Receives actionYes or actionNo from every dialog except the address form; the first
     * constructor leaves it null, so that instance suits only showAddressDialog.
     */
    private DialogClickListener dialogClickListener;

    /**
     * For the address form: sets mAct and the address listener, and leaves context and
     * dialogClickListener null.
     */
    public DialogHelper(Activity mAct, AddressDialogListener addressDialogListener) {
        this.mAct = mAct;
        this.addressDialogListener = addressDialogListener;
    }

    /**
     * For the Activity-based confirmations: context stays null, so logoutDialog on this instance
     * shows nothing.
     */
    public DialogHelper(Activity mAct, DialogClickListener dialogClickListener) {
        this.mAct = mAct;
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * For logoutDialog: mAct stays null, and every other show method builds on mAct.
     */
    public DialogHelper(Context mCtx, DialogClickListener dialogClickListener) {
        this.context = mCtx;
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * One-button notice with an OKAY button; needs mAct and dialogClickListener, and only ever
     * reports actionYes.
     */
    public void onlyAcceptDialog(String title, String msg) {
        // Passing null as the button listener keeps the builder from attaching its own handler;
        // the real one is installed in onShow.
        final AlertDialog alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OKAY", null)
                .create();
        // Back press and outside taps cannot close it, so the user can leave only through OKAY,
        // which calls actionYes.
        alertDialog.setCancelable(false);
        // getButton only hands back the buttons once the dialog is shown, so styling and click
        // wiring wait for onShow.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Typeface and the primary color are set on the button directly here, on top of
                // whatever CustomAlertDialogStyle gives it.
                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));

                // Replacing the button's click listener overrides AlertDialog's automatic dismiss,
                // which is why dismiss is called by hand below.
                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss; if it throws, the dialog stays on
                        // screen.
                        dialogClickListener.actionYes();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * FORCE_LOGOUT is a forced logout with a single non-cancelable button. Any other value gives a
     * LOGOUT/DISMISS confirmation.
     */
    public void logoutDialog(int type) {
        // Built through context, not mAct; an instance from an Activity constructor has context
        // null, and this method then returns without showing anything.
        if (context != null) {
            final AlertDialog alertDialog;
            // Only an exact match with AppConstants.FORCE_LOGOUT takes the forced branch; every
            // other int, including unknown ones, falls through to the confirmation.
            if (type == AppConstants.FORCE_LOGOUT) {
                alertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        .setTitle("Logout")
                        .setMessage("You're being logged out as it seems like this login is active on some other device. Please reach out to support if this is not the case.")
                        .setPositiveButton("LOGOUT", null)
                        .create();
                // Non-cancelable so the user cannot back out of the forced logout; LOGOUT, and
                // with it actionYes, is the only exit.
                alertDialog.setCancelable(false);

                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        dYes.setTypeface(Typeface.SANS_SERIF);
                        dYes.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                        dYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // This branch has no negative button, so it never calls actionNo.
                                dialogClickListener.actionYes();
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                // Cancelable: dismissing by back press or outside tap calls neither actionYes nor
                // actionNo, so the listener gets no callback in that case.
                alertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        .setTitle("Logout")
                        .setMessage("Are you sure you'd like to logout?")
                        .setPositiveButton("LOGOUT", null)
                        .setNegativeButton("DISMISS", null)
                        .create();

                // getIdentifier returns 0 when the platform has no such id, and findViewById may
                // return null, so the title is restyled only when both lookups succeed.
                int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
                if (titleId > 0) {
                    TextView dialogTitle = alertDialog.findViewById(titleId);
                    if (dialogTitle != null) {
                        dialogTitle.setTypeface(Typeface.SANS_SERIF);
                    }
                }

                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                        dYes.setTypeface(Typeface.SANS_SERIF);
                        dYes.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        // Only the positive button gets the primary color; DISMISS changes
                        // typeface but keeps the style's color.
                        dNo.setTypeface(Typeface.SANS_SERIF);


                        dYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialogClickListener.actionYes();
                                alertDialog.dismiss();
                            }
                        });

                        // DISMISS reports actionNo before closing, unlike a back press, which
                        // reports nothing.
                        dNo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialogClickListener.actionNo();
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            }
            // Shared by both branches; showing the dialog fires the OnShowListener that wires the
            // buttons.
            alertDialog.show();
        }
    }

    /**
     * ALLOW/DISMISS confirmation that needs mAct and dialogClickListener; ALLOW maps to actionYes
     * and DISMISS to actionNo, and any follow-up action is up to the listener.
     */
    public void showPermissionDialog(String title, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("ALLOW", null)
                .setNegativeButton("DISMISS", null)
                .create();

        // Same title restyling as in logoutDialog, resolved here through the Activity's resources.
        int titleId = mAct.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId > 0) {
            TextView dialogTitle = alertDialog.findViewById(titleId);
            if (dialogTitle != null) {
                dialogTitle.setTypeface(Typeface.SANS_SERIF);
            }
        }

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));
                dNo.setTypeface(Typeface.SANS_SERIF);


                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionYes();
                        alertDialog.dismiss();
                    }
                });

                dNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionNo();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * CONFIRM/DISMISS variant; it reports through the same actionYes and actionNo as the
     * permission, settings and booking dialogs, so an instance used for several of them gets
     * identical callbacks from each.
     */
    public void showGeneralDialog(String title, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("CONFIRM", null)
                .setNegativeButton("DISMISS", null)
                .create();

        int titleId = mAct.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId > 0) {
            TextView dialogTitle = alertDialog.findViewById(titleId);
            if (dialogTitle != null) {
                dialogTitle.setTypeface(Typeface.SANS_SERIF);
            }
        }

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));
                // The negative button is left in the style's color, so the colored CONFIRM stands
                // out as the main choice.
                dNo.setTypeface(Typeface.SANS_SERIF);


                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionYes();
                        alertDialog.dismiss();
                    }
                });

                dNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionNo();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * SETTINGS/DISMISS variant; the dialog itself opens nothing, and SETTINGS only calls actionYes
     * and closes.
     */
    public void showSettingsDialog(String title, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("SETTINGS", null)
                .setNegativeButton("DISMISS", null)
                .create();

        int titleId = mAct.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId > 0) {
            TextView dialogTitle = alertDialog.findViewById(titleId);
            if (dialogTitle != null) {
                dialogTitle.setTypeface(Typeface.SANS_SERIF);
            }
        }

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));
                dNo.setTypeface(Typeface.SANS_SERIF);


                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionYes();
                        alertDialog.dismiss();
                    }
                });

                dNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionNo();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * CHANGE/DISMISS variant; CHANGE calls actionYes and the dialog closes right after.
     */
    public void showBookingDialog(String title, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("CHANGE", null)
                .setNegativeButton("DISMISS", null)
                .create();

        int titleId = mAct.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId > 0) {
            TextView dialogTitle = alertDialog.findViewById(titleId);
            if (dialogTitle != null) {
                dialogTitle.setTypeface(Typeface.SANS_SERIF);
            }
        }

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));
                dNo.setTypeface(Typeface.SANS_SERIF);


                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionYes();
                        alertDialog.dismiss();
                    }
                });

                dNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogClickListener.actionNo();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Position -1 (a new address) gives an ADD dialog, any other UPDATE; a non-null data has its
     * fields prefilled. position is passed to the listener unchanged.
     */
    public void showAddressDialog(final AddressModel data, final int position) {
        // Needs an instance from the first constructor: it builds through mAct, reports to
        // addressDialogListener and never touches dialogClickListener.
        final AlertDialog alertDialog;
        // Only -1 means add; any other value, even a negative one such as -2, gets UPDATE.
        if (position == -1) {
            alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                    .setTitle("Address")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("DISMISS", null)
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(mAct, R.style.CustomAlertDialogStyle)
                    .setTitle("Address")
                    .setPositiveButton("UPDATE", null)
                    .setNegativeButton("DISMISS", null)
                    .create();
        }

        // Same optional title restyling as the other dialogs; the form view is attached separately
        // below.
        int titleId = mAct.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId > 0) {
            TextView dialogTitle = alertDialog.findViewById(titleId);
            if (dialogTitle != null) {
                dialogTitle.setTypeface(Typeface.SANS_SERIF);
            }
        }

        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // view reaches the dialog through setView before show.
        View v = mAct.getLayoutInflater().inflate(R.layout.dialog_address, null);
        final EditText mTag = v.findViewById(R.id.dialog_user_tag);
        final EditText mAddress = v.findViewById(R.id.dialog_user_address);
        final EditText mCity = v.findViewById(R.id.dialog_user_city);
        final EditText mZipcode = v.findViewById(R.id.dialog_user_zipcode);

        // Without data the four fields start empty; with data each getter's value is shown as it
        // is, so a prefilled form can be submitted unchanged.
        if (data != null) {
            mTag.setText(data.getTag());
            mAddress.setText(data.getAddress());
            mCity.setText(data.getCity());
            mZipcode.setText(data.getZipcode());
        }

        // Installed after the prefill, so it uppercases what the user types or pastes into the tag
        // from here on.
        mTag.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Set before show so the form is part of the dialog's content when it first appears.
        alertDialog.setView(v);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button dYes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button dNo = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                dYes.setTypeface(Typeface.SANS_SERIF);
                dYes.setTextColor(mAct.getResources().getColor(R.color.colorPrimary));
                dNo.setTypeface(Typeface.SANS_SERIF);

                // This handler replaces the default one, so the dialog stays open while a field is
                // empty and the user can correct it.
                dYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String tag, address, city, zipcode;
                        tag = mTag.getText().toString();
                        address = mAddress.getText().toString();
                        city = mCity.getText().toString();
                        zipcode = mZipcode.getText().toString();
                        // Fields are checked in the order tag, address, city, zipcode, and only
                        // the first empty one is reported; for example tag HOME with address and
                        // city empty shows only "Address cannot be empty". isEmpty tests length,
                        // so a field of spaces passes.
                        if (TextUtils.isEmpty(tag)) {
                            Toast.makeText(mAct, "Tag cannot be empty", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(address)) {
                            Toast.makeText(mAct, "Address cannot be empty", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(city)) {
                            Toast.makeText(mAct, "City cannot be empty", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(zipcode)) {
                            Toast.makeText(mAct, "Zipcode cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            // Latitude and longitude come from data as given, or 0 without data;
                            // editing the text fields does not change them.
                            addressDialogListener.parseAddressData(tag, address, city, zipcode, position,
                                    data != null ? data.getLatitude() : 0, data != null ? data.getLongitude() : 0);
                            // Only this fully filled path closes the form, after the listener has
                            // received the data.
                            alertDialog.dismiss();
                        }
                    }
                });

                // DISMISS only closes the form: the address listener hears nothing, and any typed
                // text is dropped with the dialog.
                dNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Showing the dialog fires onShow, which styles the buttons and installs the validating
        // handler.
        alertDialog.show();
    }
}
