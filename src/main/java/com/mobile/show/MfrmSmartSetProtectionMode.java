/*
 * Builds the protection-mode template for one mode (0 at home, 1 out of home) from the host list,
 * merges in saved enable values, and shows it in an expandable list. initData sets the title, then
 * runs initNewTemplate, which builds both templates and overlays the matching entries from
 * dbTemplates. It then gives a copy of the selected mode's template, modeTemplate, to
 * ProtectionModeTemplateAdapter. Later, isChangeEnable compares modeTemplate with newTemplates and
 * writes it back on a difference, so callers should check it before reading getNewTemplates.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.po.PMMode;
import com.mobile.po.PMTemplate;
import com.mobile.po.ProtectionModeTemplate;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmSmartSetProtectionMode  extends LinearLayout implements View.OnClickListener, ProtectionModeTemplateAdapter.ProtectionModeTemplateAdapterDelegate {
	
	private final static String TAG="MfrmSmartSetProtectionMode"; 
	private View view;
	private Context context;
	private ExpandableListView expandableListView;
	private ProtectionModeTemplateAdapter adapter      = null;
	/**
	 * Set to true when a built mode has no saved counterpart in dbTemplates; nothing in this class
	 * resets it to false.
	 */
	private boolean                       isChange     = false;
	private MfrmSmartSetProtectionModeDelegate setProtectionModeDelegate;
	private TextView titleText;
	private int protectionMode;
	// 临时模板列表
	private ArrayList<ProtectionModeTemplate> newTemplates;
	// 数据库模板
	private ArrayList<ProtectionModeTemplate> dbTemplates;
	private ArrayList<Host> mHostList;
	/**
	 * Built by deepCopy from the newTemplates entry for protectionMode and handed to the adapter,
	 * so it is held apart from newTemplates until isChangeEnable copies it back.
	 */
	private ProtectionModeTemplate modeTemplate;
	public MfrmSmartSetProtectionMode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_setprotection_mode, this);
		initVaraible(view);
	}
	
	private void initVaraible(View view) {
		expandableListView=(ExpandableListView) view.findViewById(R.id.expandableList);	
		expandableListView.setGroupIndicator(null);
		ImageButton m_imgBtnFriend = (ImageButton) findViewById(R.id.backImgBtnMode);
		titleText=(TextView)findViewById(R.id.mode_title_Text);
		m_imgBtnFriend.setOnClickListener(this);
	}
	
	/**
	 * Keeps only devices whose getiModel() is 0 and puts a fixed entry with number 10 first; e.g.
	 * devices numbered 3 (model 0), 5 (model 1) and 7 (model 0) give [10, 3, 7]. A null list gives
	 * null.
	 */
	private ArrayList<ExternalDeviceInfo> getHostExtInfo(List<ExternalDeviceInfo> list) {
		if (null == list) {
			Log.e(TAG, "list == null");
			return null;
		}
		ArrayList<ExternalDeviceInfo> extDevListAll = new ArrayList<ExternalDeviceInfo>();
		ExternalDeviceInfo extDevInfo = new ExternalDeviceInfo();
		extDevInfo.setStrCaption(getResources().getString(R.string.open_camera));
		extDevInfo.setiNum(10);
		extDevListAll.add(extDevInfo);
		for (int i = 0; i < list.size(); i++) {
			// 判断是否是除了主机可用设备
			if (list.get(i).getiModel() == (0)) {
				// 如果是放入另外一个list表当中
				extDevListAll.add(list.get(i));
			}
		}
		return extDevListAll;
	}

	/**
	 * The order matters: the title and templates need a non-null host list, and the adapter
	 * receives modeTemplate only after initNewTemplate and the copy step.
	 */
	public void initData(ArrayList<Host> mHostList, ArrayList<ProtectionModeTemplate> dbTemplates,int protectionMode){
		this.mHostList = mHostList;
		this.dbTemplates=dbTemplates;
		this.protectionMode=protectionMode;
        if (null == this.mHostList) 
        {
        	Log.e(TAG, "this.mHostList == null");
            return;
        }
        if(this.protectionMode==0){
        	titleText.setText(getResources().getString(R.string.atHome_mode));
        }
        else{
        	titleText.setText(getResources().getString(R.string.outHome_mode));
        }
        initNewTemplate();
        // Takes the template whose type equals protectionMode; if copying throws, the error is
        // only printed and modeTemplate keeps its old value.
        for(int i=0;i<newTemplates.size();i++){
        	if(newTemplates.get(i).getType()==this.protectionMode){
        		try {
        			modeTemplate=(ProtectionModeTemplate) newTemplates.get(i).deepCopy();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        if (null == expandableListView) 
        {
        	Log.e(TAG, "expandableListView == null");
            return;
        }
        adapter = new ProtectionModeTemplateAdapter();
        adapter.setDelegate(this);
        adapter.Adddata(this.mHostList, modeTemplate, this.context);
        expandableListView.setAdapter(adapter);
        // Every group is expanded as soon as the adapter is attached.
        for (int i = 0; i < adapter.getGroupCount(); i++) 
        {
            expandableListView.expandGroup(i);
        }
	}
	
	/**
	 * Replaces newTemplates with two templates, index 0 being type 0 (at home) and index 1 being
	 * type 1 (out of home), each with one PMTemplate per host.
	 */
	private void initNewTemplate() {
		newTemplates=new ArrayList<ProtectionModeTemplate>();
		for (int h=0;h<2;h++) {
			ProtectionModeTemplate protectionModetemplate = new ProtectionModeTemplate();
			protectionModetemplate.setType(h);
			protectionModetemplate.setDescribe(h==0 ?getResources().getString(R.string.atHome_mode):getResources().getString(R.string.outHome_mode));
			ArrayList<PMTemplate> pmTemplates = new ArrayList<PMTemplate>();
			for (int i = 0; i < this.mHostList.size(); i++) {
				PMTemplate pmTemplate = new PMTemplate();
				pmTemplate.setHostId(this.mHostList.get(i).getStrId());
				ArrayList<PMMode> pmModes = new ArrayList<PMMode>();
				ArrayList<ExternalDeviceInfo> extList = getHostExtInfo(this.mHostList.get(i).getExtDevInfos());
				for (int j = 0; j < extList.size(); j++) {
					PMMode pmMode = new PMMode();
					// The leading fixed entry gets type 1 and real devices type 0; the default
					// enable is 0 for at home and 1 for out of home.
					pmMode.setType(j == 0 ? 1 : 0);
					pmMode.setId(extList.get(j).getiNum());
					pmMode.setEnable(h==0?0:1);
					pmModes.add(pmMode);
				}
				pmTemplate.setModes(pmModes);
				pmTemplates.add(pmTemplate);
			}
			protectionModetemplate.setTemplates(pmTemplates);
			newTemplates.add(protectionModetemplate);
		}
		// Overlay pass: each built mode takes the enable value saved for the same template type,
		// host id and device number, and the index i doubles as the type because index i was built
		// with type i.
		for(int i=0;i<newTemplates.size();i++){
			ProtectionModeTemplate protectionModetemplate=newTemplates.get(i);
			ArrayList<PMTemplate> pmTemplates=protectionModetemplate.getTemplates();
			for(int j=0;j<pmTemplates.size();j++){
				PMTemplate pmTemplate=pmTemplates.get(j);
				ArrayList<PMMode> pmModes=pmTemplates.get(j).getModes();
				for(int k=0;k<pmModes.size();k++){
					PMMode pmMode=pmModes.get(k);
					PMMode pmModeOld=getPMMode(pmTemplate.getHostId(), pmMode.getId(), i);
					if(pmModeOld!=null){
						pmMode.setEnable(pmModeOld.getEnable());
					}
					else{
						// Marks that the saved data lacks this host/device pair, so the template
						// counts as changed even if no enable is edited.
						isChange=true;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first saved mode that matches template type, host id and number, or null when
	 * none matches or dbTemplates is null.
	 */
	private PMMode getPMMode(String strId, int iNum,int templateType) {
		if(this.dbTemplates!=null){
			for(int i=0;i<this.dbTemplates.size();i++){
				if(templateType==this.dbTemplates.get(i).getType()){
					ProtectionModeTemplate protectionModetemplate=this.dbTemplates.get(i);
					ArrayList<PMTemplate> pmTemplates=protectionModetemplate.getTemplates();
					for(int j=0;j<pmTemplates.size();j++){
						PMTemplate pmTemplate=pmTemplates.get(j);
						ArrayList<PMMode> pmModes=pmTemplates.get(j).getModes();
						for(int k=0;k<pmModes.size();k++){
							PMMode pmMode=pmModes.get(k);
							if(pmTemplate.getHostId().equals(strId)&&pmMode.getId()==iNum){
								return pmMode;
							}
						}
					}
				}
			}
			return null;
		}
		else{
			Log.e(TAG, "this.dbTemplates == null");
			return null;
		}
	}
	
	
	/**
	 * True only if a matching host/number entry of the given template type has this enable value;
	 * no matching entry counts as different.
	 */
	private boolean isEnableSame(String strId, int iNum,int enable,int templateType) {
		for(int i=0;i<newTemplates.size();i++){
			if(templateType==newTemplates.get(i).getType()){
				ProtectionModeTemplate protectionModetemplate=newTemplates.get(i);
				ArrayList<PMTemplate> pmTemplates=protectionModetemplate.getTemplates();
				for(int j=0;j<pmTemplates.size();j++){
					PMTemplate pmTemplate=pmTemplates.get(j);
					ArrayList<PMMode> pmModes=pmTemplates.get(j).getModes();
					for(int k=0;k<pmModes.size();k++){
						PMMode pmMode=pmModes.get(k);
						if(pmTemplate.getHostId().equals(strId)&&pmMode.getId()==iNum){
							if(enable==pmMode.getEnable()){
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * On the first mode whose enable differs from newTemplates, it stores modeTemplate into
	 * newTemplates and reports a change; otherwise it returns isChange.
	 */
	public boolean isChangeEnable(){
		ArrayList<PMTemplate> pmTemplates=modeTemplate.getTemplates();
		for(int j=0;j<pmTemplates.size();j++){
			PMTemplate pmTemplate=pmTemplates.get(j);
			ArrayList<PMMode> pmModes=pmTemplates.get(j).getModes();
			for(int k=0;k<pmModes.size();k++){
				PMMode pmMode=pmModes.get(k);
				boolean isSame=isEnableSame(pmTemplate.getHostId(), pmMode.getId(), pmMode.getEnable(),this.protectionMode);
				if(!isSame){
					// Uses protectionMode as the list index, which works because initNewTemplate
					// puts type 0 at index 0 and type 1 at index 1.
					newTemplates.set(this.protectionMode, modeTemplate);
					return true;
				}
			}
		}
		return isChange;
	}

	public void setDelegate(MfrmSmartSetProtectionModeDelegate delegate){
		this.setProtectionModeDelegate=delegate;
	}
	    
	public interface MfrmSmartSetProtectionModeDelegate 
	{
		void onClickBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgBtnMode:
			setProtectionModeDelegate.onClickBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the list itself, so it only includes modeTemplate's edits after isChangeEnable has
	 * found a difference.
	 */
	public ArrayList<ProtectionModeTemplate> getNewTemplates() {
		return newTemplates;
	}

	@Override
	public void onClickGroup(int groupPosition, boolean isExpand) {
		if(isExpand){
			expandableListView.expandGroup(groupPosition);
		}
		else{
			expandableListView.collapseGroup(groupPosition);
		}
	}
}
