/*
 * Hosts a floating button that the user drags around the screen, snaps to the nearest corner or
 * top/bottom centre, and taps to open a menu of session icons laid out for the current
 * orientation. One of the setup methods (init, setDefaultViewOnlyMode or setMacOrLinuxAgentIcons)
 * must run first, because it records the usable screen size and fills the buttons map. initPoints
 * then builds the snap points from that size, addDraggableView attaches the touch listener and
 * looks up the menu layouts, and initialLocation parks the button top-left. Taps go through
 * handleClick, which fills and positions the menu layouts. Each menu icon's tag is routed by
 * callListenerImpl to the FloatingBarListener.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listeners.FloatingBarListener;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragDropView extends RelativeLayout{

	public FloatingBarListener floatingBarInterface;
	public PopupWindow popupWindow = new PopupWindow();
	public DropPositions currentDropPosition;
	public boolean sideLayoutOpen = false;
	/**
	 * Gap in pixels kept between the button and the screen edges, and between the button and the
	 * menus opened beside it.
	 */
	private static final int THRESHOLD_PADDING = 10;
	/**
	 * Tap slop in pixels: a gesture that stays within 20 px of its ACTION_DOWN point on both axes
	 * counts as a tap, not a drag. It also offsets the button from the finger while dragging.
	 */
	private static final int THRESHOLD = 20;
	private boolean longPressed = false; //long press of draggable view 
	RdsSettings rdsSettings;
	/**
	 * Screen width in pixels, captured when a setup method runs; it does not change on rotation
	 * until a setup method is called again.
	 */
	int displayWidth;
	/**
	 * Screen height minus the status bar, so the bottom snap points sit above the status bar
	 * height.
	 */
	int displayHeight;
	int statusBarHeight;
	Handler msgHandler;
	View draggableView;
	LinearLayout left;
	LinearLayout right;
	LinearLayout portraitLayout;
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	
	String[] popUpContents;
	/**
	 * Maps each snap position to its screen point; getPositionFromPoint uses it to turn the point
	 * chosen by getNearestPoint back into a position.
	 */
	HashMap<DropPositions, Point> pointDropPositions =new HashMap<DragDropView.DropPositions, Point>();
	/**
	 * The same six points as pointDropPositions. getNearestPoint sorts this list in place on every
	 * drop, so its order is never meaningful.
	 */
	List<Point> points = new ArrayList<Point>();
	/**
	 * Keys must run 1..size with no gaps, because every fill loop calls buttons.get(i) for each i
	 * in that range. The map is never cleared, so a second setup call overwrites matching keys and
	 * leaves any higher ones in place.
	 */
	HashMap<Integer, IconSet> buttons = new HashMap<Integer, IconSet>();
	
	/**
	 * One menu entry: the drawable to show, the tag that callListenerImpl switches on, and a name
	 * that is only used in log output.
	 */
	class IconSet {
		int iconResId;
		int tag;
		String name;
		
		public IconSet(int iconResId, int tag, String name) {
			this.iconResId = iconResId;
			this.tag = tag;
			this.name = name;
		}
	}
	
	/**
	 * initPoints gives a point only to the six top and bottom positions, so snapping never yields
	 * CENTER_LEFT or CENTER_RIGHT; both switches in handleClick would fall to their default branch
	 * for them.
	 */
	public enum DropPositions { 
		TOP_LEFT , 
		TOP_CENTER, 
		TOP_RIGHT , 
		BOTTOM_LEFT , 
		BOTTOM_CENTER , 
		BOTTOM_RIGHT,
		CENTER_LEFT,
		CENTER_RIGHT
	};

	public DragDropView(Context context) {
		super(context);
	}
	
	public DragDropView(Context context,	AttributeSet attrs) {
		super(context, attrs);
	}

	public DragDropView(Context context,	AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing unless a menu is open. It hides all three menu layouts, then calls handleClick
	 * while sideLayoutOpen is still true, which takes the closing branch and resets the flag to
	 * false before the listener is told. It needs left, right and portraitLayout, which are set
	 * only once addDraggableView has run.
	 */
	public void closeLayouts(View v){
		if(sideLayoutOpen){
			right.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			portraitLayout.setVisibility(View.INVISIBLE);
			handleClick(v);
			floatingBarInterface.onCloseSettings();
		}
	}
	
	public FloatingBarListener getFloatingBarInterface() {
		return floatingBarInterface;
	}

	public void setFloatingBarInterface(FloatingBarListener floatingBarInterface) {
		this.floatingBarInterface = floatingBarInterface;
	}
	
	public void setFileTransferIcon(){
	}
	
	
	/**
	 * Builds a three-button set (Close Session, View, Gesture Help at keys 1 to 3), or four
	 * buttons with Monitor inserted at key 3. index tracks the last fixed key so Gesture Help
	 * always lands right after it.
	 */
	public void setDefaultViewOnlyMode(boolean isMultiMonitor) {
		int index = 2;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		Log.d("init",displayWidth + " " + displayHeight);
		// The status bar height is read from the platform's status_bar_height dimension. If that
		// resource is absent, statusBarHeight keeps its earlier value, which is 0 on first use.
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		// Example: heightPixels 1920 with a 63 px status bar gives displayHeight 1857, which
		// becomes the y of the bottom snap points.
		displayHeight = displayHeight - statusBarHeight;
		IconSet disconnect = new IconSet(R.drawable.disconect, 1, "Close Session");
		buttons.put(1, disconnect);
		IconSet refresh = new IconSet(R.drawable.refresh_assist, 3, "View");
		buttons.put(2, refresh);
		if(isMultiMonitor) {
			IconSet monitor = new IconSet(R.drawable.monitor, 7, "Monitor");
			buttons.put(3, monitor);	
			index = 3;
		}
		IconSet action = new IconSet(
				R.drawable.gesture_help_image, 2, "Gesture Help");
		buttons.put(index + 1, action);
	}
	
	/**
	 * Builds Close Session, View, then optionally Monitor, followed by Actions, Keyboard and
	 * Gesture Help, giving keys 1 to 5, or 1 to 6 with Monitor. The display size is recomputed
	 * exactly as in the other setup methods.
	 */
	public void setMacOrLinuxAgentIcons(boolean isMultiMonitor) {
		int index = 2;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		Log.d("init",displayWidth + " " + displayHeight);
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		displayHeight = displayHeight - statusBarHeight;
		IconSet disconnect = new IconSet(R.drawable.disconect, 1, "Close Session");
		buttons.put(1, disconnect);
		IconSet refresh = new IconSet(R.drawable.refresh_assist, 3, "View");
		buttons.put(2, refresh);
		if(isMultiMonitor) {
			IconSet monitor = new IconSet(R.drawable.monitor, 7, "Monitor");
			buttons.put(3, monitor);	
			index = 3;
		}
		IconSet action = new IconSet(
				R.drawable.actions, 4, "Actions");
		buttons.put(index + 1, action);
		
		IconSet keyboard = new IconSet(R.drawable.keyboard, 5, "Keyboard");
		buttons.put(index + 2, keyboard);
		
		IconSet gHelp = new IconSet(R.drawable.gesture_help_image, 2, "Gesture Help");
		buttons.put(index + 3, gHelp);
	}
	
	public void setMonitorDetailsIcon(){
	}
	
	/**
	 * Only closes any open menu through closeLayouts; neither flag changes which icons are shown.
	 */
	public void modifyIconsForScenarios(boolean isServiceAgent, boolean canTransferFile){
		closeLayouts(draggableView);
	}
	
	
	/**
	 * Fullest set: Close Session, Gesture Help, View, optional Monitor at key 4, then Actions,
	 * Keyboard and Quick Launch. With isMultiMonitor false the keys are 1 to 6; with it true they
	 * are 1 to 7.
	 */
	public void init(boolean isMultiMonitor) {
		// map keys give the display order, tags select the listener callback
		int index = 3;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		Log.d("init",displayWidth + " " + displayHeight);
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		displayHeight = displayHeight - statusBarHeight;
		
		IconSet disconnect = new IconSet(R.drawable.disconect, 1, "Close Session");
		buttons.put(1, disconnect);
		IconSet refresh = new IconSet(R.drawable.gesture_help_image, 2, "Gesture Help");
		buttons.put(2, refresh);
		IconSet action = new IconSet(
				R.drawable.refresh_assist, 3, "View");
		buttons.put(3, action);
		
		if(isMultiMonitor){
			IconSet multiMonitor = new IconSet(
					R.drawable.monitor, 7, "Monitor");
			buttons.put(4, multiMonitor);
			index = 4;
		}
		
		
		IconSet action1 = new IconSet(
				R.drawable.actions, 4, "Actions");
		buttons.put(index + 1, action1);
		
		IconSet keyBoard = new IconSet(
				R.drawable.keyboard, 5, "Keyboard");
		buttons.put(index + 2, keyBoard);
		
		IconSet quickLaunch = new IconSet(R.drawable.quicklaunch, 6, "Quick Launch");
		buttons.put(index + 3, quickLaunch);
	}
	
	/**
	 * Must run after a setup method, since the points use displayWidth and displayHeight. Example
	 * at 1080x1857: (0,0), (540,0), (1080,0), (0,1857), (540,1857), (1080,1857). Both collections
	 * are replaced rather than appended to, so calling this again after a size change is allowed.
	 */
	public void initPoints(){
		pointDropPositions = new HashMap<DragDropView.DropPositions, Point>();
		points = new ArrayList<>();
		
		Point point = new Point(0,0);
		pointDropPositions.put(DropPositions.TOP_LEFT, point);
		points.add(point);
		
		point = new Point(displayWidth/2, 0);
		pointDropPositions.put(DropPositions.TOP_CENTER, point);
		points.add(point);
		
		point = new Point(displayWidth, 0);
		pointDropPositions.put(DropPositions.TOP_RIGHT, point);
		points.add(point);
		
		point = new Point(0, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_LEFT, point);
		points.add(point);
		
		point = new Point(displayWidth/2, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_CENTER, point);
		points.add(point);
		
		point = new Point(displayWidth, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_RIGHT, point);
		points.add(point);
		
	}
	
	/**
	 * Creating CustomTouchListener is also what looks up the left, right and portrait menu
	 * layouts, so this must run before handleClick or closeLayouts is used.
	 */
	public void addDraggableView(RelativeLayout childView){
		draggableView = childView;

		if(childView instanceof RelativeLayout){
			CustomTouchListener touch = new CustomTouchListener();

			((RelativeLayout) childView).setOnTouchListener(touch);
		}
	}
		
	/**
	 * pos is not read: the button always starts at (10,10) with TOP_LEFT as its position. The log
	 * line calls pointDropPositions.get(TOP_LEFT), so initPoints must have run first.
	 */
	public void initialLocation(RelativeLayout childView, DropPositions pos){
		Log.d("Init",pointDropPositions.get(DropPositions.TOP_LEFT).toString() + " "+childView.getMeasuredWidth()/2);
		childView.setX(THRESHOLD_PADDING);
		childView.setY(THRESHOLD_PADDING);
		currentDropPosition = DropPositions.TOP_LEFT;
	}
	
	/**
	 * Turns raw touch events on the button into taps, drags and snaps. downX and downY hold the
	 * ACTION_DOWN raw coordinates that later events are compared against.
	 */
	class CustomTouchListener implements OnTouchListener{
		
		float downX;
		float downY;
		boolean isMovingWithLayoutOpen=false;

		/**
		 * The three menu layouts are found by id in this view's hierarchy when the listener is
		 * constructed, so they must already be inflated at that point.
		 */
		CustomTouchListener(){
			right = (LinearLayout) findViewById(R.id.rightLayout);
			left = (LinearLayout) findViewById(R.id.leftLayout);
			portraitLayout = (LinearLayout) findViewById(R.id.portrait_icons_layout_root);
		}

		/**
		 * Every event is consumed (the method returns true), so the button's own click handling
		 * never runs; taps are detected here by distance instead.
		 */
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A release within 20 px of the press on both axes is a tap. Example: down at
				// (500,300), up at (512,290) is a tap; up at (530,300) is a drag.
				if((event.getRawX() <= downX+THRESHOLD && event.getRawX() >= downX-THRESHOLD) && (event.getRawY()<=downY+THRESHOLD && event.getRawY()>=downY-THRESHOLD)){
					// When the longPressed flag is set, the release after a long press is
					// swallowed once and the flag is cleared, instead of being treated as a tap.
					if(!longPressed){
						handleClick(v);
					}else{
						longPressed = false;
					}
				}else{
					
					// The final finger position is applied first so that the snap starts from
					// where the finger was released.
					handleTouch(v, event);
					
					// The snap uses the button's centre, not its top-left corner, when choosing
					// the nearest point.
					Point p = new Point((int)v.getX()+v.getWidth()/2, (int)v.getY()+v.getHeight()/2);
					Point result = getNearestPoint(p);
					
					if (result != null) {
						translateToPoint(v, p, result);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				if((event.getRawX() <= downX+THRESHOLD && event.getRawX() >= downX-THRESHOLD) && (event.getRawY()<=downY+THRESHOLD && event.getRawY()>=downY-THRESHOLD)){
				
					//Movement within the threshold is still treated as a click
					break;
				}
					
				// Any real drag hides all menus and marks them closed, so a later tap opens the
				// menu instead of closing it.
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
				portraitLayout.setVisibility(View.INVISIBLE);
				// Remembers that a menu was open when the drag began, so it can be reopened at the
				// new spot once the snap animation ends.
				if(sideLayoutOpen){
					isMovingWithLayoutOpen = true;
				}
				sideLayoutOpen=false;
				handleTouch(v, event);
				break;
			}
			return true;
		}
		
		/**
		 * Each axis is clamped on its own: if the finger leaves the allowed range on one axis, the
		 * button stops on that axis while still following on the other.
		 */
		void handleTouch(View v, MotionEvent event){
			// Example with displayWidth 1080 and a 100 px wide button: x moves only while rawX is
			// in 51..1090, and rawX 600 gives x = 600 - 50 - 20 = 530.
			if((int)event.getRawX()-v.getWidth()/2>0 && (int)event.getRawX()<=displayWidth-v.getWidth()+v.getWidth()/2+THRESHOLD){
				v.setX((int)event.getRawX()-v.getWidth()/2-THRESHOLD);
			}
			// The status bar height is added back here because raw y includes the status bar while
			// displayHeight excludes it; y is then placed so the button sits just above the
			// finger.
			if((int)event.getRawY()-v.getHeight()-THRESHOLD+statusBarHeight>0 && ((int)event.getRawY()<=displayHeight)){
				v.setY((int)event.getRawY()-v.getHeight()+THRESHOLD);
			}
		}
		
		/**
		 * The reference point is copied so the comparator keeps the original coordinates even if p
		 * is changed during the sort.
		 */
		private Comparator<Point> createComparator(Point p) {
	        final Point finalPoint = new Point(p.x, p.y);

	        return new Comparator<Point>() {

	            @Override
	            public int compare(Point o1, Point o2) {
	                return Double.compare(distanceSq(o1, finalPoint), distanceSq(o2, finalPoint));
	            }
	        };
	    }
		
		private double distanceSq(Point p1, Point p2) {
	        return Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2);
	    }
		
		/**
		 * Sorts all points by squared distance to p, then keeps the leading run that lies within
		 * displayWidth of p. It returns the first of that run, or null when even the closest point
		 * is farther than one screen width.
		 */
		Point getNearestPoint(Point p) {
			
			Log.i("Result", p.toString());
			// Example at 1080x1857 with the centre at (300,500): TOP_LEFT is 90000+250000 = 340000
			// away (squared) and TOP_CENTER is 57600+250000 = 307600, so TOP_CENTER sorts first.
			Collections.sort(points, createComparator(p));
			double maxDistance = displayWidth;
			int i;
			for (i = 0; i < points.size(); i++) {
				Point p1 = points.get(i);
				// Distances are compared squared, so the limit is squared too, which avoids a
				// square root per point.
				if (distanceSq(p1, p) > maxDistance * maxDistance) {
					break;
				}
			}

			//You'll get the closest points in 'result'
			List<Point> result = points.subList(0, i);
			Log.e("Result", "The closest points to " + p + " with distance <=" + maxDistance + " are " +result);

			if(result.size()>0){
				return result.get(0);
			}

			return null;
		}
		
		/**
		 * Despite the parameter names, toPoint is the button's current centre and fromPoint is the
		 * snap target. The method sets currentDropPosition from the target, animates the button
		 * there, and only on animation end writes the real X/Y.
		 */
		void translateToPoint(final View v, Point toPoint, Point fromPoint){
			
			currentDropPosition = getPositionFromPoint(fromPoint);
			Log.d("translateToPoint",String.valueOf(currentDropPosition==null));
			int translateX = 0 , translateY = 0, finalSetX = 0, finalSetY = 0;
			// Each case computes the centre shift that leaves the button THRESHOLD_PADDING from
			// the edges, and the matching final top-left corner. The default case leaves both at
			// 0.
			switch (currentDropPosition) {
			case TOP_LEFT:
				// Example: centre (200,150) on a 100x100 button gives translateX = -200 + 50 + 10
				// = -140. The left edge moves from 150 to 10, matching finalSetX.
				translateX =  -toPoint.x+v.getWidth()/2+THRESHOLD_PADDING;
				translateY = -toPoint.y+v.getHeight()/2+THRESHOLD_PADDING;
				finalSetX = THRESHOLD_PADDING;
				finalSetY = THRESHOLD_PADDING;
				break;
			case TOP_CENTER:
				// The centre positions move the centre straight onto the target x, so the final x
				// is target x minus half the width.
				translateX = -toPoint.x+fromPoint.x;
				translateY = -toPoint.y+v.getHeight()/2+THRESHOLD_PADDING;
				finalSetX = fromPoint.x- v.getWidth()/2;
				finalSetY = THRESHOLD_PADDING;
				break;
			case TOP_RIGHT:
				translateX = -toPoint.x+fromPoint.x-v.getWidth()/2-THRESHOLD_PADDING;
				translateY = -toPoint.y+v.getHeight()/2+THRESHOLD_PADDING;
				finalSetX = fromPoint.x-v.getWidth()-THRESHOLD_PADDING;
				finalSetY = THRESHOLD_PADDING;
				break;
			case BOTTOM_LEFT:
				translateX =  -toPoint.x+v.getWidth()/2+THRESHOLD_PADDING;
				translateY = fromPoint.y- toPoint.y - v.getHeight()/2-THRESHOLD_PADDING;
				finalSetX = THRESHOLD_PADDING;
				finalSetY = fromPoint.y -v.getHeight()-THRESHOLD_PADDING;
				break;
			case BOTTOM_CENTER:
				translateX = fromPoint.x- toPoint.x;
				translateY = fromPoint.y- toPoint.y - v.getHeight()/2-THRESHOLD_PADDING;
				finalSetX = fromPoint.x- v.getWidth()/2;
				finalSetY = fromPoint.y -v.getHeight()-THRESHOLD_PADDING;
				break;
			case BOTTOM_RIGHT:
				translateX = fromPoint.x- toPoint.x-v.getWidth()/2-THRESHOLD_PADDING;
				translateY = fromPoint.y- toPoint.y - v.getHeight()/2-THRESHOLD_PADDING;
				finalSetX = fromPoint.x -v.getWidth()-THRESHOLD_PADDING;
				finalSetY = fromPoint.y -v.getHeight()-THRESHOLD_PADDING;
				break;
			default:
				Log.d("Result", "Default condition: do nothing");
				break;
			}
			

			int duration = 200;
			// The TranslateAnimation only shifts the button's drawing, relative to its current
			// X/Y; the view's real position is left unchanged until onAnimationEnd.
			TranslateAnimation animation = new TranslateAnimation(0, translateX, 0, translateY);
			Log.w("Result", "Translation:: from (x,y):: (0,0) to (x,y):: (" + translateX + ","+ translateY + ")");
			animation.setDuration(duration);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			v.startAnimation(animation);

			final int endX = finalSetX;
			final int endY = finalSetY;
			animation.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation arg0) {

				}
				@Override
				public void onAnimationRepeat(Animation arg0) 
				{	
				}
				@Override
				public void onAnimationEnd(Animation arg0) 
				{
					// A 1 ms no-op translation replaces the finished one before the real X/Y is
					// written, so the button ends up drawn at the new X/Y without the translation
					// offset.
					Animation anim = new TranslateAnimation(0,0,0,0);
					anim.setDuration(1);
					v.startAnimation(anim);
					v.setX(endX);
					v.setY(endY);
					// Reopens the menu that the drag closed, now positioned for the new corner.
					if (isMovingWithLayoutOpen) {
						isMovingWithLayoutOpen = false;
						handleClick(v);
					}
					Log.d("Result", v.getX()+v.getWidth()/2 + " " + v.getY()+v.getHeight()/2 + " " + v.getX() + " " + v.getY());
				}
			});
		}

	}
	
	/**
	 * Matches by Point.equals, so it works whatever order points has been sorted into. Any point
	 * not in the map resolves to TOP_LEFT.
	 */
	private DropPositions getPositionFromPoint(Point point) {
		for (Map.Entry<DropPositions, Point> e : pointDropPositions.entrySet()) {
			if (e.getValue().equals(point)) {
				return e.getKey();
			}
		}
		return DropPositions.TOP_LEFT;
	}
	
	/**
	 * Toggles the menu and flips sideLayoutOpen accordingly.
	 */
	public void handleClick(View v){
		
		handleClick(v, true);
	}
	
	/**
	 * With changeSideLayoutOpen false, a closed menu is still filled and shown but sideLayoutOpen
	 * stays false, and an open menu is left as is. Orientation is read on every call, but the
	 * positions come from the display size captured at setup.
	 */
	public void handleClick(View v, boolean changeSideLayoutOpen){
		v.clearAnimation();
		// Every menu is placed relative to the snap point of the button's current position.
		Point arg1 = pointDropPositions.get(currentDropPosition);
		int orientation = getResources().getConfiguration().orientation;
		 // If the keyboard is up, the keyboard callback is invoked before a menu is opened.
		 if (MainActivity.keyboardOpen && !sideLayoutOpen) {
			floatingBarInterface.onKeyboardButton();
		}
		// In landscape the icons go in the left and/or right strips beside the button. Left
		// positions use the right strip, right positions use the left strip, and centre positions
		// split the icons across both.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
				switch (currentDropPosition) {
				
				case TOP_LEFT:
					if(!sideLayoutOpen){
						// All icons go in the right strip, placed just past the button's right
						// edge.
						fillRightLayout(right, left, true);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}						
						right.setX(arg1.x+v.getWidth()/2+THRESHOLD_PADDING);
						right.setY(arg1.y+THRESHOLD_PADDING);
					}else{
						// Closing hides only the strip that this position opened.
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							right.setVisibility(View.INVISIBLE);
						}
					}
					break;
		
				case TOP_CENTER:
					if(!sideLayoutOpen){
						// fillRightLayout also clears the left strip, so fillLeftLayout must come
						// after it. With seven buttons, keys 1 to 3 go left and 4 to 7 go right.
						fillRightLayout(right, left, false);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}							
						
						right.setX(arg1.x);
						right.setY(arg1.y+THRESHOLD_PADDING);
						fillLeftLayout(left, false);
	
						Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
						// The left strip ends at the centre point, using the width measured by
						// fillLeftLayout, so the two strips meet under the button.
						left.setX(arg1.x-left.getMeasuredWidth());
						left.setY(arg1.y+THRESHOLD_PADDING);
					}else{
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							right.setVisibility(View.INVISIBLE);
							left.setVisibility(View.INVISIBLE);
						}
					}
					break;
		
				case TOP_RIGHT:
					if(!sideLayoutOpen){
						fillLeftLayout(left, true);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}							
	
						Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
						// The left strip ends half a button width left of the right-edge snap
						// point.
						left.setX(arg1.x-v.getWidth()/2-left.getMeasuredWidth());
						left.setY(arg1.y+THRESHOLD_PADDING);
					}else{
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							left.setVisibility(View.INVISIBLE);
						}
					}
					break;
		
				case BOTTOM_LEFT:
					if(!sideLayoutOpen){
						fillRightLayout(right, left, true);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}							
	
						right.setX(arg1.x+v.getWidth()/2+THRESHOLD_PADDING);
						// At the bottom positions arg1.y is displayHeight, so the strips are
						// raised by the button height plus the padding.
						right.setY(arg1.y-THRESHOLD_PADDING-v.getHeight());
					}else{
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							right.setVisibility(View.INVISIBLE);
						}
					}
					break;
		
				case BOTTOM_CENTER:
					if(!sideLayoutOpen){
						fillRightLayout(right, left, false);
						fillLeftLayout(left, false);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}							
		
						right.setX(arg1.x);
						right.setY(arg1.y-THRESHOLD_PADDING-v.getHeight());
	
						Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
						left.setX(arg1.x-left.getMeasuredWidth());
						left.setY(arg1.y-THRESHOLD_PADDING-v.getHeight());
					}else{
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							right.setVisibility(View.INVISIBLE);
							left.setVisibility(View.INVISIBLE);
						}
					}
				
					break;
		
				case BOTTOM_RIGHT:
					if(!sideLayoutOpen){
						fillLeftLayout(left, true);
						if(changeSideLayoutOpen){
							sideLayoutOpen = true;
						}							
	
						Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
						left.setX(arg1.x-v.getWidth()/2-left.getMeasuredWidth());
						left.setY(arg1.y-THRESHOLD_PADDING-v.getHeight());
					}else{
						if(changeSideLayoutOpen){
							sideLayoutOpen = false;
							left.setVisibility(View.INVISIBLE);
						}
					}
					break;
		
				default:
					Log.d("Error", "Some Error Has Occurred");
				}
		} else {
			
			// Measures before filling; fillPortraitView measures again after adding the icons, and
			// later positioning reads those newer sizes.
			portraitLayout.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));

				switch (currentDropPosition) {

				case TOP_LEFT: {
					if (!sideLayoutOpen) {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}
						fillPortraitView(portraitLayout);

						// Top positions put the grid below the button, offset by its height plus
						// the padding.
						portraitLayout.setX(arg1.x + THRESHOLD);
						portraitLayout.setY(arg1.y + v.getHeight()
								+ THRESHOLD_PADDING);
					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;

				case TOP_CENTER: {
					if (!sideLayoutOpen) {
						fillPortraitView(portraitLayout);
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}

						// Centred using the width of first_row, which holds keys above 4; the
						// second row is not used in this width.
						portraitLayout.setX((displayWidth - portraitLayout.findViewById(R.id.first_row).getMeasuredWidth())/ 2);
						portraitLayout.setY(arg1.y + v.getHeight()
								+ THRESHOLD_PADDING);

					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;

				case TOP_RIGHT: {
					if (!sideLayoutOpen) {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}
						fillPortraitView(portraitLayout);

						portraitLayout
								.setX(displayWidth
										- portraitLayout.findViewById(
												R.id.first_row).getMeasuredWidth());
						portraitLayout.setY(arg1.y + v.getHeight()
								+ THRESHOLD_PADDING);
					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;

				case BOTTOM_LEFT: {
					if (!sideLayoutOpen) {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}
						fillPortraitView(portraitLayout);

						portraitLayout.setX(arg1.x + THRESHOLD_PADDING);
						// Bottom positions put the grid above the button: snap y minus THRESHOLD,
						// the button height and the grid's measured height.
						portraitLayout.setY(arg1.y - THRESHOLD
								- v.getHeight()
								- portraitLayout.getMeasuredHeight());
					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;

				case BOTTOM_CENTER: {
					if (!sideLayoutOpen) {
						fillPortraitView(portraitLayout);
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}
						portraitLayout.setX((displayWidth - portraitLayout.findViewById(R.id.first_row).getMeasuredWidth())/ 2);
						portraitLayout.setY(arg1.y - THRESHOLD
								- v.getHeight()
								- portraitLayout.getMeasuredHeight());
					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}

				}

					break;

				case BOTTOM_RIGHT: {
					if (!sideLayoutOpen) {
						fillPortraitView(portraitLayout);
						if (changeSideLayoutOpen) {
							sideLayoutOpen = true;
						}
						portraitLayout
								.setX(displayWidth
										- portraitLayout.findViewById(
												R.id.first_row).getMeasuredWidth());
						portraitLayout.setY(arg1.y - THRESHOLD
								- v.getHeight()
								- portraitLayout.getMeasuredHeight());
					} else {
						if (changeSideLayoutOpen) {
							sideLayoutOpen = false;
							portraitLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;

				default:
					Log.d("Error", "Some Error Has Occurred");
				}
		}
	}
	
	/**
	 * Rebuilds the two-row portrait grid from scratch. Each icon's click calls callListenerImpl
	 * with that button's tag. If buttons is empty, the loop never runs and the layout is not made
	 * visible.
	 */
	private void fillPortraitView(LinearLayout portraitLayout) {
		LinearLayout first_row = (LinearLayout)portraitLayout.findViewById(R.id.first_row);
		LinearLayout second_row = (LinearLayout)portraitLayout.findViewById(R.id.second_row);
		first_row.removeAllViews();
		second_row.removeAllViews();
		// Keys are walked from highest to lowest, so within each row the higher keys come first.
		for (int i = buttons.size(); i >= 1; i--) {
			int drawableId = buttons.get(i).iconResId;
			LayoutInflater inflater = LayoutInflater.from(DragDropView.this.getContext());
			RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.custom_icon_layout, portraitLayout, false);
			ImageView iv = (ImageView)v.findViewById(R.id.image);
			ImageView unreadView = (ImageView)v.findViewById(R.id.unread);
			// The unread badge is tagged "unread" plus the key and the icon is tagged with the
			// key, giving each button lookup tags.
			unreadView.setTag("unread"+i);
			iv.setImageResource(drawableId);
			iv.setTag(i);
			final int finalI = i;
			((View)iv.getParent()).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					callListenerImpl(buttons.get(finalI).tag, v);
				}
			});
			// Keys above 4 fill first_row and keys 1 to 4 fill second_row. With seven buttons, the
			// first row holds 7, 6, 5 and the second holds 4, 3, 2, 1.
			if (i > 4) {
				first_row.addView(v);
			} else {
				second_row.addView(v);
			}
			// Visibility and measure are reapplied after each icon, so the sizes read after the
			// call reflect the full grid.
			portraitLayout.setVisibility(View.VISIBLE);
			portraitLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	
	}
	
	/**
	 * Always empties both strips, then fills the right one. Unlike the portrait grid, the monitor
	 * button (tag 7) is passed to Util.monitorNumberTextBox here.
	 */
	void fillRightLayout(ViewGroup right, ViewGroup left, boolean adjustAll) {
		right.removeAllViews();
		left.removeAllViews();
		if (adjustAll) {
			// Full mode lists every key in descending order.
			for (int i = buttons.size(); i >= 1; i--) {
				int drawableId = buttons.get(i).iconResId;
				LayoutInflater inflater = LayoutInflater.from(DragDropView.this.getContext());
				RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.custom_icon_layout, right, false);
				ImageView iv = (ImageView)v.findViewById(R.id.image);
				ImageView unreadView = (ImageView)v.findViewById(R.id.unread);
				unreadView.setTag("unread"+i);
				iv.setImageResource(drawableId);
				iv.setTag(i);
				final int finalI = i;
				((View)iv.getParent()).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						callListenerImpl(buttons.get(finalI).tag, v);
					}
				});
				if(buttons.get(i).tag ==7){
					Util.monitorNumberTextBox(DragDropView.this.getContext(),v);
				}
				right.addView(v);
			}
		} else {
			// Half mode takes the upper half in ascending order: with 7 buttons, 7/2+1 = 4, so
			// keys 4 to 7; with 6 buttons, keys 4 to 6.
			for (int i = buttons.size()/2+1; i <= buttons.size(); i++) {
				int drawableId = buttons.get(i).iconResId;
				LayoutInflater inflater = LayoutInflater.from(DragDropView.this.getContext());
				RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.custom_icon_layout, right, false);
				ImageView iv = (ImageView)v.findViewById(R.id.image);
				ImageView unreadView = (ImageView)v.findViewById(R.id.unread);
				unreadView.setTag("unread"+i);
				Log.d("FillLayout", "RightLayout  "+adjustAll+" "+unreadView.getTag()+" "+buttons.get(i).name);
				iv.setImageResource(drawableId);
				iv.setTag(i);
				final int finalI = i;
				((View)iv.getParent()).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						callListenerImpl(buttons.get(finalI).tag, v);
					}
				});
				if(buttons.get(i).tag ==7){
					Util.monitorNumberTextBox(DragDropView.this.getContext(),v);
				}
				right.addView(v);
			}
		}
		right.setVisibility(View.VISIBLE);
		right.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));

	}
	
	/**
	 * Fills only the left strip and leaves the right one untouched, then measures it so callers
	 * can place it by its width.
	 */
	void fillLeftLayout(ViewGroup left, boolean adjustAll) {
		left.removeAllViews();
		if (adjustAll) {
			for (int i = 1; i <= buttons.size(); i++) {
				int drawableId = buttons.get(i).iconResId;
				LayoutInflater inflater = LayoutInflater.from(DragDropView.this.getContext());
				RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.custom_icon_layout, left, false);
				ImageView iv = (ImageView)v.findViewById(R.id.image);
				ImageView unreadView = (ImageView)v.findViewById(R.id.unread);
				unreadView.setTag("unread"+i);
				iv.setImageResource(drawableId);
				iv.setTag(i);
				final int finalI = i;
				((View)iv.getParent()).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						callListenerImpl(buttons.get(finalI).tag, v);
					}
				});
				if(buttons.get(i).tag ==7){
					Util.monitorNumberTextBox(DragDropView.this.getContext(),v);
				}
				left.addView(v);
			}
		} else {
			// Half mode takes keys 1 to size/2, which is 1 to 3 for both six and seven buttons,
			// complementing fillRightLayout's upper half.
			for (int i = 1; i <= buttons.size()/2; i++) {
				int drawableId = buttons.get(i).iconResId;
				LayoutInflater inflater = LayoutInflater.from(DragDropView.this.getContext());
				RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.custom_icon_layout, left, false);
				ImageView iv = (ImageView)v.findViewById(R.id.image);
				ImageView unreadView = (ImageView)v.findViewById(R.id.unread);
				unreadView.setTag("unread"+i);
				Log.d("FillLayout", "RightLayout  "+adjustAll+" "+unreadView.getTag()+" "+buttons.get(i).name);
				iv.setImageResource(drawableId);
				iv.setTag(i);
				final int finalI = i;
				((View)iv.getParent()).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						callListenerImpl(buttons.get(finalI).tag, v);
					}
				});
				if(buttons.get(i).tag ==7){
					Util.monitorNumberTextBox(DragDropView.this.getContext(),v);
				}
				left.addView(v);
			}
		}
		left.setVisibility(View.VISIBLE);
		left.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));

	}
	
	/**
	 * calls the listener function linked to the button clicked
	 */
	void callListenerImpl(int id, View v) {
		// Switches on IconSet.tag, not on the map key, so icons keep their callback whatever order
		// they are shown in. The popup callbacks receive height before width.
		switch (id) {
			case 1:
				floatingBarInterface.onCloseSession(v);
				break;
	
			case 2:
				floatingBarInterface.onHelpButton();
				break;
	
			case 3:
				floatingBarInterface.onRefreshView();
				break;
	
			case 4:
				floatingBarInterface.onAction(DragDropView.this.getContext(), currentDropPosition, v, displayHeight, displayWidth);
				break;
			
			case 5:
				floatingBarInterface.onKeyboardButton();
				break;
			case 6:
				floatingBarInterface.onQuickLaunch(DragDropView.this.getContext(), currentDropPosition, v, displayHeight, displayWidth);
				break;
			
			case 7: 
				floatingBarInterface.onMultiMonitor(DragDropView.this.getContext(), currentDropPosition, v, displayHeight, displayWidth);
				break;
			default:
				Log.d("Call Impl", "Default:: error");
		}
	}
	
	private void callLongPressListener(int id,View v,MotionEvent ev){
		int px = (int) ev.getRawX();
		int yOffSet;
		if ((int) ev.getRawY() > getResources().getDisplayMetrics().heightPixels/2) {
			yOffSet = (int) draggableView.getY() + draggableView.getMeasuredHeight()/2;
		} else {
			yOffSet = - (int) draggableView.getY() - draggableView.getMeasuredHeight();
		}
		int xOffSet = draggableView.getMeasuredWidth()/2;
	}


	
	
	
}
