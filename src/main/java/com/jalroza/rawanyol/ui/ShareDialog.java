/*
 * Dialog fragment that offers share targets while the host activity does the actual sharing.
 * onAttach captures the host through the ShareActivity and ShareByScan interfaces it implements.
 * onCreateDialog shows the scan option only for a ShareByScan host. onClick forwards the chosen
 * target to the host and then dismisses.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.alipay.WxActivity;

public class ShareDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ShareDialog";
    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    private ShareActivity mShareActivity;
    private ShareByScan mShareByScan;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so a host may implement either or both. A field
        // stays null when its interface is absent.
        if (context instanceof ShareActivity) {
            mShareActivity = (ShareActivity) context;
        }
        if (context instanceof ShareByScan) {
            mShareByScan = (ShareByScan) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The root is null and attachToRoot is false because setView on the AlertDialog supplies
        // the parent later.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        // Applies the app font to every view in the inflated tree. The cast requires the layout's
        // root to be a ViewGroup.
        Font.get(getActivity()).setFontRecursive((ViewGroup) dialogView);
        dialogView.findViewById(R.id.to_wx_chat).setOnClickListener(this);
        dialogView.findViewById(R.id.to_wx_timeline).setOnClickListener(this);
        // Visibility is set in both branches, so whatever the layout declares for by_scan does not
        // matter.
        if (mShareByScan != null) {
            View view = dialogView.findViewById(R.id.by_scan);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            dialogView.findViewById(R.id.by_scan).setVisibility(View.GONE);
        }
        AlertDialog dialog = builder
                .setTitle("")
                .setView(dialogView)
                .create();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Without a ShareActivity host, a click does nothing and the dialog stays open, even for
        // by_scan.
        if (mShareActivity == null) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.to_wx_chat) {
            mShareActivity.shareTo(To.WX_CHAT);
        } else if (id == R.id.to_wx_timeline) {
            mShareActivity.shareTo(To.WX_TIMELINE);
        } else if (id == R.id.by_scan) {
            if (mShareByScan != null) {
                mShareByScan.shareByScan();
            }
        }
        // Reached for any click once a ShareActivity host exists, including ids that match no
        // branch.
        dismiss();
    }

    /**
     * Host contract. shareTo carries out sharing to the chosen target. Extending WxActivity means
     * the host also supplies getWxUtil. showShareDialog is not called from this class.
     */
    public interface ShareActivity extends WxActivity {
        void shareTo(To to);

        void showShareDialog();
    }

    /**
     * Targets passed to ShareActivity.shareTo by the two share buttons.
     */
    public enum To {
        WX_CHAT, WX_TIMELINE;
    }

    public interface ShareByScan {
        void shareByScan();
    }
}
