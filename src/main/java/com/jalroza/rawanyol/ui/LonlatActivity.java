/*
 * Developer-only screen that pulls pages of coordinates from the server, converts each one with
 * the Baidu CoordinateConverter set to COMMON input, and sends the converted list back. go()
 * requests one page of PAGE_SIZE records, and its callback hands the page to convertAndSend.
 * convertAndSend then either calls go() again or re-enables Go. The flags mIsGoable and
 * mIsStopable, mirrored by the button text colors, decide whether a click does anything. Stop only
 * clears mIsStopable, so the request in flight still finishes and the loop ends after that page.
 */
package com.jalroza.rawanyol.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.p.indicator.R;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Lonlat;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.List;

public class LonlatActivity extends BaseCompatActivity
    implements View.OnClickListener {
  private static final String TAG = "LonlatActivity";
  /**
   * Page size asked of the server; a page shorter than this is taken as the last one and ends the
   * loop.
   */
  private static final int PAGE_SIZE = 100;
  private Button mBtnGo;
  private Button mBtnStop;
  private TextView mMessage;
  private boolean mIsGoable;
  private boolean mIsStopable;
  /**
   * Running count of converted records across all pages since the activity was created.
   */
  private int total = 0;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!isOnCreateOk()) return;
    // Non-dev builds return before the views are looked up, so the buttons never get listeners.
    if (!MapApplication.isDev()) {
      showToast("Need to be Dev");
      return;
    }
    mMessage = findViewById(R.id.message);
    mBtnGo = findViewById(com.jalroza.rawanyol.assistant.R.id.btnGo);
    mBtnStop = findViewById(com.jalroza.rawanyol.assistant.R.id.btnStop);
    enableGo();
    disableStop();
    mBtnGo.setOnClickListener(this);
    mBtnStop.setOnClickListener(this);
  }

  @Override public void onClick(View v){
    int id = v.getId();
    if (id == com.jalroza.rawanyol.assistant.R.id.btnGo){
      if (!mIsGoable) return;
      go();
    } else if (id == com.jalroza.rawanyol.assistant.R.id.btnStop){
      if (!mIsStopable) return;
      disableStop();
    }
  }

  private void go() {
    disableGo();
    prependMessage("get from server");
    // enableStop below runs as soon as the request is issued, so Stop becomes clickable while the
    // page is in flight.
    ServerAPI.getLonlats(PAGE_SIZE, response -> {
      if (response == null){
        prependMessage("Error: invalid or null response");
        enableGo();
        disableStop();
        return;
      }
      // Unchecked cast: response.data is assumed to hold Lonlat items.
      final List<Lonlat> list = (List<Lonlat>) response.data;
      convertAndSend(list);
    });
    enableStop();
  }

  private void convertAndSend(List<Lonlat> list) {
    final CoordinateConverter converter = new CoordinateConverter()
        .from(CoordinateConverter.CoordType.COMMON);
    for (Lonlat lonlat : list){
      lonlat.convert(converter);
    }
    // send back to server
    ServerAPI.updateLonlats(list);
    // Example: with PAGE_SIZE 100, a page of 37 clears the stop flag, so after the message the
    // loop calls enableGo instead of go.
    if (list.size() < PAGE_SIZE) disableStop();
    total += list.size();
    prependMessage("updated " + list.size() + ". total "+total +". is " +
        (mIsStopable ? "": "not") +" stoppable");
    // Each full page triggers the next request through the network callback, until a short page or
    // a Stop tap clears mIsStopable.
    if (mIsStopable) go(); else enableGo();
  }

  private void prependMessage(String message) {
    // The newest message goes on top of the earlier text.
    mMessage.setText(message + "\n" + mMessage.getText());
  }

  private void enableGo() {
    mIsGoable = true;
    mBtnGo.setTextColor(Color.BLUE);
  }
  private void disableGo() {
    mIsGoable = false;
    mBtnGo.setTextColor(Color.LTGRAY);
  }

  private void enableStop() {
    mIsStopable = true;
    mBtnStop.setTextColor(Color.RED);
  }
  private void disableStop(){
    mIsStopable = false;
    mBtnStop.setTextColor(Color.LTGRAY);
  }

  @Override public int getLayoutId() {
    return com.jalroza.rawanyol.assistant.R.layout.activity_lonlat;
  }

  @Override boolean shouldBeFullScreen() {
    return false;
  }
}
