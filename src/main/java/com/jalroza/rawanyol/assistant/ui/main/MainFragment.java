package com.jalroza.rawanyol.assistant.ui.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.User;
import com.jalroza.rawanyol.assistant.ui.AboutActivity;

/**
 * The assistant's home when the server does not ask for the downloader: the app name and the
 * device user; a tap opens the about screen (language and the rest), as the downloader's lang
 * button does. The floating guide starts from MainActivity's toolbar.
 */
public class MainFragment extends Fragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        User user = MyApplication.getStatic().user;
        textView.setText(getString(R.string.app_name) + (user == null ? "" : "\n" + user));
        textView.setOnClickListener(v -> AboutActivity.start(getActivity()));
        return textView;
    }
}
