/*
 * Shows the notification settings screen. On creation it loads the preference XML and fills any
 * blank morning, noon or night time with a default. It then copies each stored value from
 * PreferenceConfig into its ListPreference summary and value, and registers itself as the change
 * listener. Every later change goes through onPreferenceChange, which saves the value back,
 * updates the summary, and then schedules, reschedules or cancels alarms through
 * LocalNotificationAction. The SoundPool used for voice previews exists only between onResume and
 * onPause. SettingNotificationFragment$PreviewLoadCompleteListener plays the sample once it has loaded.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtarel.moonshot.action.LocalNotificationAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.util.ChaoticUtil;
import com.obtarel.moonshot.common.util.ChaoticUtil.PushPeriodType;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.hackadoll.R;

public class SettingNotificationFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Created anew in every onResume and released in every onPause, so the voice preview in
	 * onPreferenceChange relies on the fragment being resumed.
	 */
	private SoundPool soundPool;
    /**
     * Sample id of the last preview loaded into soundPool. SettingNotificationFragment$PreviewLoadCompleteListener reads it
     * to play the sample and onPause reads it to unload it. It stays 0 until a preview is loaded.
     */
    int soundId;
    
    /**
     * Holds the default notification ringtone, played when the chosen voice type maps to no sound
     * resource.
     */
    Ringtone ringtone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The list preferences keep their values in PreferenceConfig's file, so their defaults
		// (push on, 8:00, 12:00, 21:00) are what PreferenceConfig reads until the user changes them.
		getPreferenceManager().setSharedPreferencesName("moonshot_config");
		addPreferencesFromResource(R.xml.pref_notification);
		// Below API 21 the host activity's orientation is locked while this screen is shown.
		if (Build.VERSION.SDK_INT < 21) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		// 通知時間の設定を表示する。ない場合は初期値を設定する
		String time_morning = PreferenceConfig.getPushTimeMorning();
		// An empty stored time is replaced by the default and saved back, so the length check
		// below always passes and the list always has a selected value.
		if(time_morning.length() == 0){
			PreferenceConfig.setPushTimeMorning("8:00");
			time_morning = "8:00";
		}
		if (time_morning.length() > 0) {
			// The summary mirrors the current value, and registering the listener makes later
			// edits reach onPreferenceChange.
			ListPreference pref = (ListPreference) findPreference("push_time_morning");
			pref.setSummary(time_morning);
			pref.setValue(time_morning);
			pref.setOnPreferenceChangeListener(this);
		}
		// Same default-then-show sequence as the morning slot, with 12:00 as the default.
		String time_noon = PreferenceConfig.getPushTimeNoon();
		if(time_noon.length() == 0){
			PreferenceConfig.setPushTimeNoon("12:00");
			time_noon = "12:00";
		}
		if (time_noon.length() > 0) {
			ListPreference pref = (ListPreference) findPreference("push_time_noon");
			pref.setSummary(time_noon);
			pref.setValue(time_noon);
			pref.setOnPreferenceChangeListener(this);
		}
		// Same sequence again for the night slot, with 21:00 as the default.
		String time_night = PreferenceConfig.getPushTimeNight();
		if(time_night.length() == 0){
			PreferenceConfig.setPushTimeNight("21:00");
			time_night = "21:00";
		}
		if (time_night.length() > 0) {
			ListPreference pref = (ListPreference) findPreference("push_time_night");
			pref.setSummary(time_night);
			pref.setValue(time_night);
			pref.setOnPreferenceChangeListener(this);
		}
		// The on/off flag gets no default. When it is empty, its preference is left as the XML
		// defines it and no change listener is registered for it.
		String time_flg = PreferenceConfig.getPushTime();
		if(time_flg.length() > 0){
			ListPreference pref = (ListPreference) findPreference("push_time");
			pref.setSummary(time_flg);
			pref.setValue(time_flg);
			pref.setOnPreferenceChangeListener(this);
		}

		// The article title flag is shown and selected exactly as stored, with no default applied.
		String article_title_flg = PreferenceConfig.getPushArticleTitle();
		ListPreference pref = (ListPreference) findPreference("push_article_title");
		pref.setSummary(article_title_flg);
		pref.setValue(article_title_flg);
		pref.setOnPreferenceChangeListener(this);

		String voice_type_flg = PreferenceConfig.getPushVoiceType();
		// The voice summary shows a display label rather than the stored value, looked up by
		// getVoiceLabel from two parallel resource arrays.
		pref = (ListPreference) findPreference("push_voice");
		pref.setSummary(getVoiceLabel(getResources().obtainTypedArray(R.array.preference_push_voice),
				getResources().obtainTypedArray(R.array.preference_push_voice_value), voice_type_flg));
		pref.setValue(voice_type_flg);
		pref.setOnPreferenceChangeListener(this);
		
		// The page view log is written only on a fresh creation, not when the fragment is
		// recreated from saved state.
		if (savedInstanceState == null) {
			KPI.getInstance().addLog(new PageViewLog("AP0037", null));
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // The list inside the preference view gets the gray background and loses its default
        // padding.
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.color_ms_gray));
            ListView mListView = (ListView) view.findViewById(android.R.id.list);
            mListView.setPadding(0, 0, 0, 0);
        }
        
        return view;
    }

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object val) {
		// Each time slot saves the new value and updates its summary. When the master flag is
		// "ON", the slot's alarm is scheduled for the next occurrence of the new time given by
		// getNextAlarmMillis, with the current voice type. Each slot passes its own fixed number
		// (1000, 1001, 1002).
		if(pref.getKey().equals("push_time_morning")){
			PreferenceConfig.setPushTimeMorning(val.toString());
			pref.setSummary(val.toString());
			if(PreferenceConfig.getPushTime().equals("ON")){
				LocalNotificationAction.scheduleAlarm(getActivity(), 1000,
						LocalNotificationAction.getNextAlarmMillis(val.toString()), PreferenceConfig.getPushVoiceType());
			}
		}else if(pref.getKey().equals("push_time_noon")){
			PreferenceConfig.setPushTimeNoon(val.toString());
			pref.setSummary(val.toString());
			if(PreferenceConfig.getPushTime().equals("ON")){
				LocalNotificationAction.scheduleAlarm(getActivity(), 1001,
						LocalNotificationAction.getNextAlarmMillis(val.toString()), PreferenceConfig.getPushVoiceType());
			}
		}else if(pref.getKey().equals("push_time_night")){
			PreferenceConfig.setPushTimeNight(val.toString());
			pref.setSummary(val.toString());
			if(PreferenceConfig.getPushTime().equals("ON")){
				LocalNotificationAction.scheduleAlarm(getActivity(), 1002,
						LocalNotificationAction.getNextAlarmMillis(val.toString()), PreferenceConfig.getPushVoiceType());
			}
		}else if(pref.getKey().equals("push_time")){
			// Setting the master flag to "OFF" cancels every alarm. Any other value reschedules
			// all of them.
			PreferenceConfig.setPushTime(val.toString());
			pref.setSummary(val.toString());
			if(val.toString().equals("OFF")){
				LocalNotificationAction.cancelAllAlarms(getActivity());
			}else{
				LocalNotificationAction.rescheduleAlarms(getActivity());
			}
		}else if(pref.getKey().equals("push_article_title")){
			// The article title setting affects alarms only while push is "ON", so they are
			// rescheduled only in that case.
			PreferenceConfig.setPushArticleTitle(val.toString());
			pref.setSummary(val.toString());
			if(PreferenceConfig.getPushTime().equals("ON")){
				LocalNotificationAction.rescheduleAlarms(getActivity());
			}
		}else if(pref.getKey().equals("push_voice")){
			String voiceType = val.toString();
			PreferenceConfig.setPushVoiceType(voiceType);
			
			pref.setSummary(getVoiceLabel(getResources().obtainTypedArray(R.array.preference_push_voice),
					getResources().obtainTypedArray(R.array.preference_push_voice_value), val.toString()));
			// A null resource id means the voice type has no bundled sound. The default
			// notification ringtone is then played without checking the ringer mode. A bundled
			// voice is previewed only in normal ringer mode.
			Integer voiceResId = ChaoticUtil.selectVoiceForConfig(ChaoticUtil.PushPeriodType.None, voiceType);
			AudioManager manager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = manager.getRingerMode();
			if(voiceResId == null){
				Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(getActivity().getApplicationContext(), ringUri);
				ringtone.play();
			}else if(ringerMode == AudioManager.RINGER_MODE_NORMAL){
				//サイレントモードじゃない場合のみ再生をする
				soundId = soundPool.load(getActivity(), ChaoticUtil.selectVoiceForConfig(ChaoticUtil.PushPeriodType.None, voiceType), 0);
				
		        // load runs asynchronously, and this listener plays soundId once loading has
		        // finished.
		        soundPool.setOnLoadCompleteListener(new SettingNotificationFragment$PreviewLoadCompleteListener(this));
		        
		        // Alongside the preview, a dialog warns that a chosen voice still plays when the
		        // system's notification display is off, and that notifications must be turned off
		        // on this screen to stop it.
		        UiUtil.showDialog(getActivity(), "音声を選択した場合は端末設定の「通知の表示」チェックを外しても音声が再生されます。音声を止めたい時は必ずこの画面から通知をOFFにしてください。", "OK", null);
			}
			// Alarms are rescheduled after every voice change, whatever the push flag and the
			// ringer mode.
			LocalNotificationAction.rescheduleAlarms(getActivity());
		}
		// Returning true lets the preference persist the new value as well.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// One stream on the music stream. A new pool is needed each time because onPause releases
		// the previous one.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		
        // Pairs with the creation in onResume; the released pool is not used again until the next
        // onResume.
        soundPool.unload(soundId);
        soundPool.release();
	}

	// 値に対応する表示名を返す。該当がなければ最後の項目を返す
	private String getVoiceLabel(TypedArray nameArray, TypedArray valueArray, String value) {
		String name = null;
		for(int i = 0; i < valueArray.length(); i++){
			if(value.equals(valueArray.getString(i))){
				name = nameArray.getString(i);
			}
		}
		if (name == null) {
			name = nameArray.getString(nameArray.length() - 1);
		}
		nameArray.recycle();
		valueArray.recycle();
		return name;
	}
}
