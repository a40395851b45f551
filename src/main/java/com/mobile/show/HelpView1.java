/*
 * A help page fragment that builds its layout once in onCreate and hands that same view back from
 * onCreateView. The image depends on the locale country: "CN" selects help_bg1 and any other
 * country selects help_bg1_en. hideBitmap lets the host clear the image and recycle the decoded
 * bitmap. After that the image stays empty until onCreate runs again.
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

/**
 * 帮助视图1
 */
public class HelpView1 extends Fragment {
	
	private View view = null;
	private Bitmap bitmap = null;
	private ImageView imageView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with the activity's helpviewPaper as the parent for layout parameters but not
		// attached, since attachToRoot is false.
		view = inflater.inflate(R.layout.helpview1, (ViewGroup) getActivity().findViewById(R.id.helpviewPaper), false);
		showBitmap();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If the cached view is still attached from an earlier creation, all children of its old
		// parent are removed so it can be returned again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return view;
	}
	
	private void showBitmap() {
		if (view != null) {
			imageView = (ImageView) view.findViewById(R.id.helpviewImage1);
			String ss = this.getResources().getConfiguration().locale.getCountry();
			// Only the exact country code "CN" picks the first image; an empty country picks the
			// _en one.
			if(ss.equals("CN")){
				bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.help_bg1);
			}else{
				bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.help_bg1_en);
			}
			imageView.setImageBitmap(bitmap);
		}
	}
	
	public void hideBitmap() {
		if (view != null) {
			if(imageView!=null){
				imageView.setImageBitmap(null);
			}
			// Recycles at most once; nulling the field makes a second call skip.
			if (bitmap != null && (!bitmap.isRecycled())) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
	
	public void setBitmap(Bitmap bitmap) {
		// Replaces the field only; the image view is not updated, and a later hideBitmap recycles
		// this bitmap.
		this.bitmap = bitmap;
	}
	
}
