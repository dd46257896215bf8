/*
 * Home fragment with download, guide, login and language buttons. On creation and on each login
 * tap it asks MainActivity to log in; success hides the login button and shows the guide button,
 * and the text view shows the current user from the application object. The guide button starts
 * screen capture: if ScreenActivity is already set up it shows the floating window at once,
 * otherwise it sets up capture with this fragment as the callback. Success then shows the float
 * and Failed shows a toast. The download button only shows a toast.
 */
package com.jalroza.rawanyol.assistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ScreenActivity;
import com.jalroza.rawanyol.assistant.User;
import com.jalroza.rawanyol.assistant.ui.AboutActivity;
import com.jalroza.rawanyol.assistant.ui.MainActivity;

public class DownloaderFragment extends Fragment implements View.OnClickListener, ScreenActivity.ScreenCallBack {

    private static final String TAG = "DownloaderFragment";

    private Button guideButton;
    private Button loginButton;
    private TextView textView;

    public static DownloaderFragment newInstance() {
        return new DownloaderFragment();
    }

    private void prepareScreenCapture() {
        // isInit is a static flag, so once it is set, later guide taps skip setup and go straight
        // to the float.
        if (ScreenActivity.isInit) {
            justShowFloat();
        } else {
            ScreenActivity.Init(getContext(), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.download_fragment, container, false);

        guideButton = v.findViewById(R.id.guide);
        loginButton = v.findViewById(R.id.login);
        textView=v.findViewById(R.id.text);
        v.findViewById(R.id.download).setOnClickListener(this);
        guideButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Called only after the buttons and text view are found, because login() changes all
        // three.
        login();

        v.findViewById(R.id.lang).setOnClickListener(DownloaderFragment.this);
        return v;
    }

    private void login() {
        // If login fails the buttons keep their layout visibility, but the user text below is
        // still refreshed.
        if (mainActivity().login()) {
            loginButton.setVisibility(View.GONE);
            guideButton.setVisibility(View.VISIBLE);
        }
        User user = MyApplication.getStatic().user;
        // Shows an empty string when the application holds no user.
        textView.setText(user ==null ? "" : user.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download) {
            Toast.makeText(getContext(),"This will begin downloading",Toast.LENGTH_SHORT).show();
        } else if (id == R.id.guide) {
            prepareScreenCapture();
        } else if (id == R.id.login) {
            login();
        } else if (id == R.id.lang) {
            startActivity(new Intent(getContext(), AboutActivity.class));
        }
    }

    private void justShowFloat() {
        mainActivity().showFloat();
    }

    private MainActivity mainActivity() {
        // The host must be MainActivity; under any other activity this cast fails.
        return (MainActivity) getActivity();
    }

    @Override
    public void Success() {
        justShowFloat();
    }

    @Override
    public void Failed() {
        Toast.makeText(getContext(),"NO CAPTURE",Toast.LENGTH_SHORT).show();
    }

}
