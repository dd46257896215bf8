/*
 * Shows a rename dialog for a Favorite. newInstance stores the favorite and a callback in plain
 * fields, and onCreateDialog shows the favorite's nameUg on a tappable label and focuses an empty
 * edit field. onClick passes a trimmed, changed, non-empty name to the callback and closes the
 * dialog. Because the favorite and callback are held only in fields and not in arguments, a copy
 * rebuilt by the system finds mFavorite null and dismisses itself in onCreate.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.common.Font;

public class FavoriteNameDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "FavoriteNameDialog";

    /**
     * The favorite must be non-null, because onCreateDialog reads its nameUg. The consumer may be
     * null, in which case submit only closes the dialog.
     */
    public static FavoriteNameDialog newInstance(Favorite favorite, Consumer<String> consumer) {
        FavoriteNameDialog fragment = new FavoriteNameDialog();
        fragment.setFavorite(favorite);
        fragment.setConsumer(consumer);
        return fragment;
    }

    public static void showFor(BaseCompatActivity activity, Favorite favorite, Consumer<String> consumer) {
        final FragmentManager fm = activity.getSupportFragmentManager();

        // A dialog already registered under TAG is shown again with the favorite and consumer it
        // already holds. The arguments passed here are used only when no such dialog exists.
        DialogFragment dialog = (FavoriteNameDialog) fm.findFragmentByTag(TAG);

        if (dialog == null) {
            dialog = FavoriteNameDialog.newInstance(favorite, consumer);
        }

        dialog.show(fm, TAG);
    }

    private Favorite mFavorite;

    private TextView mUg;

    private EditText mUgEditText;

    private Consumer<String> mConsumer;

    private void setFavorite(Favorite favorite) {
        this.mFavorite = favorite;
    }

    private void setConsumer(Consumer<String> consumer) {
        this.mConsumer = consumer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its favorite and consumer: there is nothing to rename.
        if (mFavorite == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent because the AlertDialog supplies the container.
        // Fonts are then applied to every view in the inflated tree.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_favorite_name, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        view.findViewById(R.id.submit).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        mUg = view.findViewById(R.id.ug);
        mUg.setOnClickListener(this);
        mUgEditText = view.findViewById(R.id.ugEditText);

        // The current name goes on the label only. The edit field starts empty and takes focus, so
        // typing starts a new name.
        mUg.setText(mFavorite.nameUg);
        mUgEditText.requestFocus();

        return new AlertDialog.Builder(getActivity()).setTitle("")
                .setView(view).create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // Appending to "" turns the Editable into a String, and trimming makes " Home " become
            // "Home".
            String name = ("" + mUgEditText.getText()).trim();

            // The callback fires only for a real change. With a current name of "Home", the input
            // " Home " trims to "Home" and only closes the dialog, and an empty or all-space input
            // also only closes it.
            if (!TextUtils.isEmpty(name)  && !name.equals(mFavorite.nameUg)) {
                if (mConsumer != null) {
                    mConsumer.accept(name);
                }
            }

            dismiss();
        } else if (id == R.id.ug) {
            // Tapping the label copies the current name into the edit field, so the user can edit
            // it instead of retyping it.
            mUgEditText.setText(mUg.getText());
        } else if (id == R.id.close) {
            dismiss();
        }
    }

    private void showToast(String message) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity)activity).showToast(message);
        }
    }

}
