/*
 * Builds a bottom tab bar by inflating the bottom_navigation_bar layout into this FrameLayout;
 * each tab is a LinearLayout page area that holds an ImageButton and has a matching text label.
 * Every constructor runs the same three steps in order: inflate and attach, look up the widgets
 * and mark Home as selected, then give each button and page area a click listener. A tap goes to
 * the inner listener, which enables or disables the buttons, passes the tapped view's id to the
 * registered BottomNavigationBarInterface, and then calls the matching click*Set method to swap
 * drawables and label colours. The selection is held only in the widgets themselves: which button
 * is disabled, which drawable is focused and which label is green04.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellador.fuxianlake.R;

public class BottomNavigationBarView extends FrameLayout {
	/**
	 * onClick walks this layout's children and needs each one to be a LinearLayout whose first
	 * child is that tab's button.
	 */
	private LinearLayout l_Layout;//其余5个功能的总Layout
	public LinearLayout bottom_class_page;//分类Layout
	public LinearLayout bottom_mine_page;//mine Layout
	public LinearLayout bottom_travel_page;//旅游Layout
	public LinearLayout bottom_home_page;//主页面Layout
	public LinearLayout bottom_hotel_page;//酒店Layout
	private Context context;//上下文对象
	private LayoutInflater layoutInflater;//系统服务
	private View mView;//填充的View
	private ImageButton imgBtn_Class;//分类Layout的imageButton
	private ImageButton imgBtn_Mine;//mine Layout的imageButton
	private ImageButton imgBtn_Travel;//旅游Layout的imageButton
	private ImageButton imgBtn_Home;//主页面Layout的imageButton
	private ImageButton imgBtn_Hotel;//酒店Layout的imageButton
	/**
	 * Stays null until setBottomNavigationBarViewListener is called, and onClick calls it with no
	 * null check, so a listener must be registered before the first tap.
	 */
	private BottomNavigationBarInterface bottomNavigationBarInterface;//点击后交给Fragment的接口回调
	private TextView fragment_item_home_text;//底部主页面的文字
	private TextView fragment_item_classify_text;//底部分类文字
	private TextView fragment_item_mine_text;//底部个人中心文字
	private TextView fragment_item_travel_text;//底部旅游文字
	private TextView fragment_item_hotel_text;//底部酒店的文字
	public BottomNavigationBarView(Context context) {
		super(context);
		this.context = context;
		// The order matters. initWidgetInView reads mView, which initMemberView sets, and
		// setOnClickListener uses the fields that initWidgetInView fills. Swapping either pair
		// throws NullPointerException.
		initMemberView(context);
		initWidgetInView();
		setOnClickListener();
	}
	
	public BottomNavigationBarView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    	// Same three steps in the same order as the one-argument constructor.
    	initMemberView(context);
    	initWidgetInView();
    	setOnClickListener();
 	}
	
	public BottomNavigationBarView(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		initMemberView(context);
		initWidgetInView();
		setOnClickListener();
	}
	/**
	 * Receives the id of whatever was tapped. That can be a button id such as fragment_item_home
	 * or a page id such as bottom_home_page, so an implementation must handle both ids for each
	 * tab.
	 */
	public interface BottomNavigationBarInterface{
		void onBottomNavigationBarViewClick(int widgetID);
	}
	/**
	 * Replaces any earlier listener, since only one is held.
	 */
	public void setBottomNavigationBarViewListener(BottomNavigationBarInterface interfaceInstance){
		bottomNavigationBarInterface = interfaceInstance;
	}
	private void initWidgetInView(){
		//填充控件ID
		l_Layout = mView.findViewById(R.id.fragment_bottom_l_layout);
		imgBtn_Mine = mView.findViewById(R.id.fragment_item_mine);
		imgBtn_Travel = mView.findViewById(R.id.fragment_item_travel);
		imgBtn_Hotel = mView.findViewById(R.id.fragment_item_hotel);
		imgBtn_Home = mView.findViewById(R.id.fragment_item_home);
		imgBtn_Class = mView.findViewById(R.id.fragment_item_class);
		fragment_item_classify_text = mView.findViewById(R.id.fragment_item_classify_text);
		fragment_item_home_text = mView.findViewById(R.id.fragment_item_home_text);
		fragment_item_hotel_text = mView.findViewById(R.id.fragment_item_hotel_text);
		fragment_item_mine_text = mView.findViewById(R.id.fragment_item_mine_text);
		fragment_item_travel_text = mView.findViewById(R.id.fragment_item_travel_text);
		bottom_home_page = mView.findViewById(R.id.bottom_home_page);
		bottom_class_page = mView.findViewById(R.id.bottom_class_page);
		bottom_mine_page = mView.findViewById(R.id.bottom_mine_page);
		bottom_travel_page = mView.findViewById(R.id.bottom_travel_page);
		bottom_hotel_page = mView.findViewById(R.id.bottom_hotel_page);
		//设置LinearLayout的初始状态
		initLinearLayoutStatus(bottom_home_page.getId());
		initLinearLayoutStatus(bottom_class_page.getId());
		initLinearLayoutStatus(bottom_travel_page.getId());
		initLinearLayoutStatus(bottom_hotel_page.getId());
		initLinearLayoutStatus(bottom_mine_page.getId());
		//设置ImgBtn的初始状态
		initImgBtnStatus(imgBtn_Mine.getId());
		initImgBtnStatus(imgBtn_Travel.getId());
		initImgBtnStatus(imgBtn_Hotel.getId());
		initImgBtnStatus(imgBtn_Home.getId());
		initImgBtnStatus(imgBtn_Class.getId());
	}
	//设置图片按钮的点击状态
	public  void initImgBtnStatus(int widgetID){
		// Keyed by button id; any other id falls to default and changes nothing. Only the Home
		// case sets a label colour.
		switch (widgetID) {
		case R.id.fragment_item_mine:
			imgBtn_Mine.setEnabled(true);
			imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
			break;
		case R.id.fragment_item_class:
			imgBtn_Class.setEnabled(true);
			imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
			break;
		case R.id.fragment_item_home:
			imgBtn_Home.setEnabled(false);
			imgBtn_Home.setBackgroundResource(R.drawable.home_bar_focused);
			fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
			break;
		case R.id.fragment_item_hotel:
			imgBtn_Hotel.setEnabled(true);
			imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
			break;
		case R.id.fragment_item_travel:
			imgBtn_Travel.setEnabled(true);
			imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
			break;

		default:
			break;
		}
	}
	//设置线性布局背景按钮的初始状态
	public  void initLinearLayoutStatus(int widgetID){
		// Same mapping as initImgBtnStatus, keyed by the page LinearLayout ids instead. For
		// example, bottom_hotel_page enables imgBtn_Hotel and gives it hotel_bar_normal.
		switch (widgetID) {
		case R.id.bottom_mine_page:
			imgBtn_Mine.setEnabled(true);
			imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
			break;
		case R.id.bottom_class_page:
			imgBtn_Class.setEnabled(true);
			imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
			break;
		case R.id.bottom_home_page:
			imgBtn_Home.setEnabled(false);
			imgBtn_Home.setBackgroundResource(R.drawable.home_bar_focused);
			fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
			break;
		case R.id.bottom_hotel_page:
			imgBtn_Hotel.setEnabled(true);
			imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
			break;
		case R.id.bottom_travel_page:
			imgBtn_Travel.setEnabled(true);
			imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
			break;
		default:
			break;
		}
	}
	private void initMemberView(Context context){
		layoutInflater = LayoutInflater.from(context);//获取填充器对象
		// Inflating with a null parent drops the root element's layout_ attributes. addView then
		// gives the child this FrameLayout's default layout parameters.
		mView = layoutInflater.inflate(R.layout.bottom_navigation_bar, null);//将xml布局填充到填充器上
		this.addView(mView);//设置FrameLayout视图
	}
	
	private void setOnClickListener(){
		// Both the buttons and their page areas get a listener, so a tap on the icon or anywhere
		// else on its tab takes the same path. Each gets its own instance of the inner listener,
		// which keeps no state of its own.
		imgBtn_Class.setOnClickListener(new OnBottomNavigationBarClickListener());
		imgBtn_Mine.setOnClickListener(new OnBottomNavigationBarClickListener());
		imgBtn_Travel.setOnClickListener(new OnBottomNavigationBarClickListener());
		imgBtn_Home.setOnClickListener(new OnBottomNavigationBarClickListener());
		imgBtn_Hotel.setOnClickListener(new OnBottomNavigationBarClickListener());
		bottom_home_page.setOnClickListener(new OnBottomNavigationBarClickListener());
		bottom_class_page.setOnClickListener(new OnBottomNavigationBarClickListener());
		bottom_travel_page.setOnClickListener(new OnBottomNavigationBarClickListener());
		bottom_hotel_page.setOnClickListener(new OnBottomNavigationBarClickListener());
		bottom_mine_page.setOnClickListener(new OnBottomNavigationBarClickListener());
	}
	//点击底部mine之后的设置
	public void clickBottomMineSet(){
		// Sets only drawables and label colours; the enabled state is left to onClick. Calling
		// this from outside the bar changes the look without disabling the Mine button.
		imgBtn_Home.setBackgroundResource(R.drawable.home_bar_normal);
		imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_focused);
		imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
		imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
		imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
		fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_travel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_classify_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_mine_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
		fragment_item_hotel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
	}
	
	//点击底部Classify之后的设置
	public void clickBottomClassifySet(){
		imgBtn_Home.setBackgroundResource(R.drawable.home_bar_normal);
		imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
		imgBtn_Class.setBackgroundResource(R.drawable.class_bar_focused);
		imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
		imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
		fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_travel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_classify_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
		fragment_item_mine_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_hotel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
	}
	
	//点击底部Home之后的设置
	public void clickBottomHomeSet(){
		// Same pattern as the other click*Set methods with Home focused. The calls come in a
		// different order, but each one touches a different widget, so the order has no effect.
		imgBtn_Home.setBackgroundResource(R.drawable.home_bar_focused);
		fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
		fragment_item_travel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_classify_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_mine_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_hotel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
		imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
		imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
		imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
	}
	
	//点击底部Travel之后的设置
	public void clickBottomTravelSet(){
		imgBtn_Home.setBackgroundResource(R.drawable.home_bar_normal);
		imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
		imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
		imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_normal);
		imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_focused);
		fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_travel_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
		fragment_item_classify_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_mine_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_hotel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
	}
	//点击底部酒店的设置
	public void clickBottomHotelSet(){
		imgBtn_Home.setBackgroundResource(R.drawable.home_bar_normal);
		imgBtn_Mine.setBackgroundResource(R.drawable.mine_bar_normal);
		imgBtn_Class.setBackgroundResource(R.drawable.class_bar_normal);
		imgBtn_Hotel.setBackgroundResource(R.drawable.hotel_bar_focused);
		imgBtn_Travel.setBackgroundResource(R.drawable.travel_bar_normal);
		fragment_item_home_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_travel_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_classify_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_mine_text.setTextColor(ContextCompat.getColor(context, R.color.gray));
		fragment_item_hotel_text.setTextColor(ContextCompat.getColor(context, R.color.green04));
	}
	class OnBottomNavigationBarClickListener implements OnClickListener{
		//设置其余布局和按钮的变化
		@Override
		public void onClick(View view) {
			// Runs over every tab, not just the tapped one, so the previously selected button is
			// enabled again in the same pass.
			int l_LayoutChildNumber = l_Layout.getChildCount();
			for(int i=0;i<l_LayoutChildNumber;i++){
				// The cast assumes every child is a LinearLayout; any other child type throws
				// ClassCastException.
				LinearLayout tempLinearLayout = (LinearLayout) l_Layout.getChildAt(i);
				// Index 0 is taken as the tab's button, so the button must stay the first child of
				// its page area.
				View tempImgBtn = tempLinearLayout.getChildAt(0);
				//点击的是该布局时-->禁用其按钮,否则启用
				if(tempLinearLayout.getId() == view.getId()){
					// A disabled button no longer fires its own click listener, so tapping the
					// selected tab's icon again sends no second callback.
					tempImgBtn.setEnabled(false);
				}else{
					tempImgBtn.setEnabled(true);
				}
				//点击的是该按钮时-->禁用该按钮,否则(点击的也不是该布局时)启用
				if(view.getId() == tempImgBtn.getId()){
					tempImgBtn.setEnabled(false);
				}else if(tempLinearLayout.getId() != view.getId()){
					tempImgBtn.setEnabled(true);
				}
			}
			// Runs before the visual switch below, so the listener sees the old drawables and
			// colours still in place, while the enabled states are already updated.
			bottomNavigationBarInterface.onBottomNavigationBarViewClick(view.getId());
			//点击事件--->设置背景图片的变化
			switch(view.getId()) {
			case R.id.fragment_item_mine:
				clickBottomMineSet();
				break;
			case R.id.fragment_item_class:
				clickBottomClassifySet();
				break;
			case R.id.fragment_item_home:
				clickBottomHomeSet();
				break;
			case R.id.fragment_item_travel:
				clickBottomTravelSet();
				break;
			case R.id.fragment_item_hotel:
				clickBottomHotelSet();
				break;
			case R.id.bottom_mine_page:
				clickBottomMineSet();
				break;
			case R.id.bottom_class_page:
				clickBottomClassifySet();
				break;
			case R.id.bottom_home_page:
				clickBottomHomeSet();
				break;
			case R.id.bottom_travel_page:
				clickBottomTravelSet();
				break;
			case R.id.bottom_hotel_page:
				clickBottomHotelSet();
				break;
			default:
				break;
			}
		}
	}
}
