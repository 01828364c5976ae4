/*
 * Shows and edits notification settings: a do-not-disturb switch with start and end times, plus
 * sound and vibration switches. The screen draws first from values cached in
 * CustomSharedPreferences. It then asks the presenter for the server's settings, caches them and
 * redraws. Each toggle or chosen time is sent at once through the presenter's save, and a cache
 * entry changes only when a successful save response names that key. Network results come back
 * through the ViewInterface callbacks, which post their work to the UI thread before touching
 * views.
 */
package com.beltebex.seven.view.setting.notify;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.seven.entity.setting.NotifyResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DateUtils;
import com.beltebex.seven.utils.ToastUtils;

public class NotifyActivity extends BaseActivity
    implements NotifyTaskContract.ViewInterface, CheckBox.OnCheckedChangeListener, View
    .OnClickListener, TimePickerDialog.OnTimeSetListener {

  /**
   * These five strings have three uses: cache keys in CustomSharedPreferences, setting keys sent
   * in save requests, and keys matched against getKey() in resultOfSave. All three uses must keep
   * the same text.
   */
  private String KEY_DND_OPEN = "dnd_open";
  private String KEY_DND_START_HOUR = "dnd_start_hour";
  private String KEY_DND_END_HOUR = "dnd_end_hour";
  private String KEY_NOTICE_VOICE = "notice_voice";
  private String KEY_NOTICE_SHOCK = "notice_shock";
  private CheckBox toggleTime;
  private LinearLayout timeLayout;
  private TextView fromTime;
  private RelativeLayout fromTimeLayout;
  private TextView toTime;
  private RelativeLayout toTimeLayout;
  private CheckBox toggleVoice;
  private CheckBox toggleShock;
  private NotifyTaskContract.PresenterInterface presenterInterface;
  /**
   * Records which time row opened the picker; onClick sets it and onTimeSet reads it, since one
   * listener serves both rows.
   */
  private boolean isFromTime = true;
  /**
   * Holds the start and end texts as shown. They are empty rather than null when nothing is
   * cached, and showTimePicker relies on that.
   */
  private String from_time_text;
  private String to_time_text;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notify);
    init();
  }

  private void init() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toggleTime = (CheckBox) findViewById(R.id.toggle_time);
    timeLayout = (LinearLayout) findViewById(R.id.time_layout);
    fromTime = (TextView) findViewById(R.id.from_time);
    fromTimeLayout = (RelativeLayout) findViewById(R.id.from_time_layout);
    toTime = (TextView) findViewById(R.id.to_time);
    toTimeLayout = (RelativeLayout) findViewById(R.id.to_time_layout);
    toggleVoice = (CheckBox) findViewById(R.id.toggle_voice);
    toggleShock = (CheckBox) findViewById(R.id.toggle_shock);
    // The constructor calls setPresenter, which fills presenterInterface, so it must run before
    // getSettings below and before drawView attaches any listener that calls save.
    new NotifyTaskPresenter(this);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.notify_title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.progress_dialog_message_loading));

    // Draws the cached values right away so the screen is filled while the request is in flight;
    // resultOfGetSettings dismisses the dialog on every outcome.
    drawView();
    progressDialog.show();
    presenterInterface.getSettings();
  }

  @Override
  public void resultOfGetSettings(NotifyResponseEntity responseEntity, final String message,
      final boolean isNoNetwork) {
    // Posts the view work to the UI thread, whichever thread the listener fires on.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.dismiss();
        if (isNoNetwork) {
          ToastUtils.getInstance().showShortMessage(message);
        } else {
          if (responseEntity != null) {
            // Only the exact code "success" counts; any other code, null included, shows the
            // server's error_msg.
            if ("success".equals(responseEntity.getError_code())) {
              // All five values are cached before drawView, because drawView reads them back from
              // the preferences, not from the entity.
              CustomSharedPreferences.getInstance()
                  .putStringValue(KEY_DND_OPEN, responseEntity.getInfo().getDnd_open());
              CustomSharedPreferences.getInstance()
                  .putStringValue(KEY_NOTICE_VOICE, responseEntity.getInfo().getNotice_voice());
              CustomSharedPreferences.getInstance()
                  .putStringValue(KEY_NOTICE_SHOCK, responseEntity.getInfo().getNotice_shock());
              CustomSharedPreferences.getInstance()
                  .putStringValue(KEY_DND_START_HOUR, responseEntity.getInfo().getDnd_start_hour
                      ());
              CustomSharedPreferences.getInstance()
                  .putStringValue(KEY_DND_END_HOUR, responseEntity.getInfo().getDnd_end_hour());
              drawView();
            } else {
              ToastUtils.getInstance().showShortMessage(responseEntity.getError_msg());
            }
          } else {
            // A null entity means the request failed, and message carries the failure text.
            ToastUtils.getInstance().showShortMessage(message);
          }
        }
      }
    });
  }

  /**
   * A cached value of "1" means on; any other value, null included, means off. For example, a
   * cached dnd_open of "0" leaves the switch unchecked and hides the time rows.
   */
  private void drawView() {
    // Detached while the states are restored, so the redraw after the fetch posts no saves either
    // (those echoes raced the user's own toggles).
    toggleTime.setOnCheckedChangeListener(null);
    toggleVoice.setOnCheckedChangeListener(null);
    toggleShock.setOnCheckedChangeListener(null);
    if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_DND_OPEN))) {
      toggleTime.setChecked(true);
      timeLayout.setVisibility(View.VISIBLE);
    } else {
      toggleTime.setChecked(false);
      timeLayout.setVisibility(View.GONE);
    }
    if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_NOTICE_VOICE))) {
      toggleVoice.setChecked(true);
    } else {
      toggleVoice.setChecked(false);
    }
    if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_NOTICE_SHOCK))) {
      toggleShock.setChecked(true);
    } else {
      toggleShock.setChecked(false);
    }
    // A missing cached time becomes an empty string, so showTimePicker falls back to the current
    // time instead of splitting null.
    from_time_text = CustomSharedPreferences.getInstance().getStringValue(KEY_DND_START_HOUR) ==
        null ? "" : CustomSharedPreferences.getInstance().getStringValue(KEY_DND_START_HOUR);
    to_time_text = CustomSharedPreferences.getInstance().getStringValue(KEY_DND_END_HOUR) ==
        null ? "" : CustomSharedPreferences.getInstance().getStringValue(KEY_DND_END_HOUR);
    fromTime.setText(from_time_text);
    toTime.setText(to_time_text);

    // Reattaching here also covers the first draw from init, where no listener was set yet; the
    // click listeners on the time rows are simply set again on each draw.
    toggleTime.setOnCheckedChangeListener(this);
    fromTimeLayout.setOnClickListener(this);
    toTimeLayout.setOnClickListener(this);
    toggleVoice.setOnCheckedChangeListener(this);
    toggleShock.setOnCheckedChangeListener(this);
  }

  @Override
  public void resultOfSave(final ModifyNotifyResponseEntity responseEntity, final String message,
      final boolean isNoNetwork) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Unlike resultOfGetSettings, this dismisses no dialog and redraws nothing, so the views
        // keep whatever the user last set.
        if (isNoNetwork) {
          ToastUtils.getInstance().showShortMessage(message);
        } else {
          if (responseEntity != null) {
            if ("success".equals(responseEntity.getError_code())) {
              // The response's key picks which cache entry gets its value, and an unknown key
              // changes nothing. If a save fails, the checkbox or time text stays as the user left
              // it while the cache keeps the old value until the next redraw.
              if (KEY_DND_OPEN.equals(responseEntity.getKey())) {
                CustomSharedPreferences.getInstance()
                    .putStringValue(KEY_DND_OPEN, responseEntity.getValue());
              } else if (KEY_NOTICE_VOICE.equals(responseEntity.getKey())) {
                CustomSharedPreferences.getInstance()
                    .putStringValue(KEY_NOTICE_VOICE, responseEntity.getValue());
              } else if (KEY_NOTICE_SHOCK.equals(responseEntity.getKey())) {
                CustomSharedPreferences.getInstance()
                    .putStringValue(KEY_NOTICE_SHOCK, responseEntity.getValue());
              } else if (KEY_DND_START_HOUR.equals(responseEntity.getKey())) {
                CustomSharedPreferences.getInstance()
                    .putStringValue(KEY_DND_START_HOUR, responseEntity.getValue());
              } else if (KEY_DND_END_HOUR.equals(responseEntity.getKey())) {
                CustomSharedPreferences.getInstance()
                    .putStringValue(KEY_DND_END_HOUR, responseEntity.getValue());
              }
            } else {
              ToastUtils.getInstance().showShortMessage(responseEntity.getError_msg());
            }
          } else {
            ToastUtils.getInstance().showShortMessage(message);
          }
        }
      }
    });
  }

  @Override
  public void setPresenter(NotifyTaskContract.PresenterInterface presenter) {
    this.presenterInterface = presenter;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes the screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.toggle_time:
        // Sends "1" when checked and "0" when unchecked, the same encoding drawView reads.
        presenterInterface.save(KEY_DND_OPEN, isChecked ? "1" : "0");
        // Shows or hides the time rows at once, without waiting for the server's reply.
        if (isChecked) {
          timeLayout.setVisibility(View.VISIBLE);
        } else {
          timeLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.toggle_voice:
        presenterInterface.save(KEY_NOTICE_VOICE, isChecked ? "1" : "0");
        break;
      case R.id.toggle_shock:
        presenterInterface.save(KEY_NOTICE_SHOCK, isChecked ? "1" : "0");
        break;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.from_time_layout:
        isFromTime = true;
        showTimePicker();
        break;
      case R.id.to_time_layout:
        isFromTime = false;
        showTimePicker();
        break;
      default:
        break;
    }


  }

  private void showTimePicker() {
    String[] timeArray;
    // The picker opens at the row's current time, or at the present hour and minute when the row
    // is empty.
    if (isFromTime) {
      if (TextUtils.isEmpty(from_time_text)) {
        timeArray = new String[]{String.valueOf(DateUtils.getInstance().getCurrentHour()),
            String.valueOf(DateUtils.getInstance().getCurrentMinute())};
      } else {
        // Expects the text as hour and minute joined by a colon: "22:30" splits into "22" and "30"
        // and opens the picker at 22:30.
        timeArray = from_time_text.split(":");
      }
    } else {
      if (TextUtils.isEmpty(to_time_text)) {
        timeArray = new String[]{String.valueOf(DateUtils.getInstance().getCurrentHour()),
            String.valueOf(DateUtils.getInstance().getCurrentMinute())};
      } else {
        timeArray = to_time_text.split(":");
      }
    }

    // The final true puts the dialog in 24-hour mode, so hours run from 0 to 23, as in the split
    // text.
    new TimePickerDialog(this, this, Integer.valueOf(timeArray[0]).intValue(), Integer.valueOf
        (timeArray[1]).intValue(), true).show();
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    if (isFromTime) {
      // The formatted text is both shown and sent as the saved value, so it must keep the colon
      // form that showTimePicker splits.
      from_time_text = DateUtils.getInstance().formatHourAndMinute(hourOfDay, minute);
      fromTime.setText(from_time_text);
      presenterInterface.save(KEY_DND_START_HOUR, from_time_text);
    } else {
      to_time_text = DateUtils.getInstance().formatHourAndMinute(hourOfDay, minute);
      toTime.setText(to_time_text);
      presenterInterface.save(KEY_DND_END_HOUR, to_time_text);
    }
  }

  @Override
  protected void onDestroy() {
    // Clearing the presenter's view reference makes late network callbacks drop their results
    // instead of reaching a finished activity.
    if (presenterInterface != null) {
      presenterInterface.onDestroy();
    }
    super.onDestroy();
  }
}
