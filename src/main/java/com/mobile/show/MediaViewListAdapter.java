/*
 * Feeds an Android expandable list of recorded files, grouping them by start date with one group
 * per distinct date, and adds a multi-select mode for deleting them. Adddate builds the groups
 * plus one ImageViewCBox selection state per group, keyed by group position, and one per file,
 * keyed by file id and holding its group position as id. The row views bind their checkbox images
 * into these states, so the click, select-all and delete methods change a state and its image
 * together. longOnClick enters selection mode, the click handlers toggle files or whole groups and
 * keep each group box full, half or empty, and delete or deleteViews remove files, drop emptied
 * groups and shift later group keys down. The mode flag and the counts are static, so they are
 * shared by every instance.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.controller.BusinessController;
import com.mobile.po.ImageViewCBox;
import com.mobile.po.RecodeFile;
import com.mobile.util.DensityUtil;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("ResourceAsColor")
public class MediaViewListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "MediaViewListAdapter";
    
    /**
     * Groups of files, one inner list per distinct start date in first-seen order; replaced
     * wholesale by Adddate and shrunk by the delete methods.
     */
    private ArrayList<ArrayList<RecodeFile>> listChild = new ArrayList<ArrayList<RecodeFile>>();
    /**
     * Cache of built group row views keyed by group position; getGroupView fills it, and only
     * deleteAll clears it.
     */
    private Map<Integer, Object> mapGroup = new HashMap<Integer, Object>();
    /**
     * Selection state per file, keyed by the file's string id; each entry's id is the position of
     * the group the file belongs to, which is how group-wide scans find a group's files. Null
     * until Adddate runs, and the selection methods log and do nothing while it is null.
     */
    private Map<String, ImageViewCBox> mapChildCBox; 
    /**
     * Selection state per group keyed by group position; isSelected is 0 for none, 1 for all and 2
     * for some of the group's files.
     */
    private Map<Integer, ImageViewCBox> mapGroupCBox;
    /**
     * True while selection mode is on: set by longOnClick and cleared by hideMenu. Being static,
     * it is shared by all instances and outlives any one adapter.
     */
    private static boolean isLongClcik = false;
    /**
     * Count of selected files, kept in step by the click handlers, reset to 0 by Adddate,
     * longOnClick and selectAll(false), and set to the number of file states by selectAll(true).
     */
    public static int selecteNum = 0;
    /**
     * Total number of files across all groups, recomputed by countAllChildren.
     */
    public static int allChildNum = 0;
    
    public int getSelectNum() {
    	
		return selecteNum;
	}
    
    public int getAllChildNum() {
    	
		return allChildNum;
	}
    
    /**
     * Sums the group sizes into allChildNum, so groups of 2 and 3 files give 5; groupSize is 0 for
     * a null list, which makes the total 0.
     */
    public void countAllChildren() {
    	allChildNum = 0;
    	for(int i = 0; i < groupSize(); i++) {
    		allChildNum += listChild.get(i).size();
    	}
	}
    
    /**
     * Replaces all data: regroups the files, rebuilds both state maps from scratch so no earlier
     * selection survives, recounts the files and clears the selected count.
     */
    public void Adddate(ArrayList<RecodeFile> listChildData) {
    	listChild = toRecordFile(listChildData);
    	
    	mapChildCBox = new HashMap<String, ImageViewCBox>();
        mapGroupCBox = new HashMap<Integer, ImageViewCBox>();
        
    	// Group i gets a state with id i, and each of its files gets a state whose id is also i,
    	// so a group's files can be found by comparing ids. Files sharing an id share one map
    	// entry, the later put replacing the earlier.
    	for(int i = 0 ;i < listChild.size(); i++) {
	    	ImageViewCBox groupCBoc = new ImageViewCBox();
	    	groupCBoc.setId(i);
	    	mapGroupCBox.put(i,groupCBoc);
	    	for(int j = 0; j < listChild.get(i).size(); j++) {
		    	ImageViewCBox childCBoc = new ImageViewCBox();
		    	childCBoc.setId(i);
		    	String channelId = listChild.get(i).get(j).getStrId();
		    	mapChildCBox.put(channelId,childCBoc);
	    	}	
	    }
    	 
    	countAllChildren();
    	selecteNum = 0;
    }
    
	/**
	 * Example: files f1, f2, f3 dated A, B, A give [[f1, f3], [f2]], files keeping their input
	 * order inside each group. Null entries are skipped; a null list is logged and yields null.
	 */
	public ArrayList<ArrayList<RecodeFile>> toRecordFile(ArrayList<RecodeFile> list) {
    	ArrayList<ArrayList<RecodeFile>> listListRecordFiles = null;
    	
    	if(null == list) {
    		Log.e(TAG, "toRecordFile list == null");
    		
    	} else {
    		// group the files by start date, keeping the order of first appearance
    		Map<String, ArrayList<RecodeFile>> map = new HashMap<String, ArrayList<RecodeFile>>();
    		listListRecordFiles = new ArrayList<ArrayList<RecodeFile>>();
	    	Iterator<RecodeFile> itFile = list.iterator();
	    	while(itFile.hasNext()) {
	    		RecodeFile recordFile = itFile.next();
	    		if(null != recordFile) {
	    			ArrayList<RecodeFile> listRecordFiles = map.get(recordFile.getStrStartDate());
	    			if(null == listRecordFiles) {
	    				listRecordFiles = new ArrayList<RecodeFile>();
	    				listRecordFiles.add(recordFile);
	    				map.put(recordFile.getStrStartDate(), listRecordFiles);
	    				// The new list joins the outer list only on the first sight of its date,
	    				// so each date forms exactly one group.
	    				listListRecordFiles.add(listRecordFiles);
	    			} else {
	    				listRecordFiles.add(recordFile);
	    			}
	    		}
	    	}
    	}
    	
    	return listListRecordFiles;
    }
    
    public ArrayList<ArrayList<RecodeFile>> getListChild() {
    	
		return listChild;
	}
    
    /**
     * Same count as getGroupCount, but safe before any data is set: 0 while listChild is null.
     */
    public int groupSize() {
    	int size = 0;
        	if(null == listChild) {
        		 Log.e(TAG, "groupSize listChild == null");
        	} else {
        		size = listChild.size();
        	}
        	
        return size;
    }
    
    /**
     * Leaves selection mode and hides every group and file checkbox image. Selection states are
     * left as they are; longOnClick resets them on the next entry.
     */
    public void hideMenu() {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    	} else {
    		isLongClcik = false;
			
	    	Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
	    	while(iterGroup.hasNext()){
	    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
	    		Integer key = entry.getKey();
	    		ImageViewCBox cbox = entry.getValue();
	    		if(null != cbox) {
	    			if(null != cbox.getImageCBox()) {
	    				cbox.getImageCBox().setVisibility(View.GONE);
	    			}
	    			
	    		}
	    	}
	    	
	    	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
	    	while(iterChild.hasNext()){
	    		Entry<String, ImageViewCBox> entry = iterChild.next();
	    		String key = entry.getKey();
	    		ImageViewCBox cbox = entry.getValue();
	    		if(null != cbox) {
	    			if(null != cbox.getImageCBox()) {
	    				cbox.getImageCBox().setVisibility(View.GONE);
	    			}
	    			
	    		}
	    	}
    	}
    }
    
    /**
     * Sets every group and file state to 1 with a full image, or to 0 with an empty image. The
     * selected count becomes the number of file states, for example 7 for 7 files, or 0. States
     * with no bound image yet only get their number; the view methods draw the matching image from
     * it when they bind in selection mode.
     */
    public void selectAll(boolean _isSelectAll) {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    	} else {
    		if (_isSelectAll) {
    			selecteNum = mapChildCBox.size();
    			Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
		    	while(iterGroup.hasNext()) {
		    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
		    		Integer key = entry.getKey();
		    		ImageViewCBox cbox = entry.getValue();
		    		if(null != cbox) {
		    			if(null != cbox.getImageCBox()) {
		    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_full);
		    			}
		    			cbox.setSelected(1);
		    		}
		    	}
		    	
		    	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
		    	while(iterChild.hasNext()) {
		    		Entry<String, ImageViewCBox> entry = iterChild.next();
		    		String key = entry.getKey();
		    		ImageViewCBox cbox = entry.getValue();
		    		if(null != cbox) {
		    			if(null != cbox.getImageCBox()) {
		    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_full);
		    			}
		    			cbox.setSelected(1);
		    		}
		    	}
		    	
			} else {
				selecteNum = 0;
				Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
		    	while(iterGroup.hasNext()) {
		    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
		    		Integer key = entry.getKey();
		    		ImageViewCBox cbox = entry.getValue();
		    		if(null != cbox) {
		    			if(null != cbox.getImageCBox()) {
		    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
		    			}
		    			cbox.setSelected(0);
		    		}
		    	}
		    	
		    	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
		    	while(iterChild.hasNext()) {
		    		Entry<String, ImageViewCBox> entry = iterChild.next();
		    		String key = entry.getKey();
		    		ImageViewCBox cbox = entry.getValue();
		    		if(null != cbox) {
		    			if(null != cbox.getImageCBox()) {
		    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
		    			}
		    			cbox.setSelected(0);
		    		}
		    	}
	    		
			}
    		
    	}
    }
    
    /**
     * Asks BusinessController to delete every recorded file; any nonzero result is logged as
     * failure and nothing local changes. On 0 the groups, both state maps and the cached group
     * views are emptied, then hideMenu leaves selection mode, walking the now empty maps.
     */
    public void deleteAll() {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    	} else {
    		int ret = BusinessController.getInstance().deleteAllRecordFile();
        	if(0 != ret) {
        		Log.e(TAG, "delete all fail");
        		
        	} else {
        		if(null != listChild) {
        			listChild.clear();
        		}
	    		
	    		if(null != mapChildCBox) {
	    			mapChildCBox.clear();
	    		}
	    	
	    		if(null != mapGroupCBox) {
	    			mapGroupCBox.clear();
	    		}
	    		
	    		if(null != mapGroup) {
	    			mapGroup.clear();
	    		}
	    		
	    		hideMenu();
        	}
    		
    	}
		
    }
    
    /** Gives the group at position from, and its files' check boxes, the position to. */
    private void moveGroup(int from, int to, ArrayList<RecodeFile> recordFilesList) {
    	// Re-keys the group's state from from to to and sets each of its files' state ids to to,
    	// so the id comparisons in the click handlers keep matching the group at its new position.
    	// A missing group state is not recreated here; getGroupView creates one for the position
    	// on its next bind.
    	ImageViewCBox groupCBox = mapGroupCBox.remove(from);
    	if(null != groupCBox) {
    		groupCBox.setId(to);
    		mapGroupCBox.put(to, groupCBox);
    	}
    	for(RecodeFile file : recordFilesList) {
    		ImageViewCBox cbox = mapChildCBox.get(file.getStrId());
    		if(null != cbox) {
    			cbox.setId(to);
    		}
    	}
    }
    
    /**
     * Removes the given file ids from the local groups only; nothing is deleted through
     * BusinessController here. Each id takes a full pass over all groups, removing the matching
     * file and its state.
     */
    public void deleteViews(ArrayList<String> deletefiles) {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    	} else {
    		ImageViewCBox childCBox;
    		for(int k = 0; k < deletefiles.size(); k++) {
    			String fileId = deletefiles.get(k);
	    		Iterator<ArrayList<RecodeFile>> itRecordFiles = listChild.iterator();
	    		// i is the group's position before this pass's removals, and removed counts groups
	    		// already dropped in this pass, so a surviving group at i now sits at i - removed.
	    		// Example: groups 0, 1, 2 where group 1 loses its only file: group 1 and its state
	    		// key 1 go, removed becomes 1, and group 2 is moved to key 2 - 1 = 1.
	    		int i = 0;
	    		int removed = 0;
	    		while(itRecordFiles.hasNext()) {
	    			ArrayList<RecodeFile> recordFilesList = itRecordFiles.next();
	    			
	    			Iterator<RecodeFile> itFile = recordFilesList.iterator();
	    			while(itFile.hasNext()) {
	    				RecodeFile recordFile = itFile.next();
	    				childCBox = mapChildCBox.get(recordFile.getStrId());
	    				// A file with no state is skipped entirely, even if its id is in the list,
	    				// so it stays in its group.
	    				if(null == childCBox) {
	    					Log.e(TAG, "childCBox == null");
	    					
	    				} else {
	    					// Removal goes through the iterator, which is what lets a file be
	    					// removed while its group is being walked without a
	    					// ConcurrentModificationException.
	    					if(recordFile.getStrId().equals(fileId)){
		    					itFile.remove();
		    					mapChildCBox.remove(fileId);
		    				}
	    					
	    				}
	    				
	    			}
	    			
	    			// An emptied group is dropped from listChild and its state removed by key i.
	    			// Later groups are re-keyed only when the loop reaches them, so at this point
	    			// the emptied group's state is still under key i.
	    			if(0 == recordFilesList.size()) {
	    				itRecordFiles.remove();
	    				removed++;
	    				Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
	    		    	while(iterGroup.hasNext()){
	    		    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
	    		    		Integer key = entry.getKey();
	    		    		
	    		    		if(key.intValue() == i){
	    		    			iterGroup.remove();
	    		    		}
	    		    	}
	    			} else if(0 < removed) {
	    				// later groups move up by the number of groups removed before them
	    				moveGroup(i, i - removed, recordFilesList);
	    			}
	    			i++;
	    			
	    		}
    		}
    		
    	}
    }
           
    /**
     * Deletes each selected file (state 1) through BusinessController, then drops emptied groups
     * and re-keys later ones in the same way as deleteViews, leaves selection mode and returns
     * true; false only when no data is set.
     */
    public boolean delete() {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    		return false;
    		
    	} else {
    		ImageViewCBox childCBox;
    		
    		Iterator<ArrayList<RecodeFile>> itRecordFiles = listChild.iterator();
    		int i = 0;
    		int removed = 0;
    		while(itRecordFiles.hasNext()) {
    			ArrayList<RecodeFile> recordFilesList = itRecordFiles.next();
    			
    			Iterator<RecodeFile> itFile = recordFilesList.iterator();
    			while(itFile.hasNext()) {
    				RecodeFile recordFile = itFile.next();
    				childCBox = mapChildCBox.get(recordFile.getStrId());
    				if(null == childCBox) {
    					Log.e(TAG, "childCBox == null");
    					
    				} else {
    					if(1 == childCBox.isSelected()) {
    						// The string id is parsed as a decimal int for the controller, so a
    						// non-numeric id throws NumberFormatException. A nonzero result keeps
    						// the file and its selected state, and the loop goes on to the next
    						// file.
    						int ret = BusinessController.getInstance().deleteRecordFile(Integer.parseInt(recordFile.getStrId()));
    	    	        	if(0 != ret) {
    	    	        		Log.e(TAG, "delete" + recordFile.getStrFileName() + "fail");
    	    	        		continue;
    	    	        		
    	    	        	} else {
    	    	        		// Only after the controller reports success is the file removed
    	    	        		// from its group and its state dropped.
    	    	        		itFile.remove();
		    					mapChildCBox.remove(recordFile.getStrId());
    	    	        	}
    						
    					}
    					
    				}
    				
    			}
    			
    			// Same compaction as in deleteViews: the emptied group's state is still under key
    			// i, because later keys shift only when the loop reaches them.
    			if(0 == recordFilesList.size()) {
    				itRecordFiles.remove();
    				removed++;
    				Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
    		    	while(iterGroup.hasNext()) {
    		    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
    		    		Integer key = entry.getKey();
    		    		
    		    		if(key.intValue() == i){
    		    			iterGroup.remove();
    		    		}
    		    	}
    			} else if(0 < removed) {
    				// later groups move up by the number of groups removed before them
    				moveGroup(i, i - removed, recordFilesList);
    			}
    			i++;
    			
    		}
    		
    		// hideMenu runs even when some deletions failed, so failed files stay selected in
    		// their states while their boxes are hidden.
    		hideMenu();
    		
    		return true;
    	}
    	
    }
    
    /**
     * Toggles a whole group in selection mode and returns true to report the click handled.
     * Outside selection mode, for a position past the last group, or with no group state it
     * returns false.
     */
    public boolean OnGroupClickListener(int groupPosition) {
    	if(isLongClcik) {
    		if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
        		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
        		
        		return false;
        		
        	} else {
        		if(listChild.size() <= groupPosition) {
        			Log.e(TAG, "listChild.size() <= groupPosition");
        			
        		} else {
        			ImageViewCBox groupCBox = mapGroupCBox.get(groupPosition);
        			if(null == groupCBox) {
        				Log.e(TAG, "groupCBox == null");
        				
        	        	return false;
        	        	
        	        } else {
        	        	// selection states: 0 = none, 1 = selected, 2 = partly selected
        	        	if(0 == groupCBox.isSelected() || 2 == groupCBox.isSelected()) {
        	        		// An empty or half group becomes fully selected. Each file state
        	        		// carrying the group's id is set to 1, and the selected count grows
        	        		// only for files that were 0, so with 2 of 5 already selected it grows
        	        		// by 3.
        	        		if(null != groupCBox.getImageCBox()) {
        	        			groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_full);
        	        		}
        	        		groupCBox.setSelected(1);
        	        		
        	        		ImageViewCBox cbox;
	        	        	// Only the file states change here; their images are drawn from these
	        	        	// states when getChildView next binds them.
	        	        	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
	        		    	while(iterChild.hasNext()) {
	        		    		Entry<String, ImageViewCBox> entry = iterChild.next();
	        		    		ImageViewCBox tmpCBox = entry.getValue();
	        		    		if(null != tmpCBox) {
		        		    		if(groupCBox.getId() == tmpCBox.getId()) {
		        			    		cbox = tmpCBox;
		        			    		if(0 == cbox.isSelected()) {
		        			    			selecteNum++;
		        			    		}
		        			    		
		        			    		cbox.setSelected(1);			    		
		        		    		}
	        		    		}
	        		    	}
	        		    	
		        		} else {
		        			// A full group becomes empty, and the count shrinks once for each of
		        			// its files that was 1.
		        			if(null != groupCBox.getImageCBox()) {
		        				groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
		        			}
		        			groupCBox.setSelected(0);
		        			
		        			ImageViewCBox cbox;
		        			Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
		        	    	while(iterChild.hasNext()) {
		        	    		Entry<String, ImageViewCBox> entry = iterChild.next();
		        	    		ImageViewCBox tmpCBox = entry.getValue();
		        	    		if(null != tmpCBox) {
			        	    		if(groupCBox.getId() == tmpCBox.getId()) {
			        	    			cbox = tmpCBox;
			        	    			
			        	    			if(1 == cbox.isSelected()) {
			        	    				selecteNum--;
			        	    			}
			        	    			
			        	    			cbox.setSelected(0);			    		
			        	    		}
		        	    		}
		        	    	}
		        		}
	        			
	        			return true;
	        		}
        		}
        		
        	}
    	}
		
		return false;
	}
    
    /**
     * Returns false for unset data, out-of-range positions or a missing state, and true otherwise,
     * including outside selection mode where the click changes nothing.
     */
    public boolean onChildClick(int groupPosition, int childPosition) {
		
		if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    		return false;
    		
    	} else {
    		if(listChild.size() <= groupPosition) {
    			Log.e(TAG, "listChild.size() <= groupPosition");
    			
    			return false;
    			
    		} else { 
    			if(listChild.get(groupPosition).size() <= childPosition) {
        			Log.e(TAG, "listChild.get(groupPosition).size() <= childPosition");
        			
        			return false;
        			
        		} else {
        			ImageViewCBox cbox;
        			if(isLongClcik) {
	        			String channelId = listChild.get(groupPosition).get(childPosition).getStrId();
	        			cbox = mapChildCBox.get(channelId);
	        			if(null == cbox) {
	        				Log.e(TAG, "childCBox == null");
	        	        	
	        	        	return false;
	        	        	
	        	        } else {
	        	        	
	        	        	// A selected file is cleared; the group then shows half if any of its
	        	        	// other files is still selected, else empty. Example: with 2 of 3
	        	        	// selected, clearing one leaves 1 selected, so the group becomes half.
	        	        	if(1 == cbox.isSelected()) {
	        	        		if(null != cbox.getImageCBox()) {
	        	        			cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
	        	        		}
	        	        		selecteNum--;
	        	        		cbox.setSelected(0);
	        	        		
	        	        		ImageViewCBox groupCBox = mapGroupCBox.get(groupPosition);
	        	        		if(null == groupCBox) {
	        	    				Log.e(TAG, "groupCBox == null");
	        	    				
	        	    	        	return false;
	        	    	        	
	        	    	        } else {
	        	    	        	// is any other child of this group still selected?
	        	    	        	boolean isEnable = false;
	        	    	        	ImageViewCBox tmpCBox;
	        	    	        	// The scan stops at the first still-selected file with the
	        	    	        	// group's id, since one is enough to decide half.
	        	    	        	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
	        	    		    	while(iterChild.hasNext()) {
	        	    		    		Entry<String, ImageViewCBox> entry = iterChild.next();
	        	    		    		tmpCBox = entry.getValue();
	        	    		    		if(null == tmpCBox) {
	        	    		    			Log.e(TAG, "cbox == null");
	        	    		    		} else {
		        	    		    		if(groupCBox.getId() == tmpCBox.getId()) {
		        	    			    		cbox = tmpCBox;
		        	    			    		if(1 == cbox.isSelected()) {
		        	    			    			isEnable = true;
		        	    			    			break;
		        	    			    		}
		        	    		    		}
	        	    		    		}
	        	    		    		
	        	    		    	}
	        	    		    	if(isEnable) {
	    	    	    				if(null != groupCBox.getImageCBox()) {
	    	    	    					groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_half);
	    	    	    				}
	    	    	    				groupCBox.setSelected(2);
	    	    	    				
	    	    	    			} else {
	    	    	    				if(null != groupCBox.getImageCBox()) {
	    	    	    					groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
	    	    	    				}
	    	    	    				groupCBox.setSelected(0);
	    	    	    			}
	        	    	        }
	        	        		
	        	    			
	        		        } else {
	        		        	// An unselected file is set; the group then shows half if any of
	        		        	// its files is still 0, else full. Example: with 2 of 3 selected,
	        		        	// selecting the third leaves none at 0, so the group becomes full.
	        		        	if(null != cbox.getImageCBox()) {
		        					cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_full); 
		        				}
	        		        	selecteNum++;
	        		        	cbox.setSelected(1);	 
	        		        	
	        		        	ImageViewCBox groupCBox = mapGroupCBox.get(groupPosition);
	        	        		if(null == groupCBox) {
	        	    				Log.e(TAG, "groupCBox == null");
	        	    				
	        	    	        	return false;
	        	    	        	
	        	    	        } else {
	        	    	        	// is any child of this group still unselected?
	        	    	        	boolean isEnable = false;
	        	    	        	ImageViewCBox tmpCBox;
		        		        	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
		        		    	    while(iterChild.hasNext()) {
		        		    	    	Entry<String, ImageViewCBox> entry = iterChild.next();
		        		    	    	tmpCBox = entry.getValue();
		        		    	    	if(null == tmpCBox) {
		        		    	    		Log.e(TAG, "cbox == null");
		        		    	    	} else {
		        		    	    		if(groupCBox.getId() == tmpCBox.getId()) {
			        		    				cbox = tmpCBox;
			        		    				if(0 == cbox.isSelected()) {
			        		    					isEnable = true;
			        		    					break;
			        		    				}
			        		    			}
		        		    	    	}
		        		    	    }
		        		    	    
		        		    	    if(isEnable) {
	    	    	    				if(null != groupCBox.getImageCBox()) {
	    	    	    					groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_half);
	    	    	    				}
	    	    	    				groupCBox.setSelected(2);
	    	    	    				
	    	    	    			} else {
	    	    	    				if(null != groupCBox.getImageCBox()) {
	    	    	    					groupCBox.getImageCBox().setBackgroundResource(R.drawable.list_box_full);
	    	    	    				}
	    	    	    				groupCBox.setSelected(1);
	    	    	    			}
	        	    	        }
	        		        }
	        	        }
        		    }
        			
        		}
    		}
    	}
    	
    	return true;
    }
	    
    /**
     * Enters selection mode: every bound group and file checkbox image is shown empty and every
     * state is reset to 0, so each selection starts from nothing. States with no bound image only
     * get reset; their rows show the box when they next bind.
     */
    public boolean longOnClick() {
    	if(null == listChild || null == mapChildCBox || null == mapGroupCBox) {
    		Log.e(TAG, "listChild == null || mapChildCBox == null || mapGroupCBox == null");
    		
    		return false;
    		
    	} else {
    		Iterator<Entry<Integer, ImageViewCBox>> iterGroup = mapGroupCBox.entrySet().iterator();
	    	while(iterGroup.hasNext()){
	    		Entry<Integer, ImageViewCBox> entry = iterGroup.next();
	    		Integer key = entry.getKey();
	    		ImageViewCBox cbox = entry.getValue();
	    		if(null != cbox) {
	    			if(null != cbox.getImageCBox()) {
	    				cbox.getImageCBox().setVisibility(View.VISIBLE);
	    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
	    			}
	    			cbox.setSelected(0);
	    		}
	    	}
	    	
	    	Iterator<Entry<String, ImageViewCBox>> iterChild = mapChildCBox.entrySet().iterator();
	    	while(iterChild.hasNext()) {
	    		Entry<String, ImageViewCBox> entry = iterChild.next();
	    		String key = entry.getKey();
	    		ImageViewCBox cbox = entry.getValue(); 
	    		if(null != cbox) {
	    			if(null != cbox.getImageCBox()) {
	    				cbox.getImageCBox().setVisibility(View.VISIBLE);
	    				cbox.getImageCBox().setBackgroundResource(R.drawable.list_box_empty);
	    			}
	    			cbox.setSelected(0);	
	    		}
	    	}
	    	// The view methods read this flag on each bind to decide whether boxes are visible.
	    	isLongClcik = true;
	    	selecteNum = 0;
    	}
    	
    	return true;
    }
	
	@Override
	public int getGroupCount() {
		int size = 0;
		if(null == listChild) {
    		Log.e(TAG, "listChild == null");
    		
    	} else {
    		size = listChild.size();
    	}
		
		return size;
	}

	/**
	 * Returns the group's file list, or null for a position past the end.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		Object object = null;
		
		if(null == listChild) {
    		Log.e(TAG, "listChild == null");
    		
    	} else if(listChild.size() < groupPosition+1){
    		
    		
    	} else {
    		object = listChild.get(groupPosition);
    	}
		
		return object;
	}

	/**
	 * Uses the group position as its id.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	/**
	 * Only a null list or a null group counts as 0; the position must be below getGroupCount,
	 * since ArrayList.get throws past the end.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		
		if(null == listChild) {
    		Log.e(TAG, "listChild == null");
    		
    	} else if(null == listChild.get(groupPosition)){
    		Log.e(TAG, "listChild.get(groupPosition) == null");
    		
    	} else {
    		size = listChild.get(groupPosition).size();
    	}
		
		return size;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Starts from the boxed Integer 0, which is what comes back while no data is set;
		// otherwise the file at the given positions, under the same position precondition as
		// getChildrenCount.
		Object object = 0;
		
		if(null == listChild) {
    		Log.e(TAG, "listChild == null");
    		
    	} else if(null == listChild.get(groupPosition)){
    		Log.e(TAG, "listChild.get(groupPosition) == null");
    		
    	} else {
    		object = listChild.get(groupPosition).get(childPosition);
    	}
		
		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Stays null, so null is returned, while the data or the view cache is unset.
		View resultView = null;
		
		if(null == mapGroupCBox || null == listChild) {
    		Log.e(TAG, "mapGroupCBox == null || listChild == null");
    		
    	} else if(null == mapGroup) {
    		Log.e(TAG, "mapGroup == null");
    		
    	} else {
    		ViewHolderGroup holder = null;
    		ImageViewCBox imageViewCBox;
    		// group views are cached per position instead of reusing convertView
    		if(null == mapGroup.get(groupPosition)) { 
        		// The first bind of a position builds the row: the date label on the left and a
        		// 25dp checkbox image on the right, hidden and empty by default.
        		RelativeLayout layout = new RelativeLayout(MfrmMainframe.con);
        		layout.setBackgroundResource(R.drawable.group_bg);
        		
        		TextView group_name = new TextView(MfrmMainframe.con);
        		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        		params1.setMargins(DensityUtil.dip2px(MfrmMainframe.con,20), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0));
        		group_name.setTextSize(DensityUtil.px2sp(MfrmMainframe.con, MfrmMainframe.con.getResources().getDimension(R.dimen.mainframe_listitem_group)));
        		group_name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.font_color));
        		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		layout.addView(group_name, params1);
        		
        		ImageView imageView = new ImageView(MfrmMainframe.con);
        		imageView.setVisibility(View.GONE);
        		imageView.setBackgroundResource(R.drawable.list_box_empty);
        		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con,25), DensityUtil.dip2px(MfrmMainframe.con,25));
        		params3.setMargins(DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0));
        		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		layout.addView(imageView, params3);
        		
        		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        		params2.setMargins(DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0));
        		
    	    	holder = new ViewHolderGroup();
    	    	
    	    	holder.groupName = group_name;
    	    	holder.imageChekbok = imageView;
    	    	resultView = layout;
    	    	mapGroup.put(groupPosition, layout);
    	    	resultView.setTag(holder);
    		} else {
    			resultView = (View)mapGroup.get(groupPosition);
    			holder = (ViewHolderGroup)resultView.getTag(); 
    			Log.d("AAA", "getGroupView convertView != null groupPosition:"+groupPosition);
    		}
    		
    		// The label is the first file's start date plus the file count, so a group dated D
    		// with 3 files reads D-(3); all files in a group share that date.
    		if(null == listChild.get(groupPosition) || null == listChild.get(groupPosition).get(0)) {
    			
    			
    		}else {
    			holder.groupName.setText(listChild.get(groupPosition).get(0).getStrStartDate()+"-("+listChild.get(groupPosition).size()+")");
    		}
    		
    		// A group state is created here when none exists for the position, with the position
    		// as its id.
    		if(null == mapGroupCBox.get(groupPosition)) {
	    		imageViewCBox = new ImageViewCBox();
	    		imageViewCBox.setId(groupPosition);
	    		mapGroupCBox.put(groupPosition, imageViewCBox);
		    }else {
		    	imageViewCBox = mapGroupCBox.get(groupPosition);
		    }
    		
    		// Binding the image into the state lets the click and select methods redraw this row's
    		// box directly.
    		imageViewCBox.setImageCBox(holder.imageChekbok);
	    	// State 0 draws empty, 1 full, and any other value, which is 2, half.
	    	if (isLongClcik) {
	        	holder.imageChekbok.setVisibility(View.VISIBLE);
	        	if(imageViewCBox.isSelected() == 0) {
	        		holder.imageChekbok.setBackgroundResource(R.drawable.list_box_empty);
	        		
	        	} else if(imageViewCBox.isSelected() == 1) {
	        		holder.imageChekbok.setBackgroundResource(R.drawable.list_box_full);
	        		
	        	} else {
	        		holder.imageChekbok.setBackgroundResource(R.drawable.list_box_half);
	        	}
	        	
	        } else {
	        	holder.imageChekbok.setVisibility(View.GONE);
	        	
	        }
    	}
		
		return resultView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// convertView comes back unchanged, possibly null, while no data is set.
		ImageViewCBox cbox;
		
    	if(null == listChild || null == mapChildCBox) {
    		Log.e(TAG, "listChild == null || mapChildCbox == null");
    		
    	} else {
    		ViewHolderChild holder = null;
    		
    		// A new row is built only when no recycled view is given: an 80x60dp thumbnail on the
    		// left, name, date and time to its right with a hidden 25dp checkbox, and a 40dp play
    		// icon laid over the thumbnail area in the outer FrameLayout. Every view is built with
    		// MfrmMainframe.con as its context.
    		if (convertView == null) {
    			
    	        FrameLayout videoFileLayout = new FrameLayout(MfrmMainframe.con);
    	        
    	        LinearLayout LdataLayout = new LinearLayout(MfrmMainframe.con);
    	        LdataLayout.setOrientation(LinearLayout.VERTICAL);
    	        
    	        LinearLayout dataLayout = new LinearLayout(MfrmMainframe.con);
    		    dataLayout.setOrientation(LinearLayout.HORIZONTAL);
    		        
    		    ImageView imageView = new ImageView(MfrmMainframe.con);
        		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con,80), DensityUtil.dip2px(MfrmMainframe.con,60));
        		params2.setMargins(DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,10));
        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        		dataLayout.addView(imageView, params2);
        		
        		RelativeLayout RelativeLayout1 = new RelativeLayout(MfrmMainframe.con);
		        
		        TextView File_name = new TextView(MfrmMainframe.con);
    			File_name.setSingleLine(true);
    			File_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    			
    			File_name.setTextSize(DensityUtil.px2sp(MfrmMainframe.con, MfrmMainframe.con.getResources().getDimension(R.dimen.mainframe_listitem)));
        		File_name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.font_color));
        		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        		params4.setMargins(DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,25), DensityUtil.dip2px(MfrmMainframe.con,0));
        		RelativeLayout1.addView(File_name, params4);
        		
        		TextView show_date = new TextView(MfrmMainframe.con);
        		show_date.setTextSize(DensityUtil.px2sp(MfrmMainframe.con, MfrmMainframe.con.getResources().getDimension(R.dimen.mainframe_listitem)));
        		show_date.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.font_color));
        		
        		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        		params5.setMargins(DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,35), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0));
        		RelativeLayout1.addView(show_date, params5);
        		
        		ImageView imageChekbok = new ImageView(MfrmMainframe.con);
        		imageChekbok.setVisibility(View.GONE);
        		imageChekbok.setBackgroundResource(R.drawable.list_box_empty);
        		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con,25), DensityUtil.dip2px(MfrmMainframe.con,25));
        		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		RelativeLayout1.addView(imageChekbok, params6);
        		
        		TextView show_time = new TextView(MfrmMainframe.con);
    			show_time.setTextSize(DensityUtil.px2sp(MfrmMainframe.con, MfrmMainframe.con.getResources().getDimension(R.dimen.mainframe_listitem)));
    		    show_time.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.font_color));
    		    RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		    params7.setMargins(DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,35), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0));
    		    params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		    RelativeLayout1.addView(show_time, params7);
    		    
    		    RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		    params8.setMargins(DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0));
    		    
    		    FrameLayout FrameLayout1 = new FrameLayout(MfrmMainframe.con);
    		    
    		    ImageView imagePlayBtn = new ImageView(MfrmMainframe.con);
    		    imagePlayBtn.setVisibility(View.VISIBLE);
    		    imagePlayBtn.setBackgroundResource(R.drawable.playing);
    		    
    		    FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con,40), DensityUtil.dip2px(MfrmMainframe.con,40));
    		    params9.setMargins(DensityUtil.dip2px(MfrmMainframe.con,30), DensityUtil.dip2px(MfrmMainframe.con,15), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0));
    		    params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		    FrameLayout1.addView(imagePlayBtn, params9);
    		    
    		    FrameLayout.LayoutParams params10 = new FrameLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con,80), DensityUtil.dip2px(MfrmMainframe.con,60));
    		    
    		    LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		    params21.setMargins(DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,5), DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0));
        		dataLayout.addView(RelativeLayout1, params8);
        		
        		LinearLayout LineLayout = new LinearLayout(MfrmMainframe.con);
        		LineLayout.setOrientation(LinearLayout.HORIZONTAL);
        		
        		ImageView imageLine = new ImageView(MfrmMainframe.con);
        		imageLine.setBackgroundResource(R.drawable.line);
        		LinearLayout.LayoutParams params52 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(MfrmMainframe.con,0.5f));
        		params52.setMargins(DensityUtil.dip2px(MfrmMainframe.con,10), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,0), DensityUtil.dip2px(MfrmMainframe.con,2));
        		LineLayout.addView(imageLine, params52);
        		
        		LinearLayout.LayoutParams params51 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        		LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		    LdataLayout.addView(dataLayout,params21);
    		    LdataLayout.addView(LineLayout,params51);
    		    
    		    FrameLayout.LayoutParams params13 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		    params13.setMargins(DensityUtil.dip2px(MfrmMainframe.con,15), DensityUtil.dip2px(MfrmMainframe.con,15), DensityUtil.dip2px(MfrmMainframe.con,15), DensityUtil.dip2px(MfrmMainframe.con,0));
    		    videoFileLayout.setBackgroundResource(R.drawable.list_style);
    		    videoFileLayout.addView(LdataLayout, params12);
    		    videoFileLayout.addView(FrameLayout1, params10);
    		    convertView = videoFileLayout;
    		    
        		holder = new ViewHolderChild();
        		
        		holder.image = imageView;
        		holder.fileName = File_name;
        		holder.showData = show_date;
        		holder.showTime = show_time;
        		holder.imageChekbok = imageChekbok;
        		holder.imagePlayBtn = imagePlayBtn;
        		// The holder rides on the view's tag so a recycled row is rebound without
        		// rebuilding it.
        		convertView.setTag(holder);
    		} else {
    			holder = (ViewHolderChild)convertView.getTag();
    		}
    		
    		String imagePath = listChild.get(groupPosition).get(childPosition).getStrImage();
    		
    		try {
    			
    			// Any exception from the thumbnail load is caught and printed, so a failed load
    			// does not stop the rest of the row from being bound.
    			ImageLoader.getInstance().loadImage(imagePath, MfrmMainframe.con, R.drawable.local_view_bg, holder.image);
    		
    		} catch (Exception e) {
    			e.printStackTrace();
    		}

    		// file type 1 is a picture, 0 a video recording
    		int fileType = listChild.get(groupPosition).get(childPosition).getiFileType();
    		String filename = listChild.get(groupPosition).get(childPosition).getStrFileName();
    		// Other file types leave the play icon as the recycled row had it.
    		if(fileType == 1){
    			holder.imagePlayBtn.setVisibility(View.GONE);
    			
    	    } else if(fileType == 0){
    	    	holder.imagePlayBtn.setVisibility(View.VISIBLE);
    	    }
    	    
    		// The shown name is cut down from the stored full name by splitFileName.
    		holder.fileName.setText(splitFileName(fileType,filename));
    		holder.showData.setText(listChild.get(groupPosition).get(childPosition).getStrStartDate());
    		holder.showTime.setText(listChild.get(groupPosition).get(childPosition).getStrStartTime());
    		
    		String channelId = listChild.get(groupPosition).get(childPosition).getStrId();
    		
	    	// A missing file state is created with the group position as its id, the same id
	    	// Adddate would have given.
	    	if(null == mapChildCBox.get(channelId)) {
	    		cbox = new ImageViewCBox();
	    		cbox.setId(groupPosition);
	    		mapChildCBox.put(channelId,cbox);
		    }else {
		    	cbox = mapChildCBox.get(channelId);
		    }
	    	
	    	// A recycled row's checkbox is rebound to the state of the file it now shows.
	    	cbox.setImageCBox(holder.imageChekbok);
	    	
	        if (isLongClcik) {
	        	holder.imageChekbok.setVisibility(View.VISIBLE);
	        	
	        	// Any nonzero state draws full; file states are only ever set to 0 or 1.
	        	if(cbox.isSelected() == 0) {
	        		holder.imageChekbok.setBackgroundResource(R.drawable.list_box_empty);
	        		
	        	} else {
	        		holder.imageChekbok.setBackgroundResource(R.drawable.list_box_full);
	        		
	        	}
	        	
	        } else { 
	        	holder.imageChekbok.setVisibility(View.GONE);
	        	
	        }
    	}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	// strips the storage path and the trailing '-' separated parts from the file name
	private String splitFileName(int fileType, String filename){
		// Drops as many leading characters as the path constant for the file type has, splits the
		// rest on '-', keeps all but the last two parts for pictures and all but the last one for
		// recordings, and joins them with '-'. Example: a remainder a-b-c-d gives a-b for a
		// picture and a-b-c for a recording; a--b-c as a recording gives a-b because empty parts
		// are skipped.
		String name = "";
		
		if(fileType == 1){
			// The name must be at least as long as the prefix or substring throws; only the
			// prefix's length is used, its text is not compared.
			int len = Values.PICTURE_PATH.length();
			String[] fileName = filename.substring(len, filename.length()).split("\\-");
			// With two or fewer parts for a picture, or one for a recording, nothing is kept and
			// the result is empty.
			for(int i = 0; i < fileName.length-2; i++){
				
				if(!fileName[i].equals(""))
					name += fileName[i].toString()+"-";
			}
		}else if(fileType == 0){
			int len = Values.RECORDFILE_PATH.length();
			String[] fileName = filename.substring(len, filename.length()).split("\\-");
			for(int i = 0; i < fileName.length-1; i++){
				
				if(!fileName[i].equals(""))
					name += fileName[i].toString()+"-";
			}
		}
		
		// Cuts the trailing '-' the loop added; other file types and names with nothing kept give
		// an empty string.
		if(name == null || name.equals("") || name.length() <= 0){
			name = "";
		
		}else{
			name = name.substring(0, name.length()-1);
		}
		
		return name;
	}
	
	/**
	 * Holds a file row's views so rebinding reaches them without searching the layout.
	 */
	private class ViewHolderChild {
		ImageView image;
		TextView fileName;
		TextView showData;
		TextView showTime;
		ImageView imageChekbok;
		ImageView imagePlayBtn;
	}
	
	/**
	 * Holds a group row's date label and checkbox image for reuse by getGroupView.
	 */
	private class ViewHolderGroup {
		TextView groupName;
		ImageView imageChekbok;
	}

}
