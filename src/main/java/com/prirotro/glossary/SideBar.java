/*
 * Draws a fixed A–Z letter column beside a ListView and scrolls the list when a letter is touched
 * or dragged over. Letters are drawn and hit-tested with the same row height,
 * FontStyle.sideBarSpace, so the touched band matches the drawn letter. setListView must be called
 * while the list's adapter implements SectionIndexer, because that adapter answers each letter
 * lookup.
 */
package com.prirotro.glossary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.prirotro.glossary.utils.FontStyle;

public class SideBar extends View
{
	private char[] letters;
	private ListView List;
	private final  int m_nItemHeight = FontStyle.sideBarSpace;
	private SectionIndexer sectionIndexer=null;
	private Context mContext;
	public SideBar(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		mContext =context;
		init();
	}
	public SideBar(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		mContext =context;
		init();
	}
	public SideBar(Context context)
	{
		super(context);
		mContext =context;
		init();
	}

	private void init()
	{
		letters=new char[]{ 'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
		setBackgroundColor(0x44FFFFFF);
	}

	public void setListView(ListView _list){
		List = _list;
		sectionIndexer = (SectionIndexer)_list.getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i=(int)event.getY();
		// If sideBarSpace were 20, a touch at y 45 would give index 2 ('C'). Touches below the
		// last row clamp to 'Z', and touches above the top clamp to 'A'.
		int idx=i/m_nItemHeight;
		if (idx >= letters.length)
		{
			idx=letters.length-1;
		}
		else if (idx <0)
		{
			idx=0;
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE)
		{
			if(sectionIndexer==null){
				sectionIndexer=(SectionIndexer)List.getAdapter();
			}
			// The letter is passed as its char code, for example 'C' as 67, so the adapter must
			// treat sections as character codes. A result of -1 means no match and leaves the list
			// where it is.
			int position=sectionIndexer.getPositionForSection(letters[idx]);
			if(position==-1){
				return true;
			}
			List.setSelection(position);
		}
		// Returns true for every event so the view keeps receiving the MOVE events that follow.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(0xFFA6A9AA);
		paint.setTextSize(FontStyle.sideBarFont);
		Typeface libreFont = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/LibreFranklin-Regular.ttf");
		paint.setTypeface(libreFont);
		paint.setTextAlign(Paint.Align.CENTER);

		float widthCenter = getMeasuredWidth() /2;
		for(int i=0; i<letters.length;i++)
		{
			// Letter i has its baseline at i+1 rows, so it is drawn in the band from row i to row
			// i+1 that onTouchEvent maps to it.
			canvas.drawText(String.valueOf(letters[i]), widthCenter, m_nItemHeight+ (i*m_nItemHeight), paint);
		}
		super.onDraw(canvas);
	}
}
