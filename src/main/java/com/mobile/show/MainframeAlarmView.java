/*
 * Shows the signed-in user's alarms as a paged list and keeps it in step with the server through
 * asynchronous tasks run by BusinessController. Each request yields a task id, kept in a field (-1
 * when none is pending), and is started with startTask, where a return of 0 means it started.
 * Results come back through MessageCallBack.MessageNotify, which matches the id it receives
 * against those fields to pick a handler. Pulling down reloads the first page and replaces the
 * list. Scrolling to the end of a full page waits one second and then fetches the next page,
 * starting after the id of the last alarm loaded. A long press enters a selection mode used for
 * deleting alarms, and that mode is reported to MfrmMainframe through numbered handler messages.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.Alarm;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainframeAlarmView extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener 
{
	/**
	 * Shared instance handed out by getInstance; onCreate overwrites it, so once the framework
	 * creates this fragment, that object is the one returned.
	 */
	private static MainframeAlarmView instance = null;
	private TextView        	     loadingText                = null;
	private ProgressBar          	 progressBar                = null;
	/**
	 * Backing list for the adapter; page parsing appends to this same object, and a pull-down
	 * refresh clears it before refilling.
	 */
	private List<Alarm>				 alarmList					= new ArrayList<Alarm>();
	private AlarmListAdapter		 alarmAdapter				= null;
	private ListView				 alarmListView				= null;
	private RefreshView              refreshableView            = null;
	private Button					 allReadedBtn				= null;
	private View                     footerView                 = null;
	private int                      visibleListCount           = 0;
	private String                   TAG                        = "MainframeAlarmView";
	private MyHandler                handler                    = null;
	/**
	 * Index of the last visible data row, with header and footer left out; starts at -1 so no
	 * scroll-stop matches before the first onScroll.
	 */
	private int 					 lastItemCount              = -1;
	private static final int	     FIRST_PAGE_ID              = -1;
	
	private int          			 pageSize                   = 10;  
	/**
	 * Start id passed when asking for the next page; each parsed alarm overwrites it, so it ends
	 * as the id of the last alarm loaded. FIRST_PAGE_ID asks for the newest page.
	 */
	private int						 getAlarmInfoStartID    	= FIRST_PAGE_ID;
	/**
	 * Pending task ids for each request kind; -1 means none is pending, and MessageNotify compares
	 * incoming ids against these fields.
	 */
	private int						 dragDownRefreshAlarmInfofd = -1;  
	private int                      dragUpRefreshAlarmInfofd   = -1;
	private int                      getUnreadAlarmNumfd	    = -1;
	private int                      readAlarmInfofd 			= -1;
	private int						 readAllAlarmInfofd 		= -1;
	/**
	 * Public and static, unlike the other task ids, and read again by destroy and MessageNotify.
	 */
	public static int				 deleteAlarmfd              = -1;
	
	private Alarm                    curSelAlarm                = null;
	/**
	 * Guards against overlapping loads: the up flag is set when a next-page load is scheduled and
	 * cleared when its reply is handled; the down flag is set when a first-page request is issued
	 * and cleared by any callback at all.
	 */
	private boolean                  blStartUPRefresh           = false;
	private boolean                  blStartDownRefresh         = false;
	private boolean                  firstRefreshDone           = false;
	private GestureDetector			 mGestureDetector 			= null;
	/**
	 * Set only by OnGestureListener.onLongPress and cleared by scroll or fling, so a long click
	 * counts only after a steady press.
	 */
	private boolean					 allowLongClcik				= false;
	private boolean                  isSelectAll                = false;
	/**
	 * True while the list is in multi-select mode; item clicks then toggle selection instead of
	 * opening the alarm.
	 */
	private boolean                  isDisplay                  = false;
	private ScrollBarView            scrollBarView              = null;
	
	private static final int         ACTION_DRAG_UP             = 1;
	public static final int          ACTION_DRAG_DOWN           = 2;
	/**
	 * Delay in milliseconds between reaching the end of a full page and asking for the next one.
	 */
	private static final int 		 UP_REFERSH_TIME            = 1000;
	private final int                MESSAGE_REFRESH_UP         = 0;
	private final int                MESSAGE_REFRESH_DOWN       = 1;
	
	/**
	 * Lazily creates an instance when none exists yet; onCreate later replaces it with the
	 * fragment the framework actually attaches.
	 */
	public static MainframeAlarmView getInstance()
	{
		if(instance == null)
		{
			instance = new MainframeAlarmView();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Makes getInstance return this attached fragment, which showDownRefreshInfo relies on
		// when it checks getDisplay through getInstance.
		instance = this;
	}
	

	/**
	 * Stops every pending task and resets its id to -1, so late replies for those ids no longer
	 * match any field in MessageNotify.
	 */
	public void destroy()
	{
		if(deleteAlarmfd != -1)
		{
			BusinessController.getInstance().stopTask(deleteAlarmfd);
			deleteAlarmfd = -1;
		}
	
		if(dragUpRefreshAlarmInfofd != -1)
		{
			BusinessController.getInstance().stopTask(dragUpRefreshAlarmInfofd);
			dragUpRefreshAlarmInfofd = -1;
		}
		if(dragDownRefreshAlarmInfofd != -1)
		{
			BusinessController.getInstance().stopTask(dragDownRefreshAlarmInfofd);
			dragDownRefreshAlarmInfofd = -1;
		}
		if(getUnreadAlarmNumfd != -1)
		{
			BusinessController.getInstance().stopTask(getUnreadAlarmNumfd);
			getUnreadAlarmNumfd = -1;
		}
		if(readAlarmInfofd != -1)
		{
			BusinessController.getInstance().stopTask(readAlarmInfofd);
			readAlarmInfofd = -1;
		}
		
		if(readAllAlarmInfofd != -1)
		{
			BusinessController.getInstance().stopTask(readAllAlarmInfofd);
			readAllAlarmInfofd = -1;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mainframe_alarm_view, container, false);
		
		// Views must be found and the adapter set before addListener attaches listeners to them;
		// scrollBarView must exist before any request, because each request is given it to deliver
		// its reply.
		this.initVariable(view);
		this.addListener();
		this.scrollBarView = new ScrollBarView(new MessageCallBack());
		this.mGestureDetector = new GestureDetector(new OnGestureListener());
		this.handler = new MyHandler();
		
		// Only the unread count is fetched here; the list itself is first loaded by
		// refreshAlarmsOnce.
		if(true == this.isUserLogin())
		{
			this.getUnreadAlarmNum();
		}
		
		return view;
	}
	
	/**
	 * Forwards touch events to the gesture detector; onItemLongClick only works if the caller
	 * feeds events here, so that onLongPress can set allowLongClcik.
	 */
	public boolean onTouch(MotionEvent ev) 
	{
		boolean result = this.mGestureDetector.onTouchEvent(ev);
		
		return result;
	}
	
	/**
	 * Runs once per fragment: the first call starts a first-page load when logged in, or hides the
	 * header button and footer when not; later calls do nothing, even if the load failed.
	 */
	public void refreshAlarmsOnce()
	{
		if(this.firstRefreshDone == false)
		{
			if(true == this.isUserLogin())
			{
				if(false == this.refreshAlarms(ACTION_DRAG_DOWN))
				{
					Log.d(TAG, "!refreshAlarms()");
				}
			}
			else
			{
				this.allReadedBtn.setVisibility(View.GONE);
		        this.footerView.setVisibility(View.GONE);
			}
			
			// Set even when refreshAlarms returned false, so a failed first load is not retried
			// here and needs a pull-down.
			this.firstRefreshDone = true;
		}
	}
	
	private boolean isUserLogin()
	{
		return BusinessController.getInstance().isUserLogin();
	}
	
	private void initVariable(View view)
	{
		this.refreshableView = (RefreshView)view.findViewById(R.id.alarmRefreshView);
		this.alarmListView = (ListView)view.findViewById(R.id.alarmList);
		
		// Header and footer are added before setAdapter, which older ListView versions require;
		// position 0 is the header, so data rows sit at position - 1.
		LayoutInflater inflater = LayoutInflater.from(MfrmMainframe.con);
        View headerView = inflater.inflate(R.layout.list_header, null);
        allReadedBtn = (Button) headerView.findViewById(R.id.alarm_all_readed);
        alarmListView.addHeaderView(headerView);
        
		this.footerView = inflater.inflate(R.layout.list_footer, null);
		this.loadingText = (TextView)this.footerView.findViewById(R.id.name_loading_footer);
		this.progressBar = (ProgressBar)this.footerView.findViewById(R.id.progressbar_footer);
		this.alarmListView.addFooterView(this.footerView);
				
		// A logged-out user gets neither the mark-all-read header button nor the loading footer.
		if(false == this.isUserLogin())
		{
			this.allReadedBtn.setVisibility(View.GONE);
	        this.footerView.setVisibility(View.GONE);
		}
		
		// The adapter is built on alarmList; after each change to the list, loadHostListView calls
		// notifyDataSetChanged to redraw.
		this.alarmAdapter = new AlarmListAdapter(this.getActivity(), alarmList);
		this.alarmListView.setAdapter(this.alarmAdapter);
	}
	
	private void addListener()
	{
		this.refreshableView.setOnRefreshListener(new RefreshListener(), 0);
		this.alarmListView.setOnItemClickListener(this);
		this.alarmListView.setOnScrollListener(new ScrollListener());
		this.alarmListView.setOnItemLongClickListener(this);
		this.allReadedBtn.setOnClickListener(this);
	}
	
	/**
	 * Appends the alarms from the reply's content array to alarmList and returns that same list
	 * object, so callers that assign the result keep pointing at the same list.
	 */
	private List<Alarm> analyzeJsonToAlarms(String json)
	{
		List<Alarm> list = this.alarmList;
		
		try
		{
			// A null reply leaves the list unchanged; a missing content array or a missing field
			// throws JSONException, which keeps any alarms appended before the error.
			if(null == json)
			{
				Log.d(TAG, "json == null");
				return list;
			}
			
			JSONObject jsonObj = new JSONObject(json);
			JSONArray jsonArray = jsonObj.getJSONArray("content");
			
			for(int i = 0; i < jsonArray.length(); i++)
			{
				// Entries that are not JSON objects are skipped instead of failing the whole page.
				JSONObject alarmObj = jsonArray.optJSONObject(i);
				if(null == alarmObj)
				{
					Log.d(TAG, "alarmObj == null");
					continue;
				}
				
				Alarm alarm = new Alarm();
				alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
				alarm.setStrId(alarmObj.getString("sid")); 
				alarm.setId(alarmObj.getString("id"));
				alarm.setStrHostId(alarmObj.getString("hostId"));
				alarm.setiHaveRead(alarmObj.getInt("haveRead"));
				alarm.setStrAlarmType(alarmObj.getString("alarmType"));
				alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
				alarm.setStrDescription(alarmObj.getString("description"));
				alarm.setStrParam(alarmObj.getString("param"));
				alarm.setiChannelNum(alarmObj.getInt("channel"));  
				alarm.setRetryTime(alarmObj.getInt("retryTime"));
				
				String dtTime = alarmObj.getString("dtTime");
				alarm.setDtTime(dtTime);
				
				alarm.setChannelCaption(alarmObj.getString("channelCaption"));
				alarm.setChannelId(alarmObj.getString("channelId"));
	    		alarm.setHostCaption(alarmObj.getString("hostCaption"));
	    		// The image path is built from the sid, not from the id.
	    		alarm.setStrImage(this.getAlarmImageName(alarm.getStrId()));
	    		
	    		// The last alarm in the array sets the next page's start id; for a page whose ids
	    		// run 50 down to 41, the next request starts from 41.
	    		getAlarmInfoStartID = Integer.parseInt(alarm.getId());
				list.add(alarm);
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			Log.e(TAG, "exception:" + e.getMessage());
		}
		
		return list;
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.alarm_all_readed:
			// Any earlier mark-all-read task is stopped first, so only the newest one's id can
			// match its reply.
			if(readAllAlarmInfofd != -1)
			{
				BusinessController.getInstance().stopTask(readAllAlarmInfofd);
				readAllAlarmInfofd = -1;
			}
			
			Message msg = new Message();
			msg.what = 5;
			MfrmMainframe.handler.sendMessage(msg);

			// The reply is handled in MessageNotify's readAllAlarmInfofd branch, which marks every
			// loaded alarm as read.
			readAllAlarmInfofd = BusinessController.getInstance().readAllAlarmInfo(this.scrollBarView);
			if(readAllAlarmInfofd == -1)
			{
				Toast toast = Toast.makeText(this.getActivity(), MfrmMainframe.con.getResources().getString(R.string.getAlalmInfoError), Toast.LENGTH_SHORT);
				toast.show();
				break;
			}

			if(0 != BusinessController.getInstance().startTask(readAllAlarmInfofd))
			{
				Log.e(TAG, "startTask ! 0");
			}
			
			break;
		}
	}
	
	/**
	 * Decides when the next page is loaded, based on where scrolling stops.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener
	{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) 
		{
			visibleListCount = visibleItemCount;
			// Example: with the header at position 0 and 12 rows visible, including header and
			// footer, this gives 0 + 12 - 2 = 10 data rows shown.
			lastItemCount = firstVisibleItem + visibleItemCount   - 2; // header and footer excluded
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			// Only acts when scrolling has stopped and the last visible data row is the last
			// loaded alarm.
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					&& (lastItemCount == alarmList.size()))
			{
				// A count that is a whole number of pages may have more pages behind it: 10 or 20
				// loaded alarms trigger a load, while 7 or 13 mean the last page came back short,
				// so the footer shows the end text.
				if(lastItemCount % pageSize == 0)
				{
					
					// Skips loading while a next-page load is already pending or while in
					// selection mode.
					if(blStartUPRefresh == false && getDisplay() == false)
					{							
						loadingText.setText(getActivity().getResources().getString(R.string.loading));
						progressBar.setVisibility(View.VISIBLE);
						blStartUPRefresh = true;
						
						upRefreshTimer();
					}
				}
				else
				{
					loadingText.setText(getActivity().getResources().getString(R.string.loading_end));
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}	
	
	/**
	 * Asks the server for the unread alarm count; the reply is shown in the nav bar by
	 * MessageNotify. Returns true only if the task was created and started.
	 */
	private boolean getUnreadAlarmNum()
	{
		boolean blRet = false;
		
		try
		{	
			if(getUnreadAlarmNumfd != -1)
			{
				BusinessController.getInstance().stopTask(getUnreadAlarmNumfd);
				getUnreadAlarmNumfd = -1;
			}
			
			// A -1 id means the task could not be created; a toast reports it and the method
			// returns false.
			getUnreadAlarmNumfd = BusinessController.getInstance().sdkGetUnreadAlarmNum(this.scrollBarView);
			if(getUnreadAlarmNumfd == -1)
			{
				Toast toast = Toast.makeText(this.getActivity(), this.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if(0 != BusinessController.getInstance().startTask(getUnreadAlarmNumfd))
				{
					Log.e(TAG, "starTask != 0");
				}
				else
				{
					blRet = true;
				}
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "getUnreadAlarmNum exception:" + e.getMessage());
		}
		
		return blRet;
	}
	
	/**
	 * Starts a page request for the given action and returns false when it could not be created or
	 * started. An action other than the two known ones does nothing and returns true.
	 */
	public boolean refreshAlarms(int refreshAction)
	{
		boolean blRet = true;
		
		switch(refreshAction)
		{
		case ACTION_DRAG_UP:
			try
			{
				// Stops any earlier next-page task so its late reply cannot match the new id.
				if(dragUpRefreshAlarmInfofd != -1)
				{
					BusinessController.getInstance().stopTask(dragUpRefreshAlarmInfofd);
					dragUpRefreshAlarmInfofd = -1;
				}
				
				// Requests pageSize alarms after getAlarmInfoStartID; the reply is appended by
				// showUpRefreshInfo.
				dragUpRefreshAlarmInfofd = BusinessController.getInstance().getAlarmInfos(getAlarmInfoStartID, pageSize, scrollBarView);
				if(dragUpRefreshAlarmInfofd == -1)
				{
					Toast toast = Toast.makeText(this.getActivity(), this.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
					toast.show();
					
					blRet = false;
				}
				else
				{
					if(0 != BusinessController.getInstance().startTask(dragUpRefreshAlarmInfofd))
					{
						blRet = false;
						Log.e(TAG, "starTask != 0");
					}
				}	
			}
			catch(Exception e)
			{
				e.printStackTrace();
				blRet = false;
				Log.e(TAG, "exception:" + e.getMessage());
			}
			break;
		case ACTION_DRAG_DOWN:
			try
			{
				// While a first-page request is pending, a second call does nothing and still
				// returns true; the flag is cleared by the next callback of any kind.
				if(blStartDownRefresh == false)
				{
					blStartDownRefresh = true;
					
					if(dragDownRefreshAlarmInfofd != -1)
					{
						BusinessController.getInstance().stopTask(dragDownRefreshAlarmInfofd);
						dragDownRefreshAlarmInfofd = -1;
					}
					
					// Always asks for the first page, since this refresh replaces the whole list
					// in showDownRefreshInfo.
					dragDownRefreshAlarmInfofd = BusinessController.getInstance().getAlarmInfos(FIRST_PAGE_ID, pageSize, scrollBarView);
					if(dragDownRefreshAlarmInfofd == -1)
					{
						Toast toast = Toast.makeText(this.getActivity(), this.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
						toast.show();
						
						blRet = false;
					}
					else
					{
						if(0 != BusinessController.getInstance().startTask(dragDownRefreshAlarmInfofd))
						{
							blRet = false;
							Log.e(TAG, "starTask != 0");
							break;
						}
						
						// A successful first-page start also refreshes the unread count; the
						// method's result then depends on that second request.
						blRet = this.getUnreadAlarmNum();
						if(blRet == false)
						{
							Log.e(TAG, "get Unread Alarm number failed");
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				blRet = false;
				Log.e(TAG, "exception:" + e.getMessage());
			}
			break;
		}
		
		return blRet;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		if(alarmAdapter == null)
		{
			Log.e(TAG, "alarmAdapter == null");
			return;
		}

		// In selection mode the click toggles the item at position - 1, because of the header, and
		// then posts 12 if anything is still selected, or 10 if nothing is.
		if(getDisplay())
		{
			alarmAdapter.onItemClick(position - 1);
			if(alarmAdapter.getSelectNum() != 0)
			{
				Message msg = new Message();
				msg.what = 12;
				MfrmMainframe.handler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what = 10;
				MfrmMainframe.handler.sendMessage(msg);
			}
		}
		else
		{
			// position 0 is the header view
			if(position >= 1 && position < alarmList.size() + 1)
			{
				// Only real data rows open the detail screen; clicks on the header at position 0
				// and on the footer at size + 1 fail the range check.
				curSelAlarm = alarmList.get(position - 1);
				
								
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("bundle_alarmInfo", curSelAlarm);
				bundle.putInt("position", position-1);
					
				intent.putExtras(bundle);
				intent.setClass(MfrmMainframe.con, MfrmAlarmPictrue.class);
				startActivityForResult(intent, 0);
				
				// Only unread alarms, those with haveRead 0, send a mark-as-read request; the
				// reply handler then marks the row as read and refetches the unread count.
				if(curSelAlarm.getiHaveRead() == 0)
				{
					if(readAlarmInfofd != -1)
					{
						BusinessController.getInstance().stopTask(readAlarmInfofd);
						readAlarmInfofd = -1;
					}

					String alarmId = this.alarmList.get(position - 1).getStrId();
					readAlarmInfofd = BusinessController.getInstance().sdkReadAlarmInfo(alarmId, this.scrollBarView);
					if(readAlarmInfofd == -1)
					{
						Toast toast = Toast.makeText(this.getActivity(), MfrmMainframe.con.getResources().getString(R.string.getAlalmInfoError), Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						if(0 != BusinessController.getInstance().startTask(readAlarmInfofd))
						{
							Log.e(TAG, "startTask ! 0");
						}
					}
				}
			}
		}
	}

	/**
	 * Each call creates its own Timer, and its task runs on that timer's thread, so the work is
	 * passed to handler, which runs refreshAlarms on the thread that created it in onCreateView.
	 */
	void upRefreshTimer()
	{
    	Timer timer = new Timer();
    	timer.schedule(new TimerTask() 
    	{
    		public void run() 
    		{
    			Message msg = new Message();
    			msg.what = MESSAGE_REFRESH_UP;
    			handler.sendMessage(msg);
    		}

    	}, UP_REFERSH_TIME);
    }
	
	/**
	 * Runs refresh requests on the handler's thread; when a request cannot start, it ends the
	 * pull-to-refresh animation, since no reply will do so.
	 */
	private class MyHandler  extends Handler
	{
		public void handleMessage (Message msg) 
		{   
			super.handleMessage(msg);
			
			if(msg.what == MESSAGE_REFRESH_UP)
			{
				// upRefersh alarms
				if(false == refreshAlarms(ACTION_DRAG_UP))
				{
					refreshableView.finishRefreshing();
					Log.d(TAG, "!refreshAlarms()");
				}
			}
			else if(msg.what == MESSAGE_REFRESH_DOWN)
			{
				// downRefresh alarms
				if(false == refreshAlarms(ACTION_DRAG_DOWN))
				{
					refreshableView.finishRefreshing();
					Log.d(TAG, "!refreshAlarms()");
				}
			}
		}
	}
	
	/**
	 * Called by RefreshView when the user pulls down; the actual load is posted to handler as
	 * MESSAGE_REFRESH_DOWN.
	 */
	private class RefreshListener implements RefreshView.PullToRefreshListener
	{
		@Override
		public void onRefresh() 
        {
			try
			{
				// onRefresh, first into DownRefresh, that is refreshing operate
				if(true == isUserLogin())
				{
					// In selection mode the animation is stopped at once, but the reload is still
					// posted below.
					if(true == getDisplay())
					{
						Log.e(TAG, "getDisplay() == true");
						refreshableView.finishRefreshing();
					}
					
					Message msg = new Message();
					msg.what = MESSAGE_REFRESH_DOWN;
	    			handler.sendMessage(msg);
				}
				else
				{
					// When logged out, nothing is loaded, and the header button and footer are
					// hidden.
					allReadedBtn.setVisibility(View.GONE);
			        footerView.setVisibility(View.GONE);
					refreshableView.finishRefreshing();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, "exception:" + e.getMessage());
			}
        }
	}
	
	/**
	 * A null sid gives an empty path; otherwise, for sid "x", the result is IMAGE_PATH +
	 * "x-a.jpg".
	 */
	private String getAlarmImageName(String str)
    {
		if(str == null)
			return "";
		
		return Values.IMAGE_PATH + str + "-a.jpg";
    }
	
	/**
	 * Handles a next-page reply: on ret 0 the page is appended; on any other ret the error is
	 * shown to the user. Both paths clear blStartUPRefresh so that later scrolling can load again.
	 */
	private void showUpRefreshInfo(String buf)
	{
		if(buf == null || "".equals(buf))
		{
			Log.e(TAG, "MessageNotify buf == null");
			return;
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(buf);
			int ret = jsonObject.getInt("ret");
			
			if(ret == 0)
			{
				// The assignment keeps the same list, since analyzeJsonToAlarms returns alarmList
				// itself after appending.
				alarmList = this.analyzeJsonToAlarms(buf);
				
				this.loadHostListView(); 

				blStartUPRefresh = false;
				
				loadingText.setText(this.getActivity().getResources().getString(R.string.loading_end));
				progressBar.setVisibility(View.GONE);
			}
			else
			{
				PromotForUser.ToPromot(getActivity(), ret);
				refreshableView.finishRefreshing();
				blStartUPRefresh = false;

				loadingText.setText(this.getActivity().getResources().getString(R.string.loading_fail));
				progressBar.setVisibility(View.GONE);
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e(TAG, "exception:" + e.getMessage());
		}
	}
	
	/**
	 * Handles a first-page reply by replacing the list contents and setting header and footer
	 * visibility for the new size.
	 */
	private void showDownRefreshInfo(String buf)
	{
		if(buf == null || "".equals(buf))
		{
			Log.e(TAG, "MessageNotify buf == null");
			return;
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(buf);
			int ret = jsonObject.getInt("ret");
			
			if(ret == 0)
			{
				// The list is cleared before parsing, so the new page replaces the old rows
				// instead of following them.
				alarmList.clear();
				alarmList = this.analyzeJsonToAlarms(buf);
				// Example with visibleListCount 8, taken from the last onScroll: 0 alarms hides
				// both; 5 alarms gives 4 <= 8, so only the button shows; 10 alarms gives 9 > 8, so
				// the footer is shown as well.
				if(0 == alarmList.size())
				{
					allReadedBtn.setVisibility(View.GONE);
				    footerView.setVisibility(View.GONE);
				}
				else if(alarmList.size() - 1 <= visibleListCount)
				{
					allReadedBtn.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
				}
				else
				{
					allReadedBtn.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
				}
				
				this.loadHostListView();

				// If selection mode is on during a reload, MfrmMainframe.operate is called after
				// the new rows are in the adapter.
				if(MainframeAlarmView.getInstance().getDisplay() == true)
				{
					if(MfrmMainframe.con != null)
					{
						((MfrmMainframe) MfrmMainframe.con).operate();
					}
				}
				
				// Jumps back to the top, since the rows shown are now the newest page.
				alarmListView.setSelection(0);
				refreshableView.finishRefreshing();
			}
			else
			{
				PromotForUser.ToPromot(getActivity(), ret);
				refreshableView.finishRefreshing();
				allReadedBtn.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e(TAG, "exception:" + e.getMessage());
		}
	}
	
	/**
	 * Handles the return from the detail screen, which was started with request code 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(resultCode)
		{
		// Only result code 0 with data is handled: the row at the returned position gets the
		// returned picture path.
		case 0:
			if(data != null)
			{
				Bundle bundle = data.getExtras();			
				int position = bundle.getInt("position");
				String picturePath = bundle.getString("picturePath");
				
				if(alarmAdapter != null)
				{
					alarmAdapter.updateImage(position, picturePath);
				}
			}
			break;
		}
	}
	
	/**
	 * The single reply entry point for all tasks started with scrollBarView. The fd is compared
	 * against each stored task id in turn, and a reply matching none is dropped.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) 
		{
			try
			{
				// Any reply clears the pull-down guard, even one for a different task.
				if(blStartDownRefresh == true)
				{
					blStartDownRefresh = false;
				}
				
				if(dragUpRefreshAlarmInfofd == fd)
				{
					showUpRefreshInfo(buf);
				}
				else if(dragDownRefreshAlarmInfofd == fd)
				{
					showDownRefreshInfo(buf);
				}
				else if(getUnreadAlarmNumfd == fd)
				{
					if(buf == null || "".equals(buf))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return ;
					}
					
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					
					if(ret == 0)
					{
						// For this request, content holds the unread count itself as an integer.
						int unreandAlarmNum = jsonObject.getInt("content");

						MainframeNavbarLayout.getInstance().showAlarmNum(unreandAlarmNum);
					}
				}
				else if(readAlarmInfofd == fd)
				{
					if(buf == null || "".equals(buf))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					
					if(ret == 0)
					{
						// Here content is the sid of the alarm that was marked read; the loop
						// finds the first loaded alarm with that sid.
						String alarmId = jsonObject.getString("content");
						
						for(int i = 0; i < alarmList.size(); i++)
						{
							if(alarmList.get(i).getStrId().equals(alarmId))
							{
								alarmAdapter.setAlarmNewMsgToRead(i);
								alarmList.get(i).setiHaveRead(1);
								
								boolean blRet = getUnreadAlarmNum();
								if(blRet == false)
								{
									Log.e(TAG, "get Unread Alarm number failed");
								}
								break;
							}
						}
					}
					else
					{
						Toast toast = Toast.makeText(MfrmMainframe.con, MfrmMainframe.con.getResources().getString(R.string.alalmMarkAsRead), Toast.LENGTH_SHORT);
						toast.show();
						
						PromotForUser.ToPromot(getActivity(), ret);
					}
				}
				else if(readAllAlarmInfofd == fd)
				{	 
					if(buf == null || buf.equals(""))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");

					if(ret == 0)
					{
						// Every loaded alarm is marked read, both in the model and in the adapter,
						// and the nav bar count is set to 0 instead of being refetched.
						for(int i = 0; i < alarmList.size(); i++)
						{
							alarmList.get(i).setiHaveRead(1);
							alarmAdapter.setAlarmNewMsgToRead(i);
						}

						MainframeNavbarLayout.getInstance().showAlarmNum(0);

						alarmAdapter.notifyDataSetChanged();
						
						Message msg = new Message();
						msg.what = 6;
						MfrmMainframe.handler.sendMessage(msg);
					}
					else
					{
						PromotForUser.ToPromot(getActivity(), ret);
						footerView.setVisibility(View.GONE);
					}
				}
				else if(deleteAlarmfd == fd)
				{
					// Message 6 is posted before the reply is checked, so it is sent even when the
					// reply is empty or reports an error.
					Message msg = new Message();
					msg.what = 6;
					MfrmMainframe.handler.sendMessage(msg);

					if(buf == null || buf.equals(""))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");

					if(ret != 0)
					{
						Toast toast = Toast.makeText(MfrmMainframe.con, MfrmMainframe.con.getResources().getString(R.string.delete_shareFail), Toast.LENGTH_SHORT);
						toast.show();

						PromotForUser.ToPromot(getActivity(), ret);
					}

					else
					{
						// On success the adapter removes the selected rows; if that leaves
						// alarmList empty, the first page is reloaded so the screen is refilled.
						alarmAdapter.deleteSelectedAlarm();
						if(alarmList.size() == 0)
						{
							refreshAlarms(ACTION_DRAG_DOWN);
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e(TAG, "exception:" + e.getMessage());
			}
		}
	}
	

	/**
	 * Enters selection mode only after a long press from the gesture detector; without it, this
	 * returns false so the long click is not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View arg1,int position, long arg3) 
	{
		if(allowLongClcik == false)
			return false;
	
		if(alarmAdapter == null)
		{
			Log.e(TAG, "alarmAdapter == null");
			return true;
		}

		// Starts selection mode only once: the adapter shows its menu, message 10 is posted, and
		// isDisplay is set; further long clicks in the mode do nothing more.
		if(getDisplay() == false)
		{
			alarmAdapter.longOnClick();
			Message msg = new Message();
			msg.what = 10;
			MfrmMainframe.handler.sendMessage(msg);
			isDisplay = true;
		}

		return true;
	}
	/**
	 * Redraws the list from the adapter's data; does nothing before onCreateView has built the
	 * adapter.
	 */
	public void loadHostListView()
	{
		if(alarmAdapter != null)
		{
			alarmAdapter.notifyDataSetChanged();
		}
	}
	public boolean getDisplay()
	{
		return isDisplay;
	}
	public void setDisplay(boolean isDisplay)
	{
		this.isDisplay = isDisplay;
	}
	/**
	 * Leaves selection mode: posts 11, hides the adapter's menu and clears isDisplay; outside
	 * selection mode it does nothing.
	 */
	public void HideMenu()
	{
		if(alarmAdapter == null || alarmAdapter == null)
		{
			Log.e(TAG, "adapter == null || deleteVideo == null");
			return;
		}
		
		if(getDisplay() == true)
		{
			Message msg = new Message();
			msg.what = 11;
			MfrmMainframe.handler.sendMessage(msg);
			alarmAdapter.hideMenu();
			isDisplay = false;
		}
	}
	/**
	 * Passes select-all or clear-all to the adapter and keeps the choice in isSelectAll.
	 */
	public void selctAll(boolean SelectedAll)
	{
		if(alarmAdapter == null)
		{
			Log.e(TAG, "adapter == null");
			return;
		}
		
		alarmAdapter.selectAll(SelectedAll);
		isSelectAll = SelectedAll;
	}
	
	/**
	 * Tracks whether the current touch became a steady long press, read by onItemLongClick through
	 * allowLongClcik.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
		{
			allowLongClcik = false;
			
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
		{
			allowLongClcik = false;
			
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
		public void onLongPress(MotionEvent e)
		{
			allowLongClcik = true;
		}
	}
	
	/**
	 * Asks for confirmation before deleting; on confirm, the selected alarm ids are sent to the
	 * server, and the result is handled in MessageNotify's deleteAlarmfd branch.
	 */
	@SuppressLint("NewApi") 
	 protected void confirmDelete()
	 {
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 RelativeLayout relativeLayout=(RelativeLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.title,null);
		   
		 AlertDialog.Builder builder = new AlertDialog.Builder(MfrmMainframe.con);  
		 builder.setCustomTitle(relativeLayout);
		 builder.setMessage(this.getResources().getString(R.string.deletefile_HintContent));  
		 builder.setPositiveButton(this.getResources().getString(R.string.setting_confirm),   
	 	  	new DialogInterface.OnClickListener()
		 	{ 	
		 		public void onClick(DialogInterface dialog, int which)
		 	 	{ 
		 			Message msg = new Message();
		 			msg.what = 5;
		 			MfrmMainframe.handler.sendMessage(msg);
		 			// The ids are read from the adapter's selection when the button is pressed,
		 			// not when the dialog was opened.
		 			String alarmIDJSON = alarmAdapter.getAlarmSelectedIds();

		 			if(deleteAlarmfd != -1)
		 			{
		 				BusinessController.getInstance().stopTask(deleteAlarmfd);
		 				deleteAlarmfd = -1;
		 			}

		 			// If the task cannot be created, the id stays -1 and nothing is sent, yet the
		 			// list is still redrawn and the dialog closed.
		 			deleteAlarmfd = BusinessController.getInstance().deleteAlarms(alarmIDJSON, scrollBarView);
		 			if(deleteAlarmfd != -1)
		 			{
		 				if(0 != BusinessController.getInstance().startTask(deleteAlarmfd))
		 				{
		 					Log.d(TAG, "startTask != 0");
		 				}
		 			}

		 			loadHostListView();
		 			dialog.dismiss();
		 	 }    
		 }); 
		 builder.setNegativeButton(this.getResources().getString(R.string.setting_cancel),
				 new DialogInterface.OnClickListener()
		 	 	{ 
		 		 public void onClick(DialogInterface dialog, int which) 
		 		 { 
		 			 dialog.dismiss(); 					 
		 		 }    
		 	}); 
		 builder.create().show();
	 }
}
