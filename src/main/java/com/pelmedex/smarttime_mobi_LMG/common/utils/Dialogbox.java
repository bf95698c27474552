/*
 * Shows themed, centred alert dialogs on behalf of an Android activity. Two parallel methods turn
 * a flag string into a message by comparing it with localized string resources in a long if-else
 * chain. Each then adds an OK button, shows the dialog and restyles its title, message and button;
 * dialogBox and dialogBoxMsg wrap them with a fresh Builder. Other methods show a caller-supplied
 * message, an update prompt that opens the app's store page, and a notice whose second button
 * copies a bundled PDF asset to internal storage and opens it. Several click handlers cast the
 * stored context to Activity and finish it, so callers reaching those paths must pass an Activity.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper that extends AlertDialog, but no method here shows this instance. Each method builds and
 * shows a separate AlertDialog from a Builder, and uses this instance's getContext() mainly to
 * read string resources.
 */
public class Dialogbox extends AlertDialog {

    /**
     * The context given to the constructor. It is used for builders, resource and drawable lookups
     * and startActivity, and is cast to Activity before finish(). A dialog's getContext() may
     * return a theme wrapper rather than the activity itself, so this raw reference is the one
     * that can be cast.
     */
    private Context mContext;

    /**
     * Stores the caller's context for the later Activity casts and builder creation. The super
     * call gives getContext() a usable context for resource reads.
     */
    public Dialogbox(Context context) {
        super(context);
        mContext = context;
    }

    /*
     * Shows the message for the given flag; OK closes the current activity.
     */
    public void createDialogAlert(String flag, Builder dialog) {

        // Flags are matched against the resolved text of string resources, so a caller passes the
        // displayed string itself, not a resource id. The first equal branch wins and later
        // duplicates are never reached. If nothing matches, including a null flag, no message is
        // set, but the dialog is still built and shown with its OK button.
        if (getContext().getString(R.string.FLAG_EMP_CMNT).equals(flag)) {
            dialog.setTitle("");
            // For this flag the message is the flag's own text. createDialog maps the same flag to
            // EMP_CMNT_REQ instead.
            dialog.setMessage(getContext().getString(R.string.FLAG_EMP_CMNT));

        } else if (getContext().getString(R.string.INVALID_DATE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.INVALID_DATE));
        } else if (getContext().getString(R.string.FLAG_USR_NM).equals(flag)
                || getContext().getString(R.string.FLAG_PASSWRD).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LOGIN_ERROR));

        } else if (getContext().getString(R.string.FLAG_CHK_INT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.INTR_REQ));

        } else if (getContext().getString(R.string.Exceptionfor).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.Exceptionfor));

        } else if (getContext().getString(R.string.FLAG_FRM_DT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FRM_DT_REQ));

        } else if (getContext().getString(R.string.FLAG_EXCP_TYP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.EXCP_TYP_REQ));

        } else if (getContext().getString(R.string.FLAG_FAIL).equals(flag)) {
            dialog.setTitle("");
            // In this method a FLAG_FAIL flag shows the ADMIN_ERROR text. createDialog shows the
            // server-connection text for the same flag.
            dialog.setMessage(getContext().getString(R.string.ADMIN_ERROR));

        } else if (getContext().getString(R.string.FLAG_NO_EXC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.FLAG_SUCC).equals(flag)) {

            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.DATA_SAVED));

        } else if (getContext().getString(R.string.FLAG_SYNC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_EXC));
        } else if (getContext().getResources().getString(R.string.SYNC_LEV_SUCC).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_LEV_SUCC));


        } else if (getContext().getString(R.string.FLAG_EXC).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_EXC_SUCC));

        } else if (getContext().getString(R.string.FLAG_UPDATE).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.MSG_EXC_UPDT));

        } else if (getContext().getString(R.string.FLAG_USR_SYNC_FAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_USR));
        } else if (getContext().getString(R.string.CHK_ITM).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getString(R.string.CHK_ITM));

        } else if (getContext().getString(R.string.FLAG_EXC_APP).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.EXC_APP_SUCC));


        } else if (getContext().getString(R.string.Leave_rejected_succ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.Leave_rejected_succ));
        } else if (getContext().getString(R.string.FLAG_EXC_SYNC_FAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_SYNC));
        } else if (getContext().getString(R.string.FLAG_CHK_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_REJ));
        } else if (getContext().getResources().getString(R.string.Leave_CANC_SUCC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.Leave_CANC_SUCC));
        } else if (getContext().getString(R.string.CHK_ITM_exceptionview).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_exceptionview));
        } else if (getContext().getString(R.string.CHK_ITM_view).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_view));
        } else if (getContext().getString(R.string.FLAG_ExceptionApprovedsuccessfully).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FLAG_ExceptionApprovedsuccessfully));
        } else if (getContext().getString(R.string.FLAG_ExceptionRejectededsuccessfully).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FLAG_ExceptionRejectededsuccessfully));
        } else if (getContext().getString(R.string.FLAG_CHK__ONE_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_ONE__REJ));
        } else if (getContext().getString(R.string.FLAG_APP_CMNT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.APP_CMNTS));
        } else if (getContext().getString(R.string.FLAG_EXC_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_REJ_SUCC));

        } else if (getContext().getResources().getString(R.string.STR_InTime).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_InTime));


        } else if (getContext().getResources().getString(R.string.STR_OutTime).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_OutTime));


        } else if (getContext().getResources().getString(R.string.STR_Reason).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_Reason));


        } else if (getContext().getString(R.string.FLAG_SAVE_DRFT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_SAV_SUCC));

        } else if (getContext().getString(R.string.STAT_UPDATE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_UPDT_SUCC));

        } else if (getContext().getString(R.string.STAT_APPRV).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_APP_CANNOT_UPDT));

        } else if ("REJECTED".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_REJ_CANNOT_UPDT));

        } else if (getContext().getString(R.string.NO_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.NO_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.Exception_app).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA_appr));

        } else if ("Cancelled".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_CANC_SUCC));

        } else if (getContext().getString(R.string.FLAG_LEAVE_TYP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LEV_TYP_REQ));

        } else if (getContext().getString(R.string.FLAG_LEV_RSN).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LEV_RSN_REQ));

        } else if (getContext().getString(R.string.FLAG_LEV_SAVE_DRFT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_SAV_SUCC));

        } else if (getContext().getString(R.string.FLAG_LEAVE).equals(flag)) {
            // FLAG_LEAVE reuses the SYNC_LEV_SUCC message. Passing either that flag or the
            // SYNC_LEV_SUCC text gives the same dialog.
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_LEV_SUCC));
        } else if (getContext().getResources().getString(R.string.LEV_APP_SUCC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_APP_SUCC));

        } else if (getContext().getString(R.string.NO_SUCH_LEV).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_SUCH_LEV_DATA));

        } else if (getContext().getString(R.string.NO_LEV_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_LEV_DATA));

        } else if (getContext().getString(R.string.NO_APR_LEV_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_APR_LEV_DATA));

        } else if (getContext().getString(R.string.SEL_LEV_TO_APP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.SEL_LEV_TO_APP));
        } else if (getContext().getString(R.string.FLAG_SEL_ONE_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_ONE__REJ));
        } else if (getContext().getString(R.string.FLAG_SEL_ITEM_APP).equals(flag)) {
            // Selecting-an-item-to-approve shares its message with the SEL_LEV_TO_APP flag above.
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.SEL_LEV_TO_APP));
        } else if (getContext().getResources().getString(R.string.LEV_APP_Cancel_SUCC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_APP_Cancel_SUCC));
        } else if (getContext().getResources().getString(R.string.LEV_APP_Cancel_REj).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_APP_Cancel_REj));
        } else if ("levTyp".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage("Leave type required!");
        } else if ("successExcp".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage("Exception has been approved successfully !");
        } else if (getContext().getString(R.string.passwordchangesuccess).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.passwordchangesuccess));

        } else if (getContext().getString(R.string.ADMIN_ERROR).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.ADMIN_ERROR));
        } else if (getContext().getString(R.string.FLAG_CANCEL_EXP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.EXC_CANC_SUCC));
        }

        // Being cancelable means back or an outside tap closes the dialog without running the OK
        // listener. In that case the activity stays open; only the OK button leads to finish().
        dialog.setCancelable(true)
                .setPositiveButton(getContext().getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Closes the dialog first, then ends the hosting activity. The
                                // cast fails if the constructor was given a non-Activity context.
                                dialog.cancel();
                                ((Activity) mContext).finish();
                            }
                        });
        // create() must come after the button is configured, because the builder's settings are
        // read when the dialog is created.
        AlertDialog alertDialog = dialog.create();

        // The dialog is shown before any view lookups. Its content views and buttons are only
        // available after show(); before that, findViewById and getButton can return null.
        alertDialog.show();
        // Looks up the framework's internal title view id by name. getIdentifier returns 0 when no
        // such id exists, so findViewById then yields null and the null check below guards it.
        int titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView) alertDialog.findViewById(titleId);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        // The framework's message TextView, centred when present so short messages sit in the
        // middle of the dialog.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);

        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }
        // The positive button exists because setPositiveButton was called above. It is restyled
        // with the selector drawable and white text to match the app's buttons.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        positiveButton.setTextColor(Color.WHITE);

    }

    /**
     * Same flag-to-message dispatch as createDialogAlert, but OK only closes the dialog and the
     * activity keeps running. Some flags map differently here; for example, FLAG_EMP_CMNT gives
     * EMP_CMNT_REQ and FLAG_FAIL gives the server-connection text. It adds cancellation,
     * already-approved/cancelled/rejected, missed-swipe and exception-date flags. It has no
     * branches for the password-change, ADMIN_ERROR, FLAG_CANCEL_EXP or leave-cancel
     * approve/reject flags, so those show no message here.
     */
    public void createDialog(String flag, Builder dialog) {

        if (getContext().getString(R.string.FLAG_EMP_CMNT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.EMP_CMNT_REQ));

        } else if (getContext().getString(R.string.INVALID_DATE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.INVALID_DATE));
        } else if (getContext().getString(R.string.FLAG_USR_NM).equals(flag)
                || getContext().getString(R.string.FLAG_PASSWRD).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LOGIN_ERROR));

        } else if (getContext().getString(R.string.FLAG_CHK_INT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.INTR_REQ));

        } else if (getContext().getString(R.string.Exceptionfor).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.Exceptionfor));

        } else if (getContext().getString(R.string.FLAG_FRM_DT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FRM_DT_REQ));

        } else if (getContext().getString(R.string.FLAG_EXCP_TYP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.EXCP_TYP_REQ));

        } else if (getContext().getString(R.string.FLAG_FAIL).equals(flag)) {
            // Server-connection message for a failed operation, as opposed to the admin error text
            // used in createDialogAlert.
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.checkserverconenction));

        } else if (getContext().getString(R.string.FLAG_NO_EXC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.FLAG_SUCC).equals(flag)) {

            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.DATA_SAVED));

        } else if (getContext().getString(R.string.FLAG_SYNC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_EXC));
        } else if (getContext().getResources().getString(R.string.SYNC_LEV_SUCC).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_LEV_SUCC));


        } else if (getContext().getString(R.string.FLAG_EXC).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_EXC_SUCC));

        } else if (getContext().getString(R.string.FLAG_UPDATE).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getResources().getString(R.string.MSG_EXC_UPDT));

        } else if (getContext().getString(R.string.FLAG_USR_SYNC_FAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_USR));
        } else if (getContext().getString(R.string.CHK_ITM).equals(flag)) {
            dialog.setTitle("");

            dialog.setMessage(getContext().getString(R.string.CHK_ITM));

        } else if (getContext().getString(R.string.FLAG_EXC_APP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_APP_SUCC));

        } else if (getContext().getString(R.string.Leave_rejected_succ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.Leave_rejected_succ));
        } else if (getContext().getString(R.string.FLAG_EXC_SYNC_FAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.NTWRK_FAIL_SYNC));
        } else if (getContext().getString(R.string.FLAG_CHK_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_REJ));
        } else if (getContext().getResources().getString(R.string.cancellation_reason).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.cancellation_reason));

        } else if (getContext().getString(R.string.leavealreadyapproved).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.leavealreadyapproved));

        } else if (getContext().getResources().getString(R.string.cancellation_reject).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.cancellation_reject));
        } else if (getContext().getResources().getString(R.string.Leave_CANC_SUCC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.Leave_CANC_SUCC));
        } else if (getContext().getString(R.string.checkserverconenction).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.checkserverconenction));
        } else if (getContext().getString(R.string.leavealreadycancelled).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.leavealreadycancelled));
        } else if (getContext().getString(R.string.leavealreadyrejected).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.leavealreadyrejected));

        } else if (getContext().getResources().getString(R.string.STR_approvercomment).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_approvercomment));

        } else if (getContext().getString(R.string.FLAG_to_DT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FLAG_to_DT));
        } else if (getContext().getString(R.string.exceptionalreadyapproved).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.exceptionalreadyapproved));
        } else if (getContext().getString(R.string.exceptionalcancelled).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.exceptionalcancelled));
        } else if (getContext().getString(R.string.exceptionalrejected).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.exceptionalrejected));
        } else if (getContext().getString(R.string.fromdateisinvalid).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.fromdateisinvalid));
        } else if (getContext().getString(R.string.CHK_ITM_exceptionview).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_exceptionview));
        } else if (getContext().getString(R.string.CHK_ITM_view).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_view));
        } else if (getContext().getString(R.string.FLAG_ExceptionApprovedsuccessfully).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.FLAG_ExceptionApprovedsuccessfully));
        } else if (getContext().getString(R.string.FLAG_ExceptionRejectededsuccessfully).equals(flag)) {

            // Calling setMessage before setTitle makes no difference. The builder only stores both
            // values until create().
            dialog.setMessage(getContext().getString(R.string.FLAG_ExceptionRejectededsuccessfully));
            dialog.setTitle("");
        } else if (getContext().getString(R.string.FLAG_CHK__ONE_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_ONE__REJ));
        } else if (getContext().getString(R.string.FLAG_APP_CMNT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.APP_CMNTS));
        } else if (getContext().getString(R.string.FLAG_EXC_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_REJ_SUCC));

        } else if (getContext().getResources().getString(R.string.STR_InTime).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_InTime));

        } else if (getContext().getResources().getString(R.string.STR_OutTime).equals(flag)) {
            dialog.setMessage(getContext().getResources().getString(R.string.STR_OutTime));
            dialog.setTitle("");

        } else if (getContext().getResources().getString(R.string.STR_Reason).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.STR_Reason));

        } else if (getContext().getString(R.string.FLAG_SAVE_DRFT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_SAV_SUCC));

        } else if (getContext().getString(R.string.STAT_UPDATE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_UPDT_SUCC));

        } else if (getContext().getString(R.string.STAT_APPRV).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_APP_CANNOT_UPDT));

        } else if ("REJECTED".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_REJ_CANNOT_UPDT));

        } else if (getContext().getString(R.string.NO_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.NO_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA));

        } else if (getContext().getString(R.string.Exception_app).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_EXC_DATA_appr));

        } else if ("Cancelled".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.EXC_CANC_SUCC));

        } else if (getContext().getString(R.string.FLAG_LEAVE_TYP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LEV_TYP_REQ));

        } else if (getContext().getString(R.string.FLAG_LEV_RSN).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.LEV_RSN_REQ));

        } else if (getContext().getString(R.string.FLAG_LEV_SAVE_DRFT).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_SAV_SUCC));

        } else if (getContext().getString(R.string.FLAG_LEAVE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.SYNC_LEV_SUCC));
        } else if (getContext().getResources().getString(R.string.LEV_APP_SUCC).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.LEV_APP_SUCC));

        } else if (getContext().getString(R.string.NO_SUCH_LEV).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_SUCH_LEV_DATA));

        } else if (getContext().getString(R.string.NO_LEV_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_LEV_DATA));

        } else if (getContext().getString(R.string.NO_APR_LEV_DATA_AVAIL).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getResources().getString(R.string.NO_APR_LEV_DATA));

        } else if (getContext().getString(R.string.SEL_LEV_TO_APP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.SEL_LEV_TO_APP));
        } else if (getContext().getString(R.string.FLAG_SEL_ONE_ITM_REJ).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.CHK_ITM_ONE__REJ));
        } else if (getContext().getString(R.string.FLAG_SEL_ITEM_APP).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.SEL_LEV_TO_APP));
        } else if ("levTyp".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage("Leave type required!");
        } else if ("successExcp".equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage("Exception has been approved successfully !");
        } else if (getContext().getString(R.string.No_data_available).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.No_data_available));
        } else if (getContext().getString(R.string.MISSED_SWIPE).equals(flag)) {
            dialog.setTitle("");
            dialog.setMessage(getContext().getString(R.string.MissedSwipereqiore));
        } else if (getContext().getString(R.string.ExceptionReason).equals(flag)) {
            dialog.setMessage(getContext().getString(R.string.ExceptionReason));
            dialog.setTitle("");
        } else if (getContext().getString(R.string.ExceptionFromDate).equals(flag)) {
            dialog.setMessage(getContext().getString(R.string.ExceptionFromDate));
            dialog.setTitle("");
        } else if (getContext().getString(R.string.ExceptionToDate).equals(flag)) {
            dialog.setMessage(getContext().getString(R.string.ExceptionToDate));
            dialog.setTitle("");
        }

        // OK here only cancels the dialog. Unlike createDialogAlert, the caller's activity is left
        // running.
        dialog.setCancelable(true)
                .setPositiveButton(getContext().getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Cancels only this dialog, leaving the hosting screen as it was.
                                dialog.cancel();

                            }
                        });
        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
        int titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView) alertDialog.findViewById(titleId);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);

        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        positiveButton.setTextColor(Color.WHITE);

    }

    /**
     * Shows a caller-supplied message as-is, without flag lookup. It is not cancelable, so the
     * user must press OK. The empty listener is enough because AlertDialog's built-in buttons
     * close the dialog after their click handler runs.
     */
    public void commonAlertDialog(String message) {

        // Uses the default dialog theme, unlike the other builders here, which ask for
        // THEME_HOLO_LIGHT.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(getContext().getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        int titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView) alertDialog.findViewById(titleId);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        positiveButton.setTextColor(Color.WHITE);
    }

    /**
     * Forced-update prompt that cannot be dismissed by back or an outside tap. Cancel finishes the
     * activity, and Update opens the app's store listing and then finishes it, so either choice
     * ends the current screen.
     */
    public void updateVersionDialog() {

        // Holo light theme, matching the flag dialogs created through dialogBox and dialogBoxMsg.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);

        // Setting Dialog Message
        builder.setCancelable(false);
        // Hard-coded English text, not a string resource, so it is not translated.
        builder.setMessage("A new version of application is available. Please update your application to continue.");


        // Setting Negative Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            // Cancel closes the hosting activity rather than just the dialog, so the user cannot
            // carry on without updating.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((Activity) mContext).finish();
            }
        });

        // Setting Positive Button
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The running app's own package name, which identifies its listing in the store
                // URLs below.
                final String appPackageName = mContext.getPackageName();

                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + appPackageName)));
                    ((Activity) mContext).finish();
                } catch (ActivityNotFoundException anfe) {
                    // Web fallback with the same id query parameter, opened in whatever app
                    // handles https links. The activity is finished after either launch.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                    ((Activity) mContext).finish();
                }

            }
        });

        // Showing Alert Message
        AlertDialog versionAlert = builder.create();// create dialog
        // Shown before styling for the same reason as in the flag dialogs. Title, message, and
        // both Update and Cancel buttons are then restyled.
        versionAlert.show();
        int titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView) versionAlert.findViewById(titleId);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        TextView messageText = (TextView) versionAlert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        Button positiveButton = versionAlert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        positiveButton.setTextColor(Color.WHITE);
        // The negative button exists because setNegativeButton was called, and it gets the same
        // selector background and white text as Update.
        Button negativeButton = versionAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        negativeButton.setTextColor(Color.WHITE);

    }

    /**
     * Shows a flag-based dialog whose OK only closes it. A new Dialogbox is made on the same
     * context and given a Holo light builder, so resource lookups and styling come from that
     * instance.
     */
    public void dialogBox(String flag) {
        Builder dialog = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);
        Dialogbox flagDialogbox = new Dialogbox(
                mContext);
        flagDialogbox.createDialog(flag, dialog);

    }

    /**
     * Same as dialogBox, but routes to createDialogAlert, so pressing OK also finishes the
     * activity that owns mContext.
     */
    public void dialogBoxMsg(String flag) {
        Builder dialog = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);
        Dialogbox flagDialogbox = new Dialogbox(
                mContext);
        flagDialogbox.createDialogAlert(flag, dialog);
    }

    /**
     * Non-cancelable notice about the working-hours calculation. OK closes it, and Read more
     * copies the bundled PDF and opens it in a viewer.
     */
    public void openDialog() {
        String str = "TAMs calculation has now been revised from daily calculation to a weekly calculation of working hours. Please Note:"
                + "\n" + "- You must complete 47.5 working hours per week." + "\n"
                + "- Core working hours remain from 9am to 5pm." + "\n"
                + "- Triggers or alerts for any exceptions will only be sent at the end of the week.";
        Builder dialog = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        // Html.fromHtml turns each "<br><br>" into a blank line between points and shrinks each
        // point with "<small>". The title and the three points therefore appear as separate
        // smaller paragraphs under the heading sentence.
        dialog.setMessage(
                Html.fromHtml("TAMs calculation has now been revised from daily calculation to a weekly calculation of working hours. Please Note:" +
                        "<br><br><small>- You must complete 47.5 working hours per week.</small>" +
                        "<br><br><small>- Core working hours remain from 9am to 5pm. </small>" +
                        "<br><br><small>- Triggers or alerts for any exceptions will only be sent at the end of the week.</small>" +

                        "<br>")

        );


        // The OK label goes in the negative-button slot, so Read more takes the positive slot.
        dialog.setNegativeButton(getContext().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog,
                            final int id) {
                        // Only closes the notice; no other state changes.
                        dialog.dismiss();

                    }
                });
        // Positive button labelled Read more. It is wired to the PDF copy-and-open routine below.
        dialog.setPositiveButton("Read more",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog,
                            final int id) {

                        // The built-in button behaviour closes the notice as well, so the PDF
                        // viewer opens over the underlying screen rather than the dialog.
                        CopyReadAssets(mContext);

                    }
                });

        // The message view is not re-centred here, unlike the other dialogs, so the HTML text
        // keeps its default alignment. Only the title and the two buttons are restyled.
        AlertDialog noticeDialog = dialog.create();
        noticeDialog.show();
        int titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView) noticeDialog.findViewById(titleId);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        Button positiveButton = noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        positiveButton.setTextColor(Color.WHITE);
        Button negativeButton = noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_selector_1));
        negativeButton.setTextColor(Color.WHITE);


    }

    // Copies the bundled PDF to internal storage and opens it in a viewer.
    private void CopyReadAssets(Context c) {
        // The asset manager reads files packaged in the app's assets folder, where the PDF is
        // expected under the same file name.
        AssetManager assetManager = c.getAssets();
        InputStream in = null;
        OutputStream out = null;
        // Target path inside the app's private files directory. The name matches the asset, so
        // each call overwrites the previous copy.
        File file = new File(c.getFilesDir(), "WorkingHoursTAMS.pdf");
        // Opens the packaged asset, then writes it with openFileOutput. Using file.getName() puts
        // it in the same getFilesDir() directory that the viewer URI below points to.
        try {

            in = assetManager.open("WorkingHoursTAMS.pdf");
            // The mode flag asks for the written file to be readable by other apps, since an
            // external viewer reads it through the file URI built below.
            out = c.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
            // Streams the whole asset into the output. Closing and nulling happen only after the
            // copy succeeds.
            copyFile(in, out);
            in.close();
            in = null;
            // Flushing before close makes sure any buffered bytes reach the file before the viewer
            // opens it.
            out.flush();
            out.close();
            out = null;

        } catch (Exception e) {
            // Any failure here, such as a missing asset or a write error, is only logged.
            // Execution continues to the viewer launch below with whatever file exists.
            Logger.e("tag", "tag" + e.getMessage());
        }

        // Opening is attempted whether or not the copy succeeded. The URI is built from
        // getFilesDir() plus the same file name, so it points at the copy written above.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The application/pdf type limits the chooser to PDF-capable apps. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        intent.setDataAndType(Uri.parse("file://" + c.getFilesDir() + "/WorkingHoursTAMS.pdf"), "application/pdf");

        // Launched from the given context, which here is the same mContext used by the dialog.
        c.startActivity(intent);

    }

    /**
     * Copies in 1024-byte chunks until read() returns -1 at end of stream. Only the bytes actually
     * read are written, so a short last chunk is not padded. For example, a 2500-byte file is
     * copied as 1024, 1024 and 452 bytes. Neither stream is closed here; the caller owns and
     * closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
