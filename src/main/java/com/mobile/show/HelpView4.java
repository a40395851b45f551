/*
 * Second help page of the same kind: onCreate inflates the layout and decodes the image for the
 * current country, and onCreateView reuses that single view. Calling hideBitmap clears the image
 * and recycles its bitmap for good.
 */
package com.mobile.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonix.EasyCloud.R;

public class HelpView4 extends Fragment {

	private View view = null;
	private Bitmap bitmap = null;
	private ImageView imageView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The activity's helpviewPaper is passed only so the root gets layout parameters; the view
		// is not attached here.
		view = inflater.inflate(R.layout.helpview4, (ViewGroup) getActivity().findViewById(R.id.helpviewPaper), false);
		showBitmap();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view may still belong to a parent from a previous onCreateView; a child with a
		// parent cannot be added again, so that parent is emptied first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {  
			parent.removeAllViewsInLayout();  
		}  
		return view;
	}
	
	private void showBitmap() {
		if (view != null) {
			imageView = (ImageView) view.findViewById(R.id.helpviewImage4);
			
			// Only country CN shows help_bg4; all others use help_bg4_en.
			if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
				bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.help_bg4);
			} else {
				bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.help_bg4_en);
			}
			
			imageView.setImageBitmap(bitmap);
			
		}
	}
	
	public void hideBitmap() {
		if (imageView != null) {
			// The image is detached from the view before the bitmap is recycled.
			imageView.setImageBitmap(null);
		}
		
		// Guarding on isRecycled and nulling the field make a second call do nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
}
