/*
 * Dialog that shows the current marquee message of the hosting MapActivity and, when the text is
 * tapped, opens its link or the feedback screen. Before building the view it checks the message
 * for a logout marker. If the marker is found, it logs the user out, finishes the activity and
 * releases the application instead of showing the text.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.Login;
import com.jalroza.rawanyol.util.server.Marquee;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {
  public static final String TAG = "MessageDialogFragment";
  /**
   * Marker that triggers a remote logout when it appears anywhere in a message.
   */
  private static final CharSequence CMD_LOGOUT = "RWCMDTUOGOL";
  private Marquee mMarquee;
  private TextView mMessage;

  public static MessageDialogFragment newInstance() {
    final Bundle args = new Bundle();
    final MessageDialogFragment fragment = new MessageDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast requires the host to be a MapActivity; the marquee is kept here for onCreateDialog
    // and onClick.
    mMarquee = ((MapActivity) getActivity()).getMarquee();
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = getActivity().getLayoutInflater();
    final View view = inflater.inflate(R.layout.dialog_message, null, false);
    final String message = mMarquee.getMessage(getString(R.string.you_have_new_message));
    // When a command was handled, only a plain dialog is returned; the host activity is already finishing.
    if (handleCmd(message)){
      return super.onCreateDialog(savedInstanceState);
    }
    Font.get(getActivity()).setFontRecursive((ViewGroup)view);
    mMessage = view.findViewById(com.p.indicator.R.id.message);
    mMessage.setText(message);
    mMessage.setOnClickListener(this);
    // A TextView must be selected for marquee-style scrolling to run.
    mMessage.setSelected(true);
    final AlertDialog builder = new AlertDialog
        .Builder(getActivity())
        .setTitle("")
        .setView(view)
        .create();
    // Tapping outside the dialog or pressing back dismisses it.
    builder.setCanceledOnTouchOutside(true);
    builder.setCancelable(true);
    setCancelable(true);
    return builder;
  }

  private boolean handleCmd(String message) {
    if (message.contains(CMD_LOGOUT)){ // hidden remote logout command
      Login.getInstance().logout(MapApplication.getStatic());
      getActivity().finish();
      // Runs in order: log out, finish the host, then release the application state.
      MapApplication.getStatic().release();
      return true;
    }
    return false;
  }

  @Override public void onClick(View v) {
    if (v.getId() != com.p.indicator.R.id.message) return;
    // A URL takes precedence over pending replies; with neither, the tap just closes the dialog.
    if (mMarquee.hasUrl()){
      WebActivity.start(getActivity(), mMarquee.url, "RawanYol");
    }else if (mMarquee.newReplies>0){
      FeedbackActivity.start(getActivity());
    }
    dismiss();
  }
}
