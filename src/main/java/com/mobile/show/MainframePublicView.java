/*
 * Shows a paged list of public hosts fetched through BusinessController tasks, and opens the video
 * play screen for a tapped host. Pull-to-refresh and scrolling to the list end post messages to
 * the static Handler, which calls refreshAllHosts to start a task whose id is kept in refreshFd.
 * Results come back through MessageCallBack, which routes each one by comparing its task id with
 * refreshFd, logonFd and maintainFd. On success the shared hosts list is replaced with the
 * controller's public hosts and the adapter is notified. On failure the page number is rolled back
 * and a maintenance query is started.
 */
package com.mobile.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.Host;
import com.mobile.util.CustomUtils;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainframePublicView extends Fragment implements AdapterView.OnItemClickListener
{
	private String TAG = "MainframePublicView";
	private ListView publicList;
	public PublicListAdapter publicAdapter;
	private List<Host> hosts = new ArrayList<Host>(); // 存储所有的列表
	/**
	 * Task ids returned by BusinessController; a value of -1 marks no running task, and
	 * MessageCallBack matches each incoming fd against these to pick a branch.
	 */
	private int logonFd;
	private int refreshFd = -1;
	private int maintainFd = -1;
	private ScrollBarView scrollBarView;
	/**
	 * Set in onCreate so other screens can reach the most recently created fragment through
	 * getInstance.
	 */
	private static MainframePublicView instance = null;
	private static final int UP_REFERSH_TIME = 1000;
	/**
	 * Replaced on each initVaraible; both the pull-to-refresh listener and the delayed page timer
	 * post to it.
	 */
	public static Handler handler = null;
	private View footerView;
	private TextView loadingText;
	private ProgressBar progressBar;
	/**
	 * page_num is 1-based, and page_num == 1 is passed to the refresh call as its first-page flag.
	 */
	private int page_size = 10;
	private int page_num = 1;
	private int type = 0;
	private int devTypeId = 0; // 获取所有的
	/**
	 * Index of the last visible list row, footer included; it stays -1 until the first onScroll.
	 */
	private int lastItemCount = -1;
	/**
	 * Number of rows on screen, used to hide the footer when all hosts fit; refreshAllHostsOnce
	 * resets it to 6.
	 */
	private int visibleListCount = 6;
	private RefreshView refreshableView;
	private Host clickHost = null;
	private int iListViewPosition;
	/**
	 * Set when a next-page load is scheduled and cleared when its result arrives, so repeated idle
	 * scrolls don't stack page increments.
	 */
	private boolean blStartUPRefresh = false;
	private boolean firstRefreshDone = false;
	/**
	 * Value 0 matches case 0 in the handler, the next-page load.
	 */
	private final int MESSAGE_REFRESH_UP = 0;

	public static MainframePublicView getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.mainframe_public_view, container, false);
		initVaraible(v);
		addListener();

		return v;
	}

	/**
	 * 第一次刷新公共设备列表
	 */
	public void refreshAllHostsOnce()
	{

		// The flag is set even when refreshAllHosts fails to start, so this method never retries.
		if (!firstRefreshDone)
		{
			visibleListCount = 6;
			refreshAllHosts();

			firstRefreshDone = true;
		}
	}

	public void destroy()
	{
		if (logonFd != -1)
		{
			BusinessController.getInstance().stopTask(logonFd);
			logonFd = -1;
		}
		if (refreshFd != -1)
		{
			BusinessController.getInstance().stopTask(refreshFd);
			refreshFd = -1;
		}
		if (maintainFd != -1)
		{
			BusinessController.getInstance().stopTask(maintainFd);
			maintainFd = -1;
		}
	}

	/**
	 * Logs out, replaces any earlier login task and starts a visitor login; a ret of 0 in the
	 * logonFd branch of MessageCallBack then triggers refreshAllHosts.
	 */
	private void visitorLogin()
	{
		scrollBarView = new ScrollBarView(new MessageCallBack());
		BusinessController.getInstance().logout();
		if (-1 != logonFd)
		{
			BusinessController.getInstance().stopTask(logonFd);
			logonFd = -1;
		}

		logonFd = BusinessController.getInstance().loginVisitor(scrollBarView);

		if (-1 != logonFd)
		{
			BusinessController.getInstance().startTask(logonFd);
		}
	}

	private void initVaraible(View v)
	{
		scrollBarView = new ScrollBarView(new MessageCallBack());

		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				// Next-page load: page_num was already incremented by the scroll listener. If no
				// task could be started, the pull spinner is stopped here because no callback will
				// arrive.
				case 0:
				{
					if (!refreshAllHosts())
					{
						refreshableView.finishRefreshing();
					}
				}
					break;
				case 172: // 下拉刷新,从第一页重新加载
					page_num = 1;
					if (!refreshAllHosts())
					{
						refreshableView.finishRefreshing();
					}
					break;
				default:
					break;
				}
			}

		};

		refreshableView = (RefreshView) v.findViewById(R.id.publicRefreshView);
		publicList = (ListView) v.findViewById(R.id.publicListView);

		publicList.setFastScrollEnabled(false);
		publicList.setSelected(true);
		// The footer is added before setAdapter, which older ListView versions require.
		footerView = LayoutInflater.from(MfrmMainframe.con).inflate(R.layout.list_footer, null);
		loadingText = (TextView) footerView.findViewById(R.id.name_loading_footer);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar_footer);
		publicList.addFooterView(footerView);
		loadingText.setText(getActivity().getResources().getString(R.string.loading));
		footerView.setVisibility(View.GONE);

		// The adapter is given the same hosts list, so clearing and refilling hosts followed by
		// notifyDataSetChanged updates the rows.
		publicAdapter = new PublicListAdapter(getActivity(), hosts);
		// 设置listtView适配器
		publicList.setAdapter(publicAdapter);

	}

	/**
	 * 主动刷新公共设备列表,返回true表示成功,false表示失败
	 */
	public boolean refreshAllHosts()
	{
		boolean result = false;
		// Stops the previous refresh so a late result can't match refreshFd, which only ever holds
		// the newest task id.
		if (refreshFd != -1)
		{
			BusinessController.getInstance().stopTask(refreshFd);
			refreshFd = -1;
		}

		// Smart builds limit the query to smart cameras; otherwise devTypeId stays 0, which
		// requests all types.
		if (Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue())
		{
			devTypeId = com.mobile.util.Enum.DevType.SmartCamera.getValue();
		}

		refreshFd = BusinessController.getInstance().refreashHostsPublic(page_size, page_num, type, devTypeId, page_num == 1, scrollBarView);

		if (-1 == refreshFd)
		{
			Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			// startTask returns 0 on success; any other value leaves result false so callers stop
			// the pull spinner.
			if (0 != BusinessController.getInstance().startTask(refreshFd))
			{
				Log.e(TAG, "starTask != 0");
			}
			else
			{
				result = true;
			}
		}

		return result;
	}

	private void addListener()
	{
		refreshableView.setOnRefreshListener(new RefreshListener(), 0);
		publicList.setOnItemClickListener(this);

		publicList.setOnScrollListener(new SCrollListener());
	}

	private void getAllHosts()
	{
		// The controller's list replaces the local one wholesale rather than being appended, so
		// paging relies on the controller accumulating pages.
		List<Host> midList = BusinessController.getInstance().getAllHostsPublic(type);
		hosts.clear();
		hosts.addAll(midList);

		loadHostListView();
		refreshableView.finishRefreshing();

	}

	private void loadHostListView()
	{
		if (publicAdapter != null)
		{
			// 刷新数据
			publicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Positions at or past hosts.size() are the footer row and are ignored.
		if (position < hosts.size())
		{

			clickHost = hosts.get(position);
			if (clickHost == null)
			{
				Log.e(TAG, "clickHost == null");
			}
			else
			{
				// get the current version according to host id
				Host curHost = BusinessController.getInstance().getHostById(clickHost.getStrId());
				if (curHost != null)
				{
					// Copies the version from the controller's copy of the host before it is
					// handed to the player.
					clickHost.setWgVersion(curHost.getWgVersion());
				}

				Intent intent = new Intent();
				intent.setClass(MfrmMainframe.con, MfrmVideoPlay.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("videoplay", clickHost);
				bundle.putSerializable("from", "public"); // 从公共列表中点击进入的
				intent.putExtras(bundle);

				startActivity(intent);
			}

		}
	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{
		public void MessageNotify(int fd, String buf, int len, int user)
		{
			try
			{
				if (refreshFd == fd)
				{
					refreshableView.finishRefreshing();

					if (buf != null && !"".equals(buf))
					{
						JSONObject jsonStr = new JSONObject(buf);

						int ret = jsonStr.getInt("ret");

						if (ret == 0)
						{
							getAllHosts();
							footerView.setVisibility(View.VISIBLE);
							// Example: with 6 rows visible and 10 hosts the footer is shown; with
							// 4 hosts it is hidden.
							if (hosts.size() <= visibleListCount)
							{
								footerView.setVisibility(View.GONE);
							}
							else
							{
								footerView.setVisibility(View.VISIBLE);
							}

							blStartUPRefresh = false;
						}
						else
						{
							PromotForUser.ToPromot(getActivity(), ret);
							loadingText.setText(getActivity().getResources().getString(R.string.loading_fail));
							progressBar.setVisibility(View.GONE);
							blStartUPRefresh = false;

							// Undoes the increment made by the scroll listener so the next scroll
							// to the end asks for the same page again.
							page_num--;

							if (maintainFd != -1)
							{
								BusinessController.getInstance().stopTaskEx(maintainFd);
								maintainFd = -1;
							}

							// After a failed refresh, asks whether the service is under
							// maintenance; the answer arrives in the maintainFd branch below.
							maintainFd = BusinessController.getInstance().getMaintenance(scrollBarView);
							if (maintainFd != -1)
							{
								if (0 != BusinessController.getInstance().startTask(maintainFd))
								{
									Log.e(TAG, "!starTask()");
								}
							}
						}
					}
					else
					{
						Log.e(TAG, "MessageNotify buf == null");
					}
				}
				else if (logonFd == fd)
				{
					if (buf != null && !"".equals(buf))
					{
						JSONObject jsonStr = new JSONObject(buf);

						int ret = jsonStr.getInt("ret");

						if (ret == 0)
						{
							// after logining successfully, refresh all
							// hosts
							refreshAllHosts();
						}
					}
					else
					{
						Log.e(TAG, "MessageNotify buf == null");
					}

				}
				else if (maintainFd == fd)
				{

					if (buf != null && !"".equals(buf))
					{
						JSONObject jsonStr = new JSONObject(buf);

						int status = jsonStr.getInt("status");

						// Status 1 means maintenance: the dialog's button ends the process, and
						// any other status only shows a refresh failure.
						if (status == 1)
						{
							CustomUtils.ConfirmDlg(getActivity(), getResources().getString(R.string.being_maintained), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									System.exit(0);
								}
							});
						}
						else
						{
							Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
							toast.show();
						}

					}
					else
					{
						Log.e(TAG, "MessageNotify buf == null");
					}
				}
				else
				{
					Log.e(TAG, "MessageNotify fd");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e(TAG, e.getMessage().toString());
			}
		}
	}

	private class RefreshListener implements RefreshView.PullToRefreshListener
	{
		@Override
		public void onRefresh()
		{
			try
			{
				Message msg = new Message();
				msg.what = 172;
				handler.sendMessage(msg);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, e.getMessage().toString());
			}
		}
	}

	private class SCrollListener implements AbsListView.OnScrollListener
	{
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			visibleListCount = visibleItemCount;
			lastItemCount = firstVisibleItem + visibleItemCount - 1;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// With the footer as the last row, its index equals hosts.size(). Example: 10 hosts,
			// firstVisibleItem 4 and 7 visible gives 4 + 7 - 1 = 10, so the end has been reached.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemCount == hosts.size())
			{
				// A multiple of page_size suggests more pages remain. With 10 hosts the next page
				// is requested; with 15 hosts, 15 % 10 = 5, so "loading end" is shown.
				if (lastItemCount % page_size == 0)
				{
					if (!blStartUPRefresh)
					{
						loadingText.setText(getActivity().getResources().getString(R.string.loading));
						progressBar.setVisibility(View.VISIBLE);
						page_num++;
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

	/*
	 * 滑动到底部后延时加载下一页
	 */
	void upRefreshTimer()
	{
		// Waits UP_REFERSH_TIME (1000 ms) on the timer thread, then posts to the handler so that
		// refreshAllHosts runs on the thread that created the handler.
		Timer timer = new Timer();
		TimerTask task = new TimerTask()
		{

			@Override
			public void run()
			{
				Message msg = new Message();
				msg.what = MESSAGE_REFRESH_UP;
				handler.sendMessage(msg);
			}
		};

		timer.schedule(task, UP_REFERSH_TIME);
	}

	/**
	 * Online state and images are updated in place by the adapter, without a new fetch.
	 */
	public void updateOnlineHost(String hostId, int isOnline)
	{
		publicAdapter.updateOnlineHost(hostId, isOnline);
	}

	public void updateBitmapForHost(String hostId)
	{
		publicAdapter.updateImage(hostId);
	}
}
