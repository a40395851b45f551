/*
 * Lays out split-screen panes on a square grid and maps between pane numbers and positions. A pane
 * count of 1 to 16 picks a grid side through s_flex_map. getShowRect scales the fractional cell
 * from s_rect_map onto a source rectangle. getShowNum turns a point in a rectangle into the
 * row-major cell index. Both return -1 for out-of-range counts or null arguments.
 */
package com.mobile.component;

import android.graphics.Point;
import android.graphics.Rect;

public class CommonFunc {
  
	final static int MAX_COUNT = 16;

	/**
	 * Grid side by pane count, indexed by nCount - 1: 1 pane gives 1, 2–4 give 2, 5–9 give 3, and
	 * 10–16 give 4.
	 */
	static int s_flex_map[] = {1, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4};
	
	/**
	 * Fractional left, top, right and bottom of each cell, in row-major order, for grid sides 1 to
	 * 4.
	 */
	static double s_rect_map[][][] = {
		{{0.0, 0.0, 1.0, 1.0}},
		{{0.0, 0.0, 0.5, 0.5}, {0.5, 0.0, 1.0, 0.5}, {0.0, 0.5, 0.5, 1.0}, {0.5, 0.5, 1.0, 1.0}},
		{{0.0, 0.0, 0.333333, 0.333333},{0.333333, 0.0, 0.666667, 0.333333},{0.666667, 0.0, 1.0, 0.333333},
		 {0.0, 0.333333, 0.333333, 0.666667},{0.333333, 0.333333, 0.666667, 0.666667},{0.666667, 0.333333, 1.0, 0.666667},
		 {0.0, 0.666667, 0.333333, 1.0},{0.333333, 0.666667, 0.666667, 1.0},{0.666667, 0.666667, 1.0, 1.0}},
		{{0.0, 0.0, 0.25, 0.25},{0.25, 0.0, 0.5, 0.25},{0.5, 0.0, 0.75, 0.25},{0.75, 0.0, 1.0, 0.25}, 
		 {0.0, 0.25, 0.25, 0.5},{0.25, 0.25, 0.5, 0.5},{0.5, 0.25, 0.75, 0.5},{0.75, 0.25, 1.0, 0.5},
		 {0.0, 0.5, 0.25, 0.75},{0.25, 0.5, 0.5, 0.75},{0.5, 0.5, 0.75, 0.75},{0.75, 0.5, 1.0, 0.75},
		 {0.0, 0.75, 0.25, 1.0},{0.25, 0.75, 0.5, 1.0},{0.5, 0.75, 0.75, 1.0},{0.75, 0.75, 1.0, 1.0}}
	};
	
	public static int getShowRect(int number, int nCount, Rect pSrcRect, Rect pDestRect){
		int errorcode = 0;
		if(nCount > MAX_COUNT || number >= nCount || number < 0){
			errorcode =  -1;
		}else{
			if(null == pSrcRect || null == pDestRect){
				errorcode =  -1;
			}else{
				int flex = 0;
				flex = s_flex_map[nCount - 1];
	  		  
				// Example: a source of 0,0,1080,720 with nCount 4 gives flex 2. Pane 3 uses
				// {0.5,0.5,1,1}, which gives 540,360,1080,720.
				pDestRect.left = pSrcRect.left + (int)((pSrcRect.right - pSrcRect.left) * s_rect_map[flex - 1][number][0]);
				pDestRect.top = pSrcRect.top + (int)((pSrcRect.bottom -pSrcRect.top) * s_rect_map[flex - 1][number][1]);
				pDestRect.right= pSrcRect.left + (int)((pSrcRect.right - pSrcRect.left) * s_rect_map[flex - 1][number][2]);
				pDestRect.bottom = pSrcRect.top + (int)((pSrcRect.bottom - pSrcRect.top) * s_rect_map[flex - 1][number][3]);
			}
		}
		return errorcode;
	}
	
	public static int getShowNum(int type, int nCount, Rect pRect, Point pt){
		int nShowNum = -1;
		if(nCount > MAX_COUNT  || type >= nCount || pRect == null || pt == null){
			return nShowNum;
		}
		
		int flex = 0;
		flex = s_flex_map[nCount - 1];
  		  
		// Example: with flex 3 and width 900, x = 899 gives 3×899/900 = 2. A point on the right
		// edge gives 3, which is clamped to 2. The type argument is only range-checked.
		int x = flex * (pt.x - pRect.left)/(pRect.right - pRect.left);
		if(x >= flex)
			x = flex - 1;
		
		int y = flex * (pt.y - pRect.top)/(pRect.bottom - pRect.top);
		if(y >= flex)
			y = flex - 1;
		
		// Row-major: the middle cell of a 3×3 grid is 1×3+1 = 4.
		nShowNum = y * flex + x;
		
		return nShowNum;
		
	}
}
