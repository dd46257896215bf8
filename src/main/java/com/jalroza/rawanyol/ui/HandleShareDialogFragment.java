/*
 * Shows a dialog for a shared point. setData supplies the destination and an optional origin, and
 * updateText turns them into a message with a readable name for each. The go button calls the
 * ActionButtonListener for VIP users and shows a long toast to everyone else. The other button
 * asks the listener to cancel and closes the dialog unless the listener reports that it handled
 * it. The points are plain fields, so a copy recreated by the system through the no-argument
 * constructor has no destination and dismisses itself in onCreate.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.common.Font;

public class HandleShareDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "HandleShare";

    /**
     * Set only by the one-argument constructor; the no-argument one passes null.
     */
    private final ActionButtonListener mActionButtonListener;
    private TextView mTitle;
    private TextView mMessage;
    /**
     * to must be set through setData before the dialog view is created, because updateText reads
     * it without a null check. from may stay null.
     */
    private MapPoint to;
    private MapPoint from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its listener and points: there is nothing to offer.
        if (to == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_handle_share, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) v);

        mTitle = v.findViewById(R.id.title);
        mMessage = v.findViewById(R.id.message);

        // Fills mTitle and mMessage, found just above, from the points given to setData.
        updateText();

        v.findViewById(R.id.go_button).setOnClickListener(this);
        v.findViewById(R.id.no_button).setOnClickListener(this);

        return new AlertDialog.Builder(getActivity()).setTitle("")
                .setView(v).create();
    }

    /**
     * The system calls this constructor when recreating the fragment, and it leaves the listener
     * null.
     */
    public HandleShareDialogFragment() {
        this(null);
    }

    public HandleShareDialogFragment(ActionButtonListener actionButtonListener) {
        this.mActionButtonListener = actionButtonListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_button) {
            // Users who are not VIP get a long toast and the dialog stays open. The toast goes
            // through the activity's showToast when the host is a BaseCompatActivity, otherwise
            // through a plain Toast.
            if (!MapApplication.getStatic().isVip()) {
                String message = getString(R.string.only_for_vip);
                if (getActivity() instanceof BaseCompatActivity) {
                    ((BaseCompatActivity) getActivity()).showToast(message, Toast.LENGTH_LONG);
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                return;
            }

            // The dialog is not dismissed here; what happens next is left to the listener.
            mActionButtonListener.handleAction();
        } else {
            // If cancelAction returns true, the listener handled the cancel and the dialog stays
            // open. If it returns false, the dialog closes.
            if (!mActionButtonListener.cancelAction()) {
                dismiss();
            }
        }

    }

    /**
     * Only stores the points. A dialog that is already showing updates only when updateText is
     * called afterwards.
     */
    public void setData(MapPoint to, MapPoint from) {
        this.to = to;
        this.from = from;
    }

    public void updateText() {
        // Each name is chosen in order: Ug name, then Zh name, then "lat, lon". For example, a
        // point with both names empty at 43.8, 87.6 shows "43.8, 87.6". With an origin, the
        // message is the origin line then the destination, such as "Park\nStation".
        final MapPoint to = this.to;

        mTitle.setText(R.string.shared_title);

        String message = "";

        if (from != null) {
            String fromName = from.getUg().getName();
            if (TextUtils.isEmpty(fromName)) {
                fromName = from.getZh().getName();
            }
            if (TextUtils.isEmpty(fromName)) {
                fromName = from.getLat() + ", " + from.getLon();
            }
            // The chosen name is written back into the point's Ug name, so later readers of the
            // same MapPoint see it.
            from.getUg().setName(fromName);
            message += fromName + "\n";
        }


        String toName = to.getUg().getName();

        if (TextUtils.isEmpty(toName)) {
            toName = to.getZh().getName();
        }

        if (TextUtils.isEmpty(toName)) {
            toName = to.getLat() + ", " + to.getLon();
        }

        to.getUg().setName(toName);

        message += toName;

        mMessage.setText(message);
    }

    public interface ActionButtonListener {

        boolean cancelAction();

        void handleAction();

    }

}
