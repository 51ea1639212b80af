/*
 * Holds app-wide static state. It keeps named groups of open activities that can each be closed
 * together, a set of PostNum receivers that StartPost broadcasts to, and a shared list of Shoes.
 * It also reads and writes the login flag in preferences. Each group is filled by its add method,
 * and its finish method finishes every activity in the group and then empties it. The login flag
 * uses whichever activity AppManager reports on top as its Context, so these calls need an
 * activity to be on screen.
 */
package com.example.sellshoes.config;

import android.app.Activity;

import cn.zero.android.common.util.PreferencesUtils;

import com.example.sellshoes.Tools.PostNum;
import com.example.sellshoes.screen.Shoes;
import com.toocms.frame.tool.AppManager;

import java.util.ArrayList;
import java.util.List;

//配置类
public class Config {
	
	/**
	 * URL后台接口地址
	 */
	public static final String BASE_URL="http://api.shop-host.example/index.php/Api/";


	/**
	 * Activities registered through addActivity, all finished and dropped together by
	 * finishActivity.
	 */
	public static List<Activity> list=new ArrayList<Activity>();//保存activity
	
	/**
	 * Receivers that StartPost calls in the order addaty added them; nothing in this class removes
	 * them.
	 */
	public static ArrayList<PostNum> list2=new ArrayList<PostNum>();//保存PostNum
	
	public static List<Activity> list_goodsList=new ArrayList<Activity>();//保存goodslist
	
	public static List<Activity> list_main=new ArrayList<Activity>();//保存mainActivity
	
	public static List<Activity> list_ChangePhonenum=new ArrayList<Activity>();//保存ChangePhoneActivity
	public static List<Activity> list_PostPublication=new ArrayList<Activity>();//保存PostPublication
	
	
	
	/**
	 * Shoes entries appended by add and emptied by delete; being static, the list is shared by
	 * every screen that uses it.
	 */
	public static List<Shoes> list_aa=new ArrayList<Shoes>();
	
    public static void addActivity(Activity activity){
    	list.add(activity);
    }
    
    public static void addaty(PostNum activity){
    	list2.add(activity);
    }
    
    /**
     * Finishes each registered activity in registration order, then clears the list, so a second
     * call finds nothing and no finished activity stays referenced.
     */
    public static void finishActivity(){
    	for (int i = 0; i < list.size(); i++) {
    		list.get(i).finish();
		}
    	// Clearing after the loop, rather than removing inside it, keeps the index walk from
    	// skipping entries.
    	list.clear();
    }
    
    public static void addGoodslist(Activity activity){
    	list_goodsList.add(activity);
    }
    
    public static void finishGoodslist(){
    	for (int i = 0; i < list_goodsList.size(); i++) {
    		list_goodsList.get(i).finish();
		}
    	list_goodsList.clear();
    }
    
    public static void addmainaty(Activity activity){
    	list_main.add(activity);
    }
    
    public static void finishmainaty(){
    	for (int i = 0; i < list_main.size(); i++) {
    		list_main.get(i).finish();
		}
    	list_main.clear();
    }
    
    public static void addChangePhonenum(Activity activity){
    	list_ChangePhonenum.add(activity);
    }
    public static void finishChangePhonenum(){
    	for (int i = 0; i < list_ChangePhonenum.size(); i++) {
    		list_ChangePhonenum.get(i).finish();
		}
    	list_ChangePhonenum.clear();
    }
    
    public static void addPostPublication(Activity activity){
    	list_PostPublication.add(activity);
    }
    public static void finishPostPublication(){
    	for (int i = 0; i < list_PostPublication.size(); i++) {
    		list_PostPublication.get(i).finish();
		}
    	list_PostPublication.clear();
    }
    
    
    /**
	 * preference标识：登录状态
	 */
	public static final String PREF_KEY_LOGIN_STATE				= "PREF_KEY_LOGIN_STATE";

    /**
     * 是否登录到系统中
     */
	public static boolean isLogin() {
		// The preferences are reached through the top activity of AppManager, so this read needs
		// an activity on screen; if the key was never written, PreferencesUtils' default is
		// returned.
		return PreferencesUtils.getBoolean(AppManager.getInstance().getTopActivity(), PREF_KEY_LOGIN_STATE);
	}
	
	/**
	 * 设置登录状态
	 *
	 * @param state
	 */
	public static void setLoginState(boolean state) {
		// Writes the same key that isLogin reads, so the next isLogin call returns this state.
		PreferencesUtils.putBoolean(AppManager.getInstance().getTopActivity(), PREF_KEY_LOGIN_STATE, state);
	}
	
	/**
	 * 传递数据
	 * @param num
	 * @param text1
	 * @param text2
	 */
   public static void StartPost(String num,String text1,String text2){  
	   // Every registered PostNum receives the same three strings, in insertion order; with no
	   // receivers nothing happens.
	   for (int i = 0; i < list2.size(); i++) {
		   list2.get(i).GetNum(num,text1,text2);
	   }
   }
   
   public static void add(Shoes shoes){
	   list_aa.add(shoes);
   }
   
	/**
	 * Empties list_aa in place, so any holder of this list sees it become empty.
	 */
	public static void delete() {
		list_aa.clear();
	}
}
