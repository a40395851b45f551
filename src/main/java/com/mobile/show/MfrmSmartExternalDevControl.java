/*
 * Builds a grid of device cells inside a caller-supplied LinearLayout. Each row is a horizontal
 * LinearLayout of preColumnCount square cells, each holding an icon and a name, and an optional
 * "add" cell follows the last item. Callers get the shared instance from getInstance, set columns,
 * flags, arg1 and the delegate, then call loadControl. Taps go to the delegate with arg1. Opening
 * a cell's context menu records it in selDelControl, which deleteData removes from the list before
 * rebuilding. loadControl throws unless view, list, context and delegate are set, and context must
 * be an Activity.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.po.TableControlInfo;
import com.mobile.util.DensityUtil;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmSmartExternalDevControl {

	private Context context;
	/**
	 * The item whose context menu was opened last; written in ItemOnLongClick and read by
	 * getSelDelControl and deleteData.
	 */
	private TableControlInfo selDelControl;
	private LinearLayout view;
	private MfrmSmartExternalDevControlDelegate delegate;
	
	private ArrayList<TableControlInfo> list = null;
	/**
	 * Columns per row, default 3; loadControl divides by it, so it must be greater than zero.
	 */
	private int preColumnCount = 3;
	/**
	 * Opaque value passed back unchanged to onClick_Add and onClick_Detail.
	 */
	private Object arg1 = null;
	private boolean isShowAddIcon = true;
	private boolean isLongDelete = true;
	private boolean isShowSetting = true;
	
	private static MfrmSmartExternalDevControl instance;
	
	/**
	 * One shared instance: a later call only replaces the context, so the list, view, flags and
	 * delegate set by an earlier caller remain in effect.
	 */
	public static MfrmSmartExternalDevControl getInstance(Context context){
		
		if(instance == null){
			instance = new MfrmSmartExternalDevControl(context);
		}else{
			instance.context = context;
		}
		
		return instance;
	}

	private MfrmSmartExternalDevControl( Context context){
		this.context = context;
	}

	private MfrmSmartExternalDevControl(Context context, LinearLayout view,
			ArrayList<TableControlInfo> listInfo) {
		this.list = listInfo;
		this.context = context;
		this.view = view;
		
	}

	public TableControlInfo getSelDelControl(){
		
		return selDelControl;
	}
	
	/**
	 * @description: 设置显示列数目
	 * @param columnCount
	 */
	public void setColumnCount(int columnCount){
		
		preColumnCount = columnCount;
	}
	
	public void setArg1(Object arg1){
		this.arg1 = arg1;
	}
	
	/**
	 * @description: 是否显示添加按钮
	 * @param isShow
	 */
	public void setIsShowAdd(boolean isShow){
		isShowAddIcon = isShow;
	}
	
	/**
	 * @description: 是否长按删除
	 * @param isLongDelete
	 */
	public void setIsLongDelete(boolean isLongDelete){
		
		this.isLongDelete = isLongDelete;
	}
	
	/**
	 *@description: 设置内容（用于多个同时加载）
	 *@param list
	 *@param view 
	 **/
	public void loadControl(ArrayList<TableControlInfo> list, LinearLayout view){
		
		// Exceptions are printed and swallowed, so a missing delegate leaves the container empty
		// without telling the caller.
		this.view = view;
		this.list = list;
		try {
			loadControl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *@description: 设置内容（用于单个加载）
	 *@param list 
	 **/
	public void loadControl(ArrayList<TableControlInfo> list){
		
		// Rebuilds into the view stored by an earlier call.
		this.list = list;
		try {
			loadControl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public void setisShowSetting(boolean isShowSetting){
		this.isShowSetting = isShowSetting;
	}
	
	/**
	 *@description: 加载内容
	 **/
	public void loadControl() throws Exception{
		
		if(view == null){
			throw new Exception("view 不能为空");
		}
		
		if(list == null){
			throw new Exception("list 不能为空");
		}
		
		if(context == null){
			throw new Exception("context 不能为空");
		}
		
		if(delegate == null){
			throw new Exception("delegate 不能为空,调用setDelegate()");
		}
		
		// Clears the container so repeated loads replace the grid instead of appending to it.
		view.removeAllViews();
		
		int listSize = list.size();
		//单元格总数（含添加按钮）
		int cellCount = listSize;
		
		if(isShowAddIcon){
			cellCount += 1;
			
		}
		
		//行数
		int lineCount = cellCount % preColumnCount > 0?(cellCount / preColumnCount + 1):(cellCount / preColumnCount);
		//columnCount 当前行的数据个数
		int columnCount = listSize > preColumnCount?preColumnCount:listSize;
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		//获取建议留边
		int margin = (int) context.getResources().getDimension(R.dimen.adddevice_marginLeft)
				+ (int) context.getResources().getDimension(R.dimen.Btn_margin_left_right);
		// Square cells share the screen width left after the two dimension margins.
		int cellWidth = (screenWidth - margin) / preColumnCount;
		
		
		int index = 0;//数据索引
		int pixel1 = DensityUtil.dip2px(context, 1.0F);
		int imageWidth = DensityUtil.dip2px(context, 50.0F);
		int textMarginTop = DensityUtil.dip2px(context, 3.0F); 
		// The dimension is in pixels but setTextSize(float) expects sp, hence the conversion.
		float textSize = DensityUtil.px2sp(context, context.getResources()
				.getDimension(R.dimen.mainframe_label));
		
		
		for (int i = 0; i < lineCount; i++) {
			LinearLayout linearLayout = new LinearLayout(context);//一行
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);//水平排放
			//多少列
			for (int j = 0; j < preColumnCount; j++) {
				//一个linearLayOut 一个RelativeLayout 一行里的一个元素
				RelativeLayout cellRelativeLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(cellWidth,cellWidth);
				cellRelativeLayout.setPadding(pixel1, pixel1, pixel1, pixel1);
				
				// The left margin of 10 is raw pixels, while the other sides use 1dp.
				cellParams.setMargins(10, pixel1, pixel1, pixel1);
				cellRelativeLayout.setLayoutParams(cellParams);
				
				// Trace with 3 items, 3 columns and add shown: row 1 fills j 0 to 2 with data; in
				// row 2 columnCount is 0, so j=0 becomes the add cell and j=1,2 stay blank. Cells
				// with j above columnCount get no border or content.
				if(j <= columnCount){
					
					cellRelativeLayout.setBackgroundResource(R.drawable.textview_border);
					//Rl布局cellContainerRelativeLayout
					RelativeLayout cellContainerRelativeLayout = new RelativeLayout(context);
					RelativeLayout.LayoutParams cellContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					cellContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
					cellContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					cellContainerRelativeLayout.setLayoutParams(cellContainerParams);
					cellRelativeLayout.addView(cellContainerRelativeLayout);
					//ImgbtnDevice 图片指示
					ImageView imgbtnDevice = new ImageView(context);
					RelativeLayout.LayoutParams imgBtnParams = new RelativeLayout.LayoutParams(imageWidth,imageWidth);
					imgBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					imgbtnDevice.setLayoutParams(imgBtnParams);
					// The id lets the label sit BELOW the image; it only has to be unique within
					// this cell's container.
					int imgId = 1000 + index;
					imgbtnDevice.setId(imgId);
					cellContainerRelativeLayout.addView(imgbtnDevice);
					//TextView
					TextView lblDevName = new TextView(context);
					RelativeLayout.LayoutParams lblParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					lblParams.addRule(RelativeLayout.BELOW,imgId);
					lblParams.topMargin = textMarginTop;
					lblParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lblDevName.setLayoutParams(lblParams);
					lblDevName.setTextSize(textSize);
					lblDevName.setTextColor(context.getResources().getColor(R.color.black));
					lblDevName.setSingleLine(true);
					
					cellContainerRelativeLayout.addView(lblDevName);
					//添加
					if(j == columnCount && isShowAddIcon){
						//数据之后的下一格为添加按钮
						imgbtnDevice.setBackgroundResource(R.drawable.ext_add_selector);
						lblDevName.setText(context.getResources().getString(R.string.device_addBtn));
						cellRelativeLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
						          delegate.onClick_Add(arg1);
							}
						});
						
					}else{
						//将数据放进去
						if(index < list.size()){
						// index moves only when a data cell is filled, so it tracks position in
						// the list across rows.
						final TableControlInfo cInfo = list.get(index++);
							
							
						imgbtnDevice.setBackgroundResource(cInfo.getResid());
						
						lblDevName.setText(cInfo.getName());
						//长按删除
						if(isLongDelete && isShowAddIcon && cInfo.isLongClick()){
							ItemOnLongClick(cellRelativeLayout,cInfo);
						}
					
						
						// With the add cell hidden, the grid is read-only and a tap shows a toast;
						// duration 1 is Toast.LENGTH_LONG.
						if(isShowAddIcon){
							cellRelativeLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									delegate.onClick_Detail(arg1,cInfo);	
								}
							});
							
						}else{
							
							cellRelativeLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									Toast.makeText(context, context.getResources().getString(R.string.extdev_notoperation), 1).show();
								 	
								}
							});
							
						}
						
						
						}else{
						//空余单元格不可点击
							cellRelativeLayout.setOnClickListener(new View.OnClickListener() {
								
								
								@Override
								public void onClick(View v) {
									
								}
							});
							
						}
						
					}
					
					
					
				}else{
					//空余单元格不可点击
					cellRelativeLayout.setOnClickListener(new View.OnClickListener() {
						
						
						@Override
						public void onClick(View v) {
							
						}
					});
				}
				
				
				linearLayout.addView(cellRelativeLayout);
			}
			view.addView(linearLayout);
			
			// columnCount never exceeds listSize, so this stays at zero or above.
			listSize = listSize - columnCount;
			
			columnCount = listSize > preColumnCount?preColumnCount:listSize;
		}
	}
	
	/**
	 * @description: 元素长按
	 * @param control
	 * @param controlInfo 实体类
	 */
	private void ItemOnLongClick(RelativeLayout control ,final TableControlInfo controlInfo){
		// Stores the pressed item before the menu appears, so getSelDelControl reports it while
		// the single "delete" item (id 0) is handled.
		control.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				selDelControl = controlInfo;
				menu.add(0, 0, 0, context.getResources().getString(R.string.delete));
			}
		});
		
	}
	
	//代理回调
	public void setDelegate(MfrmSmartExternalDevControlDelegate delegate){
		
		this.delegate = delegate;
	}
	
	
	public interface MfrmSmartExternalDevControlDelegate{
		
		void onClick_Add(Object arg1 );
		
		void onClick_Detail(Object arg1,TableControlInfo tableControlInfo);
		
		void onClick_Delete();
		
		
	}

	/**
	 * Removes the first item whose ID equals the selected one, so selDelControl and its ID must be
	 * non-null when the list exists. It stops right after the removal so the loop does not advance
	 * on the changed list, then rebuilds, which may throw. A null list does nothing.
	 */
	public void deleteData() throws Exception {
		if(list  != null){
			for (TableControlInfo info: list) {
				String id = info.getID();
				if(selDelControl.getID().equals(id)){
					list.remove(info);
					break;
				}
				
			}
				loadControl();
			}
			
		
	}
	
	
}
