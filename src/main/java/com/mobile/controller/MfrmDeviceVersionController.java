/*
 * Drives a screen that shows a device's current and latest firmware versions and starts an
 * upgrade. Each request goes through the BusinessController singleton, which returns a descriptor
 * (-1 on failure). That descriptor is stored in a field and later matched against the fd passed to
 * MessageNotify (task replies) or MainNotifyFun (login events). The normal chain is: fetch version
 * info by host id. If that lacks versions, log on, read config 12, then query the latest version.
 * Pressing update pushes config 13 and, on success, calls modifyDeviceVersion. curVersion and
 * newVersion carry data between these steps, and onDestroy logs off and stops every outstanding
 * descriptor.
 */
package com.mobile.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.jni.DeviceVersion;
import com.mobile.po.Host;
import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmDeviceVersion;
import com.dranonix.EasyCloud.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the view's delegate and as the main-notify listener, so clicks and login events
 * both re-enter this object. Most handlers use mfrmDeviceVersion without a null check, relying on
 * onCreateFunc having found it.
 */
public class MfrmDeviceVersionController extends BaseController implements
		MfrmDeviceVersion.MfrmDeviceVersionDelegate {

	private final static String TAG = "MfrmDeviceVersionController";
	private MfrmDeviceVersion mfrmDeviceVersion = null;
	/**
	 * Version the device runs now. It is filled either from the version-info reply or, after
	 * login, from the config-12 content in getNewVersion, and is shown beside newVersion.
	 */
	private DeviceVersion curVersion = new DeviceVersion();
	/**
	 * Offered version. It is filled from the version-info reply or the latest-version reply, and
	 * its fields are what config 13 and modifyDeviceVersion send to the device.
	 */
	private DeviceVersion newVersion = new DeviceVersion();

	/**
	 * Each descriptor field tracks one outstanding request, with -1 meaning none. The two notify
	 * methods route callbacks by comparing the incoming fd against these values.
	 */
	private int logonHostfd = -1;
	private int versionInfofd = -1;
	private int getDeviceVersionfd = -1;
	private int updatefd = -1;
	private int modifyDeviceVersionfd = -1;
	private int getLatestVersionfd = -1;

	private Host host;
	private String devName;

	/**
	 * Chooses what a successful login does next: true reads the device config, false pushes the
	 * upgrade. Only onClickUpdate sets it false; getDeviceVersionInfo and a login failure restore
	 * true.
	 */
	private boolean isLoginHost = true;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_update_controller);

		mfrmDeviceVersion = (MfrmDeviceVersion) findViewById(R.id.deviceVersionMfrm);
		mfrmDeviceVersion.setDelegate(this);
		
		// Login outcomes for logonHostfd arrive through this listener in MainNotifyFun. The chain
		// then starts with the host-id version query.
		BusinessController.getInstance().setMainNotifyListener(this);

		// 获取设备版本信息
		getDeviceNewVersionInfo();
	}

	@Override
	protected void getBundleData() {
		// Every later request uses host.getStrId(), so this screen needs the "host" Serializable
		// extra. devName is that host's caption, shown with the versions.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			Log.e(TAG, "bundle == null");
		} else {
			host = (Host) bundle.getSerializable("host");
			devName = host.getStrCaption();
		}
	}

	// 获取当前设备的版本信息
	private void getDeviceNewVersionInfo() {
		// A previous request is stopped first, so versionInfofd only ever holds the newest one.
		if (versionInfofd != -1) {
			BusinessController.getInstance().stopTask(versionInfofd);
			versionInfofd = -1;
		}

		// The reply comes back in MessageNotify under versionInfofd. A -1 means the request could
		// not be created. A nonzero startTask means it was created but not started; then only a
		// log line is written and no progress bar appears.
		versionInfofd = BusinessController.getInstance().getDeviceVersionInfo(
				host.getStrId(), messageCallBack);
		if (versionInfofd == -1) {
			Toast toast = Toast.makeText(this, getResources().getText(
					R.string.qrcode_getdeviceinfofail),
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (BusinessController.getInstance().startTask(versionInfofd) != 0) {
			Log.e(TAG, "!startTask");
		} else {
			if (null != mfrmDeviceVersion) {
				mfrmDeviceVersion.showProgressBar();
			}
		}
	}

	// 登录设备
	private void loginHost() {
		// A previous logon is logged off and forgotten before logging on again; a failed logoff is
		// only logged.
		if (logonHostfd != -1) {
			if (0 != BusinessController.getInstance().sdkLogoffHost(logonHostfd)) {
				Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
			}
			logonHostfd = -1;
		}
		// Unlike the task requests, no startTask is called here. The outcome arrives as event 3
		// (success) or 4 (failure) in MainNotifyFun, matched by logonHostfd.
		logonHostfd = BusinessController.getInstance()
				.sdkLogonHost(host.getStrId());

		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(
					MfrmDeviceVersionController.this,
					this.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			if (null != mfrmDeviceVersion) {
				mfrmDeviceVersion.showProgressBar();
			}
		}
	}

	// 得到设备的版本信息
	private void getDeviceVersionInfo() {
		isLoginHost = true;
		// Config 12 is read over the logged-on session. Its JSON reply is handled in
		// MessageNotify, which checks the three type fields before asking for the latest version.
		if (getDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTask(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}

		// 12: 读取设备版本配置
		getDeviceVersionfd = BusinessController.getInstance()
				.sdkGetConfigEx(logonHostfd, 0, 12, curVersion,
						messageCallBack);
		if (getDeviceVersionfd == -1) {
			Toast toast = Toast.makeText(this, getResources().getText(
					R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT);
			toast.show();
		} else if (BusinessController.getInstance().startTask(getDeviceVersionfd) != 0) {
			Log.e(TAG, "!startTask");
		} else {
			if (null != mfrmDeviceVersion) {
				mfrmDeviceVersion.showProgressBar();
			}
		}
	}

	// 获得最新的版本信息
	private void getNewVersion(JSONObject contentObject) {
		// A version query needs a live logon; with none, only the login-failed toast is shown.
		if (-1 == logonHostfd) {
			Toast toast = Toast.makeText(
					MfrmDeviceVersionController.this,
					this.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			if (getLatestVersionfd != -1) {
				BusinessController.getInstance().stopTask(getLatestVersionfd);
				getLatestVersionfd = -1;
			}

			// curVersion takes the device's own types and versions, then haveNewVersion is asked
			// with all four type/version pairs (dev, ie, wg, ui). getLatestVersionfd is -1 on
			// entry here. A missing key therefore leaves it at -1 and leads to the
			// get_version_fail toast below.
			try {
				curVersion.setDev_type(contentObject.getInt("devtype"));
				curVersion.setIeType(contentObject.getInt("ietype"));
				curVersion.setWgType(contentObject.getInt("wgtype"));
				curVersion.setUiType(contentObject.getInt("uitype"));
				curVersion.setVersion(contentObject.getString("version"));
				curVersion.setWgVersion(contentObject.getString("wg_version"));

				getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
						contentObject.getInt("devtype"),
						contentObject.getString("version"),
						contentObject.getInt("ietype"),
						contentObject.getString("ie_version"),
						contentObject.getInt("wgtype"),
						contentObject.getString("wg_version"),
						contentObject.getInt("uitype"),
						contentObject.getString("ui_version"), messageCallBack);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (getLatestVersionfd == -1) {
				Toast toast = Toast.makeText(MfrmDeviceVersionController.this,
						getResources().getText(R.string.get_version_fail),
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (BusinessController.getInstance().startTask(getLatestVersionfd) != 0) {
				Log.e(TAG, "!startTask");
			} else {
				if (null != mfrmDeviceVersion) {
					mfrmDeviceVersion.showProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickBack() {
		// finish() does not return early, so the mine-view refresh below still runs. The refresh
		// is skipped when that view has no instance.
		mfrmDeviceVersion.hideProgressBar();

		finish();
		
		if(MainframeMineView.getInstance() != null){
			MainframeMineView.getInstance().refreshMine();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs off the session and stops each outstanding task with stopTaskEx, resetting every
		// descriptor to -1 so no late callback matches.
		if (logonHostfd != -1) {
			if (0 != BusinessController.getInstance().sdkLogoffHost(logonHostfd)) {
				Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
			}
			logonHostfd = -1;
		}

		if (getDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}

		if (versionInfofd != -1) {
			BusinessController.getInstance().stopTaskEx(versionInfofd);
			versionInfofd = -1;
		}

		if (updatefd != -1) {
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}

		if (modifyDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(
					modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}

		if (getLatestVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key (repeat count 0) is consumed and handled as
		// onClickBack. Repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickUpdate() {
		// With a session open, the upgrade is sent at once. Otherwise isLoginHost=false makes the
		// login-success event in MainNotifyFun call updateDeviceVersion.
		if (logonHostfd != -1) {
			updateDeviceVersion();
		} else {
			isLoginHost = false;
			loginHost();
		}
	}

	private void updateDeviceVersion() {
		// Config 13 sends newVersion to the device over the session. A reply with ret 0 triggers
		// modifyDeviceVersion in MessageNotify.
		if (updatefd != -1) {
			BusinessController.getInstance().stopTask(updatefd);
			updatefd = -1;
		}

		// 13: 下发设备升级配置
		updatefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
				0, 13, newVersion, messageCallBack);
		if (updatefd == -1) {
			Toast toast = Toast.makeText(this, getResources().getText(
					R.string.get_auto_time_fail), Toast.LENGTH_SHORT);
			toast.show();
		} else if (BusinessController.getInstance().startTask(updatefd) != 0) {
			Log.e(TAG, "!startTask");
		} else {
			if (null != mfrmDeviceVersion) {
				mfrmDeviceVersion.showProgressBar();
			}
		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if (versionInfofd == fd) {
				//得到设备的版本信息
				mfrmDeviceVersion.hideProgressBar();
				if (null != buf && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");

					if (ret == 0) {
						JSONArray contentObject = (JSONArray) jsonObject
								.get("content");

						// content must hold at least two objects. The element with versionType 0
						// and non-empty version strings becomes the current version, and the other
						// becomes the offered one.
						JSONObject verObj = (JSONObject) contentObject.get(0);
						JSONObject verObject = (JSONObject) contentObject.get(1);

						// First case: element 0 is current. Its kernelVersion and wgVersion fill
						// curVersion, and element 1 supplies every newVersion field. If neither
						// element qualifies, the device is logged on so config 12 can be read
						// instead.
						if (verObj.getInt("versionType") == 0
								&& !"".equals(verObj.getString("kernelVersion"))
								&& !"".equals(verObj.getString("wgVersion"))) {
							//当前设备版本信息有版本信息
							
							curVersion.setVersion(verObj
									.getString("kernelVersion"));
							curVersion.setWgVersion(verObj
									.getString("wgVersion"));

							newVersion.setDev_type(verObject.getInt("devType"));
							newVersion.setVersion(verObject
									.getString("kernelVersion"));
							newVersion.setWgType(verObject
									.getInt("wgType"));
							newVersion.setWgVersion(verObject
									.getString("wgVersion"));
							newVersion.setIeType(verObject
									.getInt("ieType"));
							newVersion.setIeVersion(verObject
									.getString("ieVersion"));
							newVersion.setUiType(verObject
									.getInt("uiType"));
							newVersion.setUiVersion(verObject
									.getString("uiVersion"));
							
							// A non-empty kernel description is used first, else the wg one.
							// Either way the regex turns each literal backslash-then-n pair into a
							// real line break: the text a, backslash, n, b becomes a, newline, b.
							if (verObject.getString("kernelDescription") != null
									&& !"".equals(verObject
											.getString("kernelDescription"))) {
								newVersion
										.setWgDescription(verObject
												.getString(
														"kernelDescription")
												.replaceAll("\\\\n", "\\\n"));
							} else {
								newVersion
										.setWgDescription(verObject
												.getString("wgDescription")
												.replaceAll("\\\\n", "\\\n"));
							}

							mfrmDeviceVersion.showVersionInfo(devName, curVersion,
									newVersion);
						} else if (verObject.getInt("versionType") == 0
								&& !"".equals(verObject
										.getString("kernelVersion"))
								&& !"".equals(verObj.getString("wgVersion"))) {
							//当前设备版本信息有版本信息
							
							curVersion.setVersion(verObject
									.getString("kernelVersion"));
							// Mirrored case: element 1 supplies curVersion and element 0 supplies
							// every newVersion field, with the same description rule.
							curVersion.setWgVersion(verObject
									.getString("wgVersion"));

							newVersion.setDev_type(verObj.getInt("devType"));
							newVersion.setVersion(verObj
									.getString("kernelVersion"));
							newVersion.setWgType(verObj.getInt("wgType"));
							newVersion.setWgVersion(verObj
									.getString("wgVersion"));
							newVersion.setIeType(verObj.getInt("ieType"));
							newVersion.setIeVersion(verObj
									.getString("ieVersion"));							
							newVersion.setUiType(verObj.getInt("uiType"));
							newVersion.setUiVersion(verObj
									.getString("uiVersion"));

							if (verObj.getString("kernelDescription") != null
									&& !"".equals(verObj
											.getString("kernelDescription"))) {
								newVersion
										.setWgDescription(verObj
												.getString(
														"kernelDescription")
												.replaceAll("\\\\n", "\\\n"));
							} else {
								newVersion
										.setWgDescription(verObj
												.getString("wgDescription")
												.replaceAll("\\\\n", "\\\n"));
							}

							mfrmDeviceVersion.showVersionInfo(devName, curVersion,
									newVersion);
						} else {
							//当前设备版本信息没有版本信息，则重新登陆设备，获取OEM信息
							
							loginHost();
						}
					} else {
						Toast toast = Toast.makeText(
										this,
										getResources().getText(
												R.string.qrcode_getdeviceinfofail),
										Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			} else if (getDeviceVersionfd == fd) {
				//得到设备OEM版本信息，并获取最新版本
				
				mfrmDeviceVersion.hideProgressBar();
				
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");

					if (ret == 0) {
						JSONObject contentObject = (JSONObject) jsonObject
								.get("content");
						// A -1 in ietype, wgtype or uitype is treated as missing information and
						// ends the chain with a toast. Otherwise getNewVersion queries the latest
						// version with this content.
						if ((contentObject.getInt("ietype") != -1)
								&& (contentObject.getInt("wgtype") != -1)
								&& (contentObject.getInt("uitype") != -1)) {
							getNewVersion(contentObject);
						} else {
							Toast toast = Toast.makeText(
									MfrmDeviceVersionController.this,
											getResources().getText(
													R.string.qrcode_getdeviceinfofail),
											Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Toast toast = Toast
								.makeText(
										MfrmDeviceVersionController.this,
										getResources()
												.getText(
														R.string.qrcode_getdeviceinfofail),
										Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			} else if (updatefd == fd) {
				//得到设备升级通知，并调用接口进行升级操作
				
				mfrmDeviceVersion.hideProgressBar();
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// ret 0 means the device accepted config 13. The same newVersion fields
						// are then sent with the host id through modifyDeviceVersion. No progress
						// bar is shown for this step, though its reply still hides it.
						modifyDeviceVersionfd = BusinessController.getInstance().modifyDeviceVersion(
								host.getStrId(), newVersion.getDev_type(),
								newVersion.getVersion(), newVersion.getIeType(),
								newVersion.getIeVersion(), newVersion.getWgType(),
								newVersion.getWgVersion(), newVersion.getUiType(),
								newVersion.getUiVersion(), messageCallBack);

						if (modifyDeviceVersionfd == -1) {
							Toast toast = Toast
									.makeText(
											MfrmDeviceVersionController.this,
											getResources()
													.getText(
															R.string.qrcode_getdeviceinfofail),
											Toast.LENGTH_SHORT);
							toast.show();
						} else if (BusinessController.getInstance().startTask(
								modifyDeviceVersionfd) != 0) {
							Log.e(TAG, "!startTask");
						}
					} else {
						Toast toast = Toast.makeText(
								MfrmDeviceVersionController.this, getResources()
										.getText(R.string.update_failed),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			} else if (modifyDeviceVersionfd == fd) {
				//得到升级结果
				
				mfrmDeviceVersion.hideProgressBar();
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// On success a toast says the upgrade started, and the screen closes through
					// onClickBack, which also refreshes the mine view.
					if (ret == 0) {
						Toast toast = Toast.makeText(
								MfrmDeviceVersionController.this, getResources()
										.getText(R.string.update_start),
								Toast.LENGTH_SHORT);
						toast.show();
						onClickBack();
					} else {
						Toast toast = Toast.makeText(
								MfrmDeviceVersionController.this, getResources()
										.getText(R.string.update_failed),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			} else if (getLatestVersionfd == fd) {
				//得到设备最新版本信息（如果有最新版本）
				
				mfrmDeviceVersion.hideProgressBar();
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// Key names here use underscores (kernel_version, ie_type), unlike the
						// camelCase keys of the version-info reply, and kernel_type becomes the
						// device type.
						JSONObject contentObject = (JSONObject) jsonObject
								.get("content");

						newVersion.setVersion(contentObject
								.getString("kernel_version"));
						newVersion.setWgVersion(contentObject
								.getString("wg_version"));
						newVersion.setIeVersion(contentObject
								.getString("ie_version"));
						newVersion.setUiVersion(contentObject
								.getString("ui_version"));

						newVersion.setIeType(contentObject.getInt("ie_type"));
						newVersion.setWgType(contentObject.getInt("wg_type"));
						newVersion.setUiType(contentObject.getInt("ui_type"));

						newVersion.setDev_type(contentObject
								.getInt("kernel_type"));

						// If both descriptions are empty, the previous description is kept. A
						// nonzero ret changes nothing beyond the already hidden progress bar.
						if (contentObject.getString("kernel_description") != null
								&& !"".equals(contentObject
										.getString("kernel_description"))) {
							newVersion.setWgDescription(contentObject.getString(
									"kernel_description").replaceAll("\\\\n",
											"\\\n"));
						} else if (contentObject.getString("wg_description") != null
										&& !"".equals(contentObject
												.getString("wg_description"))) {
							newVersion.setWgDescription(contentObject
									.getString("wg_description").replaceAll(
											"\\\\n", "\\\n"));
						}

						mfrmDeviceVersion.showVersionInfo(devName, curVersion,
								newVersion);
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles session events by number: 0 to 2 are only logged. Events 3 and 4 act only when fd
	 * equals logonHostfd.
	 */
	@Override
	public void MainNotifyFun(int fd, int nEvent, String buf, int lParam,
			Object param) {
		try {
			switch (nEvent) {
			case 0:
				Log.d(TAG, "Values " + nEvent);
				break;

			case 1:
				Log.d(TAG, "Values " + nEvent);
				break;

			case 2:
				Log.d(TAG, "Values " + nEvent);
				break;

			case 3: {
				// 登录成功
				mfrmDeviceVersion.hideProgressBar();
				// After login, isLoginHost picks the next step: false (set by onClickUpdate)
				// pushes the upgrade, true reads config 12.
				if (fd == logonHostfd) {
					if (!isLoginHost) {
						updateDeviceVersion();
					} else {
						getDeviceVersionInfo();
					}
				} else {
					Log.d(TAG, "fd != logonHostfd");
				}
			}
				break;

			case 4: {
				// 登录失败
				if (fd == logonHostfd) {
					mfrmDeviceVersion.hideProgressBar();
					Toast toast = Toast
							.makeText(
									MfrmDeviceVersionController.this,
											this.getResources().getString(
													R.string.login_failed),
											Toast.LENGTH_LONG);
					toast.show();
					// A failed logon is logged off and forgotten. isLoginHost returns to true, so
					// the next login reads the config again.
					if (0 != BusinessController.getInstance().sdkLogoffHost(logonHostfd)) {
						Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
					}
					logonHostfd = -1;
					isLoginHost = true;
				}
			}
				break;

			case 5: {
				// 连接断开
				mfrmDeviceVersion.hideProgressBar();
				// A disconnect only hides the progress bar and logs. logonHostfd is kept, so
				// onClickUpdate still treats the session as open.
				if (fd == logonHostfd) {
					Log.d(TAG, "EVENT_LOGIN_DISCONNECT fd:" + logonHostfd);
				}
			}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
