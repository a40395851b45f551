/*
 * Title-less rename dialog for a recording. The embedded rename view reports OK and Cancel to this
 * dialog, which checks the typed name and relays the outcome to a caller-supplied delegate. OK
 * with an empty, null or already-used name shows a toast and leaves the dialog open. A valid name
 * goes to onClickDlgConfirm before the dialog is dismissed. Callers must call setAudioName, which
 * supplies the list for the duplicate check, and setDelegate before the user can press a button.
 */
package com.mobile.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import com.mobile.po.RecordingAudio;
import com.mobile.show.MdlgSmartExtDevAudioChangeName;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MdlgSmartAudioChangeNameController extends Dialog implements
		MdlgSmartExtDevAudioChangeName.MdlgSmartExtDevAudioChangeNameDelegate {

	private Context con;
	private MdlgSmartExtDevAudioChangeName smartExtDevAudioChangeNameMfrm = null;
	private MdlgSmartAudioChangeNameControllerDelegate delegate;
	private ArrayList<RecordingAudio> recordingAudioList;

	public interface MdlgSmartAudioChangeNameControllerDelegate {
		void onClickDlgConfirm(String name);

		void onClickDlgCancel();
	}

	public MdlgSmartAudioChangeNameController(Context context) {
		super(context);
		super.getWindow();
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The context must be an Activity, since it is cast to become the dialog's owner.
		this.setOwnerActivity((Activity) context);
		onCreate();
		con = context;
	}

	public void onCreate() {
		setContentView(R.layout.activity_smart_extdev_audio_change_name_controller);
		smartExtDevAudioChangeNameMfrm = (MdlgSmartExtDevAudioChangeName) findViewById(R.id.smartExtDevAudioChangeNameMfrm);
		smartExtDevAudioChangeNameMfrm.setDelegate(this);
	}

	@Override
	public void onClickCancel() {
		this.dismiss();
		delegate.onClickDlgCancel();
	}

	@Override
	public void onClickOK(String name) {
		if (checkAudioName(name)) {
			delegate.onClickDlgConfirm(name);
			this.dismiss();
		}
	}

	public void setAudioName(String audioName,
			ArrayList<RecordingAudio> recordingAudioList) {
		smartExtDevAudioChangeNameMfrm.setName(audioName);
		this.recordingAudioList = recordingAudioList;
	}

	private boolean checkAudioName(String newAudioName) {
		// "".equals(null) is false, so the null check after it still catches a null name.
		if ("".equals(newAudioName) || newAudioName == null) {
			Toast.makeText(con,
					con.getResources().getString(R.string.audio_name_isempty),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			for (int i = 0; i < recordingAudioList.size(); i++) {
				String oldAudioName = recordingAudioList.get(i).getAudio_name();
				// Exact, case-sensitive match: with an existing "Rec1", "rec1" is accepted. If the
				// list holds the recording being renamed, keeping its current name is rejected
				// too.
				if (oldAudioName.equals(newAudioName)) {
					Toast.makeText(
							con,
							con.getResources().getString(
									R.string.audio_name_issame),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}

	public void showDialog() {
		super.show();
	}

	public void setDelegate(
			MdlgSmartAudioChangeNameControllerDelegate delegate) {
		this.delegate = delegate;
	}

}
